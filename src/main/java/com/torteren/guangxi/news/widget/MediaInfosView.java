/*
 * Stacks a FilmInfosWidget above a FilmDescWidget in a vertical layout and passes one FilmItem to
 * both through setInfos. The XML constructor also reads the m_type_show attribute into viewType.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class MediaInfosView extends LinearLayout {

	private final int TYPE_VOD = 0;
	private final int TYPE_LIVE = 1;
	
	private Context mContext;
	private TextView tv_name;
	private ImageViewURL mImageView;
	private FilmInfosWidget fInfoView;
	private FilmDescWidget fDescView;
	
	private int viewType;
	
	public MediaInfosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The styled attributes are read once and recycled right after, as TypedArray requires.
		TypedArray type = context.obtainStyledAttributes(attrs,R.styleable.MediaInfosWidget);
		// viewType defaults to 0; the plain constructor leaves it at 0.
		viewType = type.getInteger(R.styleable.MediaInfosWidget_m_type_show, 0);
		type.recycle();
		mContext = context;
		initViews();
	}

	public MediaInfosView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews(){
		setOrientation(LinearLayout.VERTICAL);
		fInfoView = new FilmInfosWidget(mContext);
		addView(fInfoView);
		
		fDescView = new FilmDescWidget(mContext);
		addView(fDescView);
	}

	public void setInfos(FilmItem fItem){
		fInfoView.setFilmItem(fItem);		
		// The description widget is always given TYPE_LIVE (1) here, whatever viewType holds.
		fDescView.setFilmItem(fItem, TYPE_LIVE);
	}
	
}
