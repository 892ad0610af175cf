package com.dalnorix.core.epgapi.params;

/**
 * Checks a user id and password.
 */
public class CheckUserInfoParams extends ApiParams {
	public CheckUserInfoParams(String url, String user_id, String password) {
		super(url, "check_user");
		add("nns_user_id", user_id);
		add("nns_user_password", password);
	}
}
