/*
 * Sends the feedback as a form POST on a new thread for each call and ignores the reply; a failure
 * is only logged.
 */
package com.torteren.guangxi.news.service;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.utils.Logger;
import com.ei.app.application.App;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Posts the user's feedback text to the server off the main thread.
 */
public class SendPostService {

	private static SendPostService instance;

	public static synchronized SendPostService getInstance() {
		if (instance == null) {
			instance = new SendPostService();
		}
		return instance;
	}

	public void send(final String text) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The text is URL-encoded as UTF-8 so that & or = cannot split the form field:
					// "a&b" is sent as nns_content=a%26b. An encoding failure is also an
					// IOException and is caught below.
					HttpWrapper.getInstance(App.mContext).post(
							AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n300_a_a.php?nns_func=set_feedback",
							"nns_content=" + URLEncoder.encode(text, "UTF-8"));
				} catch (IOException e) {
					Logger.e("feedback failed: " + e);
				}
			}
		}).start();
	}
}
