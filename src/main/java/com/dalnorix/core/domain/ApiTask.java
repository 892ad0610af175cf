package com.dalnorix.core.domain;

import com.dalnorix.core.epgapi.params.ApiParams;
import com.dalnorix.core.interfaces.IXmlParser;

/**
 * Requests the params' address and parses the reply with the parser. With the cache enabled, a reply already
 * fetched for the same address is reused.
 */
public class ApiTask extends Task {
	private ApiParams api;
	private IXmlParser<?> parser;
	private boolean cacheEnable;

	public ApiParams getApi() {
		return api;
	}

	public void setApi(ApiParams api) {
		this.api = api;
	}

	public IXmlParser<?> getParser() {
		return parser;
	}

	public void setParser(IXmlParser<?> parser) {
		this.parser = parser;
	}

	public boolean isCacheEnable() {
		return cacheEnable;
	}

	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}
}
