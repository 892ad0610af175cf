package com.dalmenia.widget.player.utils;

import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;

import java.util.ArrayList;

/**
 * Picks the media to play: the wanted quality (1 HD, 2 STD, 3 LOW) when the film has it, else
 * the lowest one present, as PlayerDefinitionWidget.updataUI selects its buttons.
 */
public class TargetMediaId {

	private static final String[] TYPES = { "HD", "STD", "LOW" };

	private static TargetMediaId instance;

	public static synchronized TargetMediaId getInstance() {
		if (instance == null) {
			instance = new TargetMediaId();
		}
		return instance;
	}

	/**
	 * Only the first entry with the index counts; "" when it has no media.
	 */
	public String getTargetMediaId(ArrayList<MediaIndex> meidaList,
			int media_type, int index) {
		if (meidaList == null) {
			return "";
		}
		for (MediaIndex mIndex : meidaList) {
			if (mIndex.index != index) {
				continue;
			}
			String[] ids = new String[TYPES.length];
			if (mIndex.mediaInfo != null) {
				for (MediaInfo mInfo : mIndex.mediaInfo) {
					for (int i = 0; i < TYPES.length; i++) {
						if (TYPES[i].equalsIgnoreCase(mInfo.type)) {
							ids[i] = mInfo.media_id;
						}
					}
				}
			}
			if (media_type >= 1 && media_type <= TYPES.length
					&& ids[media_type - 1] != null) {
				return ids[media_type - 1];
			}
			for (int i = TYPES.length - 1; i >= 0; i--) {
				if (ids[i] != null) {
					return ids[i];
				}
			}
			break;
		}
		return "";
	}
}
