package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The films a search found.
 */
public class SearchStruct {
	public ArrayList<SearchListItem> sItemList = new ArrayList<SearchListItem>();
}
