package com.dalnorix.core.domain;

/**
 * The play address the server gives for one media.
 */
public class PlayInfo {
	public String playUrl;
}
