package com.dalnorix.core.epgapi.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A server request: the API address, its nns_func and named values, which callers may still change through a
 * subclass's getters. toUrl() builds the GET address from them.
 */
public abstract class ApiParams {
	private final String url;
	private final ArrayList<Param> params = new ArrayList<Param>();

	protected ApiParams(String url, String func) {
		this.url = url;
		add("nns_func", func);
	}

	protected Param add(String name, Object value) {
		Param param = new Param(name);
		param.setValue(value == null ? "" : String.valueOf(value));
		params.add(param);
		return param;
	}

	protected void page(int index, int size) {
		add("nns_page_index", index);
		add("nns_page_size", size);
	}

	public String toUrl() {
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Param param : params) {
				sb.append(separator).append(param.name).append('=').append(URLEncoder.encode(param.value, "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static class Param {
		private final String name;
		private String value;

		Param(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
