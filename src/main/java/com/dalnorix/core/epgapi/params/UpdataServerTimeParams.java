/*
 * Builds the get_server_time request, which carries only nns_func, on the EPG address.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the server's clock.
 */
public class UpdataServerTimeParams extends ApiParams {
	public UpdataServerTimeParams() {
		super(AppInfo.EPG_URL, "get_server_time");
	}
}
