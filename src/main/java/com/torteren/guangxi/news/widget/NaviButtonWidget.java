/*
 * Builds one navigation tab: an icon above a bold caption, with a cached footer bitmap as its
 * background while checked. Callers attach a page index and a package id to each button through
 * the getters and setters. They change its look with setImage, DefaultUI and setChecked.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;

public class NaviButtonWidget extends LinearLayout {

	private Context mContext;
	private ImageView icon_bt;
	private TextView icon_tv;
	private int defaultBitmap, checkBitmap;
	private BitmapDrawable mBitmapDrawable;
	private int index, selectBitmap;
	private String package_id;

	public NaviButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public NaviButtonWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int pageIndex) {
		this.index = pageIndex;
	}

	public String getPackageId() {
		return package_id;
	}

	public void setPackageId(String package_id) {
		this.package_id = package_id;
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		LayoutParams img_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, App.OperationHeight(42));
		img_lp.gravity = Gravity.CENTER;
		icon_bt = new ImageView(mContext);
		icon_bt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(icon_bt, img_lp);
		LayoutParams tv_lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		icon_tv = new TextView(mContext);
		icon_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(17));
		icon_tv.setGravity(Gravity.CENTER);
		icon_tv.getPaint().setFakeBoldText(true);
		icon_tv.setTextColor(0xfff5d46b);
		addView(icon_tv, tv_lp);
		// The drawable is loaded once here and reused by every setChecked(true) call, so toggling
		// does not read the cache again.
		mBitmapDrawable = new BitmapDrawable(
				getResources(),
				BitmapCache
						.getInstance(mContext)
						.getBitmapFromCache(
								"navi_selected_footer.png"));
	}

	public void setImage(int defaultBitmap, int checkBitmap,
			int selectBitmap) {
		this.defaultBitmap = defaultBitmap;
		this.checkBitmap = checkBitmap;
		this.selectBitmap = selectBitmap;
		// Only checkBitmap is applied to the icon here. The other two ids are stored in fields.
		icon_bt.setImageResource(checkBitmap);
	}

	public void DefaultUI(int type) {
		// Enlarges the icon from 42 to 45 scaled units and the caption from 17 to 27 scaled units.
		icon_bt.getLayoutParams().height = App.OperationHeight(45);
		icon_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(27));
	}

	public void setName(String name) {
		// Empty or null names are ignored, so the last caption stays.
		if (!TextUtils.isEmpty(name)) {
			icon_tv.setText(name);
		}
	}

	public void setChecked(boolean isCheak) {
		// Unchecking removes the footer highlight by clearing the background. Checking restores
		// the shared drawable built in initViews.
		if (!isCheak) {
			setBackgroundDrawable(null);
		} else {
			setBackgroundDrawable(mBitmapDrawable);
		}
	}
}
