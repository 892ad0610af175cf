package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * One page of articles and the number of pages there are.
 */
public class InfomationStruct {
	public int count_page;
	public ArrayList<InfomationItem> listInfomation = new ArrayList<InfomationItem>();
}
