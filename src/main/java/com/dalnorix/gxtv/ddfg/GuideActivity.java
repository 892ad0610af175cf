/*
 * First-run guide: a ViewPager shows four full-screen pages and closes the activity from the last
 * page. Three pages are plain ImageViews and the fourth is a layout with a background image and a
 * clear button. All four images come from BitmapCache by file name. The private TabsAdapter holds
 * the page views in the order they were added, and the pager shows them in that order.
 */
package com.dalnorix.gxtv.ddfg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    private Context mContext;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mContext = this;
        mainLayout = (LinearLayout) findViewById(R.id.guide);
        initLoadingViews();
    }

    private void initLoadingViews() {
        // The pager is built in code and appended to the guide LinearLayout at the end, after all
        // four pages are in the adapter.
        ViewPager mViewPager = new ViewPager(mContext);
        TabsAdapter tabAdapter = new TabsAdapter();
        mViewPager.setAdapter(tabAdapter);

        // Pages 1 to 3 use names "loading_1.jpg" to "loading_3.jpg": for i = 0 the name is
        // "loading_" + 1 + ".jpg". CENTER_CROP fills the page and trims the overflow.
        for (int i = 0; i < 3; i++) {
            ImageView icon = new ImageView(this);
            icon.setScaleType(ScaleType.CENTER_CROP);
            icon.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("loading_" + (1 + i) + ".jpg"));
            tabAdapter.addView(icon);
        }

        // Last page: full-screen image with a transparent button that closes the guide
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layout.setPadding(0, 0, 0, App.OperationHeight(60));

        // The image is the background of the layout rather than a child view, so the button can
        // sit on top of it near the bottom edge.
        layout.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("loading_4.jpg")));

        // The button spans the full width, so a tap anywhere in that strip at the bottom of the
        // last page closes the guide.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                App.OperationHeight(90));

        Button bt_new_page = new Button(mContext);
        bt_new_page.setBackgroundColor(Color.TRANSPARENT);
        bt_new_page.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(bt_new_page, lp);
        tabAdapter.addView(layout);
        mainLayout.addView(mViewPager);
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. Each view is both the page and its own
     * key object, so isViewFromObject compares by identity.
     */
    private class TabsAdapter extends PagerAdapter {

        private ArrayList<View> mListViews = new ArrayList<View>();

        public void addView(View view) {
            mListViews.add(view);
            // Notifies the pager so that getCount picks up the new size.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have one parent only; destroyItem takes it out of the container, so the
            // pager can add it again when the page returns.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
