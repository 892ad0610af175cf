/*
 * Builds one horizontal row for a list: a start-time label, a description that takes the remaining
 * width, and a duration label. updataViews fills the row from one of three item classes, chosen by
 * a type code. Any other code hides the row. show_type picks a dark or white colour for the first
 * two labels, while the duration label keeps its orange.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.SearchListItem;

import java.util.Date;

/**
 * 自定義节目预告节目单数据展示条目
 *
 */

public class DescItemWeidget extends LinearLayout {

	private Context mContext;
	/**节目预告起始时间**/
	private TextView tv_begin;
	/**节目预告描述**/
	private TextView tv_desc;
	/**节目播放时长**/
	private TextView tv_len;
	
	public DescItemWeidget(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	public DescItemWeidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	/**
	 * The three labels are added in order start, description, duration; text sizes are scaled
	 * pixel values from App.OperationHeight.
	 */
	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		tv_begin = new TextView(mContext);
		tv_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
		tv_begin.setSingleLine();
		tv_begin.setTextColor(0xff200c04);
		addView(tv_begin);
		
		// Zero width with weight 1 makes the description fill the space between the two
		// wrap-content labels, and its text is cut with an ellipsis at the end.
		LinearLayout.LayoutParams d_lp = new LinearLayout.LayoutParams(0, App.OperationHeight(52));
		d_lp.weight = 1;
		d_lp.leftMargin = App.OperationHeight(10);
		tv_desc = new TextView(mContext);
		tv_desc.setTextColor(0xff200c04);
		tv_desc.setSingleLine();
		tv_desc.setEllipsize(TextUtils.TruncateAt.END);
		tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
		tv_desc.setGravity(Gravity.CENTER_VERTICAL);
		addView(tv_desc,d_lp);
		
		tv_len = new TextView(mContext);
		tv_len.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
		tv_len.setSingleLine();
		tv_len.setTextColor(0xFFbe7400);
		addView(tv_len);
		
	}
	private boolean isUsable = false;
	
	
	// show_type: // 1 暗黑  2 白色 
	public void updataViews(int  type,Object item,Date day,int show_type) {
		if(type == 0){
			if(item instanceof InfomationItem){
				InfomationItem im = (InfomationItem) item;
				tv_begin.setText("");
				tv_desc.setText(im.title);
				tv_len.setText("");	
				if(show_type == 1){
					tv_begin.setTextColor(0xff200c04);
					tv_desc.setTextColor(0xff200c04);
				}else if(show_type == 2){
					tv_begin.setTextColor(0xffffffff);
					tv_desc.setTextColor(0xffffffff);
				}
			}
		}else if(type == 1){
			if(item instanceof PlayBillItem){
				PlayBillItem p = (PlayBillItem) item;
				// Inserting ':' at 2 and then at 5 turns "083000" into "08:30:00"; begin needs at
				// least four characters or insert throws.
				StringBuffer sbf = new StringBuffer(p.begin);		
				sbf.insert(2, ":");
				sbf.insert(5, ":");
				tv_begin.setText("    "+sbf.toString());
				tv_desc.setText(p.desc+"  ");
				// Integer division drops the remainder, so 1830 shows as 30分钟.
				tv_len.setText(p.timeLen/60+"分钟"+"   ");
				if(show_type == 1){
					tv_begin.setTextColor(0xff200c04);
					tv_desc.setTextColor(0xff200c04);
				}else if(show_type == 2){
					tv_begin.setTextColor(0xffffffff);
					tv_desc.setTextColor(0xffffffff);
				}
			}
		}else if(type == 2){
			if(item instanceof SearchListItem){
				SearchListItem search = (SearchListItem) item;
				tv_begin.setText("");
				tv_desc.setText(search.name);
				tv_len.setText("");	
				if(show_type == 1){
					tv_begin.setTextColor(0xff200c04);
					tv_desc.setTextColor(0xff200c04);
				}else if(show_type == 2){
					tv_begin.setTextColor(0xffffffff);
					tv_desc.setTextColor(0xffffffff);
				}
			}
		}else{
			// Only a type code outside 0 to 2 reaches here; the row keeps its space in the layout
			// but draws nothing.
			setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	
}
