/*
 * Fetches the package from the server's gxtv path in one request, holding it whole in memory, and
 * writes it to the app's files directory over any earlier copy.
 */
package com.dalmenia.widget.player.utils;

import android.app.Activity;
import android.os.Handler;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the app package into the app's files; tells the handler 3 on success, 0 on failure.
 */
public class ApkDownLoad implements Runnable {

	private static final String APK_NAME = "gxtv_ddfg.apk";

	private Activity mActivity;
	private Handler mHandler;

	public ApkDownLoad(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void run() {
		try {
			byte[] apk = HttpWrapper.getInstance(mActivity).get(
					AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/" + APK_NAME);
			// The stream is closed even when the write fails, and such a failure reaches the outer
			// catch and sends 0.
			try (FileOutputStream out = new FileOutputStream(new File(
					mActivity.getFilesDir(), APK_NAME))) {
				out.write(apk);
			}
			// Sent only after the file is closed.
			mHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			Logger.e("apk download failed: " + e);
			mHandler.sendEmptyMessage(0);
		}
	}
}
