/*
 * Builds a top bar in code: a background bitmap, a centred logo or title text, a login icon on the
 * right and an optional back button on the left, all sized through App.OperationHeight. The login
 * icon opens LoginActivity or UserInfoActivity depending on a stored login state, and the back
 * button forwards taps to an OnClickBackListener. Callers switch between logo and text with
 * showTitleLogo and show or hide the back button with showBackStyle.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.LoginActivity;
import com.dalnorix.gxtv.ddfg.UserInfoActivity;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

/**
 * 界面顶部信息栏
 *
 */
public class TitleWidget extends RelativeLayout {
	/**
	 * Only the two-argument constructor reads this from the XML attribute t_type_show; the other
	 * constructors leave it 0, so they build no back button until showBackStyle(true).
	 */
	private int showType;
	private Button bt_back;
	private Context mContext;
	private ImageView img_logo;
	private TextView title_text;
	private OnClickBackListener clickBack;
	
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_INFOS = 2;
	
	public TitleWidget(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initVisws();
	}

	public TitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The type is read before initVisws because initVisws builds the back button only when
		// showType equals TYPE_INFOS.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleWidget);
		showType = mTypedArray.getInteger(R.styleable.TitleWidget_t_type_show, 0);
		mTypedArray.recycle();
		mContext = context;
		initVisws();
	}

	public TitleWidget(Context context) {
		super(context);
		mContext = context;
		initVisws();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs after the parent has assigned layout params, which are null before attachment, and
		// overrides whatever height the XML gave the bar.
		getLayoutParams().height = App.OperationHeight(81);
	}
	
	private void initVisws() {
		setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("base_title.png")));
		RelativeLayout.LayoutParams login_lp = new RelativeLayout.LayoutParams(App.OperationHeight(50), App.OperationHeight(48));
		login_lp.topMargin = App.OperationHeight(10);
		login_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(App.OperationHeight(110), App.OperationHeight(63));
		title_lp.addRule(CENTER_HORIZONTAL);
		img_logo = new ImageView(mContext);
		img_logo.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("pigeon_ico.png"));
		img_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(img_logo, title_lp);
		RelativeLayout.LayoutParams title_text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		title_text_lp.addRule(CENTER_HORIZONTAL);
		title_text_lp.topMargin = App.OperationHeight(10);
		title_text = new TextView(mContext);
		// Size is given in pixels, so it scales with the other OperationHeight dimensions rather
		// than with the user's font setting.
		title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.OperationHeight(26));
		title_text.setTextColor(0xFF200C04);
		addView(title_text, title_text_lp);
		// Starts hidden so the logo shows by default; showTitleLogo(false) swaps the two.
		title_text.setVisibility(View.GONE);
		ImageView login_logo = new ImageView(mContext);
		login_logo.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("login.png"));
		login_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		login_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String userState = App.getPreference("nns_user_login_state");
				// State 1 opens UserInfoActivity; 0 or an empty or missing state opens
				// LoginActivity; any other value does nothing.
				if(!TextUtils.isEmpty(userState)) {
					if(userState.equals("0")) {
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					}else if(userState.equals("1")) {
						mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
					}
				}else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
				
			}
		});
		addView(login_logo, login_lp);
		if(showType == TYPE_INFOS)
			initBack();
	}
	
	/**
	 * The back button is built on first show; hiding uses INVISIBLE, so the button keeps its place
	 * in the layout.
	 */
	public void showBackStyle(boolean isShowing){
		if (isShowing) {
			if(bt_back == null)
				initBack();
			bt_back.setVisibility(View.VISIBLE);
		} else {
			if(bt_back != null)
				bt_back.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void showTitleLogo(boolean isShow) {
		if(isShow) {
			img_logo.setVisibility(View.VISIBLE);
			title_text.setVisibility(View.GONE);
		}else {
			img_logo.setVisibility(View.GONE);
			title_text.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Setting text doesn't reveal it; the text view stays hidden until showTitleLogo(false) is
	 * called.
	 */
	public void setTitleText(String text) {
		title_text.setText(text);
	}
	
	private void initBack(){
		LayoutParams back_lp = new RelativeLayout.LayoutParams(App.OperationHeight(71), App.OperationHeight(36));
		back_lp.leftMargin = App.OperationHeight(4);
		back_lp.addRule(ALIGN_PARENT_LEFT);
		back_lp.topMargin = App.OperationHeight(12);
		bt_back = new Button(mContext);
		bt_back.setBackgroundResource(R.drawable.title_back);
		addView(bt_back,back_lp);
		
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set before or after the button
				// exists; with none set a tap does nothing.
				if (clickBack != null) {
					clickBack.back();
				}
				
			}
		});
	}
	
	public void setOnClickBackListener(OnClickBackListener listener){
		clickBack = listener;
	}
	
	public interface OnClickBackListener{
		public void back();
	}
	
	
}
