/*
 * Shows a home tab with a poster pager above a paged list of information items, where pulling down
 * reloads the list and pulling up loads the next page. The first updataUI call queues the poster
 * request and the first list page, and later calls only redraw. Each request is an ApiTask queued
 * on the app service, and its reply reaches mHandler under its message number. The handler then
 * fills the pager or the adapter and ends the pull-to-refresh animation. currentPage and pageSize
 * are shared by the handler and the two refresh callbacks: the handler advances and sets them, and
 * the footer callback compares them.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.InfomationStruct;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.SearchInformationParams;
import com.dalnorix.core.epgapi.params.SearchMediaBaseOnAppName;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.parser.sax.GetInfomationItemSAXParser;
import com.dalnorix.core.parser.sax.SearchMediaAssetsItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.HomeListDetailsActivity;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

public class HomeView extends BaseView implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * These message numbers route each reply to its branch in mHandler, and initItemList also uses
	 * REFRESH_LISTVIEW to decide on the cache.
	 */
	private final int MSG_INFO_LIST_OK = 0;
	private final int UPDATA_FILM_TOP_ITEM = 1;
	private final int REFRESH_LISTVIEW = 2;
	
	private ViewPagerWidget mViewPagerWidget;
	private ListView homeListView;
	private HomeListAdapter homeListAdapter;
	private PullToRefreshView mPullToRefreshView;
	
	
	/**
	 * Items per list page, and also the multiplier that sets how many items a header reload asks
	 * for.
	 */
	private static final int UPDATA_COUNT = 10;
	private boolean isFirst = true;
	/**
	 * currentPage counts the pages appended so far, which is also the index of the next page to
	 * request. pageSize stays 0 until a list reply sets it.
	 */
	private int currentPage = 0;
	private int pageSize = 0;
	
	private Context mContext;
	
	public HomeView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.view_home);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		
		// The pager fills the width with a height of App.OperationHeight(209), and the spacer
		// below it gets App.OperationHeight(15).
		LinearLayout.LayoutParams vp_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, App.OperationHeight(209));
		mViewPagerWidget = (ViewPagerWidget)findViewById(R.id.home_viewpager);
		mViewPagerWidget.setLayoutParams(vp_lp);
		
		View view = findViewById(R.id.home_space_viewpager);
		view.getLayoutParams().height = App.OperationHeight(15);
		
		homeListView = (ListView)findViewById(R.id.home_listview);
		homeListAdapter = new HomeListAdapter();
		homeListView.setAdapter(homeListAdapter);
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null for a position past the end of the list, so such a click
				// opens nothing; the detail screen gets only the item id under "id".
				InfomationItem infomationItem = homeListAdapter.getItem(position);
				if(infomationItem != null){
					Intent intent = new Intent().setClass(mContext, HomeListDetailsActivity.class);
					intent.putExtra("id", infomationItem.id);
					mContext.startActivity(intent);
				}
			}
		});
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
	}

	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name);
		
		// Later calls only redraw the current list and the pager indicator; no data is requested
		// again.
		if(!isFirst)
		{
			homeListAdapter.notifyDataSetChanged();
			//update ViewPager
			mViewPagerWidget.updataCheckButton();
		}else{
			isFirst = false;
			
			// On the first call both requests are queued; the list request asks for page 0 because
			// currentPage is still 0.
			initPoster();
			initItemList(currentPage, UPDATA_COUNT,  MSG_INFO_LIST_OK);
		}
	}
	
	private void initPoster(){
		SearchMediaBaseOnAppName params = new SearchMediaBaseOnAppName("gxtv_home", "1000", "大地飞歌", 0, 6);
		
		// The reply comes back to mHandler as UPDATA_FILM_TOP_ITEM, parsed into a SearchStruct.
		ApiTask task = new ApiTask();
		task.setApi(params);
		// Posters and pull-down refreshes bypass the cache, while list pages use it.
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(UPDATA_FILM_TOP_ITEM);
		task.setParser(new SearchMediaAssetsItemSAXParser<SearchStruct>());
		App.getService(mContext).addTask(task);
	}
	
	private void initItemList(int cPage, int count, int messageNum){
		SearchInformationParams api = new SearchInformationParams(cPage, count, "gxtv_gxzx", "1000", "app_search", "一声所爱");
		IXmlParser<InfomationStruct> parser = new GetInfomationItemSAXParser<InfomationStruct>();
		
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(parser);
		task.setCacheEnable(messageNum != REFRESH_LISTVIEW);
		task.setHandler(mHandler);
		task.setMessageNumber(messageNum);
		App.getService(mContext).addTask(task);
	}
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INFO_LIST_OK:
				// A null reply leaves the list and currentPage as they were but still closes the
				// footer spinner, so the next pull-up asks for the same page again.
				if (msg.obj != null) {
					InfomationStruct infomationStruct = (InfomationStruct)msg.obj;
					pageSize = infomationStruct.count_page;
					homeListAdapter.addInfoList(infomationStruct.listInfomation);
					currentPage++;
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case UPDATA_FILM_TOP_ITEM:
				if (msg.obj != null) {
					SearchStruct searchStruct = (SearchStruct) msg.obj;
					// Each poster item goes to the pager one at a time, then updataCheckButton
					// redraws the indicator once.
					for(SearchListItem item : searchStruct.sItemList){
						mViewPagerWidget.setInfos(item);
					}
					mViewPagerWidget.updataCheckButton();
				}
				break;
			// A header reload replaces the whole list. currentPage is kept because the request
			// covered every page loaded so far.
			case REFRESH_LISTVIEW:
				if (msg.obj != null) {
					InfomationStruct infomationStruct = (InfomationStruct)msg.obj;
					pageSize = infomationStruct.count_page;
					homeListAdapter.refreshInfo(infomationStruct.listInfomation);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				break;
			}
		}
	};
	
	private class HomeListAdapter extends BaseAdapter{

		private ArrayList<InfomationItem> items = new ArrayList<InfomationItem>();
		
		public HomeListAdapter() {
			if (items != null) {
				items.clear();
			}
		}

		public void addInfoList(ArrayList<InfomationItem> arrFilm) {
			if (arrFilm != null) {
				items.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}
		
		/**
		 * The list is cleared only when a new list is given; a null argument leaves the old rows
		 * in place.
		 */
		public void refreshInfo(ArrayList<InfomationItem> arrFilm) {
			if (arrFilm != null) {
				items.clear();
				items.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public InfomationItem getItem(int position) {
			return position < items.size()?items.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HomeListItem homeListItem;
			// A recycled row is reused as a HomeListItem, and every row, new or reused, is rebound
			// to its item through updataViews.
			if(convertView != null){
				homeListItem = (HomeListItem)convertView;
			}else{
				homeListItem = new HomeListItem(mContext);
			}
			homeListItem.updataViews(items.get(position));
			return homeListItem;
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads everything loaded so far in one request from page 0. For example, after 3 pages
		// currentPage is 3, so it asks for 30 items; before any page has loaded it asks for 1 × 10
		// = 10.
		initItemList(0, (currentPage == 0? 1 : currentPage) * UPDATA_COUNT, REFRESH_LISTVIEW);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// If pageSize is 4 and currentPage is 4, every page is loaded, so no request is sent and
		// the footer spinner closes after 1000 ms. Before the first reply pageSize is 0, which
		// also takes this branch.
		if (currentPage < pageSize) {
			initItemList(currentPage, UPDATA_COUNT, MSG_INFO_LIST_OK);
		} else {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 1000);
		}
	}
	
}
