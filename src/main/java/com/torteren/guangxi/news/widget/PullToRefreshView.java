package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnorix.gxtv.ddfg.phasetwo.R;

/**
 * Vertical layout around a list: a header above it and a footer below it, both out of sight.
 * Pulling down at the list's first row scrolls the header in, pulling up at its last row the
 * footer; released far enough, they stay shown and the listener refreshes until told complete.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	/** Labels by state, header row then footer row. */
	private static final int[][] LABELS = {
			{ R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label,
					R.string.pull_to_refresh_refreshing_label },
			{ R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label,
					R.string.pull_to_refresh_footer_refreshing_label } };

	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderHeight, mFooterHeight;
	private int mHeaderState = PULL, mFooterState = PULL;
	/** 1 while the header is pulled, -1 while the footer is, else 0. */
	private int mPulling;
	private int mDownY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		initViews();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addHeaderAndFooter();
	}

	/**
	 * The header sits above the top edge (negative margin), the footer below the list, which
	 * fills the view; both get fixed heights so the list cannot squeeze them.
	 */
	private void addHeaderAndFooter() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams h_lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		h_lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, h_lp);

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private static int measureHeight(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	private AdapterView<?> findAdapterView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop, down with the first row at
	 * the top or up with the last row fully shown, and none is refreshing.
	 */
	private void startPull(int dy) {
		AdapterView<?> list = findAdapterView();
		if (Math.abs(dy) <= mTouchSlop || list == null || mHeaderState == REFRESHING
				|| mFooterState == REFRESHING) {
			return;
		}
		int count = list.getChildCount();
		if (dy > 0 && (count == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop())) {
			mPulling = 1;
		} else if (dy < 0 && (count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom())) {
			mPulling = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = (int) ev.getY();
			mPulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPulling == 0) {
			startPull((int) ev.getY() - mDownY);
		}
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int dy = (int) event.getY() - mDownY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = (int) event.getY();
			mPulling = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == 0) {
				startPull(dy);
			}
			// The header or footer follows the finger at half its distance.
			if (mPulling == 1) {
				scrollTo(0, -Math.max(dy, 0) / 2);
				setState(true, -getScrollY() >= mHeaderHeight ? RELEASE : PULL);
			} else if (mPulling == -1) {
				scrollTo(0, Math.max(-dy, 0) / 2);
				setState(false, getScrollY() >= mFooterHeight ? RELEASE : PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling == 1) {
				if (mHeaderState == RELEASE && mOnHeaderRefreshListener != null) {
					scrollTo(0, -mHeaderHeight);
					setState(true, REFRESHING);
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					onHeaderRefreshComplete();
				}
			} else if (mPulling == -1) {
				if (mFooterState == RELEASE && mOnFooterRefreshListener != null) {
					scrollTo(0, mFooterHeight);
					setState(false, REFRESHING);
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					onFooterRefreshComplete();
				}
			}
			mPulling = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setState(boolean header, int state) {
		if (header) {
			mHeaderState = state;
		} else {
			mFooterState = state;
		}
		(header ? mHeaderText : mFooterText).setText(LABELS[header ? 0 : 1][state]);
		(header ? mHeaderProgress : mFooterProgress).setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}

	public void onHeaderRefreshComplete() {
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
		setState(true, PULL);
	}

	public void onFooterRefreshComplete() {
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
		setState(false, PULL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
