package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Searches a package's films by the pinyin initials of their names, or by their day.
 */
public class SearchMediaAssetsItemParams extends ApiParams {
	public SearchMediaAssetsItemParams(String package_id, String initials, int page, int size) {
		super(AppInfo.EPG_URL, "search_item");
		add("nns_package_id", package_id);
		add("nns_search_key", initials);
		page(page, size);
	}

	public SearchMediaAssetsItemParams(String package_id, Date day, int page, int size) {
		super(AppInfo.EPG_URL, "search_item");
		add("nns_package_id", package_id);
		add("nns_day", new SimpleDateFormat("yyyyMMdd").format(day));
		page(page, size);
	}
}
