/*
 * A horizontal row of clickable text labels, one per date string, where exactly one label is
 * highlighted at a time. A shared click listener greys out the previous label, turns the chosen
 * one white on a highlight background, and passes its position to OnPeriodClickListener. updataUI
 * rebuilds the whole row and selects the first label at once, so set the listener before calling
 * it if that first selection should be reported.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.Date;

public class PeriodWidget extends LinearLayout {
	private OnPeriodClickListener periodClick;
	private String[] dates;
	private Context mContext;
	private PeriodTextView dayText;
	PeriodTextView selectPeriodTextView;

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof PeriodTextView) {
				if (selectPeriodTextView != null) {
					// Restores the opaque grey that initView gives new labels. This runs even if
					// the old label was removed by a rebuild.
					selectPeriodTextView.setTextColor(0xffa3a3a3);
					selectPeriodTextView.setBackgroundDrawable(null);
				}
				selectPeriodTextView = (PeriodTextView) v;
				selectPeriodTextView.setTextColor(Color.WHITE);
				selectPeriodTextView
						.setBackgroundResource(R.drawable.song_vote_year_bg);
				if (periodClick != null) {
					periodClick.click(selectPeriodTextView.getIndex());
				}
			}
		}
	};

	public PeriodWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public PeriodWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public PeriodWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * At least one date is required, because update reads dates[0]. With no arguments it throws
	 * ArrayIndexOutOfBoundsException after the old labels have already been removed.
	 */
	public void updataUI(String... dates) {
		this.dates = dates;
		removeAllViews();
		update();
	}

	private void update() {
		// The same params are used for every label: 100 by 38 scaled units, with 15 on each side,
		// so neighbouring labels sit 30 apart.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				App.OperationHeight(100), App.OperationHeight(38));
		lp.rightMargin = App.OperationHeight(15);
		lp.leftMargin = App.OperationHeight(15);
		dayText = new PeriodTextView(mContext);
		dayText.setIndex(0);
		dayText.setText(dates[0]);
		dayText.setGravity(Gravity.CENTER);
		dayText.setOnClickListener(mClickListener);
		addView(dayText, lp);
		// Selects the first label before the remaining labels are added, so index 0 is reported at
		// once.
		mClickListener.onClick(dayText);
		
		for (int i = 1; i < dates.length; i++) {
			dayText = new PeriodTextView(mContext);
			dayText.setIndex(i);
			dayText.setText(dates[i]);
			dayText.setGravity(Gravity.CENTER);
			dayText.setOnClickListener(mClickListener);
			addView(dayText, lp);
		}
	}

	public void setOnPeriodClickListener(OnPeriodClickListener listener) {
		this.periodClick = listener;
	}

	private class PeriodTextView extends TextView {
		private Date timeData;
		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public PeriodTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public PeriodTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Only this constructor calls initView, so only it sets the grey default colour. update
		 * uses this one.
		 */
		public PeriodTextView(Context context) {
			super(context);
			initView();
		}

		private void initView() {
			setTextColor(0xffa3a3a3);
		}
	}

	public interface OnPeriodClickListener {
		public void click(int index);
	}
}
