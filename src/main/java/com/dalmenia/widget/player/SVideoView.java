package com.dalmenia.widget.player;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.dalnorix.core.domain.PlayInfo;

/**
 * The video surface under the controller; as a VideoView it is also the controller's
 * MediaPlayerControl.
 */
public class SVideoView extends VideoView {

	public SVideoView(Context context) {
		super(context);
	}

	public void setVideoURI(Uri uri, PlayInfo playInfo) {
		setVideoURI(uri);
	}
}
