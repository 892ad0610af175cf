/*
 * Shows one film as a horizontal row: a placeholder-backed image box, then a title and a play
 * button stacked in a column. setFilmItem stores the item and queues an ApiTask with a film-info
 * request, a parser, mHandler and the message number MSG_FILM_INFOS_OK. handleMessage takes the
 * parsed VideoInfoStruct from msg.obj and passes it to setFilmInfo, which stores it and fills the
 * title and image. The play button reads that stored videoInfo, so it does nothing until
 * setFilmInfo has run, either through that path or when called directly.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfoStruct;
import com.dalnorix.core.epgapi.params.GetFilmInfoParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.parser.sax.GetFilmInfoSAXParser;
import com.dalnorix.gxtv.ddfg.MPlayer;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class FilmInfosWidget extends LinearLayout {

	private Context mContext;
	/**
	 * This value is what setFilmItem hands to the task as its message number and what
	 * handleMessage switches on, so the two must stay equal.
	 */
	private final int MSG_FILM_INFOS_OK = 1;
	private ImageViewURL mImageView;
	private TextView tv_name;
	private FilmItem filmItem;
	private VideoInfoStruct videoInfo;

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the widget, so setFilmInfo and its view updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FILM_INFOS_OK:
				// A message with a null obj is ignored, so the title, image and stored videoInfo
				// keep their previous values.
				if (msg.obj != null) {
					VideoInfoStruct vInfo = (VideoInfoStruct) msg.obj;
					setFilmInfo(vInfo);
				}
				break;
			}
		};
	};

	public FilmInfosWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public FilmInfosWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setPadding(0, App.OperationHeight(35), 0, App.OperationHeight(45));
		// 图片
		LayoutParams img_lp = new LayoutParams(App.OperationHeight(191),
				App.OperationHeight(144));
		img_lp.leftMargin = App.OperationHeight(20);
		LinearLayout img_layout = new LinearLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.main_down_banner_bg);
		LayoutParams ilp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mImageView = new ImageViewURL(mContext);
		// The cached "main_down_banner.jpg" bitmap is set as the background, so it stays visible
		// behind whatever setUrl later loads into the view.
		mImageView
				.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache
						.getInstance(mContext).getBitmapFromCache(
								"main_down_banner.jpg")));
		img_layout.addView(mImageView, ilp);
		addView(img_layout, img_lp);
		// 影片信息
		LayoutParams info_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		info_lp.weight = 1;
		info_lp.leftMargin = App.OperationHeight(30);
		info_lp.rightMargin = App.OperationHeight(30);
		LinearLayout layout_info = new LinearLayout(mContext);
		layout_info.setOrientation(VERTICAL);
		LayoutParams name_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		name_lp.topMargin = App.OperationHeight(5);
		tv_name = new TextView(mContext);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(25));
		tv_name.setTextColor(0xff200c04);
		LayoutParams play_lp = new LayoutParams(App.OperationHeight(100),
				App.OperationHeight(45));
		play_lp.topMargin = App.OperationHeight(20);
		Button bt_play = new Button(mContext);
		// The id must match the case in mClickListener, otherwise clicks on this button fall into
		// the default branch.
		bt_play.setId(R.id.FilmInfosWidget_btPlay);
		bt_play.getPaint().setFakeBoldText(true);
		bt_play.setGravity(Gravity.CENTER);
		bt_play.setBackgroundResource(R.drawable.select_filminfos_bt_play);
		bt_play.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		bt_play.setOnClickListener(mClickListener);
		layout_info.addView(tv_name, name_lp);
		layout_info.addView(bt_play, play_lp);
		addView(layout_info, info_lp);
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.FilmInfosWidget_btPlay:
				// Clicks that arrive before any film info has been set are ignored.
				if (videoInfo != null) {
					PlayerIntentParams par = new PlayerIntentParams();
					par.title = videoInfo.film_title;
					par.nns_videoInfo = videoInfo;
					Intent intent = new Intent().setClass(mContext,
							MPlayer.class);
					Bundle bundle = new Bundle();
					// The receiver has to read the "player" bundle first and then take
					// "video_infos" and "film_item" out of it; film_item is null when setFilmInfo
					// was called without setFilmItem.
					bundle.putSerializable("video_infos", par);
					bundle.putSerializable("film_item", filmItem);
					intent.putExtra("player", bundle);
					mContext.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	public void setFilmInfo(VideoInfoStruct videoInfo) {
		if (videoInfo != null) {
			this.videoInfo = videoInfo;
			// An empty or null title keeps the text that was shown before.
			if (!TextUtils.isEmpty(videoInfo.film_title)) {
				tv_name.setText(videoInfo.film_title);
			}
			// The URL is passed on even when it is null or empty.
			mImageView.setUrl(videoInfo.film_small_img_url);
		}
	}

	public void setFilmItem(FilmItem filmItem) {
		if (filmItem != null) {
			// The item is stored at once, before any reply arrives. A null argument is ignored and
			// queues no task.
			this.filmItem = filmItem;
			GetFilmInfoParams params = new GetFilmInfoParams(filmItem.video_id,filmItem.video_type);
			GetFilmInfoSAXParser<VideoInfoStruct> parser = new GetFilmInfoSAXParser<VideoInfoStruct>();
			ApiTask task = new ApiTask();
			task.setApi(params);
			task.setParser(parser);
			task.setCacheEnable(true);
			task.setHandler(mHandler);
			task.setMessageNumber(MSG_FILM_INFOS_OK);
			// The widget does nothing further once the task is queued. The result only reaches it
			// through mHandler.
			App.getService(mContext).addTask(task);
		}
	}

}
