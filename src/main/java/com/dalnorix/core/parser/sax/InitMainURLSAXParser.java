package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppInfo;

import org.xml.sax.Attributes;

/**
 * Stores the API addresses of the init reply in AppInfo; the result is 1 when the EPG address came, else 0.
 */
public class InitMainURLSAXParser<T> extends BaseSAXParser<T> {
	private Integer result = 0;

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("api") && "epg".equals(a.getValue("name"))) {
			AppInfo.EPG_URL = a.getValue("url");
			result = 1;
		}
	}

	@Override
	protected Object result() {
		return result;
	}
}
