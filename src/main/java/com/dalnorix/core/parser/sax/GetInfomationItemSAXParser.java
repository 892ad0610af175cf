/*
 * Builds an InfomationStruct: the info_list element gives count_page and each info element adds
 * one InfomationItem in document order. A missing attribute gives null, except video_type, which
 * becomes 0. The struct is never reset, so use one parser per reply.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.InfomationStruct;

import org.xml.sax.Attributes;

/**
 * A page of articles or highlights (InfomationStruct).
 */
public class GetInfomationItemSAXParser<T> extends BaseSAXParser<T> {
	private final InfomationStruct struct = new InfomationStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("info_list")) {
			struct.count_page = toInt(a.getValue("page_count"));
		} else if (name.equals("info")) {
			InfomationItem item = new InfomationItem();
			item.id = a.getValue("id");
			item.img = a.getValue("img");
			item.title = a.getValue("title");
			item.keyword = a.getValue("keyword");
			item.video_id = a.getValue("video_id");
			item.video_type = toInt(a.getValue("video_type"));
			struct.listInfomation.add(item);
		}
	}

	@Override
	protected Object result() {
		return struct;
	}
}
