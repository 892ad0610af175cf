/*
 * Shows the about-us screen (title "关于我们") inside the shared title-bar shell of BaseMoreActivity,
 * with one version-check button.
 */
package com.dalnorix.gxtv.ddfg;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class AboutUsActivity extends BaseMoreActivity {
    private Button checkVersionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        title.setTextContent("关于我们");

        // The lookup works only after setContentView, because that call is what inflates this
        // layout into the shell.
        checkVersionBtn = (Button) findViewById(R.id.check_version_btn);

        // The click does no check of its own: it only shows a long toast, centred on screen,
        // saying the current version is already the latest.
        checkVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(AboutUsActivity.this, "\n当前已是最新版本\n", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
