package com.dalnorix.core.domain;

/**
 * A film found by a search; the fields of FilmItem, the name under name.
 */
public class SearchListItem {
	public String item_id;
	public String name;
	public String video_id;
	public String big_img_url;
	public String normal_img_url;
	public String small_img_url;
	public int time_len;
	public int video_type;
	public String play_count;
	public String user_score;
	public String point;
	public String package_id;
	public String category_id;
}
