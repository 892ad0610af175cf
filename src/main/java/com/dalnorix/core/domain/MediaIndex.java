package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The media of one episode index of a film.
 */
public class MediaIndex implements Serializable {
	public int index;
	public ArrayList<MediaInfo> mediaInfo = new ArrayList<MediaInfo>();
}
