/*
 * Collects the id of every packet element into the EPGPacket's list, in document order; a packet
 * without an id adds a null entry.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.EPGPacket;

import org.xml.sax.Attributes;

/**
 * The EPG's packages (EPGPacket).
 */
public class IniEPGUrlSAXParser<T> extends BaseSAXParser<T> {
	private final EPGPacket packet = new EPGPacket();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("packet")) {
			packet.listMediaAssetsPacket.add(a.getValue("id"));
		}
	}

	@Override
	protected Object result() {
		return packet;
	}
}
