package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A film's details; film_type 0 is VOD, 1 a live channel.
 */
public class VideoInfoStruct implements Serializable {
	public String video_id;
	public int film_type;
	public String film_title;
	public String film_small_img_url;
	public String film_packageId;
	public String film_categoryId;
	public ArrayList<MediaIndex> meidaList = new ArrayList<MediaIndex>();
}
