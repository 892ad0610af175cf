package com.dalnorix.core.domain;

import android.text.TextUtils;

import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.utils.Logger;
import com.ei.app.application.App;

import java.io.IOException;

/**
 * App-wide settings: the server address, the API address the init reply gives, the chosen quality and font size, and
 * the signed-in user.
 */
public class AppInfo {
	/** Quality the player asks first: 1 HD, 2 standard, 3 smooth. */
	public static int MEDIA_TYPE = 3;

	/** This device's address as the server sees it. */
	public static String UserIp;

	/** The EPG API address, from the init reply. */
	public static String EPG_URL;

	/** The CMS server's address; the "server_host" preference points every request at another host. */
	public static final String DEFAULT_HOST = "203.0.113.10";

	public static String getServer() {
		String host = App.getPreference("server_host");
		return "http://" + (TextUtils.isEmpty(host) ? DEFAULT_HOST : host);
	}

	/**
	 * Asks the server which address it sees this device at; null when the request fails.
	 */
	public static String GetNetIp() {
		try {
			return new String(HttpWrapper.getInstance(App.mContext)
					.get(getServer() + "/nn_cms/nn_cms_view/gxtv/n300_a_a.php?nns_func=get_ip"), "UTF-8").trim();
		} catch (IOException e) {
			Logger.e("get ip failed: " + e);
			return null;
		}
	}

	/**
	 * 1 small, 2 normal, 3 big, as SetActivity saves it; 2 when unset.
	 */
	public static int getFONT_SIZE() {
		try {
			return Integer.parseInt(App.getPreference("font_size"));
		} catch (NumberFormatException e) {
			return 2;
		}
	}

	public static String getUserId() {
		return App.getPreference("nns_user_id");
	}
}
