/*
 * Shows a details panel for one film item and lists either a live channel's multi-day schedule or
 * an on-demand item's highlight clips in one ListView. setFilmItem queues an ApiTask, and its
 * reply arrives in mHandler, which fills the shared ListAdapter and, for live items, rebuilds the
 * date strip. If the highlight list comes back empty, the handler queues a second request for
 * related films. The adapter and the click listener both branch on current_type. A click turns the
 * row into PlayerIntentParams and either hands them to the registered listener or opens MPlayer.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.InfomationStruct;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.GetCongenersFilmParams;
import com.dalnorix.core.epgapi.params.GetInfomationItemParams;
import com.dalnorix.core.epgapi.params.GetLiveBillParams;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.parser.sax.GetInfomationItemSAXParser;
import com.dalnorix.core.parser.sax.GetLiveBillSAXParser;
import com.dalnorix.core.parser.sax.SearchMediaAssetsItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.MPlayer;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The title radio group, the date strip and the list are all created once in initViews, so
 * setFilmItem can be called repeatedly and only refreshes their content.
 */
public class FilmDescWidget extends LinearLayout {

	
	/**
	 * Values for setShowType; only these two are recognised by updataShow, and any other value
	 * leaves the title bar as it was.
	 */
	public static final int SHOW_TYPE_FILMINFOS = 0x01;
	public static final int SHOW_TYPE_PLAYER = 0x02;
	
	/** 上下文 */
	private Context mContext;
	/** 类型切换 */
	private RadioGroup rg_title;
	private RadioButton rb_title;
	private int showType = SHOW_TYPE_FILMINFOS;
	
	/** 日期列表 */
	private HorizontalScrollView rg_day;
	
	private ListAdapter lAdapter;
	
	/**
	 * Held for the whole widget lifetime because later callbacks (related-film request, click
	 * handling) read its video_id and video_type; setFilmItem must run before any of them.
	 */
	private FilmItem filmItem;
	
	/** 消息编号 ： 节目单*/
	private final int MSG_PLAY_BILL_OK = 0x01;
	/** 消息编号 ： 精彩推荐 */
	private final int MSG_COMMEND_OK = 0x02;
	/** 消息编号 ： filmItem 对象 */
	private final int MSG_FILMITEM_OK = 0x03;

	
	/** 节目单 ： VOD TYPE*/
	private final int TYPE_VOD = 0X00;
	/** 节目单 ： LIVE TYPE*/
	private final int TYPE_LIVE = 0X01;

	/** 关联访视 ：FILM TYPE*/
	private final int TYPE_FILM = 0X02;

	/** 记录当前 是 VOD、LIVE 还是 FILM*/
	private int current_type = -1;

	private DateWidget dateWidget;
	
	/**
	 * Receives the parsed results of every ApiTask queued here; msg.what is the message number set
	 * on the task and msg.obj is the parser's output, or null, in which case the message is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_BILL_OK:
				if (msg.obj != null) {
					ArrayList<PlayBillStruct> bill = (ArrayList<PlayBillStruct>) msg.obj;
					// Collects one day label per schedule entry, so the date strip shows exactly
					// as many days as the server returned.
					String[] bill_day = new String[bill.size()];
					for (int i = 0; i < bill_day.length; i++) {
						bill_day[i] = bill.get(i).day;
					}

					lAdapter.setBillStruct(bill);
					
					// Cleared first so that calling setFilmItem again does not append a second row
					// of dates.
					dateWidget.removeAllViews();

					dateWidget.setOnDateClickListener(mDateClickListener);
					
					dateWidget.updataUI(show_type, bill_day);
					
					// Posted rather than called directly so the scroll runs after the freshly
					// added date views have been laid out; before that the scroll view has no
					// width to move within.
					mHandler.post(new Runnable() {
			            @Override
			            public void run() {
			            	rg_day.smoothScrollTo(1000, 0);
			            }
			        });
					
					Logger.e("dev: --> 构建节目单OK!" +rg_day.getWidth());
				}
				break;
			case MSG_COMMEND_OK:
				if (msg.obj != null) {
					InfomationStruct infomationStruct = (InfomationStruct)msg.obj;
					ArrayList<InfomationItem> imList = infomationStruct.listInfomation;
					// An empty highlight list falls through to a related-films request whose reply
					// comes back as MSG_FILMITEM_OK; current_type stays TYPE_VOD until then, so
					// getCount keeps reporting zero.
					if(imList.size() >0){
						lAdapter.setInfomationStruct(imList);
						Logger.e("dev: --> 构建精彩推荐OK！");
					} else{
						//获取关联访视
						GetCongenersFilmParams api = new GetCongenersFilmParams(filmItem.video_id, 0, 20);
						ApiTask task = new ApiTask();
						task.setApi(api);
						task.setParser(new SearchMediaAssetsItemSAXParser<>());
						task.setCacheEnable(true);
						task.setHandler(mHandler);
						task.setMessageNumber(MSG_FILMITEM_OK);
						App.getService(mContext).addTask(task);

					}
				}
				break;
			case MSG_FILMITEM_OK:
				if (msg.obj != null) {
					// Switched only once data has arrived, so the adapter's getCount and getItem
					// start reading sItemList at the same moment it is set.
					current_type = TYPE_FILM;
					SearchStruct filmStruct = (SearchStruct)msg.obj;
					lAdapter.setSearchStruct(filmStruct.sItemList);
					Logger.w("devh: ---> 生成相关视频的 list为 = " + filmStruct.toString());
				}
				break;
			default:
				break;
			}
		}
	};
	
	public FilmDescWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public FilmDescWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews(){
		LayoutInflater.from(mContext).inflate(R.layout.view_film_desc, this);
		
		rg_title = (RadioGroup) findViewById(R.id.film_desc_title);
		// Sizes and padding go through App.OperationHeight, so they scale with the screen instead
		// of being raw pixels.
		rg_title.setPadding(App.OperationHeight(20), 0, 0, 0);
		RadioGroup.LayoutParams t_lp = new RadioGroup.LayoutParams(App.OperationHeight(152), LayoutParams.WRAP_CONTENT);
		rb_title = new RadioButton(mContext);
		rb_title.setTextColor(0xffffffff);
		rb_title.setGravity(Gravity.CENTER);
		rb_title.setPadding(0, 0, 0, 0);
		rb_title.setBackgroundResource(R.drawable.film_desc_title_bt_select);
		// An empty BitmapDrawable hides the radio circle, leaving only the background selector and
		// text.
		rb_title.setButtonDrawable(new BitmapDrawable());
		rg_title.addView(rb_title, t_lp);
		
		
		
		rg_day = (HorizontalScrollView) findViewById(R.id.film_desc_day);
		rg_day.getLayoutParams().height = App.OperationHeight(
				46);
		
		ListView mListView = (ListView) findViewById(R.id.film_desc_list);
		lAdapter = new ListAdapter();
		mListView.setAdapter(lAdapter);
		mListView.setOnItemClickListener(mItemClickListener);

		
		// The date strip lives inside the horizontal scroll view so that more days than fit on
		// screen can be scrolled.
		dateWidget =  new DateWidget(mContext);
		rg_day.addView(dateWidget);
		
		
		
	}
	
	public void setShowType(int type){
		showType = type;
		updataShow();
	}
	
	/**
	 * Only hides or shows the title group; the date strip and list are governed by setFilmItem
	 * instead.
	 */
	private void updataShow(){
		if(showType == SHOW_TYPE_FILMINFOS){
			rg_title.setVisibility(View.VISIBLE);
		}else if(showType == SHOW_TYPE_PLAYER){
			rg_title.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passed on unchanged to DateWidget.updataUI and to each row's updataViews.
	 */
	int show_type = 0;
	public void setFilmItem(FilmItem fItem,int type){
		filmItem = fItem;
		show_type = type;
		// video_type 1 is treated as live and 0 as on demand; any other value changes no view and
		// queues no request, so the list keeps its previous content.
		if(fItem.video_type == 1){
			current_type = TYPE_LIVE;
			rb_title.setText("节目单");
			initLiveViews();
			rg_day.setVisibility(View.VISIBLE);
		}else if (fItem.video_type == 0) {
			current_type = TYPE_VOD;
			rb_title.setText("精彩片段");
			rg_day.setVisibility(View.GONE);

			initVodViews();
		}
	}

	/**
	 * 初始化  节目单
	 */
	private void initLiveViews(){
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		String nDay = new SimpleDateFormat("yyyyMMdd").format(now.getTime());
		
		// Subtracting 6 gives a seven-day window ending today. A result below 1 is normalised into
		// the previous month by the lenient Calendar; for example day 3 becomes day -3, which
		// rolls back into the prior month.
		now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 6);
		String bDay = new SimpleDateFormat("yyyyMMdd").format(now.getTime());
		
		// The begin date comes first and the end date second, both in yyyyMMdd form.
		GetLiveBillParams api = new GetLiveBillParams(
				filmItem.video_id, bDay,nDay);
		IXmlParser<ArrayList<PlayBillStruct>> parser = new GetLiveBillSAXParser<>();
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(parser);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_PLAY_BILL_OK);
		App.getService(mContext).addTask(task);
	}
	private DateWidget.OnDateClickListener mDateClickListener = new DateWidget.OnDateClickListener() {
		@Override
		public void click(int index,Date d) {
			Logger.d("dev: "+" ---> 收到节目单选中日期 = " + d.toString() + "/ 当前index = "+index);
			// The clicked index selects which day's entries getCount and getItem read from
			// billStruct, and the date is handed to each row when it is redrawn.
			lAdapter.updataAdapter(index, d);
			
		}
	};
	
	/**
	 * 初始化 精彩推荐
	 */
	private void initVodViews(){
		// Requests up to 100 highlight items for this video, starting at offset 0.
		GetInfomationItemParams api = new GetInfomationItemParams(0,100,filmItem.video_id,"gxtv_gxzx","1000001001");
		IXmlParser<ArrayList<InfomationItem>> parser = new GetInfomationItemSAXParser<>();
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(parser);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_COMMEND_OK);
		App.getService(mContext).addTask(task);
	}
	

	/**
	 * Serves three independent lists and picks one by the outer current_type, so switching type
	 * needs no reset here, only a call to notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter{
		private ArrayList<InfomationItem> imList;
		private ArrayList<PlayBillStruct> billStruct;
		private ArrayList<SearchListItem> sItemList;

		/**
		 * Starts at 0, so the first schedule day is shown until a date is clicked.
		 */
		private int mIndex;//当前所在 日期 item序号
		private Date lDate ;
		
		public void setBillStruct(ArrayList<PlayBillStruct> billStruct) {
			this.billStruct = billStruct;
		}
		
		
		public void updataAdapter(int index,Date date){
			mIndex = index;
			lDate = date;
			notifyDataSetChanged();
		}
		
		public void setInfomationStruct(ArrayList<InfomationItem> imList){
			this.imList = imList;
			notifyDataSetChanged();
		}

		
		public void setSearchStruct(ArrayList<SearchListItem> sItemList){
			this.sItemList = sItemList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returns zero whenever the list for the current type has not arrived yet, which keeps
			// getItem from being called on a null list during the request.
			return current_type == TYPE_LIVE && billStruct != null ?
						billStruct.get(mIndex).arrPlayBill.size()
					:
					current_type == TYPE_VOD && imList != null ? 
							imList.size()
							:
								current_type == TYPE_FILM && sItemList != null ? 
										sItemList.size()
										:
									0;
		}

		@Override
		public Object getItem(int position) {
			// Uses the same type branches and the same mIndex as getCount, so positions always
			// address the list whose size was reported.
			return current_type == TYPE_LIVE?
					billStruct.get(mIndex).arrPlayBill.get(position)
					:
					current_type == TYPE_VOD ?
							imList.get(position)
							: 
							current_type == TYPE_FILM?
									sItemList.get(position)
									:null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; every row is a DescItemWeidget, so the cast on a recycled view
			// holds.
			DescItemWeidget descItem;
			if(convertView == null){
				descItem = new DescItemWeidget(mContext);
			}else{
				descItem = (DescItemWeidget) convertView;
			}
			descItem.updataViews(current_type, getItem(position), lDate, show_type);
			return descItem;
		}

	}
	
	
	
	/**
	 * When set, this listener receives every playable selection instead of the widget starting
	 * MPlayer itself.
	 */
	private SelectItemListener mSelectItemListener;
	public void setOnSelectItemListener(SelectItemListener listener){
		mSelectItemListener = listener;
	}
	
	public interface SelectItemListener{
		void select(PlayerIntentParams playerParams);
	}
	
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Object item = lAdapter.getItem(position);
			// The branch follows the film item's own type rather than current_type, so
			// related-film rows (SearchListItem) are handled under the on-demand case.
			if (filmItem.video_type == 0) {//点播类型
				if (item instanceof InfomationItem) {
					Logger.d("dev: ---> 进入点播   播放页面！");
					InfomationItem im = (InfomationItem) item;
					PlayerIntentParams par = new PlayerIntentParams();
					par.title = im.title;
					par.video_id = im.video_id;
					par.video_type = im.video_type;
					
					if(mSelectItemListener != null){
						mSelectItemListener.select(par);
						
					}else{
						// 播放
						Logger.w("dev: ---> 构建播放对象 = " + par.toString());
						Intent intent = new Intent().setClass(mContext,
								MPlayer.class);
						Bundle bundle = new Bundle();
						// The player receives both the selected clip and the parent film item in
						// one bundle under the key "player".
						bundle.putSerializable("video_infos", par);
						bundle.putSerializable("film_item", filmItem);
						intent.putExtra("player", bundle);
						mContext.startActivity(intent);
					}
					
				}
				else if(item instanceof SearchListItem){
					//关联影视
					PlayerIntentParams par = new PlayerIntentParams();
					SearchListItem search = (SearchListItem)item;
					par.title = search.name;
					par.video_id = search.video_id;
					par.video_type = search.video_type;
					
					if(mSelectItemListener != null){
						mSelectItemListener.select(par);
						
					}else{
						// 播放
						Logger.w("dev: ---> 构建播放对象 = " + par.toString());
						Intent intent = new Intent().setClass(mContext,
								MPlayer.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("video_infos", par);
						bundle.putSerializable("film_item", filmItem);
						intent.putExtra("player", bundle);
						mContext.startActivity(intent);
					}
					
				}
			} else if (filmItem.video_type == 1) {//直播类型【电视频道】
				if (item instanceof PlayBillItem) {
					Logger.d("dev: ---> 进入直播    播放页面！");
					PlayBillItem pb = (PlayBillItem) item;
					PlayerIntentParams par = new PlayerIntentParams();
					par.title = pb.desc;
					// Live entries play the channel itself, so the id and type come from the film
					// item, while the title, start time and length come from the schedule row.
					par.video_id = filmItem.video_id;
					par.video_type = filmItem.video_type;
					par.nns_beginTime = pb.begin;
					// The day comes from the date strip's current selection, not from the schedule
					// entry.
					par.nns_day = dateWidget.getCurrentDay();
					par.nns_timeLen = pb.timeLen;
					
					String date = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
					// Joins day and start time and compares the result as a string with the
					// current yyyyMMddHHmmss time; entries whose string sorts after now are
					// ignored on click. This ordering matches time order only when both strings
					// share the same fixed-width digit layout.
					String itemTime = par.nns_day + par.nns_beginTime;
					// 只播放已开始的节目
					if (itemTime.compareTo(date) <= 0) {
						// 播放
						Logger.w("dev: ---> 构建播放对象 = " + par.toString());
						if(mSelectItemListener != null){
							mSelectItemListener.select(par);
						}else{
							Intent intent = new Intent().setClass(mContext,
									MPlayer.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("video_infos", par);
							bundle.putSerializable("film_item", filmItem);
							intent.putExtra("player", bundle);
							mContext.startActivity(intent);
						}
					}

				}
			}

		}
	};
	
}
