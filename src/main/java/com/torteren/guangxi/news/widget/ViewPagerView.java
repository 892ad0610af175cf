/*
 * An ImageView page that fetches a film's picture by URL through an ImageTask queued on the app
 * service, then shows the downloaded bitmap as its background when it comes back to a handler.
 * Taps report the film set by setFilmItem to an IClickListener.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.ImageTask;

public class ViewPagerView extends ImageView {
	private FilmItem mFilmItem;
	private Context mContext;
	private Handler mHandler;
	private Bitmap mBitmap;
	private final int MSG_DOWN_IMG = 1;
	private IClickListener mClick;
	
	public ViewPagerView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	/**
	 * A new handler per request means only the most recent one matches mHandler; it binds to the
	 * calling thread's looper, so setUrl must run on a looper thread such as the UI thread.
	 */
	private void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DOWN_IMG:
					// The reply to an earlier setUrl is dropped.
					if (msg.obj!=null && mHandler == this) {
						mBitmap = (Bitmap )msg.obj;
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
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setScaleType(ScaleType.CENTER_CROP);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClick!=null) {
					mClick.click(mFilmItem);
				}
			}
		});
	}
	
	
	public void setUrl(String url){
		// An empty or null URL starts no download and leaves the current picture in place.
		if (!TextUtils.isEmpty(url)) {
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
		setBackgroundDrawable(new BitmapDrawable(getResources(),mBitmap));
	}
	
	public interface IClickListener{
		public void click(FilmItem fitem);
	}
	
	/**
	 * Overloads View's setOnClickListener; passing a View.OnClickListener instead replaces the
	 * internal listener set in initViews.
	 */
	public void setOnClickListener(IClickListener lis){
		mClick = lis;
	}
}
