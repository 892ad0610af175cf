/*
 * Builds a SearchStruct with one SearchListItem per item element, in document order; other
 * elements are ignored, so there is no page count. The struct is never reset, so each reply needs
 * a new parser.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;

import org.xml.sax.Attributes;

/**
 * The films a search found (SearchStruct).
 */
public class SearchMediaAssetsItemSAXParser<T> extends BaseSAXParser<T> {
	private final SearchStruct struct = new SearchStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("item")) {
			SearchListItem item = new SearchListItem();
			item.item_id = a.getValue("id");
			item.name = a.getValue("name");
			item.video_id = a.getValue("video_id");
			item.big_img_url = a.getValue("big_img");
			item.normal_img_url = a.getValue("normal_img");
			item.small_img_url = a.getValue("small_img");
			// time_len and video_type become 0 when missing or not numbers; the remaining fields
			// keep the raw strings, null when absent.
			item.time_len = toInt(a.getValue("time_len"));
			item.video_type = toInt(a.getValue("video_type"));
			item.play_count = a.getValue("play_count");
			item.user_score = a.getValue("user_score");
			item.point = a.getValue("point");
			item.package_id = a.getValue("package_id");
			item.category_id = a.getValue("category_id");
			struct.sItemList.add(item);
		}
	}

	@Override
	protected Object result() {
		return struct;
	}
}
