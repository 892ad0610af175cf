/*
 * Builds the get_info_list request on the EPG address, with the paging values first and then the
 * film, package and category; null ids are sent as empty values.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the highlights of a film.
 */
public class GetInfomationItemParams extends ApiParams {
	public GetInfomationItemParams(int page, int size, String video_id, String package_id, String category_id) {
		super(AppInfo.EPG_URL, "get_info_list");
		page(page, size);
		add("nns_video_id", video_id);
		add("nns_package_id", package_id);
		add("nns_category_id", category_id);
	}
}
