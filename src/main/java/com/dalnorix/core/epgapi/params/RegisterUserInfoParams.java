/*
 * Builds a register_user request at the given address from the id, password, nickname and phone; a
 * null value is sent as an empty one.
 */
package com.dalnorix.core.epgapi.params;

/**
 * Registers a user.
 */
public class RegisterUserInfoParams extends ApiParams {
	public RegisterUserInfoParams(String url, String user_id, String password, String nick_name, String phone) {
		super(url, "register_user");
		add("nns_user_id", user_id);
		add("nns_user_password", password);
		add("nns_nick_name", nick_name);
		add("nns_phone", phone);
	}
}
