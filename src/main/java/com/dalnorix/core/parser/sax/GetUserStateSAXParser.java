package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.UserState;

import org.xml.sax.Attributes;

/**
 * The state code of a login or register reply (UserState).
 */
public class GetUserStateSAXParser<T> extends BaseSAXParser<T> {
	private final UserState userState = new UserState();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("result")) {
			userState.state = a.getValue("state");
		}
	}

	@Override
	protected Object result() {
		return userState;
	}
}
