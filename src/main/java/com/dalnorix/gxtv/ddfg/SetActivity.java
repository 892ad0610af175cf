/*
 * Shows playback quality and font size choices as two sets of radio buttons, restores their
 * checked state from stored preferences, and stores each new choice. onCreate wires the listener
 * in initView before the two restore methods run. So a restored choice that checks a button passes
 * through onCheckedChanged, which saves the preference again and, for quality, also sets
 * AppInfo.MEDIA_TYPE. The two check helpers keep one button per set checked.
 */
package com.dalnorix.gxtv.ddfg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ei.app.application.App;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class SetActivity extends BaseMoreActivity implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Quality choices kept as one exclusive set by checkVideoTypeGroup. Their stored index is 0 to
	 * 3, in this order.
	 */
	private RadioButton
						automatic,		//自动
						fluency,		//流畅
						standard,		//标清
						hd;				//高清
	private RadioButton sizeBig;		//字号大
	private RadioButton sizeNormal;		//字号中
	private RadioButton sizeSmall;		//字号小

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		title.setTextContent("设置");
		// Must run before the restore calls, because the button fields are null until it does.
		initView();
		setMediaTypeCheck();
		setFontTypeCheck();
	}

	private void initView() {
		automatic = (RadioButton) findViewById(R.id.automatic);
		automatic.setOnCheckedChangeListener(this);
		fluency = (RadioButton) findViewById(R.id.fluency);
		fluency.setOnCheckedChangeListener(this);
		standard = (RadioButton) findViewById(R.id.standard);
		standard.setOnCheckedChangeListener(this);
		hd = (RadioButton) findViewById(R.id.hd);
		hd.setOnCheckedChangeListener(this);
		sizeBig = (RadioButton) findViewById(R.id.size_big);
		sizeBig.setOnCheckedChangeListener(this);
		sizeNormal = (RadioButton) findViewById(R.id.size_normal);
		sizeNormal.setOnCheckedChangeListener(this);
		sizeSmall = (RadioButton) findViewById(R.id.size_small);
		sizeSmall.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 设置 视频播放码率选中
	 */
	private void setMediaTypeCheck() {
		String type = App.getPreference("media_type");
		if(!TextUtils.isEmpty(type)){
			// Text that fails to parse leaves 0 here and so selects automatic. A number outside 0
			// to 3 falls to default and leaves every quality button as it was.
			int typeInt = 0;
			try {
				typeInt = Integer.parseInt(type);
			} catch (NumberFormatException e) {
				
			}
			switch (typeInt) {
			case 0:
				automatic.setChecked(true);
				break;
			case 1:
				fluency.setChecked(true);
				break;
			case 2:
				standard.setChecked(true);
				break;
			case 3:
				hd.setChecked(true);
				break;
			default:
				break;
			}
		}
		else {
			// No stored value selects automatic, the same as a stored "0".
			automatic.setChecked(true);
		}
	}
	
	/**
	 * 设置 字号大小选中
	 */
	private void setFontTypeCheck() {
		String fontSizeString = App.getPreference("font_size");
		if (!TextUtils.isEmpty(fontSizeString)) {
			// Unparseable text keeps 2, the normal size. For example, "abc" checks sizeNormal,
			// while "5" reaches default and checks nothing.
			int fontSize = 2;
			try {
				fontSize = Integer.parseInt(fontSizeString);
			} catch (NumberFormatException nfe) {

			}
			switch (fontSize) {
			case 1:
				sizeSmall.setChecked(true);
				break;
			case 2:
				sizeNormal.setChecked(true);
				break;
			case 3:
				sizeBig.setChecked(true);
				break;
			default:
				break;
			}
		} else {
			sizeNormal.setChecked(true);
		}
	}

	/**
	 * 设置 播放码率及字号选中响应
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case acts only when its button becomes checked. The false events raised when the
		// helpers uncheck the other buttons fall through, so the handler does not loop.
		switch (buttonView.getId()) {
		case R.id.automatic:
			if (isChecked) {
				checkVideoTypeGroup(automatic, fluency, standard, hd);	
				// AppInfo.MEDIA_TYPE uses a scale apart from the stored index: automatic and
				// fluency both give 3, standard 2 and hd 1. The preference keeps 0 to 3 to match
				// the switch in setMediaTypeCheck.
				AppInfo.MEDIA_TYPE = 3;					//使用码率==3
				App.savePreference("media_type", "0");
			}
			break;
		case R.id.fluency:
			if (isChecked) {
				checkVideoTypeGroup(fluency, automatic, standard, hd);
				AppInfo.MEDIA_TYPE = 3;
				App.savePreference("media_type", "1");
			}
			break;
		case R.id.standard:
			if (isChecked) {
				checkVideoTypeGroup(standard, automatic, fluency, hd);
				AppInfo.MEDIA_TYPE = 2;
				App.savePreference("media_type", "2");
			}
			break;
		case R.id.hd:
			if (isChecked) {
				checkVideoTypeGroup(hd, automatic, fluency, standard);
				AppInfo.MEDIA_TYPE = 1;
				App.savePreference("media_type", "3");
			}
			break;
//界面字号大、中、小点击监听	
		case R.id.size_big:
			if (isChecked) {
				checkFontSizeGroup(sizeBig, sizeNormal, sizeSmall);
				// Stored as 1 for small, 2 for normal and 3 for big, matching the switch in
				// setFontTypeCheck.
				App.savePreference("font_size", "3");
			}
			break;
		case R.id.size_normal:
			if (isChecked) {
				checkFontSizeGroup(sizeNormal, sizeBig, sizeSmall);
				App.savePreference("font_size", "2");
			}
			break;
		case R.id.size_small:
			if (isChecked) {
				checkFontSizeGroup(sizeSmall, sizeBig, sizeNormal);
				App.savePreference("font_size", "1");
			}
			break;
		}
	}

	/**
	 * 编辑 字号大小响应
	 */
	private void checkFontSizeGroup(RadioButton check, RadioButton unCheckOne, RadioButton unCheckTwo){
		// Unchecks the other two by hand so exactly one size stays checked. Each unchecked button
		// that was checked calls onCheckedChanged with isChecked false.
		check.setChecked(true);
		unCheckOne.setChecked(false);
		unCheckTwo.setChecked(false);
	}
	
	/**
	 * 编辑 播放码率 响应
	 */
	private void checkVideoTypeGroup(RadioButton check, RadioButton unCheckOne, RadioButton unCheckTwo, RadioButton unCheckThree){
		// Same rule as checkFontSizeGroup, for the four quality buttons.
		check.setChecked(true);
		unCheckOne.setChecked(false);
		unCheckTwo.setChecked(false);
		unCheckThree.setChecked(false);
	}
}
