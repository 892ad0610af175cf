/*
 * Base activity that places each subclass layout inside a common shell with a title bar and a
 * fixed background, and closes the screen on back. A subclass calls setContentView with its own
 * layout id. That call loads the shell, swaps the subclass layout into the shell's ViewStub and
 * wires the title's back action. The title field stays null until that call.
 */
package com.dalnorix.gxtv.ddfg;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.torteren.guangxi.news.widget.TitleWidget;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class BaseInfosActivity extends Activity {

    public TitleWidget title;

    /**
     * Overrides the int variant only, so the subclass content ends up as the stub's replacement
     * rather than the window root.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_infos);
        ViewStub vs = (ViewStub) findViewById(R.id.filminfos_desc);
        vs.setLayoutResource(layoutResID);
        vs.inflate();
        title = (TitleWidget) findViewById(R.id.filminfos_title);
        title.setOnClickBackListener(new TitleWidget.OnClickBackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        // 0xffddd7d4 is an opaque ARGB colour, set on the shell background after the content is in
        // place.
        findViewById(R.id.filminfos_bg).setBackgroundColor(0xffddd7d4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, so the title arrow and the hardware key behave the
        // same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
