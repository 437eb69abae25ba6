/*
 * Starts camera and gallery picks for an activity and handles the image files they produce.
 * openCamera stores the target path in the static photoPath before launching, so the caller reads
 * it back when the result arrives. A gallery result gives a Uri, which getImagePath turns into a
 * file path. decodeBitmap loads a file scaled down, and bitmapToBase64 and saveBitmap write images
 * out as JPEG. Camera shots and saved images go to a photo folder under AppConfig.userDataDir.
 */
package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.garvizo.qysmartcity.session.AppConfig;

import org.apache.commons.lang3.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图，以及图片的读取、保存和Base64编码。
 * 拍照返回请求码0，相册返回请求码1；拍照的图片路径在photoPath。
 */
public class PhotoUtils {

	/** 拍照的请求码 */
	private static final int REQUEST_CAMERA = 0;
	/** 相册的请求码 */
	private static final int REQUEST_ALBUM = 1;

	/** 图片长边的最大像素，读取时按此缩小 */
	private static final int MAX_SIZE = 1024;

	/** 最近一次拍照的图片路径 */
	public static String photoPath;

	/** 打开相册选图，结果回到onActivityResult(1) */
	public static void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** 打开相机拍照，图片写到photoPath，结果回到onActivityResult(0) */
	public static void openCamera(Activity activity) {
		// The millisecond time gives each shot a new file name, so earlier photos are not
		// overwritten.
		File file = new File(photoDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N a file Uri in an intent throws FileUriExposedException, so a content
			// Uri is made instead; the authority must match a FileProvider declared for the app.
			uri = FileProvider.getUriForFile(activity, "com.qysw.qysmartcity.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The grant flags let the camera app write to the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 读取图片文件，长边超过1024像素时按比例缩小 */
	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the long side fits: 4000x3000 goes 1, 2, 4 and gives about
		// 1000x750. An unreadable file reports a size of -1, so the loop stops at 1 and the second
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片转为JPEG的Base64文本
	 * @param prefix 加在结果前面的文字，如"data:image/jpeg;base64,"，不需要时传""
	 */
	public static String bitmapToBase64(Bitmap bitmap, String prefix) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the text on one line; the JPEG quality is 80.
		return prefix + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 把图片存为JPEG文件
	 * @param fileName 文件名，为空时按时间生成
	 * @return 文件路径，失败时为null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		// Null and empty names both get a time-based name; an existing file with the given name is
		// overwritten.
		if (StringUtils.isEmpty(fileName)) {
			fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
		}
		File file = new File(photoDir(), fileName);
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 相册返回的图片Uri对应的文件路径；content的Uri先复制到缓存目录
	 * @return 路径，失败时为null
	 */
	public static String getImagePath(Context context, Uri uri) {
		// A file Uri already holds a path; any other Uri is copied into a file with a new name in
		// the app's cache directory on each call.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File photoDir() {
		File dir = new File(AppConfig.userDataDir, "photo");
		// mkdirs runs on every call and its result is ignored, so a folder that already exists is
		// fine.
		dir.mkdirs();
		return dir;
	}
}
