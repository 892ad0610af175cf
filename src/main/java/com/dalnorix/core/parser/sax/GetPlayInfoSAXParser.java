/*
 * Keeps the url attribute of the play element in a PlayInfo; with several play elements the last
 * one's url is kept, and with none playUrl is left unset.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayInfo;

import org.xml.sax.Attributes;

/**
 * The play address of a media (PlayInfo).
 */
public class GetPlayInfoSAXParser<T> extends BaseSAXParser<T> {
	private final PlayInfo playInfo = new PlayInfo();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("play")) {
			playInfo.playUrl = a.getValue("url");
		}
	}

	@Override
	protected Object result() {
		return playInfo;
	}
}
