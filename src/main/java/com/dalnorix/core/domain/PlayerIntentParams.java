package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * What MPlayer is asked to play: a film or channel, the live programme's day, begin (HHmmss) and length in seconds,
 * and the quality (1 HD, 2 standard, 3 smooth).
 */
public class PlayerIntentParams implements Serializable {
	public String title;
	public String video_id;
	public int video_type;
	public VideoInfoStruct nns_videoInfo;
	public String nns_day;
	public String nns_beginTime;
	public int nns_timeLen;
	public int nns_media_type;
}
