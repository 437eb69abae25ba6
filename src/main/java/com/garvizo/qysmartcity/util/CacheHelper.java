/*
 * Keeps serializable objects in one file per key under the app's files directory. Each file holds
 * an expiry time in milliseconds followed by the object. getAsObject deletes an expired file when
 * it reads it. get() returns a new instance each time, and the static LOCK serializes file access
 * across all of them.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地对象缓存：每个key一个文件，保存到期时间和序列化的对象；过期的在读取时删除。
 * 存放的对象须可序列化（String、List、实现Serializable的实体类）。
 */
public class CacheHelper {

	/** 一天（秒） */
	public static final int EXPIRY_DAY = 24 * 60 * 60;

	/**
	 * Static so that separate instances from get() still never read and write a file at the same
	 * time.
	 */
	private static final Object LOCK = new Object();

	/** 默认保存时长（秒）：30天 */
	public int saveTime = 30 * EXPIRY_DAY;

	private final File cacheDir;

	private CacheHelper(Context context) {
		cacheDir = new File(context.getFilesDir(), "qy_cache");
		cacheDir.mkdirs();
	}

	public static CacheHelper get(Context context) {
		return new CacheHelper(context);
	}

	/**
	 * 保存对象
	 * @param saveTime 保存时长（秒）
	 */
	public void put(String key, Object value, int saveTime) {
		synchronized (LOCK) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
				// The multiply is done in long: 30 days is 2,592,000 s, or 2,592,000,000 ms, which
				// is past the int maximum of 2,147,483,647.
				out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
				out.writeObject(value);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 取对象，不存在或已过期时为null */
	public Object getAsObject(String key) {
		synchronized (LOCK) {
			File file = file(key);
			if (!file.exists()) {
				return null;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					// The expiry is read before the object, matching the order put writes them; an
					// expired file is deleted, so the next read sees no file.
					if (in.readLong() < System.currentTimeMillis()) {
						file.delete();
						return null;
					}
					return in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		// Any stored object comes back as its toString(), and a missing or expired entry comes
		// back as null.
		return value == null ? null : value.toString();
	}

	public void remove(String key) {
		synchronized (LOCK) {
			file(key).delete();
		}
	}

	private File file(String key) {
		// The file name is the key's hashCode as decimal text, so keys do not have to be valid
		// file names.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
