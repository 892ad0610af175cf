/*
 * Builds a small radio button sized App.OperationHeight(10) square with equal side margins. Its
 * look comes from its background resource alone, because the button drawable is an empty bitmap.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ei.app.application.App;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class IndicatorRadioButton extends RadioButton {

	public IndicatorRadioButton(Context context) {
		super(context);
		
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(App.OperationHeight(10), App.OperationHeight(10));
		lp.leftMargin = lp.rightMargin = App.OperationHeight(10);
		// While disabled, taps do not change its checked state.
		setEnabled(false);
		setButtonDrawable(new BitmapDrawable()); 
		setPadding(0, 0, 0, 0);
		setBackgroundResource(R.drawable.main_down_banner_rd);
		setLayoutParams(lp);
	}

}
