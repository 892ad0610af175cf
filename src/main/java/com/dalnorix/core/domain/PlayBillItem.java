package com.dalnorix.core.domain;

/**
 * One programme: begin as HHmmss, timeLen in seconds.
 */
public class PlayBillItem {
	public String begin;
	public String desc;
	public int timeLen;
}
