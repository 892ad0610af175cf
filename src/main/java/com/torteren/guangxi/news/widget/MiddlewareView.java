/*
 * Acts as a single content area that shows one of five tab views at a time. All five BaseView
 * instances are created once in initViews and kept. setTargetUI swaps which one is attached,
 * passes it a title and package id, and records it as showingView so that checkBack can hand
 * back-key events to it. The home view's "more" request is forwarded to whichever
 * OnCheckMoreListener the owner has set.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class MiddlewareView extends LinearLayout{

	private Context mContext;
	
	private BaseView mHomeView,mVodView,mLiveView,mInteractView,mMoreView;
	
	public interface OnCheckMoreListener{
		void check();
	}

	private OnCheckMoreListener mOnCheckMoreListener;
	
	/**
	 * Stays null until the first setTargetUI with a known type, so back handling does nothing
	 * before a tab is chosen.
	 */
	private BaseView showingView = null;
	
	public static final int VIEW_TYPE_HOME = 1;
	public static final int VIEW_TYPE_VOD = 2;
	public static final int VIEW_TYPE_LIVE = 3;
	public static final int VIEW_TYPE_INTERACT =4;
	public static final int VIEW_TYPE_MORE = 5;
	
	public MiddlewareView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public MiddlewareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews(){
		
		setBackgroundColor(0xfff3f3f3);
		
		mHomeView = new HomeView(mContext);
		mHomeView.setOnCheckMoreListener(new BaseView.OnCheckMoreListener() {
			
			@Override
			public void check() {
				// The outer listener is read at click time, so it may be set after construction.
				if(mOnCheckMoreListener != null){
					mOnCheckMoreListener.check();
				}
				
			}
		});
		
		mVodView = new VodView(mContext);
		
		mLiveView = new LiveView(mContext);
		
		mInteractView = new InteractView(mContext);
		
		mMoreView = new MoreView(mContext);
	}
	
	/**
	 * Each branch detaches the current child before adding the new one, so only one tab view is a
	 * child at a time. A type outside 1 to 5 leaves both the content and showingView as they were.
	 */
	public void setTargetUI(int type, String package_id){
		if(type == VIEW_TYPE_HOME){	
			
			removeAllViews();
			addView(mHomeView);
			mHomeView.updataUI("资讯", package_id);
			showingView = mHomeView;
			
		}else if(type == VIEW_TYPE_VOD){
			
			removeAllViews();
			addView(mVodView);
			mVodView.updataUI("视频", package_id);
			showingView = mVodView;
			
		}else if(type == VIEW_TYPE_LIVE){		
			
			removeAllViews();
			addView(mLiveView);
			mLiveView.updataUI("直播", package_id);
			showingView = mLiveView;
			
		}else if(type == VIEW_TYPE_INTERACT){	
			
			removeAllViews();
			addView(mInteractView);
			mInteractView.updataUI("互动", package_id);
			showingView = mInteractView;
			
		}else if(type == VIEW_TYPE_MORE){		
			
			removeAllViews();
			addView(mMoreView);
			mMoreView.updataUI("更多", package_id);
			showingView = mMoreView;
		}
	}

	/**
	 * Returns true only when the shown view reports that it consumed the back event. On false,
	 * callers can fall back to their own back handling.
	 */
	public boolean checkBack(KeyEvent event){
		boolean handled = false;
		if(showingView != null && (showingView instanceof BaseView)){
			boolean isReturn = showingView.checkedBack(event);
			if(isReturn){
				handled = true;
			}
		}
		return handled;
	}
	
	public void setOnCheckMoreListener(OnCheckMoreListener lis){
		mOnCheckMoreListener = lis;
	}
}
