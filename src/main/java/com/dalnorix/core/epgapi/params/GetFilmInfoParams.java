package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks a film's or channel's details and media.
 */
public class GetFilmInfoParams extends ApiParams {
	public GetFilmInfoParams(String video_id, int video_type) {
		super(AppInfo.EPG_URL, "get_video_info");
		add("nns_video_id", video_id);
		add("nns_video_type", video_type);
	}
}
