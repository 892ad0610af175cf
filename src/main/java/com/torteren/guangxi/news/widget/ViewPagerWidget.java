/*
 * Shows a full-size pager of film posters under a half-transparent bottom strip that holds a
 * scrolling name label and a row of radio-button page indicators. Callers add one page per search
 * item with setInfos, then call updataCheckButton, which records the page count, refreshes the
 * adapter and starts a handler loop that moves forward one page every 3 seconds. mListViews, arrRB
 * and arrName are parallel lists indexed by page. The auto-advance handler and the page-change
 * listener both keep the checked indicator and the label in step with the pager through the shared
 * currentItem and pageCount. Tapping a page opens the FilmInfos screen with that page's item.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.FilmInfos;

import java.util.ArrayList;

public class ViewPagerWidget extends FrameLayout {

	
	/**
	 * Marquee label in the bottom strip showing the current page's film name; it keeps its old
	 * text when that name is empty.
	 */
	private TextView name_tv ;
	
	/**
	 * Page views in page order, created in TabsAdapter's constructor; index i here matches arrRB
	 * and arrName.
	 */
	private ArrayList<View> mListViews;	
	/**
	 * Written by onPageSelected and advanced by the handler, so a manual swipe and the
	 * auto-advance continue from the same page.
	 */
	private int currentItem;	//当前可见的item 索引

	private ViewPager mViewPager;
	/**
	 * Holds only the page built by the latest setInfos call; each call replaces it.
	 */
	private ViewPagerView mImageView;
	private TabsAdapter mTabsAdapter;

	private RadioGroup rb_group;
	private RadioButton rb;
	private ArrayList<RadioButton> arrRB;
	private ArrayList<String> arrName;
	
	private Context mContext;

	public ViewPagerWidget(Context context) {
		super(context);
		
		mContext = context;
		initViews();
	}
	
	public ViewPagerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		initViews();
	}
	
	public ViewPagerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext = context;
		initViews();
	}
	
	/**
	 * Builds the pager to fill the frame, then the bottom strip; all three lists start empty and
	 * pageCount stays 0 until updataCheckButton runs.
	 */
	private void initViews() {
		
		mTabsAdapter = new TabsAdapter();	
		
		LayoutParams vp_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	
		mViewPager = new ViewPager(mContext);
		mViewPager.setAdapter(mTabsAdapter);	
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		addView(mViewPager, vp_lp);
		
	
		// The strip is added after the pager, so the FrameLayout draws it over the bottom of the
		// pages.
		LayoutParams bl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(45));
		bl_lp.gravity = Gravity.BOTTOM;
		LinearLayout bottom_layout = new LinearLayout(mContext);
		bottom_layout.setGravity(Gravity.CENTER);
		bottom_layout.setOrientation(LinearLayout.VERTICAL);
		// Alpha 0x80 on black lets the poster show through behind the text.
		bottom_layout.setBackgroundColor(0x80000000);
		bottom_layout.setPadding(App.OperationHeight(40), 0, App.OperationHeight(40), 0);
		
		name_tv = new MarqueeTextView(mContext);
		name_tv.setTextColor(0xFFFFFFFF);
		name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(21));
		bottom_layout.addView(name_tv);
			
			
		LinearLayout.LayoutParams in_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		in_lp.gravity = Gravity.CENTER;
		rb_group = new RadioGroup(mContext);
		rb_group.setOrientation(RadioGroup.HORIZONTAL);
		bottom_layout.addView(rb_group, in_lp);
		
		addView(bottom_layout, bl_lp);
				
		arrRB = new ArrayList<RadioButton>();
		arrName = new ArrayList<String>();
	
		
	}
	
	/**
	 * Serves the views in mListViews directly, so each page key is the view itself and
	 * isViewFromObject can compare with equals.
	 */
	private class TabsAdapter extends PagerAdapter { 

		public TabsAdapter() {
			mListViews = new ArrayList<View>();	
		}
		
		public void addView(View view) {
			mListViews.add(view);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
		
		/**
		 * Adds the stored view for the position to the pager and returns that same view as its
		 * key; with an empty list it adds nothing and returns null.
		 */
		@Override 
		public Object instantiateItem(ViewGroup container, int position) { 
			
			if (mListViews != null && mListViews.size() > 0) {
				((ViewPager) container).addView(mListViews.get(position)); 
				return mListViews.get(position); 
			} else {
				return null;
			}
			
		} 
		
		/**
		 * Only detaches the view from the pager; it stays in mListViews so the pager can attach it
		 * again later.
		 */
		@Override 
		public void destroyItem(ViewGroup container, int position, Object object) { 
			((ViewPager) container).removeView((View) object); 	
		} 

		@Override 
		public boolean isViewFromObject(View view, Object object) { 
			return view.equals(object); 
		} 

	}

	/**
	 * Appends one page: a poster view with the cached placeholder as its background, its indicator
	 * button and its name. New pages are not shown until updataCheckButton notifies the adapter.
	 */
	public void setInfos(SearchListItem item) {
		
		FilmItem fItem = convetFilmItem(item);
		
		mImageView = new ViewPagerView(mContext);	
		mImageView.setBackgroundDrawable(new BitmapDrawable(BitmapCache.getInstance(mContext).getBitmapFromCache("dahaibao.png")));
		rb = new IndicatorRadioButton(mContext);
		if (fItem != null) {
			mImageView.setUrl(fItem.normal_img_url);
			arrName.add(fItem.film_name);
		} else {
			arrName.add("");
		}
		
		mImageView.setFilmItem(fItem);
		// Sends the item to FilmInfos as the Parcelable "film_item" inside a bundle stored under
		// "film_infos", the same keys VodView uses.
		mImageView.setOnClickListener(new ViewPagerView.IClickListener(){
			
			@Override
			public void click(FilmItem fItem) {
				final FilmItem f = fItem;			
				Intent intent = new Intent().setClass(mContext, FilmInfos.class);
				Bundle b = new Bundle();
				b.putParcelable("film_item", f);
				intent.putExtra("film_infos", b);
				ViewPagerWidget.this.mContext.startActivity(intent);
				
			}
			
		});
		// View, indicator and name are appended together so that the three lists keep one index
		// per page.
		mTabsAdapter.addView(mImageView);
		rb_group.addView(rb);
		arrRB.add(rb);
	}
	
	/**
	 * Copies the listed fields one by one; any other FilmItem fields keep their defaults.
	 */
	private FilmItem convetFilmItem(SearchListItem item) {
		FilmItem filmItem = new FilmItem();
		filmItem.item_id = item.item_id;
		filmItem.film_name = item.name;
		filmItem.video_id = item.video_id;
		filmItem.big_img_url = item.big_img_url;
		filmItem.normal_img_url = item.normal_img_url;
		filmItem.small_img_url = item.small_img_url;
		filmItem.time_len = item.time_len;
		filmItem.video_type = item.video_type;
		filmItem.play_count = item.play_count;
		filmItem.user_score = item.user_score;
		filmItem.point = item.point;
		filmItem.package_id = item.package_id;
		filmItem.category_id = item.category_id;
	
		
		return filmItem;
	}
	
	/**
	 * Indicator count captured by updataCheckButton; pages added later are not counted until it
	 * runs again.
	 */
	private int pageCount = 0;
	public void updataCheckButton() {
		
		// Removing the pending message before sending keeps a single loop, so repeated calls don't
		// stack loops that would advance faster. The first message runs at once: with 3 pages on
		// page 0 it shows page 1 right away, then 2, 0, 1 every 3 seconds.
		pageCount = arrRB.size() > 0 ? arrRB.size() : 0;
		mHandler.removeMessages(MSG_CHANGE_VIEWPAGER);
		mHandler.sendEmptyMessage(MSG_CHANGE_VIEWPAGER);
		mTabsAdapter.notifyDataSetChanged();

	}
	
	
	/**
	 * The advance loop stops while the widget is off screen; the home tab's updataUI starts it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(MSG_CHANGE_VIEWPAGER);
		super.onDetachedFromWindow();
	}
	
	private final int MSG_CHANGE_VIEWPAGER = 1;
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_VIEWPAGER:

				if (pageCount > 0) {
					// Wraps past the last page, e.g. from page 2 of 3: (2 + 1) % 3 = 0.
					int index = (mViewPager.getCurrentItem() + 1) % pageCount;
					arrRB.get(index).setChecked(true);
					// Matches index as long as mListViews.size() equals pageCount.
					currentItem = (currentItem + 1) % mListViews.size();
					mViewPager.setCurrentItem(currentItem);
					
					if (!TextUtils.isEmpty(arrName.get(index))) {
						name_tv.setText(arrName.get(index));
					}
					// The handler reschedules itself, so the loop runs until pageCount is 0 or the
					// message is removed, as on detach.
					sendEmptyMessageDelayed(MSG_CHANGE_VIEWPAGER, 3000);
				}
				
				break;

			default:
				break;
			}
		}

		

	};
	
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		boolean isSroll = false;
		
		@Override
		public void onPageSelected(int position) {
			// Stored so the handler's next step continues from a page the user swiped to.
			currentItem = position;
			try {
				// Until updataCheckButton runs, pageCount is 0 and this modulo throws. The catch
				// then leaves the indicator and name unchanged.
				int index = currentItem % pageCount; 
				arrRB.get(index).setChecked(true);
				if (!TextUtils.isEmpty(arrName.get(index))) {
					name_tv.setText(arrName.get(index));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
