/*
 * Shows a vertical column of three quality buttons (high, standard and smooth), each drawn from
 * cached bitmaps and starting out disabled. updataUI looks up the MediaIndex entry for a given
 * index, enables the buttons whose type appears in it, stores each one's media id and label, and
 * marks one as selected. A click moves the selected look to the pressed button and passes its
 * media id and label to the registered ChangeMediaListener. The selectDefiniButton field is shared
 * by updataUI and the click handler, so each can undo the other's selection.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

public class PlayerDefinitionWidget extends LinearLayout {

	private Context mContext;

	// 高清按钮
	private DefinitionButton bt_hd;
	// 标清按钮
	private DefinitionButton bt_std;
	// 流畅按钮
	private DefinitionButton bt_low;

	private ChangeMediaListener changeMediaListener;

	/**
	 * Button that currently shows the select image. It stays null until updataUI picks one or the
	 * user clicks one, and the click handler resets it to the default image before replacing it.
	 */
	private DefinitionButton selectDefiniButton = null;

	public PlayerDefinitionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public PlayerDefinitionWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * All three buttons share one LayoutParams, so they get the same size and top margin, scaled
	 * through App.OperationHeight. setBackgroundRes leaves each button disabled with its unable
	 * image, so the buttons stay inert until updataUI enables them.
	 */
	public void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_definition_bg.png")));

		LinearLayout.LayoutParams bt_lp = new LinearLayout.LayoutParams(
				App.OperationHeight(54), App.OperationHeight(32));
		bt_lp.topMargin = App.OperationHeight(7);

		bt_hd = new DefinitionButton(mContext);
		bt_hd.setOnClickListener(mClickListener);
		bt_hd.setId(R.id.Player_btn_definition_hd);
		bt_hd.setBackgroundRes(
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_hd_default.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_hd_select.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_hd_unable.png"));
		this.addView(bt_hd, bt_lp);

		bt_std = new DefinitionButton(mContext);
		bt_std.setOnClickListener(mClickListener);
		bt_std.setId(R.id.Player_btn_definition_std);
		bt_std.setBackgroundRes(
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_std_default.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_std_select.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_std_unable.png"));
		this.addView(bt_std, bt_lp);

		bt_low = new DefinitionButton(mContext);
		bt_low.setOnClickListener(mClickListener);
		bt_low.setId(R.id.Player_btn_definition_low);
		bt_low.setBackgroundRes(
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_low_default.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_low_select.png"),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"player_btn_low_unable.png"));
		this.addView(bt_low, bt_lp);
	}

	/**
	 * Clicks reach here only on enabled buttons, which means buttons that updataUI found a media
	 * entry for.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof DefinitionButton) {
				// Clicking the button that is already selected resets it and then selects it
				// again, so the listener still fires with the same media id.
				if (selectDefiniButton != null) {
					selectDefiniButton
							.setShowType(DefinitionButton.TYPE_DEFAULT);
				}
				selectDefiniButton = (DefinitionButton) v;
				selectDefiniButton.setBackgroundColor(Color.BLUE);
				selectDefiniButton
						.setShowType(DefinitionButton.TYPE_SELECT);

				String media_id = selectDefiniButton.getMedia_id();
				String deString = selectDefiniButton.getDefiniStr();
				Logger.w("shun: ---> 所选中的media_id = " + media_id + " / 清晰度 = "
						+ deString);
				if (changeMediaListener != null) {
					changeMediaListener.change(media_id, deString);
				}
			}
		}
	};

	/**
	 * Only the first entry whose index equals the argument is used, and an entry with a null or
	 * empty mediaInfo leaves every button as it was. Type matching ignores case, so "hd" enables
	 * the high button. A button whose type is absent from the entry keeps its earlier enabled
	 * state and media id.
	 */
	public void updataUI(ArrayList<MediaIndex> meidaList, int index,
			int media_type) {
		for (MediaIndex mIndex : meidaList) {
			if (mIndex.index == index) {
				if (mIndex.mediaInfo == null || mIndex.mediaInfo.isEmpty()) {
					break;
				}
				for (MediaInfo mInfo : mIndex.mediaInfo) {
					if (mInfo.type.equalsIgnoreCase("HD")) {
						bt_hd.setEnabled(true);
						bt_hd.setShowType(DefinitionButton.TYPE_DEFAULT);
						bt_hd.setMedia_id(mInfo.media_id);
						bt_hd.setDefiniStr("高  清");
					} else if (mInfo.type.equalsIgnoreCase("STD")) {
						bt_std.setEnabled(true);
						bt_std.setShowType(DefinitionButton.TYPE_DEFAULT);
						bt_std.setMedia_id(mInfo.media_id);
						bt_std.setDefiniStr("标  清");
					} else if (mInfo.type.equalsIgnoreCase("LOW")) {
						bt_low.setEnabled(true);
						bt_low.setShowType(DefinitionButton.TYPE_DEFAULT);
						bt_low.setMedia_id(mInfo.media_id);
						bt_low.setDefiniStr("流  畅");
					}
				}
				// 1 = 高清, 2 = 标清, 3 = 流畅
				if (media_type == 1
						&& bt_hd.isEnabled()) {
					selectDefiniButton = bt_hd;
					bt_hd.setShowType(DefinitionButton.TYPE_SELECT);
				} else if (media_type == 2
						&& bt_std.isEnabled()) {
					selectDefiniButton = bt_std;
					bt_std.setShowType(DefinitionButton.TYPE_SELECT);
				} else if (media_type == 3
						&& bt_low.isEnabled()) {
					selectDefiniButton = bt_low;
					bt_low.setShowType(DefinitionButton.TYPE_SELECT);
				} else {
					if (bt_low.isEnabled()) {
						selectDefiniButton = bt_low;
						bt_low.setShowType(DefinitionButton.TYPE_SELECT);
					} else if (bt_std.isEnabled()) {
						selectDefiniButton = bt_std;
						bt_std.setShowType(DefinitionButton.TYPE_SELECT);
					} else if (bt_hd.isEnabled()) {
						selectDefiniButton = bt_hd;
						bt_hd.setShowType(DefinitionButton.TYPE_SELECT);
					}
				}
				// Stops after the matching entry, so later entries with the same index are
				// ignored.
				break;
			}
		}
	}

	/**
	 * Button that carries the media id and display label set by updataUI, and swaps between three
	 * background bitmaps through setShowType.
	 */
	class DefinitionButton extends Button {

		private String definiStr;
		private String media_id;

		public String getDefiniStr() {
			return definiStr;
		}

		public void setDefiniStr(String definiStr) {
			this.definiStr = definiStr;
		}

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		private Bitmap defaultBitmap, selectBitmap, unableBitmap;

		public DefinitionButton(Context context) {
			super(context);
		}

		/**
		 * Must run before updataUI, because it disables the button and shows the unable image.
		 * Otherwise setShowType would draw a null bitmap.
		 */
		public void setBackgroundRes(Bitmap defaultBitmap, Bitmap selectBitmap,
				Bitmap unableBitmap) {
			this.defaultBitmap = defaultBitmap;
			this.selectBitmap = selectBitmap;
			this.unableBitmap = unableBitmap;
			this.setEnabled(false);
			setShowType(TYPE_UNABLE);
		}

		private static final int TYPE_DEFAULT = 1;
		private static final int TYPE_SELECT = 2;
		private static final int TYPE_UNABLE = 3;

		/**
		 * Each call wraps the stored bitmap in a new BitmapDrawable, and any type other than the
		 * three constants leaves the background unchanged.
		 */
		private void setShowType(int type) {
			if (type == TYPE_DEFAULT) {
				this.setBackgroundDrawable(new BitmapDrawable(getResources(),
						defaultBitmap));
			} else if (type == TYPE_SELECT) {
				this.setBackgroundDrawable(new BitmapDrawable(getResources(),
						selectBitmap));
			} else if (type == TYPE_UNABLE) {
				this.setBackgroundDrawable(new BitmapDrawable(getResources(),
						unableBitmap));
			}
		}
	}

	/**
	 * Receives the clicked button's media id and the label that updataUI stored for it.
	 */
	public interface ChangeMediaListener {
		void change(String media_id, String mediaStr);
	}

	public void setOnChangeMediaListener(ChangeMediaListener listener) {
		changeMediaListener = listener;
	}

}
