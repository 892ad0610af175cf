/*
 * Builds the get_play_url request for one media of a film or channel on the EPG address, which
 * must already be set when the object is built.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the play address of one media of a film or channel.
 */
public class GetPlayInfoParams extends ApiParams {
	private final Param package_id;
	private final Param category_id;

	public GetPlayInfoParams(String video_id, int film_type, String media_id) {
		super(AppInfo.EPG_URL, "get_play_url");
		add("nns_video_id", video_id);
		add("nns_video_type", film_type);
		add("nns_media_id", media_id);
		// Package and category start empty and are kept as Params, so a caller can fill them
		// through the getters before toUrl().
		package_id = add("nns_package_id", "");
		category_id = add("nns_category_id", "");
	}

	public Param getPackage_id() {
		return package_id;
	}

	public Param getCategory_id() {
		return category_id;
	}
}
