/*
 * Full-screen player activity. It reads the launch bundle "player" for a PlayerIntentParams
 * ("video_infos") and a FilmItem ("film_item"), and hands both to a PlayerWidget. Before that it
 * replaces the requested media type with the app-wide AppInfo.MEDIA_TYPE. The back key finishes
 * the activity.
 */
package com.dalnorix.gxtv.ddfg;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalmenia.widget.player.PlayerWidget;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class MPlayer extends Activity {
    private PlayerWidget playerWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerWidget = (PlayerWidget) findViewById(R.id.player_ivideoview);
        Bundle bun = getIntent().getBundleExtra("player");
        PlayerIntentParams vInfos = (PlayerIntentParams) bun.getSerializable("video_infos");
        // 直接选清晰度播放
        vInfos.nns_media_type = AppInfo.MEDIA_TYPE;


        FilmItem filmItem = (FilmItem) bun.getSerializable("film_item");
        // The media type is set before this call, so the widget only ever sees the app-wide value.
        playerWidget.setVideoInfos(vInfos, filmItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed and finishes the activity; every other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
