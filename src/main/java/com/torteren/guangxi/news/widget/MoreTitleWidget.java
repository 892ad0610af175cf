/*
 * Draws a title bar with centred text and an optional back button on the left. Whether the button
 * exists from the start depends on the t_type_show attribute, which only the two-argument
 * constructor reads. showBackStyle can create the button later on demand, and a click on it calls
 * the listener given to setOnClickBackListener.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class MoreTitleWidget extends RelativeLayout {

	private Context mContext;
	private TextView text;
	/**
	 * Stays 0 in the one- and three-argument constructors, so those start without a back button.
	 */
	private int showType;
	private Button bt_back;
	private OnClickBackListener clickBack;

	public static final int TYPE_MAIN = 1;
	public static final int TYPE_INFOS = 2;

	public MoreTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initVisws();
	}

	public MoreTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TitleWidget);
		// Must be read before initVisws, which checks it to decide whether to add the back button.
		showType = mTypedArray.getInteger(R.styleable.TitleWidget_t_type_show, 0);
		mTypedArray.recycle();
		mContext = context;
		initVisws();
	}

	public MoreTitleWidget(Context context) {
		super(context);
		mContext = context;
		initVisws();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Forces the bar to 61 scaled units tall once attached, overriding the height the parent
		// layout gave it. This relies on layout params already being set by the parent.
		getLayoutParams().height = App.OperationHeight(61);
	}

	private void initVisws() {
		setBackgroundResource(R.drawable.title_more);
		RelativeLayout.LayoutParams title_text_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title_text_lp.topMargin = App.OperationHeight(10);
		text = new TextView(mContext);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
		text.setTextColor(0xff909090);
		addView(text, title_text_lp);
		// With TYPE_INFOS (2) the button is built at once and starts visible. Any other value
		// leaves bt_back null.
		if (showType == TYPE_INFOS) {
			initBack();
		}
	}

	public void showBackStyle(boolean isShowing) {
		if (isShowing) {
			// The button is created lazily the first time it is shown, so repeated calls add only
			// one button.
			if (bt_back == null) {
				initBack();
			}
			bt_back.setVisibility(View.VISIBLE);
		} else {
			if (bt_back != null) {
				// INVISIBLE rather than GONE keeps the button's space. Hiding before the button
				// exists does nothing.
				bt_back.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initBack() {
		LayoutParams back_lp = new LayoutParams(
				App.OperationHeight(71), App.OperationHeight(37));
		back_lp.leftMargin = App.OperationHeight(4);
		back_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		back_lp.topMargin = App.OperationHeight(8);
		bt_back = new Button(mContext);
		bt_back.setBackgroundResource(R.drawable.ic_back);
		addView(bt_back, back_lp);
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickBack != null) {
					clickBack.back();
				}
			}
		});
	}

	public void setTextContent(String str) {
		// Empty or null text is ignored, so the previous title stays.
		if (!TextUtils.isEmpty(str)) {
			text.setText(str);
		}
	}

	public interface OnClickBackListener {
		void back();
	}

	public void setOnClickBackListener(OnClickBackListener listener) {
		clickBack = listener;
	}
}
