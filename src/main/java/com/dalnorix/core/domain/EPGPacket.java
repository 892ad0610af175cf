package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The media asset packages the EPG offers, by package id.
 */
public class EPGPacket {
	public ArrayList<String> listMediaAssetsPacket = new ArrayList<String>();
}
