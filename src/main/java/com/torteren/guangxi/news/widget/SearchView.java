/*
 * A search screen view that starts in a calendar mode, then shows either a grid of found films or
 * an error layout. Results arrive as a SearchStruct in a MSG_SEARCH_DATE message to the private
 * handler, which appends them to the grid adapter or switches to error mode; tapping a cell opens
 * FilmInfos for that film. The view must live in a FragmentActivity, because mode changes, the
 * Back key and the calendar lookup all cast the context to it. Static helpers turn Chinese
 * characters into pinyin initials.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.FilmInfos;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchView extends RelativeLayout {
	private View view;
	private GridView mGridView;//搜索结果展示
	private Button btn_search;
	
	private EditText mEditText;
	private CalendarView dateView;
	VODGridAdapter vodAdapter;
	private Context mContext;
	
	enum DisplayMode {
		SEARCH,//初始日历
		SEARCH_RESULT,//搜索结果页显示
		SEARCH_RESULT_ERROR//没有搜索到影片时显示错误界面
	}
	/**
	 * Current mode; initViews sets it to SEARCH before show() reads it, and each setDisplayMode
	 * call updates it.
	 */
	DisplayMode mDisplayMode;
	
	public SearchView(Context context) {
		super(context);
		mContext=context;
		initViews();
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initViews();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initViews();
	}

	/**
	 * Called from every constructor; the field initializers for mItemClickListener and mHandler
	 * have already run by then, so the listener set here is non-null. Inflating with this as root
	 * attaches the view_search views directly under this layout.
	 */
	public void initViews(){
		view = LayoutInflater.from(mContext).inflate(R.layout.view_search,this);
		mGridView = (GridView)view.findViewById(R.id.search_grid);
		
		vodAdapter  = new VODGridAdapter();
		mGridView.setAdapter(vodAdapter);
		mGridView.setOnItemClickListener(mItemClickListener);
		ImageView err = (ImageView)view.findViewById(R.id.search_err);
		err.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("search_err_bg.png"));
		mDisplayMode = DisplayMode.SEARCH;
		show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isProcessed = false;
		// Only the Back key's down event finishes the hosting activity and is consumed; its up
		// event and every other key go through normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			((FragmentActivity) getContext()).finish();
			isProcessed = true;
		}else{
			isProcessed =  super.dispatchKeyEvent(event);
		}
		return isProcessed;
	}

	/**
	 * SEARCH adds the calendar fragment and hides both the result and error layouts; the two
	 * result modes pop the top back-stack entry before showing exactly one of those layouts.
	 */
	public void setDisplayMode(DisplayMode mode){
		mDisplayMode = mode;
		switch (mode) {
		case SEARCH:
			CalendarFragment.showAdd(((FragmentActivity) getContext()).getSupportFragmentManager());
			view.findViewById(R.id.search_result_layout).setVisibility(View.GONE);
			view.findViewById(R.id.search_error_layout).setVisibility(View.GONE);
			break;
		case SEARCH_RESULT:
			((FragmentActivity) getContext()).getSupportFragmentManager().popBackStack();
			view.findViewById(R.id.search_result_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.search_error_layout).setVisibility(View.GONE);
			break;
		case SEARCH_RESULT_ERROR:
			((FragmentActivity) getContext()).getSupportFragmentManager().popBackStack();
			view.findViewById(R.id.search_result_layout).setVisibility(View.GONE);
			view.findViewById(R.id.search_error_layout).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void show(){
		CalendarFragment fragment = ((CalendarFragment)((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("CalendarFragment"));
		// Adds the calendar only when no fragment tagged CalendarFragment is present and the mode
		// is SEARCH, so creating the view again while one is present doesn't add a second copy.
		if (fragment == null&&mDisplayMode==DisplayMode.SEARCH) {
			CalendarFragment.showAdd(((FragmentActivity) getContext()).getSupportFragmentManager());
		} 
	}
	
	private void requestFocu(){
	}
	
	public static final int MSG_SEARCH_DATE = 1;
	/**
	 * Created during construction, so it delivers on that thread's looper, normally the UI thread
	 * that also owns the adapter.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_DATE:
				if(msg.obj != null){
					SearchStruct searchStruct = (SearchStruct)msg.obj;
					Logger.w("alex: ---> 搜索结果验证 = "+searchStruct.toString());
					// A non-empty list is appended to whatever the grid already holds; a null or
					// empty list switches to the error layout. A message with a null obj is
					// ignored.
					if (searchStruct.sItemList!=null&&searchStruct.sItemList.size()>0) {
						vodAdapter.addFilmList(searchStruct.sItemList);
						requestFocu();
					}else{
						setDisplayMode(DisplayMode.SEARCH_RESULT_ERROR);
						requestFocu();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchListItem sItem = (SearchListItem) vodAdapter.getItem(position);
			FilmItem f = new FilmItem();
			// Only id, type and small image URL are copied into the FilmItem, which is bundled
			// under film_item inside the intent extra film_infos.
			f.video_id = sItem.video_id;
			f.video_type =sItem.video_type;
			f.small_img_url = sItem.small_img_url;
			Intent intent = new Intent().setClass(mContext, FilmInfos.class);
			Bundle b = new Bundle();
			b.putParcelable("film_item", f);
			intent.putExtra("film_infos", b);
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Holds the search results in arrival order; an item's id is simply its position.
	 */
	class VODGridAdapter extends BaseAdapter{
		private ArrayList<SearchListItem> items = new ArrayList<SearchListItem>();
		
		public VODGridAdapter(){
			if(items != null)
				items.clear();
		}
		
		public void addFilmList(ArrayList<SearchListItem> arrFilm){
			if(arrFilm != null){
				// A null list is ignored; otherwise items are appended, not replaced, and the grid
				// is told to redraw.
				items.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}
		
		public void clearItems(){
			items.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaVODImageView meidaItem = null;
			// Recycled views come only from this adapter, so the cast to MediaVODImageView holds;
			// each cell is refreshed with the item at its position.
			if(convertView != null){
				meidaItem = (MediaVODImageView)convertView;
			}else{
				meidaItem = new MediaVODImageView(mContext);
			}
			meidaItem.updataViews(items.get(position));
			return meidaItem;
		}
	}

	/**
	 * 汉字转换为汉语拼音首字母，英文字符不变
	 * */
	public static String ChineseToPinyin(String chines){
		// Each character in isChinese's range is replaced by the first letter of its uppercase
		// pinyin and others are copied, so the result keeps the input's length: for example 中国ab
		// gives ZGab. Returns null for null or whitespace-only input; other input keeps its
		// leading and trailing spaces.
		String pinyinName = "";
		char[] nameChar;
		// 将中文汉字转换为拼音
		if (chines!=null&&!"".equals(chines.trim())) {
			nameChar = new char[chines.length()];
			for (int i = 0; i < nameChar.length; i++) {
				if (isChinese(chines.charAt(i))) {
					pinyinName = toPinYin(new String(new char[] { chines.charAt(i) }));
					nameChar[i] = pinyinName.charAt(0);
				}else{
					nameChar[i] = chines.charAt(i);
				}
			}
			return String.valueOf(nameChar);
		}
		return null;
	}
	

	/**
	 *汉字转化为拼音
	 *@param    汉字
	 *@return   全拼
	 */
	public static String toPinYin(String hanzis){
		char[] hanzi = new char[hanzis.length()];
		for(int i=0; i<hanzis.length(); i++){
			hanzi[i] = hanzis.charAt(i);
		}
		String[] pinyin = new String[hanzis.length()];
		// Readings come out in uppercase without tone marks, with ü written as V.
		HanyuPinyinOutputFormat pyFormat = new HanyuPinyinOutputFormat();
		pyFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		pyFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pyFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		String py = "";
		try {
			for (char c : hanzi) {
				// Only the first reading of a character with several readings is used, and one with
				// no reading stays as it is. The caller here passes only characters that isChinese accepts.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pyFormat);
				py += pinyin.length > 0 ? pinyin[0] : String.valueOf(c);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On this exception the loop stops and whatever was built so far is returned after
			// trimming.
			e.printStackTrace();
		}
		return py.trim();
	}
	
	/**
	 * 校验是否是汉字
	 * @param c
	 * @return
	 */
	public static boolean isChinese(char c) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; ideographs outside it and
        // Chinese punctuation count as not Chinese.
        return c >= 0x4E00 &&  c <= 0x9FA5;
    }
	
}
