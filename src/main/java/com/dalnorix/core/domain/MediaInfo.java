package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * One quality of a film: type is HD, STD or LOW.
 */
public class MediaInfo implements Serializable {
	public String type;
	public String media_id;
}
