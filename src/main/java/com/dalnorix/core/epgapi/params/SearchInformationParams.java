package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks a package's articles that hold the keyword, a page at a time.
 */
public class SearchInformationParams extends ApiParams {
	public SearchInformationParams(int page, int size, String package_id, String category_id, String search_type,
			String keyword) {
		super(AppInfo.EPG_URL, "search_info");
		page(page, size);
		add("nns_package_id", package_id);
		add("nns_category_id", category_id);
		add("nns_search_type", search_type);
		add("nns_keyword", keyword);
	}
}
