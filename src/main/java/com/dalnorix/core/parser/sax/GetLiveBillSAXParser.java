/*
 * Builds a day-by-day list: each day element appends a PlayBillStruct, and each item element joins
 * the day appended last, so the reply's order is kept.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillStruct;

import org.xml.sax.Attributes;

import java.util.ArrayList;

/**
 * A channel's programmes day by day (ArrayList of PlayBillStruct).
 */
public class GetLiveBillSAXParser<T> extends BaseSAXParser<T> {
	private final ArrayList<PlayBillStruct> bill = new ArrayList<PlayBillStruct>();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("day")) {
			PlayBillStruct day = new PlayBillStruct();
			day.day = a.getValue("day");
			bill.add(day);
		} else if (name.equals("item") && !bill.isEmpty()) {
			PlayBillItem item = new PlayBillItem();
			item.begin = a.getValue("begin");
			item.desc = a.getValue("desc");
			item.timeLen = toInt(a.getValue("len"));
			bill.get(bill.size() - 1).arrPlayBill.add(item);
		}
	}

	@Override
	protected Object result() {
		return bill;
	}
}
