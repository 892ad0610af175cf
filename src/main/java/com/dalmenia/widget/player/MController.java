/*
 * Overlays the video with back, play/pause, volume, a seek bar with elapsed and total time, and a
 * side panel holding either the quality buttons or the recommendation list. The host first gives
 * it a MediaPlayerControl and the params, and optionally a film item. It then calls setStart()
 * when new media begins loading and MediaPrepared() once that media is ready. A main-thread tick
 * runs while the view is attached and, after preparation, refreshes the bar, the times and the
 * play art each second. A pick in either panel hides the panel and goes to the ChangeMediaListener
 * as params plus an optional media id, so the host does the reload.
 */
package com.dalmenia.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.torteren.guangxi.news.widget.FilmDescWidget;

import java.util.Locale;

/**
 * Overlay over the video: back, play/pause, position and seek, and the side panel with the
 * quality buttons or the recommendation list, whose choice asks the player for new media.
 */
public class MController extends FrameLayout {

	private Context mContext;
	/**
	 * Set by setOnControllListener before any click, seek or MediaPrepared(), since each of these
	 * calls it.
	 */
	private MediaPlayerControl mControl;
	private ChangeMediaListener changeMediaListener;
	/**
	 * The current film's request, set by setInfos; a quality pick edits this same object and
	 * passes it on.
	 */
	private PlayerIntentParams mParams;

	private Button bt_play;
	private SeekBar mSeekBar;
	private TextView tv_timeleft, tv_timeright;
	private FrameLayout layout_changeUI;
	private PlayerDefinitionWidget definitionWidget;
	private FilmDescWidget filmDescWidget;

	/** False from setStart() until the new media is prepared, so the old one's position is not shown. */
	private boolean prepared;
	/** The art the play button shows now. */
	private int playArt;

	/**
	 * Bound to the main looper so the tick runs on the UI thread and may touch the views.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (prepared) {
				updataProgress();
			}
			// Reposts itself even before preparation, so the tick keeps running from attach to
			// detach.
			mHandler.postDelayed(this, 1000);
		}
	};

	public MController(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this view as root attaches the layout, so the findViewById calls below
		// search it.
		LayoutInflater.from(mContext).inflate(R.layout.media_control, this);
		findViewById(R.id.Player_bt_back).setOnClickListener(mClickListener);
		bt_play = (Button) findViewById(R.id.mc_bt_play);
		bt_play.setOnClickListener(mClickListener);
		findViewById(R.id.mc_definition_btn).setOnClickListener(mClickListener);
		findViewById(R.id.mc_recommend_btn).setOnClickListener(mClickListener);
		findViewById(R.id.mc_voice_btn).setOnClickListener(mClickListener);
		tv_timeleft = (TextView) findViewById(R.id.mc_tv_timeleft);
		tv_timeright = (TextView) findViewById(R.id.mc_tv_timeright);
		layout_changeUI = (FrameLayout) findViewById(R.id.mc_layout_changeUI);

		mSeekBar = (SeekBar) findViewById(R.id.mc_seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek, because the tick's own setProgress calls also
				// arrive here. Progress is in milliseconds, since the max is the duration.
				if (fromUser) {
					mControl.seekTo(progress);
					tv_timeleft.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		definitionWidget = newDefinitionWidget();
	}

	/**
	 * Quality buttons whose choice asks the current film's media with that id.
	 */
	private PlayerDefinitionWidget newDefinitionWidget() {
		PlayerDefinitionWidget widget = new PlayerDefinitionWidget(mContext);
		widget.setOnChangeMediaListener(new PlayerDefinitionWidget.ChangeMediaListener() {
			@Override
			public void change(String media_id, String mediaStr) {
				layout_changeUI.setVisibility(View.GONE);
				// The picked quality is stored in the shared params before they are handed on, so
				// the listener and later setInfos calls see it.
				mParams.nns_media_type = mediaType(media_id);
				if (changeMediaListener != null) {
					changeMediaListener.change(mParams, media_id);
				}
			}
		});
		return widget;
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Player_bt_back:
				((Activity) mContext).finish();
				break;
			case R.id.mc_bt_play:
				if (mControl.isPlaying()) {
					mControl.pause();
				} else {
					mControl.start();
				}
				// Refreshes the art now rather than at the next tick.
				updataPlayButton();
				break;
			case R.id.mc_definition_btn:
				togglePanel(definitionWidget, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				break;
			case R.id.mc_recommend_btn:
				if (filmDescWidget != null) {
					// The panel wraps its content, so the list gets half the screen's width.
					togglePanel(filmDescWidget, new FrameLayout.LayoutParams(App.OperationWidth(240),
							LayoutParams.MATCH_PARENT));
				}
				break;
			case R.id.mc_voice_btn:
				((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
						AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
				break;
			}
		}
	};

	/**
	 * Shows the panel with this content, or hides it when it already shows it.
	 */
	private void togglePanel(View content, FrameLayout.LayoutParams lp) {
		// A second press of the same button closes the panel, while a press of the other button
		// swaps its content.
		if (layout_changeUI.getVisibility() == View.VISIBLE && content.getParent() == layout_changeUI) {
			layout_changeUI.setVisibility(View.GONE);
			return;
		}
		// The old content is detached first, because adding a view that still has a parent makes
		// addView throw.
		layout_changeUI.removeAllViews();
		layout_changeUI.addView(content, lp);
		layout_changeUI.setVisibility(View.VISIBLE);
	}

	/**
	 * The quality (1 HD, 2 STD, 3 LOW) of the current film's media with this id; the current
	 * one when the id is not in the list.
	 */
	private int mediaType(String media_id) {
		if (mParams.nns_videoInfo != null && media_id != null) {
			for (MediaIndex mIndex : mParams.nns_videoInfo.meidaList) {
				for (MediaInfo mInfo : mIndex.mediaInfo) {
					if (media_id.equals(mInfo.media_id)) {
						// Case is ignored, so "std" gives 2. An unknown type gives 0, and the
						// search then goes on to later entries with the same id.
						int type = "HD".equalsIgnoreCase(mInfo.type) ? 1
								: "STD".equalsIgnoreCase(mInfo.type) ? 2
										: "LOW".equalsIgnoreCase(mInfo.type) ? 3 : 0;
						if (type > 0) {
							return type;
						}
					}
				}
			}
		}
		return mParams.nns_media_type;
	}

	public void setOnControllListener(MediaPlayerControl control) {
		mControl = control;
	}

	public void setOnChangeMediaListener(ChangeMediaListener listener) {
		changeMediaListener = listener;
	}

	public void setVideoDesc(FilmItem filmItem) {
		// Each call builds a new list, and the recommend button shows this one from then on.
		filmDescWidget = new FilmDescWidget(mContext);
		filmDescWidget.setShowType(FilmDescWidget.SHOW_TYPE_PLAYER);
		// 2: white text on the dark player
		filmDescWidget.setFilmItem(filmItem, 2);
		filmDescWidget.setOnSelectItemListener(new FilmDescWidget.SelectItemListener() {
			@Override
			public void select(PlayerIntentParams par) {
				layout_changeUI.setVisibility(View.GONE);
				// A recommended film starts at the app's preferred quality. The null media id
				// leaves the choice of media to the listener.
				par.nns_media_type = AppInfo.MEDIA_TYPE;
				if (changeMediaListener != null) {
					changeMediaListener.change(par, null);
				}
			}
		});
	}

	public void setInfos(PlayerIntentParams params) {
		// The first call keeps the widget built in initViews, and passing the same params object
		// again keeps the current widget.
		if (mParams != null && params != mParams) {
			// Its buttons only ever turn on, so another film gets new ones.
			definitionWidget = newDefinitionWidget();
		}
		mParams = params;
		// params.nns_videoInfo must not be null. Episode index 0 is shown, and a quality of 0 or
		// less falls back to AppInfo.MEDIA_TYPE, so 0 becomes 3 with the default setting.
		definitionWidget.updataUI(params.nns_videoInfo.meidaList, 0,
				params.nns_media_type > 0 ? params.nns_media_type : AppInfo.MEDIA_TYPE);
	}

	public void setStart() {
		// Clears prepared so the tick stops showing the old media's position while the new one
		// loads.
		prepared = false;
		mSeekBar.setMax(0);
		mSeekBar.setProgress(0);
		tv_timeleft.setText(formatTime(0));
		tv_timeright.setText(formatTime(0));
		setPlayArt(R.drawable.select_player_play_bt);
	}

	public void MediaPrepared() {
		prepared = true;
		// Starts playback and then updates at once, instead of waiting up to a second for the
		// tick.
		mControl.start();
		updataProgress();
	}

	private void updataProgress() {
		// Negative values from the control clamp to 0, and the position is kept within the
		// duration. For example, a duration of -1 and a position of 5000 show 00:00 of 00:00.
		int duration = Math.max(mControl.getDuration(), 0);
		int position = Math.min(Math.max(mControl.getCurrentPosition(), 0), duration);
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(position);
		tv_timeleft.setText(formatTime(position));
		tv_timeright.setText(formatTime(duration));
		updataPlayButton();
	}

	private void updataPlayButton() {
		setPlayArt(mControl.isPlaying() ? R.drawable.select_player_pause_bt : R.drawable.select_player_play_bt);
	}

	private void setPlayArt(int resId) {
		// Skips reloading the drawable on ticks where nothing changed. playArt starts at 0, which
		// no resource id has, so the first call always sets the art.
		if (resId != playArt) {
			playArt = resId;
			bt_play.setBackgroundResource(resId);
		}
	}

	/**
	 * "mm:ss", or "h:mm:ss" from an hour on.
	 */
	private static String formatTime(int millis) {
		// For example, 3725000 ms is 3725 s and shows "1:02:05", while 65000 ms gives "01:05".
		// Locale.US keeps the digits ASCII.
		int s = millis / 1000;
		return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.post(mProgressRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-posting tick, which would otherwise keep running and holding this view
		// after it leaves the window.
		mHandler.removeCallbacks(mProgressRunnable);
		super.onDetachedFromWindow();
	}

	public interface ChangeMediaListener {
		/**
		 * media_id is null when the pick came from the recommendation list.
		 */
		void change(PlayerIntentParams pInfos, String media_id);
	}
}
