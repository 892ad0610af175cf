package com.dalnorix.core.domain;

/**
 * Downloads the image at url; the result is a Bitmap.
 */
public class ImageTask extends Task {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
