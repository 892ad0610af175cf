/*
 * Shows a grid of three image tiles. Tapping a tile hides the grid, shows the title's back control
 * and puts the matching sub-view into interactLayout; checkBack brings the grid and logo back and
 * empties the layout. The singer and song views are built once and refreshed with updataUI on each
 * open, while a new BlogView is built every time tile 2 is tapped.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class InteractView extends BaseView{

	private Context mContext;
	private GridView mGridView;
	private LinearLayout interactLayout;
	
	private InteractAdapter adapter;
	
	private VoteForSinggerView singgerView;
	private VoteForSongView songView;
	private BlogView blogView;
	
	/**
	 * Tile images in grid order, so positions 0, 1 and 2 match the switch cases below; the array
	 * length sets the tile count.
	 */
	private int[] bitmaps = {R.drawable.vote_for_singger, R.drawable.vote_for_songs, R.drawable.blog};
	
	public InteractView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.view_interact);
		interactLayout = (LinearLayout)findViewById(R.id.interact_layout);
		mGridView = (GridView)findViewById(R.id.interact);
		singgerView = new VoteForSinggerView(mContext);
		songView = new VoteForSongView(mContext);
		
		adapter = new InteractAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGridView.setVisibility(View.GONE);
				showTitleBack(true);
				title.showTitleLogo(false);
				// The layout is cleared first so that it holds only the chosen sub-view.
				interactLayout.removeAllViews();
				switch(position){
				case 0:
					interactLayout.addView(singgerView);
					singgerView.updataUI();
					title.setTitleText("歌手投票");
					break;
				case 1:
					interactLayout.addView(songView);
					songView.updataUI();
					title.setTitleText("民歌投票");
					break;
				case 2:
					title.setTitleText("微博");
					blogView = new BlogView(mContext);
					interactLayout.addView(blogView);
					break;
				}
			}
		});
		
	}
	
	@Override
	protected void checkBack() {
		// The base class handles its part of the back step first; then the logo and grid come back
		// and the sub-view is removed.
		super.checkBack();
		title.showTitleLogo(true);
		mGridView.setVisibility(View.VISIBLE);
		interactLayout.removeAllViews();
	}

	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name);
		// The grid is redrawn before the call is passed on to the base class.
		adapter.notifyDataSetChanged();
		super.updataUI(packet_name, packet_id);
	}

	class InteractAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bitmaps.length;
		}

		@Override
		public Object getItem(int position) {
			// Tiles carry no item object; the click listener uses only the position.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if(convertView != null){
				imageView = (ImageView)convertView;
			}else{
				imageView = new ImageView(mContext); 
			}
			// Every tile, new or recycled, gets the size App.OperationHeight(191) by
			// App.OperationHeight(120).
			imageView.setLayoutParams(new AbsListView.LayoutParams(App.OperationHeight(191), App.OperationHeight(120)));
			imageView.setBackgroundResource(bitmaps[position]);
			return imageView;
		}
		
	}

}
