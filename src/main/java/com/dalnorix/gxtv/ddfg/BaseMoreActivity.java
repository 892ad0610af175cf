/*
 * FragmentActivity base that places each subclass layout inside a common shell with a
 * MoreTitleWidget title bar and a light grey background. A subclass must call setContentView with
 * its own layout id before it touches title. That call fills the shell's ViewStub and makes the
 * title's back action finish the activity.
 */
package com.dalnorix.gxtv.ddfg;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class BaseMoreActivity extends FragmentActivity {

    public MoreTitleWidget title;

    /**
     * The shell layout is set first, because the stub and the title are found only in it; the
     * given layout id then replaces the stub.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_more);
        ViewStub vs = (ViewStub) findViewById(R.id.base_more_desc);
        vs.setLayoutResource(layoutResID);
        vs.inflate();
        title = (MoreTitleWidget) findViewById(R.id.base_more_title);
        title.setOnClickBackListener(new MoreTitleWidget.OnClickBackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        // 0xfff3f3f3 is an opaque light grey in ARGB form.
        findViewById(R.id.base_more_bg).setBackgroundColor(0xfff3f3f3);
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
