package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the films related to a film.
 */
public class GetCongenersFilmParams extends ApiParams {
	public GetCongenersFilmParams(String video_id, int page, int size) {
		super(AppInfo.EPG_URL, "get_congeners");
		add("nns_video_id", video_id);
		page(page, size);
	}
}
