/*
 * Detail screen for one film in the BaseInfosActivity shell. It reads a FilmItem from the
 * launching Intent's "film_infos" bundle under "film_item", sets the title by video type, hides
 * the title logo and passes the item to a MediaInfosView for display.
 */
package com.dalnorix.gxtv.ddfg;

import android.content.Intent;
import android.os.Bundle;

import com.torteren.guangxi.news.widget.MediaInfosView;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class FilmInfos extends BaseInfosActivity {
    private MediaInfosView mMediaInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filminfos);
        Intent sIntent = getIntent();

        mMediaInfos = (MediaInfosView) findViewById(R.id.media_infos);
        Bundle bun = sIntent.getBundleExtra("film_infos");
        FilmItem filmItem = (FilmItem) bun.getSerializable("film_item");
        // video_type 0 gives "点播" (on-demand) and 1 gives "直播" (live); any other value leaves the
        // title text as the layout set it.
        if (filmItem.video_type == 0) {
            title.setTitleText("点播");
        } else if (filmItem.video_type == 1) {
            title.setTitleText("直播");
        }
        title.showTitleLogo(false);
        mMediaInfos.setInfos(filmItem);
    }
}
