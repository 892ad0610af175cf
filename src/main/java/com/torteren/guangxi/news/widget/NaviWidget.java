/*
 * A row of five equal-width navigation buttons that behaves like a radio group: one shared click
 * listener unchecks the previously selected button, checks the clicked one and reports its index
 * and package id to the ChangeUI listener. The buttons are built in the constructors, but their
 * package ids are only assigned when setEPGPacket runs, which then selects the home button through
 * the same listener. Register the ChangeUI listener before calling setEPGPacket, or that first
 * home selection is not reported.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.domain.EPGPacket;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class NaviWidget extends LinearLayout {
	private Context mContext;
	private EPGPacket epgPacket;
	private NaviButtonWidget mSelectButton;
	private ChangeUI changeUi;

	private NaviButtonWidget naviButton_home;
	private NaviButtonWidget naviButton_void;
	private NaviButtonWidget naviButton_live;
	private NaviButtonWidget naviButton_interact;
	private NaviButtonWidget naviButton_more;

	/**
	 * Keeps mSelectButton as the single checked button. Views that are not NaviButtonWidget are
	 * ignored. With no ChangeUI set, the checked state still changes but nobody is told.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof NaviButtonWidget) {
				if (mSelectButton != null)
					mSelectButton.setChecked(false);
				mSelectButton = (NaviButtonWidget) v;
				mSelectButton.setChecked(true);
				if (changeUi != null) {
					changeUi.change(mSelectButton.getIndex(),
							mSelectButton.getPackageId());
				}
			}
		}
	};

	public NaviWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public NaviWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach, when layout params already exist, and replaces whatever height the
		// layout gave with the value App.OperationHeight(78) returns.
		getLayoutParams().height = App.OperationHeight(78);
	}

	private void initViews() {
		this.setBackgroundResource(R.drawable.navi_bg);
		// Width 0 with weight 1 makes each button take an equal share of the width, one fifth
		// each. The one params object is shared by all five buttons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		
		naviButton_home = new NaviButtonWidget(this.mContext);
		naviButton_home.setId(R.id.NaviRadioButtonHome);
		naviButton_home.setImage(R.drawable.navi_new,
				R.drawable.navi_new_selected, R.drawable.navi_new_selected);
		naviButton_home.setName("资讯");
		// This index, together with the package id, is what ChangeUI.change receives when the
		// button is clicked.
		naviButton_home.setIndex(MiddlewareView.VIEW_TYPE_HOME);
		naviButton_home.setOnClickListener(mClickListener);
		addView(naviButton_home, lp);
		
		naviButton_void = new NaviButtonWidget(this.mContext);
		naviButton_void.setId(R.id.NaviRadioButtonVod);
		naviButton_void.setImage(R.drawable.navi_movies,
				R.drawable.navi_movies_selected,
				R.drawable.navi_movies_selected);
		naviButton_void.setName("视频");
		naviButton_void.setIndex(MiddlewareView.VIEW_TYPE_VOD);
		naviButton_void.setOnClickListener(mClickListener);
		addView(naviButton_void, lp);

		naviButton_live = new NaviButtonWidget(this.mContext);
		naviButton_live.setId(R.id.NaviRadioButtonLive);
		naviButton_live.setImage(R.drawable.navi_live,
				R.drawable.navi_live_selected, R.drawable.navi_live_selected);
		
		naviButton_live.setIndex(MiddlewareView.VIEW_TYPE_LIVE);
		naviButton_live.setName("直播");
		naviButton_live.setOnClickListener(mClickListener);
		addView(naviButton_live, lp);

		naviButton_interact = new NaviButtonWidget(this.mContext);
		naviButton_interact.setId(R.id.NaviRadioButtonSearch);
		naviButton_interact.setImage(R.drawable.navi_search,
				R.drawable.navi_search_selected,
				R.drawable.navi_search_selected);
		naviButton_interact.setIndex(MiddlewareView.VIEW_TYPE_INTERACT);
		naviButton_interact.setName("互动");
		naviButton_interact.setOnClickListener(mClickListener);
		addView(naviButton_interact, lp);

		naviButton_more = new NaviButtonWidget(this.mContext);
		naviButton_more.setId(R.id.NaviRadioButtonMore);
		naviButton_more.setImage(R.drawable.navi_more,
				R.drawable.navi_more_selected, R.drawable.navi_more_selected);
		naviButton_more.setIndex(MiddlewareView.VIEW_TYPE_MORE);
		naviButton_more.setName("更多");
		naviButton_more.setOnClickListener(mClickListener);
		addView(naviButton_more, lp);
	}

	/**
	 * Only VIEW_TYPE_VOD, the video button, is handled; any other value does nothing. Going through the
	 * click listener updates both the checked state and ChangeUI.
	 */
	public void setCheckedNavi(int type) {
		if (type == MiddlewareView.VIEW_TYPE_VOD) {
			mClickListener.onClick(naviButton_void);
		} 
	}

	public void setEPGPacket(EPGPacket epgPacket) {
		this.epgPacket = epgPacket;
		updataViews();
	}

	/**
	 * Receives the clicked button's index and its package id, which is null until setEPGPacket has
	 * assigned the ids.
	 */
	public interface ChangeUI {
		void change(int index, String code);
	}

	/**
	 * The ids are set before the simulated click, so the first change call for home already
	 * carries "gxtv_home". Calling the listener rather than setChecked also notifies ChangeUI.
	 */
	private void updataViews() {
	
		naviButton_home.setPackageId("gxtv_home");
		naviButton_void.setPackageId("gxtv_gxxw");
		naviButton_live.setPackageId("gxtv_dshk");
		naviButton_interact.setPackageId("gxtv_gxxw");
		naviButton_more.setPackageId("more");
		mClickListener.onClick(naviButton_home);
	}

	public void setOnChangeUIListener(ChangeUI change) {
		this.changeUi = change;
	}
}
