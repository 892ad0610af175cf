/*
 * Stacks a video view with a controller overlay and drives playback through two asynchronous API
 * requests whose results come back on mHandler. setVideoInfos starts the chain: if the params
 * already hold video details, it requests the play address at once; otherwise it fetches film
 * details first, stores them in playerInfo, and then requests the address. When the address
 * arrives it is adjusted for live content and handed to the video view. The controller's change
 * callback either re-requests the address for a new media id or restarts the whole chain with new
 * params.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ei.app.application.App;
import com.dalmenia.widget.player.utils.TargetMediaId;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfoStruct;
import com.dalnorix.core.epgapi.params.GetFilmInfoParams;
import com.dalnorix.core.epgapi.params.GetPlayInfoParams;
import com.dalnorix.core.parser.sax.GetFilmInfoSAXParser;
import com.dalnorix.core.parser.sax.GetPlayInfoSAXParser;
import com.dalnorix.core.utils.Logger;

public class PlayerWidget extends FrameLayout {

	private Context mContext;

	private SVideoView mPlayer;
	private MController mMC;

	/**
	 * The handler dereferences this field, so it must be set before any request's reply is
	 * handled.
	 */
	private PlayerIntentParams playerInfo;

	public PlayerWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public PlayerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public PlayerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	/**
	 * The player is added first and the controller second, so the controller draws above the video
	 * in this FrameLayout. The controller sends its control actions to mPlayer.
	 */
	private void initViews() {
		mPlayer = new SVideoView(mContext);
		mPlayer.setOnPreparedListener(mPreparedListener);
		this.addView(mPlayer);

		mMC = new MController(mContext);
		this.addView(mMC);
		mMC.setOnControllListener(mPlayer);
		mMC.setOnChangeMediaListener(new MController.ChangeMediaListener() {

			@Override
			public void change(PlayerIntentParams pInfos, String media_id) {
				// This is a reference comparison. The same params object only switches media id
				// and reuses the stored video details, while a different object triggers a full
				// reload starting with film details.
				if (playerInfo == pInfos) {
					getPlayUrl(pInfos.nns_videoInfo, media_id);
				} else {
					setPlayerInfo(pInfos);
					getVideoInfos(pInfos.video_id, pInfos.video_type);
				}
			}
		});
	}

	public void setPlayerInfo(PlayerIntentParams playerInfo) {
		this.playerInfo = playerInfo;
	}

	public void setVideoInfos(PlayerIntentParams playerInfo, FilmItem filmItem) {
		setPlayerInfo(playerInfo);
		mMC.setVideoDesc(filmItem);
		if (playerInfo.nns_videoInfo != null) {
			getPlayUrl(playerInfo.nns_videoInfo, null);
		} else {
			getVideoInfos(playerInfo.video_id, playerInfo.video_type);
		}
	}

	/**
	 * Film details may come from cache, and the parsed VideoInfoStruct is delivered to mHandler as
	 * MSG_FILM_INFOS_OK.
	 */
	private void getVideoInfos(String video_id, int video_type) {
		Logger.d("shun: ---> 请求影片详细信息 ！");
		GetFilmInfoParams params = new GetFilmInfoParams(video_id,
				video_type);
		GetFilmInfoSAXParser<VideoInfoStruct> parser = new GetFilmInfoSAXParser<VideoInfoStruct>();
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setParser(parser);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_FILM_INFOS_OK);

		App.getService(mContext).addTask(task);
	}

	/**
	 * A null or empty media_id lets TargetMediaId choose one from meidaList using
	 * AppInfo.MEDIA_TYPE. Caching is off here, so every quality switch asks for a fresh address.
	 */
	public void getPlayUrl(VideoInfoStruct vInfo, String media_id) {
		Logger.d("shun: ---> 请求播放地址 ！");
		mMC.setInfos(playerInfo);
		mMC.setStart();
		String targetMediaId = "";
		if (TextUtils.isEmpty(media_id)) {
			targetMediaId = TargetMediaId.getInstance().getTargetMediaId(
					vInfo.meidaList, AppInfo.MEDIA_TYPE, 0);
		} else {
			targetMediaId = media_id;
		}

		GetPlayInfoParams params = new GetPlayInfoParams(vInfo.video_id,
				vInfo.film_type, targetMediaId);
		params.getPackage_id().setValue(vInfo.film_packageId);
		params.getCategory_id().setValue(vInfo.film_categoryId);
		GetPlayInfoSAXParser<PlayInfo> parser = new GetPlayInfoSAXParser<PlayInfo>();
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setParser(parser);
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_GETPLAY_OK);

		App.getService(mContext).addTask(task);
	}

	/**
	 * Both requests post to the same handler, and these numbers tell their replies apart.
	 */
	private final int MSG_FILM_INFOS_OK = 1;
	private final int MSG_GETPLAY_OK = 2;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_FILM_INFOS_OK:
				// Without a parsed result, the play address is never requested and playback does
				// not start.
				if (msg == null || msg.obj == null) {
					break;
				}
				VideoInfoStruct vInfo = (VideoInfoStruct) msg.obj;
				// Storing the details in playerInfo lets later change callbacks with the same
				// params call getPlayUrl directly.
				playerInfo.nns_videoInfo = vInfo;
				getPlayUrl(vInfo, null);
				break;

			case MSG_GETPLAY_OK:
				if (msg != null && msg.obj != null) {
					PlayInfo playInfo = (PlayInfo) msg.obj;
					String url = playInfo.playUrl;
					Logger.d("shun: ---> 请求播放完成！  初始地址 = " + url);
					// film_type 1: 直播
					if (playerInfo.nns_videoInfo.film_type == 1) {
						if (!TextUtils.isEmpty(playerInfo.nns_day)
								|| !TextUtils.isEmpty(playerInfo.nns_beginTime)
								|| playerInfo.nns_timeLen > 0) {
							url += "&nn_day=" + playerInfo.nns_day
									+ "&nn_begin=" + playerInfo.nns_beginTime
									+ "&nn_time_len=" + playerInfo.nns_timeLen;
						}
						try {
							url = url.replaceFirst("\\.ts", ".m3u8");
						} catch (Exception e) {
						}
					}
					Uri uri = Uri.parse(url);
					Logger.w("shun: ---> 播放地址验证 = " + uri.toString());
					mPlayer.setVideoURI(uri, playInfo);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Lets the controller know the media is ready, so it can update its state.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			mMC.MediaPrepared();
		}
	};

}
