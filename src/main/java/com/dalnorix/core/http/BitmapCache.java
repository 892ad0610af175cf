/*
 * Decodes images from the app's assets on first request and keeps them in a map by name for the
 * life of the process, behind one shared instance.
 */
package com.dalnorix.core.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnorix.core.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The app's images from its assets, each decoded once and kept.
 */
public class BitmapCache {
	private static BitmapCache instance;
	private final AssetManager assets;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private BitmapCache(Context context) {
		assets = context.getAssets();
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			// Takes the application context, so the static instance keeps no Activity alive.
			instance = new BitmapCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The named asset image, or null when there is none.
	 */
	public synchronized Bitmap getBitmapFromCache(String name) {
		// Synchronized, so concurrent callers share the map safely. A name whose decode returned
		// null is stored as null, so it is opened and decoded again on each call.
		Bitmap bitmap = bitmaps.get(name);
		if (bitmap == null) {
			try {
				InputStream in = assets.open(name);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				bitmaps.put(name, bitmap);
			} catch (IOException e) {
				Logger.e("no asset " + name);
			}
		}
		return bitmap;
	}
}
