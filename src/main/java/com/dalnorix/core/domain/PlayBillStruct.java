package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * A channel's programmes of one day (yyyyMMdd).
 */
public class PlayBillStruct {
	public String day;
	public ArrayList<PlayBillItem> arrPlayBill = new ArrayList<PlayBillItem>();
}
