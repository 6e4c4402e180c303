package com.dp0086.dqzb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: at most 1280 px on its longer side, saved as a JPEG in the
 * cache folder.
 */
public class ImageCompressUtils {

	private static final int MAX_SIDE = 1280;

	/** The picture at path, compressed. */
	public static File getFile(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longer > (long) MAX_SIDE * options.inSampleSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return save(context, BitmapFactory.decodeFile(path, options), path);
	}

	/** A bundled picture (resource srcId), compressed; path only names it. */
	public static File getFiles(Context context, String path, int srcId) {
		return save(context, BitmapFactory.decodeResource(context.getResources(), srcId), path);
	}

	private static File save(Context context, Bitmap bitmap, String path) {
		File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
		if (bitmap == null) {
			return new File(path);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return new File(path);
		}
		return file;
	}
}
