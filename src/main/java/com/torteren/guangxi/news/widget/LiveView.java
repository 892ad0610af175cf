/*
 * Shows a list of live items loaded in pages of UPDATA_COUNT. The first updataUI call requests
 * page 0, and each later page is requested when a touch scroll starts while the last row is
 * visible. isScrollOk blocks a second request while one is pending: addFilmList clears it and the
 * reply handler sets it again. currentPage and pageSize are shared between the scroll listener and
 * the handler. Tapping a row opens FilmInfos with the row's FilmItem inside a Bundle under
 * "film_infos".
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmItemStruct;
import com.dalnorix.core.epgapi.params.GetFilmItemParams;
import com.dalnorix.core.parser.sax.GetFilmItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.FilmInfos;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

/**
 * Live 电视直播
 */
public class LiveView extends BaseView {

	/**
	 * Message number for page replies.
	 */
	private final int UPDATA_FILM_ITEM = 1;
	
	private static final int UPDATA_COUNT = 5;
	
	private Context mContext;
	private ListView mListView;
	private LIVEListAdapter mLIVEListAdapter;
	private ProgressBar mProgressBar;
	
	/**
	 * currentPage is the next page index to request; pageSize is compared with it in the scroll
	 * listener and stays 0, blocking scroll loads, until a reply sets it.
	 */
	private int currentPage = 0;
	private int pageSize = 0;
	
	private boolean isFirst = true;
	
	public LiveView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.view_live);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		
		mListView = (ListView)findViewById(R.id.live_listview);
		
		mLIVEListAdapter = new LIVEListAdapter();
		mListView.setAdapter(mLIVEListAdapter);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setOnItemClickListener(mItemClickListener);
		mProgressBar = (ProgressBar)findViewById(android.R.id.progress);
	}

	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name);
		// Later calls only redraw; loading continues through scrolling.
		if(!isFirst)
		{
			mLIVEListAdapter.notifyDataSetChanged();
		}else{
			isFirst = false;
			addFilmList(currentPage);
		}
	}
	
	private void addFilmList(int cPage){
		// Cleared before queuing, so the scroll listener cannot queue another page until this
		// reply has been handled.
		isScrollOk = false;
		GetFilmItemParams params = new GetFilmItemParams("gxtv_dshk_ddfg", "1000", cPage, UPDATA_COUNT);
		
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(UPDATA_FILM_ITEM);
		task.setParser(new GetFilmItemSAXParser<FilmItemStruct>());
		App.getService(mContext).addTask(task);
		// currentPage advances when the request is queued and goes back if no data comes back.
		currentPage++;
	}

	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_FILM_ITEM:
				if(msg.obj != null){
					FilmItemStruct filmStruct = (FilmItemStruct)msg.obj;
					pageSize = filmStruct.page_size;
					mLIVEListAdapter.addFilmList(filmStruct.filmList);
					// The progress bar is hidden on the first successful page and is not shown
					// again here.
					mProgressBar.setVisibility(View.GONE);
				} else {
					// A failed page is asked again: by the next scroll, or by updataUI if it was the first.
					currentPage--;
					// If the first request fails, currentPage goes from 1 back to 0, so isFirst
					// becomes true again; if the second fails, it goes from 2 to 1 and isFirst
					// stays false.
					isFirst = currentPage == 0;
				}
				// Set after both success and failure, so a failed page does not block further
				// loading.
				isScrollOk = true;
			break;
			}
		}
		
	};
	
	private class LIVEListAdapter extends BaseAdapter{

		private ArrayList<FilmItem> items = new ArrayList<FilmItem>();
		
		public LIVEListAdapter() {
			if (items != null) {
				items.clear();
			}
		}

		public void addFilmList(ArrayList<FilmItem> arrFilm) {
			if (arrFilm != null) {
				items.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaLIVEImageView meidaItem;
			if(convertView != null){
				meidaItem = (MediaLIVEImageView)convertView;
			}else{
				meidaItem = new MediaLIVEImageView(mContext);
			}
			meidaItem.updataViews(items.get(position));
			return meidaItem;
		}
		
	}
	
	/**
	 * False until the first reply, so a scroll cannot load a page before that.
	 */
	protected boolean isScrollOk = false;
	
	boolean doScroll = true;
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// This flag flips on every state change, so only every second callback is evaluated; it
			// is set again at rest, so the touch that starts each scroll is the one evaluated.
			if (!doScroll) {
				doScroll = true;
			} else {
				doScroll = scrollState == SCROLL_STATE_IDLE;
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					// A page loads only when no request is pending, the last row is visible and
					// pages remain. For example, with 2 pages loaded and pageSize 4, the check 2 <
					// 4 passes and page 2 is requested.
					if(isScrollOk && view.getLastVisiblePosition() == (view.getCount() - 1) && currentPage < pageSize){
						Logger.d( "shun: --->  翻页触发点 = currentPage = " + currentPage + " / pageSize = " + pageSize );
						Toast.makeText(mContext, "加载中...", Toast.LENGTH_LONG).show();
						addFilmList(currentPage);	
					}
				}
			}
		}
    };
    
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			// The FilmItem is passed as a Parcelable inside a Bundle, which is then stored under
			// "film_infos".
			final FilmItem f = (FilmItem) mLIVEListAdapter.getItem(position);
			Intent intent = new Intent().setClass(mContext, FilmInfos.class);
			Bundle b = new Bundle();
			b.putParcelable("film_item", f);
			intent.putExtra("film_infos", b);
			mContext.startActivity(intent);
		}
    	
    };
	
	
}
