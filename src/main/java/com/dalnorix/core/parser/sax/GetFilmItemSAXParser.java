/*
 * Builds a FilmItemStruct from a list reply: the page_count attribute of item_list is stored in
 * page_size, and each item element adds one FilmItem in document order. The struct is never reset,
 * so each reply needs a new parser.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmItemStruct;

import org.xml.sax.Attributes;

/**
 * A page of a package's films or channels (FilmItemStruct).
 */
public class GetFilmItemSAXParser<T> extends BaseSAXParser<T> {
	private final FilmItemStruct struct = new FilmItemStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("item_list")) {
			struct.page_size = toInt(a.getValue("page_count"));
		} else if (name.equals("item")) {
			FilmItem item = new FilmItem();
			item.item_id = a.getValue("id");
			item.film_name = a.getValue("name");
			item.video_id = a.getValue("video_id");
			item.big_img_url = a.getValue("big_img");
			item.normal_img_url = a.getValue("normal_img");
			item.small_img_url = a.getValue("small_img");
			// Only time_len and video_type go through toInt, so a missing or non-numeric value
			// becomes 0; the other attributes stay strings and are null when absent.
			item.time_len = toInt(a.getValue("time_len"));
			item.video_type = toInt(a.getValue("video_type"));
			item.play_count = a.getValue("play_count");
			item.user_score = a.getValue("user_score");
			item.point = a.getValue("point");
			item.package_id = a.getValue("package_id");
			item.category_id = a.getValue("category_id");
			item.play_desc = a.getValue("play_desc");
			struct.filmList.add(item);
		}
	}

	@Override
	protected Object result() {
		return struct;
	}
}
