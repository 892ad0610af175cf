package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks a package's films or channels, a page at a time.
 */
public class GetFilmItemParams extends ApiParams {
	public GetFilmItemParams(String package_id, String category_id, int page, int size) {
		super(AppInfo.EPG_URL, "get_item_list");
		add("nns_package_id", package_id);
		add("nns_category_id", category_id);
		page(page, size);
	}
}
