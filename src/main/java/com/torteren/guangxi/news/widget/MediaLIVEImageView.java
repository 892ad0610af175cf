/*
 * Builds a horizontal live-channel row in code, with a framed thumbnail on the left and a column
 * on the right holding the programme name and a now-playing line. The layout is built once in the
 * constructors. updataViews later fills the same child views from a FilmItem, so one row can show
 * different items in turn.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class MediaLIVEImageView extends LinearLayout{

	private Context mContext;
	private ImageViewURL mImageView;
	private TextView tv_name, tv_count;

	public MediaLIVEImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public MediaLIVEImageView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews(){
		
		setOrientation(HORIZONTAL);
		// Every size passes through App.OperationHeight, so padding, margins and text sizes scale
		// together with the rest of the app's layout.
		setPadding(0, App.OperationHeight(20), 0, App.OperationHeight(20));
		
		LayoutParams img_lp = new LayoutParams(App.OperationHeight(191), App.OperationHeight(144));
		img_lp.leftMargin = App.OperationHeight(25);
		LinearLayout img_layout = new LinearLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.main_down_banner_bg);
		LayoutParams ilp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mImageView = new ImageViewURL(mContext);
		// A cached bitmap is set as the image view's background. It is the only picture the row
		// has until updataViews passes a URL to setUrl.
		mImageView.setBackgroundDrawable(new BitmapDrawable(getResources(),BitmapCache.getInstance(mContext).getBitmapFromCache("main_down_banner.jpg")));
		img_layout.addView(mImageView, ilp);
		addView(img_layout, img_lp);
		
		LayoutParams info_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		info_lp.gravity = Gravity.CENTER_VERTICAL;
		info_lp.leftMargin = App.OperationHeight(25);
		LinearLayout layout_info = new LinearLayout(mContext);
		layout_info.setOrientation(VERTICAL);
		tv_name = new TextView(mContext);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(27));
		tv_name.setTextColor(0xff200c04);
		tv_name.setSingleLine();
		
		LayoutParams count_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		count_lp.topMargin = App.OperationHeight(20);
		tv_count = new TextView(mContext);
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(21));
		tv_count.setTextColor(0xff8a5a08);
		// Two lines fit the fixed label plus one line of play_desc, because updataViews puts a
		// line break after the label.
		tv_count.setMaxLines(2);
		layout_info.addView(tv_name);
		layout_info.addView(tv_count, count_lp);
		
		addView(layout_info,info_lp);
	}
	
	public void updataViews(FilmItem fItem){
		// A null item is ignored, so the row keeps whatever it showed before.
		if(fItem != null){
			mImageView.setUrl(fItem.small_img_url);
			tv_name.setText(fItem.film_name);
			tv_count.setText("当前播放：\n" + fItem.play_desc);
		}
	}	
}
