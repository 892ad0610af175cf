package com.dalnorix.core.domain;

/**
 * Reply to a login or register request: state is the server's code.
 */
public class UserState {
	public String state;
}
