/*
 * Draws a focusable button made of an icon, a loading spinner and a one-line marquee title. It
 * starts in a loading state: the spinner shows, the title reads "加载中..." and the button cannot
 * take focus. setIcon makes it focusable, and updateViews then swaps the spinner for the icon.
 * Focus changes set selected, which picks the background, icon and title colour. A click shows the
 * third icon for 200 ms, then the second, and passes the click to the listener stored by
 * setOnClickListener. clear() puts the button back into the loading state.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

/**
 * 功能按钮组件
 */
public class FunctionButton extends LinearLayout {
	private Context mContext;
	private TextView mTitleName;
	private ImageView mIconImage;
	private ProgressBar mProgressBar;
	/**
	 * buttonType is only stored and returned here; none of these values changes how the button
	 * draws or behaves.
	 */
	public static final int TYPE_PLAY = 0;// 默认
	public static final int TYPE_LIST = 1;// 系列
	public static final int TYPE_COLLECT = 2;// 收藏
	public static final int TYPE_BUY = 3;// 购买
	public static final int TYPE_INDEX_PLAY = 4;// 系列指定集数
	public static final int TYPE_MEDIA_INDEX_PLAY = 5;// 切换码流
	private OnClickListener mOnClickListener = null;
	private int buttonType = TYPE_PLAY;
	/**
	 * Slot 0 is shown when not selected, slot 1 when selected and after a click ends, and slot 2
	 * while a click is being shown.
	 */
	private Bitmap[] mIcon = new Bitmap[3];
	private String titleName;
	/**
	 * When true, updateViews makes the title white whether or not the button is selected.
	 */
	private boolean selectedFlag = false;
	private boolean selected = false;
	private int defaultBackgroundId = R.drawable.function_button_default;

	public FunctionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		intViews();
	}

	public FunctionButton(Context context) {
		super(context);
		mContext = context;
		intViews();
	}

	/**
	 * The override does nothing, so every call, including the one in intViews, leaves the
	 * orientation LinearLayout already had.
	 */
	@Override
	public void setOrientation(int orientation) {
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	/**
	 * The listener is only stored. The internal listener installed in intViews calls it after it
	 * starts the pressed-icon feedback, and clear() drops it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
		updateViews();
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection is ignored while titleName is empty, for example after clear(), so focus does
		// not change the background in the loading state.
		if (!TextUtils.isEmpty(titleName)) {
			this.selected = selected;
			updateViews();
		}
	}

	/**
	 * Only the first three icons are kept. Passing fewer leaves the remaining slots as they were,
	 * possibly null, and a null slot displays no image.
	 */
	public void setIcon(Bitmap... icons) {
		// set默认，选中，点击图片
		for (int i = 0; i < icons.length; i++) {
			if (i == 3) {
				break;
			}
			mIcon[i] = icons[i];
		}
		setFocusable(true);
		updateViews();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Selecting the title as well starts the TextView marquee, which needs the view to be
		// selected.
		if (gainFocus) {
			setSelected(true);
		} else {
			setSelected(false);
		}
		if (gainFocus) {
			this.mTitleName.setSelected(true);
		} else {
			this.mTitleName.setSelected(false);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setTitleColor(int color) {
		mTitleName.setTextColor(color);
	}

	/**
	 * The new background shows at once even while selected, and it is replaced by the focus
	 * drawable at the next updateViews if selected is true.
	 */
	public void setDefaultBackgroundId(int defaultBackgroundId) {
		this.defaultBackgroundId = defaultBackgroundId;
		setBackgroundResource(defaultBackgroundId);
	}

	public void updateViews() {
		mProgressBar.setVisibility(View.GONE);
		// The default background id can be changed through setDefaultBackgroundId, while the focus
		// drawable is fixed.
		setBackgroundResource(this.selected ? R.drawable.function_button_focus : defaultBackgroundId);

		mIconImage.setImageBitmap(this.selected ? mIcon[1] : mIcon[0]);
		mIconImage.setVisibility(View.VISIBLE);
		mTitleName.setText(this.titleName);
		mTitleName.setTextColor(this.selected ? Color.WHITE : Color.GRAY);
		// This runs after the selected/unselected colour, so selectedFlag wins.
		if (this.selectedFlag) {
			mTitleName.setTextColor(Color.WHITE);
		}
	}

	/**
	 * selectedFlag, defaultBackgroundId and the current background are not reset. The internal
	 * click handler stays installed, but clicks are no longer forwarded.
	 */
	public void clear() {
		mIcon = new Bitmap[3];
		this.titleName = null;
		this.selected = false;
		mProgressBar.setVisibility(View.VISIBLE);
		mIconImage.setVisibility(View.GONE);

		mTitleName.setText("加载中...");
		mOnClickListener = null;
		this.setFocusable(false);
	}

	private void intViews() {
		this.setFocusable(false);
		setOrientation(HORIZONTAL);
		super.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.function_button_default);

		LayoutParams ll_lp = new LayoutParams(App.OperationHeight(45),
				App.OperationHeight(45));
		ll_lp.leftMargin = App.OperationHeight(5);
		ll_lp.rightMargin = App.OperationHeight(10);
		mIconImage = new ImageView(mContext);
		this.addView(mIconImage, ll_lp);
		mIconImage.setVisibility(View.GONE);

		LayoutParams ll_lp1 = new LayoutParams(App.OperationHeight(23),
				App.OperationHeight(23));
		ll_lp1.leftMargin = App.OperationHeight(5);
		ll_lp1.rightMargin = App.OperationHeight(10);
		mProgressBar = new ProgressBar(mContext);
		this.addView(mProgressBar, ll_lp1);

		mTitleName = new TextView(mContext);
		mTitleName.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams ll_lp2 = new LayoutParams(App.OperationHeight(120),
				App.OperationHeight(45));
		mTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(23));
		mTitleName.setShadowLayer(0.3f, 1, 1, Color.BLACK);
		mTitleName.setText("加载中...");
		mTitleName.setSingleLine();
		mTitleName.setEllipsize(TruncateAt.MARQUEE);
		// 允许获得焦点时子类使用父类focus
		mTitleName.setDuplicateParentStateEnabled(true);
		this.addView(mTitleName, ll_lp2);
		// super is called because this class's own setOnClickListener only stores the listener and
		// never installs it.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIconImage.setImageBitmap(mIcon[2]);
				mTitleName.setShadowLayer(0.3f, 1, 1, Color.BLUE);
				// The listener below runs at once. This runnable restores icon slot 1 and the
				// black shadow only 200 ms later.
				FunctionButton.this.postDelayed(new Runnable() {

					@Override
					public void run() {
						mIconImage.setImageBitmap(mIcon[1]);
						mTitleName.setShadowLayer(0.3f, 1, 1, Color.BLACK);
					}
				}, 200);
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});

	}
}
