package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks a package's films whose name holds the given name, a page at a time.
 */
public class SearchMediaBaseOnAppName extends ApiParams {
	public SearchMediaBaseOnAppName(String package_id, String category_id, String app_name, int page, int size) {
		super(AppInfo.EPG_URL, "search_by_app_name");
		add("nns_package_id", package_id);
		add("nns_category_id", category_id);
		add("nns_app_name", app_name);
		page(page, size);
	}
}
