/*
 * Search panel inside SearchActivity, with a text field limited to letters, digits and CJK
 * ideographs, a search button and a calendar. The button converts Chinese characters to uppercase
 * pinyin initials and queues a keyword search on App's DownLoadService; a calendar click queues a
 * date search instead. Both first clear searchView's adapter. The parsed result returns to
 * mHandler as message 1, which either fills the adapter or switches searchView to its error mode.
 * The host must be a SearchActivity, cast in onAttach, and searchView is taken from it in
 * onActivityCreated.
 */
package com.torteren.guangxi.news.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.SearchMediaAssetsItemParams;
import com.dalnorix.core.parser.sax.SearchMediaAssetsItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.SearchActivity;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CalendarFragment extends Fragment {
	
	public static final String TAG = "CalendarFragment";
	
	private View base;
	private EditText mEditText;
	private CalendarView dateView;
	private Button btn_search;
	
	private SearchActivity activity;
	
	private SearchView searchView;
	
	/**
	 * Replaces whatever fragment fills the container. Both show methods push onto the back stack,
	 * so pressing back pops this panel.
	 */
	public static void showReplace(FragmentManager manager) {
		CalendarFragment fragment = new CalendarFragment();
		
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.search_layout_container, fragment, TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Adds this panel on top of the fragments already in the container instead of removing them.
	 */
	public static void showAdd(FragmentManager manager) {
		CalendarFragment fragment = new CalendarFragment();
		
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.search_layout_container, fragment, TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = (SearchActivity) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		searchView = activity.getSearchView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		base = View.inflate(getActivity(), R.layout.fragment_search, null);
		
		dateView = (CalendarView) base.findViewById(R.id.search_dateView);
		mEditText = (EditText) base.findViewById(R.id.search_input);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String editable = s.toString();
				// The listener is removed while deleting so that editing s does not call this
				// method again. The finally block re-adds it on every path, including the early
				// return.
				mEditText.removeTextChangedListener(this);
				try {
					// Only the last character is checked, so a typed symbol is removed but one
					// pasted into the middle stays. Empty text makes charAt(-1) throw, which is
					// caught and ignored.
					char c = editable.charAt(editable.length() - 1);
					if (Character.isDigit(c) || Character.isLetter(c)
							|| isChinese(c)) {
					} else {
						s.delete(editable.length() - 1, editable.length());
					}
				} catch (Exception e) {
					return;
				} finally {
					mEditText.addTextChangedListener(this);
				}	
			}
		});
		btn_search = (Button)base.findViewById(R.id.search_btn_sch);
		// Both sides use the height scale, so the button keeps its 77:42 design ratio.
		btn_search.getLayoutParams().width = App.OperationHeight(77);
		btn_search.getLayoutParams().height = App.OperationHeight(42);
		btn_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				searchView.vodAdapter.clearItems();
				searchView.setDisplayMode(SearchView.DisplayMode.SEARCH_RESULT);
				
				// Blank input makes ChineseToPinyin return null, which is passed on as the
				// keyword.
				String pingyin = ChineseToPinyin(mEditText.getText().toString());
				SearchMediaAssetsItemParams params = new SearchMediaAssetsItemParams("gxtv_ddfg", pingyin, 0, 18);
				ApiTask task = new ApiTask();
				task.setApi(params);
				// Keyword searches allow caching; the date search below disables it.
				task.setCacheEnable(true);
				task.setHandler(mHandler);
				task.setMessageNumber(1);
				task.setParser(new SearchMediaAssetsItemSAXParser<>());
				
				App.getService(getActivity()).addTask(task);
			}
		});
		
		// The calendar uses the height scale in both dimensions: 450 by 520 design units, with a
		// 30-unit top margin.
		LinearLayout.LayoutParams date_lp = new LinearLayout.LayoutParams(App.OperationHeight(450), App.OperationHeight(520));
		date_lp.topMargin = App.OperationHeight(30);
		dateView.setLayoutParams(date_lp);
		dateView.setOnDateClickListener(new CalendarView.OnDateClickListener() {
			@Override
			public void clickDate(Date date) {
				searchView.vodAdapter.clearItems();
				searchView.setDisplayMode(SearchView.DisplayMode.SEARCH_RESULT);
				
				SearchMediaAssetsItemParams params = new SearchMediaAssetsItemParams("gxtv_ddfg", date, 0, 18);
				ApiTask task = new ApiTask();
				task.setApi(params);
				task.setCacheEnable(false);
				task.setHandler(mHandler);
				task.setMessageNumber(1);
				task.setParser(new SearchMediaAssetsItemSAXParser<>());
				
				App.getService(getActivity()).addTask(task);
			}
		});
		
		return base;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null result does nothing, leaving the adapter empty and the view in
				// SEARCH_RESULT mode set by the click.
				if(msg.obj != null) {
					SearchStruct searchStruct = (SearchStruct)msg.obj;
					Logger.w("dev: ---> 搜索结果验证 = " + searchStruct.toString());
					if(searchStruct.sItemList!=null&& searchStruct.sItemList.size()>0){
						searchView.vodAdapter.addFilmList(searchStruct.sItemList);
						searchView.requestFocus();
					}else{
						searchView.setDisplayMode(SearchView.DisplayMode.SEARCH_RESULT_ERROR);
						searchView.requestFocus();
					}
						
				}
				break;	
			default:
				break;
			}
		}
	};
	
	
	//判断一个字符是否是中文  
	public static boolean isChinese(char c) {  
	    // This range is the CJK Unified Ideographs block. Ideographs in the extension blocks and
	    // CJK punctuation fall outside it.
	    return c >= 0x4E00 &&  c <= 0x9FFF;// 根据编码范围判断  
	}
	
	/**
	 * 汉字转换为拼音首字母，其他字符保持不变
	 * @param hanzhi
	 * @return
	 */
	public static String ChineseToPinyin(String hanzhi) {
		// Null or whitespace-only input returns null. Otherwise each ideograph becomes the first
		// letter of its pinyin and every other character is copied. For example, "中文a1" maps ZHONG
		// to Z and WEN to W, giving "ZWa1".
		if (hanzhi == null || "".equals(hanzhi.trim())) {
			return null;
		}
		StringBuilder pybf = new StringBuilder();
		for (int i = 0; i < hanzhi.length(); i++) {
			if (isChinese(hanzhi.charAt(i))) {
				pybf.append(toPinYin(new String(new char[] { hanzhi.charAt(i) }))
						.charAt(0));
			} else {
				pybf.append(hanzhi.charAt(i));
			}
		}
		return pybf.toString();
	}
	
	public static String toPinYin(String hanzhi) {
		char[] arr = new char[hanzhi.length()];
		for (int i = 0; i < hanzhi.length(); i++) {
			arr[i] = hanzhi.charAt(i);
		}
		String[] pinyin = new String[arr.length];
		HanyuPinyinOutputFormat pyFormat = new HanyuPinyinOutputFormat();
		// Output is uppercase and toneless, and ü is written as v, so each reading starts with a
		// capital letter A–Z.
		pyFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		pyFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pyFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		String py = "";
		try {
			for (char c : arr) {
				// A character with several readings contributes only its first, and one with no
				// reading stays as it is. ChineseToPinyin passes only characters accepted by isChinese.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pyFormat);
				py += pinyin.length > 0 ? pinyin[0] : String.valueOf(c);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return py.trim();
	}
	
}
