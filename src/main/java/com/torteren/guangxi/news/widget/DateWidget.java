/*
 * Lays out a horizontal strip of tappable labels, one per yyyyMMdd string given to updataUI. Each
 * label keeps its index and the parsed Date. The last label is renamed 今天 and selected through the
 * shared click listener, which reports it to the listener at once. One label at a time is
 * highlighted orange, and show_type picks the colour that the other labels fall back to.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定義日期控件：显示日期，输入为 yyyyMMdd 格式； 点击日期时候事件通知：通过 date 格式。
 */

public class DateWidget extends LinearLayout {
	
	private Context mContext;
	private DateTextView dayText;
	private String[] dates;
	private OnDateClickListener dateClick;
	/**
	 * The highlighted label; set by the first update and replaced on each tap.
	 */
	DateTextView selectDateTextView;
	int show_type = 0; // 1 暗黑  2 白色
	
	public DateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public DateWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * 初始化显示控件
	 */
	private void initViews() {
		// Wraps width and fills parent height, so the strip's width follows how many labels it
		// holds.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.datewiget_bg);
	}

	/**
	 * 更新数据 show_type: // 1 暗黑  2 白色 
	 */
	public void updataUI(int show_type,String... dates) {
	
		// show_type is stored before update because each DateTextView reads it in its constructor.
		this.dates = dates;
		this.show_type = show_type;
		update();
	}

	/**
	 * All labels share one params object with equal left and right margins. After the loop dayText
	 * is the last label, so with three strings the labels get indexes 0, 1 and 2. The label with
	 * index 2 is relabelled 今天 and reported through the same listener as a tap.
	 */
	private void update() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = App.OperationHeight(12);
		lp.leftMargin = App.OperationHeight(12);
		for (int i = 0; i < dates.length; i++) {
			dayText = new DateTextView(mContext);
			dayText.setIndex(i);	
			dayText.setText(userFormate(dates[i]));
			dayText.setTime(dateFormate(dates[i]));
		    dayText.setOnClickListener(mClickListener);
			addView(dayText, lp);
			
		}
		dayText.setText("今天");
		mClickListener.onClick(dayText);	
	}

	/**
	 * On a ParseException it prints the stack trace and returns null, and that null becomes the
	 * label's time.
	 */
	private Date dateFormate(String arcTime){
		  SimpleDateFormat formatSrc = new SimpleDateFormat("yyyyMMdd");
		  Date date = null;
		  try {
			  date = formatSrc.parse(arcTime);
		  } catch (ParseException e) {
			  e.printStackTrace();
		  }
		  return date;
	  }
	  
	  /**
	   * Gives a two-digit month and day, or null when parsing failed, which leaves the label
	   * empty.
	   */
	  private String userFormate(String arcTime){
		  SimpleDateFormat formatDsc = new SimpleDateFormat("MM月dd日");
		  Date d = dateFormate(arcTime);
		  return d != null ? formatDsc.format(d) : null;
	  }
	
	/**
	 * Only the one-argument constructor, the one update uses, applies the show_type colour.
	 */
	private class DateTextView extends TextView {
		private int index;
		private Date timeData;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public Date getTime() {
			return timeData;
		}

		public void setTime(Date timeDate) {
			this.timeData = timeDate;
		}

		public DateTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public DateTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public DateTextView(Context context) {
			super(context);
			initView();
		}
		
		private void initView(){
			if(show_type == 1){
				setTextColor(0xff200c04);
			}else if(show_type == 2){
				setTextColor(0xffffffff);
			}
		}
		
	}

	/**
	 * Gives the previous label back its show_type colour, highlights the tapped one, then passes
	 * the listener its index and Date; other views are ignored.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof DateTextView) {
				if(selectDateTextView != null){
					if(show_type == 1){
						selectDateTextView.setTextColor(0xff200c04);
					}else if(show_type == 2){
						selectDateTextView.setTextColor(0xffffffff);
					}	
				}
				selectDateTextView = (DateTextView) v;
				selectDateTextView.setTextColor(0xFFbe7400);
				if(dateClick != null){		
					dateClick.click(selectDateTextView.getIndex(),selectDateTextView.getTime());	
				}			
			}
		}
		
	};

	public void setOnDateClickListener(OnDateClickListener listener) {	
		dateClick = listener;
	}


	/**
	 * 点击拿到的时间的回调
	 */

	public  interface OnDateClickListener {
		public void click(int index, Date date);
	}
	
	/**
	 * 获取当前正在操作的这一天yyyyMMdd格式
	 */
	public String getCurrentDay(){
		SimpleDateFormat formatSrc = new SimpleDateFormat("yyyyMMdd");
		return formatSrc.format(selectDateTextView.getTime());	
	}
}
