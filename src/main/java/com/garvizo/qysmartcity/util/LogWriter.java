/*
 * Copies what logcat holds into a file on a new thread, so callers return at once and are never
 * told of a failure.
 */
package com.garvizo.qysmartcity.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把本进程当前的日志（logcat）追加写入文件，在后台线程执行。
 */
public class LogWriter {

	public static void writeLog(final String filePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(filePath);
					file.getParentFile().mkdirs();
					// -d dumps the current buffer and exits, which lets the read loop reach the
					// end of the stream; -v time adds timestamps.
					Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
					InputStream in = process.getInputStream();
					// Append mode keeps earlier dumps in the same file.
					OutputStream out = new FileOutputStream(file, true);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
