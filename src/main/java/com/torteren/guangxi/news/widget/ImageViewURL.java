/*
 * Shows an image loaded from a URL: setUrl queues an ImageTask on the app service, and the bitmap
 * comes back to a handler on the thread that made it, which draws it. Each setUrl call replaces
 * mHandler, and a reply that arrives on an earlier handler is dropped.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.ImageTask;

public class ImageViewURL extends ImageView {

	/**
	 * Message number that tags image replies.
	 */
	private final int MSG_DOWN_IMG = 1;
	
	private Context mContext;
	private Handler mHandler;
	private FilmItem mFilmItem;
	/**
	 * Holds the last bitmap received; updateViews draws it.
	 */
	private Bitmap mBitmap;
	
	public ImageViewURL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public ImageViewURL(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public ImageViewURL(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initHandler(){
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DOWN_IMG:
					// A null result keeps whatever image is already shown, and so does the reply to
					// an earlier setUrl.
					if(msg.obj != null && mHandler == this){
						mBitmap = (Bitmap)msg.obj;
						updateViews();
					}
					break;
				default:
					break;
				}
				
			}
			
		};
	}

	private void initViews(){
		// The view fills its parent and scales the image to fit, centered.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setScaleType(ScaleType.FIT_CENTER);
	}
	
	public void setUrl(String url){
		// A null or empty URL starts no request and leaves the current image as it is.
		if(!TextUtils.isEmpty(url)){
			// Each request gets a fresh handler bound to this view; only the latest one shows its image.
			initHandler();
			ImageTask mTask = new ImageTask();
			mTask.setUrl(url);
			mTask.setHandler(mHandler);
			mTask.setMessageNumber(MSG_DOWN_IMG);
			App.getService(mContext).addTask(mTask);
		}
	}
	
	public void setFilmItem(FilmItem fItem){
		mFilmItem = fItem;
	}
	
	public void updateViews(){
		setImageBitmap(mBitmap);
		// The background is cleared once a bitmap is set, so any background shown before the load
		// disappears.
		setBackgroundDrawable(null);
	}
	
}
