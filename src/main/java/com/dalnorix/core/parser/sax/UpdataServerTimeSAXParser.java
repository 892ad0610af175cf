/*
 * Keeps the time attribute of the result element as a raw string; the result is null when no
 * result element came.
 */
package com.dalnorix.core.parser.sax;

import org.xml.sax.Attributes;

/**
 * The server's time as yyyyMMdd'T'HHmmssZ.
 */
public class UpdataServerTimeSAXParser<T> extends BaseSAXParser<T> {
	private String time;

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("result")) {
			time = a.getValue("time");
		}
	}

	@Override
	protected Object result() {
		return time;
	}
}
