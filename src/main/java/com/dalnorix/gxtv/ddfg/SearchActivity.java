/*
 * Search screen: the back action on the title widget finishes the activity, and the SearchView
 * found in the layout is exposed to other code through getSearchView.
 */
package com.dalnorix.gxtv.ddfg;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.torteren.guangxi.news.widget.SearchView;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class SearchActivity extends FragmentActivity {

	private MoreTitleWidget title;
	
	private SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		title = (MoreTitleWidget) findViewById(R.id.search_title);
		title.setOnClickBackListener(new MoreTitleWidget.OnClickBackListener() {
			
			@Override
			public void back() {
				finish();
			}
		});
		
		searchView = (SearchView) findViewById(R.id.search_container);
	}
	
	/**
	 * Returns the view found in onCreate; it is null until onCreate has run.
	 */
	public SearchView getSearchView(){
		return searchView;
	}
}
