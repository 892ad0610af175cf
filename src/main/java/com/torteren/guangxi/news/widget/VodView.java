/*
 * Shows a grid of films loaded 8 per page through an asynchronous ApiTask whose parsed
 * FilmItemStruct comes back to mHandler. updataUI requests page 0 the first time and afterwards
 * only refreshes the grid. Later pages are requested when a touch scroll starts with the last cell
 * visible and currentPage is below the pageSize of the last reply. isScrollOk blocks a new request
 * while one is outstanding, and isFirst, currentPage and pageSize are shared by the request code,
 * the handler and the scroll listener. Tapping a cell opens FilmInfos for that film.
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
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class VodView extends BaseView {

	// VOD点播。 全部影片
	private static final int UPDATA_COUNT = 8;									//每次获取的8个影片
	private final int UPDATA_FILM_ITEM = 1;
	/**
	 * Index of the next page to request, not of the last one loaded.
	 */
	private int currentPage = 0;	// 当前页
	/**
	 * Stays 0 until the first reply arrives, so currentPage < pageSize blocks scroll paging before
	 * then.
	 */
	private int pageSize = 0;		// 页数总和
	
	
	/**
	 * True until the first load is sent; set back to true if page 0 fails.
	 */
	private boolean isFirst = true;
	private Context mContext;	
	private ProgressBar mProgressBar;			//加载影片数据框
	private VODGridAdapter mVODGridAdapter;		//加载影片数据 Adapter
	
	
	/**
	 * isScrollOk is reset even when no result object arrives, so a later bottom scroll can issue
	 * another request for the failed page. pageSize comes from the response and bounds paging.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_FILM_ITEM:
				if (msg.obj != null) {
					FilmItemStruct filmStruct = (FilmItemStruct) msg.obj;
					// Each reply overwrites pageSize, appends its films to the grid and hides the
					// progress bar.
					pageSize = filmStruct.page_size;
					mVODGridAdapter.addFilmList(filmStruct.filmList);
					mProgressBar.setVisibility(View.GONE);
				} else {
					// A failed page is asked again: by the next scroll, or by updataUI if it was the first.
					currentPage--;
					// If page 2 fails, currentPage drops from 3 to 2 and isFirst stays false.
					isFirst = currentPage == 0;
				}
				isScrollOk=true;
				break;

			default:
				break;
			}
		}
	};

	public VodView(Context context) {
		super(context);

		mContext = context;
		initViews();
	}
	
	
	
	
	/**
	 * Inflates the layout, scales the top spacer's height and binds the grid to the adapter and
	 * both listeners.
	 */
	private void initViews() {
		
		setContentView(R.layout.view_vod);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		
		View view = findViewById(R.id.vod_space_top);
		view.getLayoutParams().height = App.OperationHeight(15);
		
		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
		GridView mGridView = (GridView) findViewById(R.id.vod_grid);
		mVODGridAdapter = new VODGridAdapter();
		mGridView.setAdapter(mVODGridAdapter);
		mGridView.setOnScrollListener(mOnScrollListener);
		mGridView.setOnItemClickListener(mItemClickListener);
	
	}
	
	
	/**
	 * The arguments are only logged; the request does not use them.
	 */
	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name);
		if (!isFirst) {
			mVODGridAdapter.notifyDataSetChanged();
		} else  {
			isFirst = false;
			addFilmList(currentPage);
		}
	}
	
	
	
	/**
	 * 加载影片数据  addFilmList
	 * 
	 * @param cPage
	 */
	private void addFilmList(int cPage) {
		
		// Cleared before sending so scroll-triggered loads wait until mHandler has handled this
		// reply.
		isScrollOk = false;
		// Page index and UPDATA_COUNT vary; the first two arguments are fixed.
		GetFilmItemParams params  = new GetFilmItemParams("gxtv_ddfg", "1000", cPage, UPDATA_COUNT);
		ApiTask task = new ApiTask();
		// ---> 设置请求参数请求体
		task.setApi(params);
		// ---> 是否启用缓存功能
		task.setCacheEnable(true);
		// ---> 设置异步消息回调
		task.setHandler(mHandler);
		// ---> 设置异步返回标识，根据id进行消息区分
		task.setMessageNumber(UPDATA_FILM_ITEM);
		// ---> 设置返回解析器
		task.setParser(new GetFilmItemSAXParser<FilmItemStruct>());
		// ---> 提交任务进行异步访问
		App.getService(mContext).addTask(task);
		// The page counter advances when the request is sent, and goes back if it fails. For
		// example, after pages 0, 1 and 2 are loaded, currentPage is 3, and with pageSize 3 paging
		// stops.
		currentPage ++;
	}
	
	
	
	/**
	 * False until the first reply, so no scroll load starts before page 0 answers.
	 */
	protected boolean isScrollOk = false;
	/**
	 * Starts true so the first scroll state change is handled.
	 */
	boolean doScroll = true;
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 每两次状态变化只处理一次; set again at rest, so the touch that starts each scroll is handled
			if (!doScroll) {
				doScroll = true;
				return;
			} else {
				doScroll = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			}
			
			// Only the start of a finger drag can load; fling and idle states never do.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isScrollOk) {
				
				// ---> 判断当滚动到最底部的时候
				if (view.getLastVisiblePosition() == view.getCount() - 1 && currentPage < pageSize) {
					Logger.d("shun: --->  翻页触发点 = currentPage = " + currentPage + " / pageSize = " + pageSize);
					Toast.makeText(mContext, "加载中...", Toast.LENGTH_LONG).show();
					addFilmList(currentPage);
					
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			
			// getItem returns the FilmItem at the same index in the adapter's list.
			final FilmItem f = (FilmItem) mVODGridAdapter.getItem(position);
			Intent intent = new Intent().setClass(mContext, FilmInfos.class);
			Bundle b = new Bundle();
			b.putParcelable("film_item", f);
			intent.putExtra("film_infos", b);
			mContext.startActivity(intent);
		}
		
	};
	
	/**
	 * ClassName: VODGridAdapter
	 * <p> VOD点播  全部影片 VODGridAdapter</p>
	 *
	 */
	private class VODGridAdapter extends BaseAdapter {

		/**
		 * Only appended to, so films appear in the order replies arrive.
		 */
		private ArrayList<FilmItem> items =  new ArrayList<FilmItem>();
		public VODGridAdapter() {
			if (items != null) {
				items.clear();
			}
		}
		
		/**
		 * A null list is ignored and the grid is not refreshed.
		 */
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

		/**
		 * Reuses a recycled cell when one is given; the cast holds because this adapter only ever
		 * creates MediaVODImageView cells.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MediaVODImageView meidaItem ;
			if(convertView != null) {
				meidaItem = (MediaVODImageView)convertView;
			} else {
				meidaItem = new MediaVODImageView(mContext);
			}	
			meidaItem.updataViews(items.get(position));
			
			return meidaItem;
	
		}
		
	}
		
}
