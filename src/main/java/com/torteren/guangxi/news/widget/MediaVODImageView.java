/*
 * Builds a poster card for on-demand items: a framed image with a translucent duration strip over
 * its bottom edge, and a centred title underneath. updataViews accepts either a FilmItem or a
 * SearchListItem and copies its image URL, name and running time into those views. stringForTime
 * turns the item's seconds into a clock string for the strip.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.Formatter;
import java.util.Locale;

public class MediaVODImageView extends LinearLayout{

	private Context mContext;
	private ImageViewURL mImageView;
	private TextView tv_name,tv_timeLen;
	public static final int TYPE_VOD_ITEM = 1;
	public MediaVODImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public MediaVODImageView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews(){
		
		setOrientation(VERTICAL);

		LayoutParams img_lp = new LayoutParams(App.OperationHeight(200), App.OperationHeight(155));
		img_lp.gravity = Gravity.CENTER;
		// A FrameLayout lets the duration strip sit on top of the image instead of beside it.
		FrameLayout img_layout = new FrameLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.poster_bg);
		FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView = new ImageViewURL(mContext);
		mImageView.setBackgroundDrawable(new BitmapDrawable(getResources(),BitmapCache.getInstance(mContext).getBitmapFromCache("main_down_banner.jpg")));
		img_layout.addView(mImageView, ilp);
		// The strip is full width and 28 scaled units tall, pinned to the bottom by gravity. The
		// 0x80 alpha in its background colour lets the poster show through it.
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(28));
		tlp.gravity = Gravity.BOTTOM;
		tv_timeLen = new TextView(mContext);
		tv_timeLen.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		tv_timeLen.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(17));
		tv_timeLen.setBackgroundColor(0x801d1e1e);
		tv_timeLen.setSingleLine();

		img_layout.addView(tv_timeLen,tlp);
		
		addView(img_layout, img_lp);
		
		LayoutParams name_lp = new LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(37));
		name_lp.gravity = Gravity.CENTER;
		tv_name = new TextView(mContext);
		tv_name.setGravity(Gravity.CENTER);
		tv_name.setSingleLine();
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		tv_name.setTextColor(0xff200c04);
		addView(tv_name,name_lp);
	}
	
	/**
	 * Only FilmItem and SearchListItem are recognised, and both branches read time_len as whole
	 * seconds. A null or any other type leaves the card unchanged.
	 */
	public void updataViews(Object f){

		if (f != null) {
			if(f instanceof FilmItem){
				FilmItem filmItem = (FilmItem)f;
				mImageView.setUrl(filmItem.small_img_url);
				tv_name.setText(filmItem.film_name);
				tv_timeLen.setText(stringForTime(filmItem.time_len));
			}else if(f instanceof SearchListItem){
				SearchListItem searchItem = (SearchListItem)f;
				mImageView.setUrl(searchItem.small_img_url);
				tv_name.setText(searchItem.name);
				tv_timeLen.setText(stringForTime(searchItem.time_len));
			}
		}
	}

	private String stringForTime(int totalSeconds) {
		StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // Worked example: 3725 seconds gives hours 1, minutes 2 and seconds 5, and returns
        // "1:02:05". 125 seconds gives hours 0, so the short branch returns "00:" + "02:05" =
        // "00:02:05".
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        // The builder is new for this call, so clearing it changes nothing. The formatter writes
        // into it, and toString returns all text formatted so far.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() 
        		: "00:"  + mFormatter.format("%02d:%02d", minutes, seconds).toString();
}
}
