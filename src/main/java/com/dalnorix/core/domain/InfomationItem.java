package com.dalnorix.core.domain;

/**
 * An article or highlight; keyword is its summary, video_id is empty when it has no video.
 */
public class InfomationItem {
	public String id;
	public String img;
	public String title;
	public String keyword;
	public String video_id;
	public int video_type;
}
