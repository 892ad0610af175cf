package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * One page of a package's films; page_size is the number of pages.
 */
public class FilmItemStruct {
	public int page_size;
	public ArrayList<FilmItem> filmList = new ArrayList<FilmItem>();
}
