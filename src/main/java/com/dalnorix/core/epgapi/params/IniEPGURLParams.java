/*
 * Builds the get_epg_packet request on the EPG address from the tag and version.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the media asset packages the EPG offers.
 */
public class IniEPGURLParams extends ApiParams {
	private final Param nns_user_id;

	public IniEPGURLParams(String nns_tag, String nns_version) {
		super(AppInfo.EPG_URL, "get_epg_packet");
		add("nns_tag", nns_tag);
		add("nns_version", nns_version);
		// Left empty here, so a caller can set the user through getNns_user_id() before toUrl().
		nns_user_id = add("nns_user_id", "");
	}

	public Param getNns_user_id() {
		return nns_user_id;
	}
}
