/*
 * Shows the "more" page inflated from R.layout.view_more and routes taps on its entries, with this
 * class as the single click listener. Most entries start an activity. The profile entry chooses
 * login or user info from a stored login state. The gxApp entry runs an APK download on a worker
 * thread, which reports back through pHandler. updataUI only logs the tab title and id before
 * passing them to BaseView.
 */
package com.torteren.guangxi.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalmenia.widget.player.utils.ApkDownLoad;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.AboutUsActivity;
import com.dalnorix.gxtv.ddfg.FeedbackActivity;
import com.dalnorix.gxtv.ddfg.GuideActivity;
import com.dalnorix.gxtv.ddfg.LoginActivity;
import com.dalnorix.gxtv.ddfg.ProgramIntroduceActivity;
import com.dalnorix.gxtv.ddfg.SearchActivity;
import com.dalnorix.gxtv.ddfg.SetActivity;
import com.dalnorix.gxtv.ddfg.UserInfoActivity;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class MoreView extends BaseView implements View.OnClickListener{

	private Context mContext;
	
	private ImageView myinfoButton,feedbackButton,programIntroduceButton;
	private LinearLayout moreSet,moreAboutUs,moreSearch,moreGuide;
	private LinearLayout gxApp;
	
	public MoreView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews(){
		
		setContentView(R.layout.view_more);
		// Each id must exist in R.layout.view_more; if one is missing, findViewById returns null
		// and the next setOnClickListener throws.
		myinfoButton = (ImageView) findViewById(R.id.myinfoButton);
		myinfoButton.setOnClickListener(this);
		programIntroduceButton = (ImageView) findViewById(R.id.programIntroduceButton);
		programIntroduceButton.setOnClickListener(this);
		moreSet = (LinearLayout) findViewById(R.id.more_set);
		moreSet.setOnClickListener(this);
		feedbackButton = (ImageView) findViewById(R.id.feedbackButton);
		feedbackButton.setOnClickListener(this);
		moreAboutUs = (LinearLayout) findViewById(R.id.more_about_us);
		moreAboutUs.setOnClickListener(this);
		moreSearch = (LinearLayout) findViewById(R.id.more_search);
		moreSearch.setOnClickListener(this);
		moreGuide = (LinearLayout) findViewById(R.id.more_guide);
		moreGuide.setOnClickListener(this);
		gxApp = (LinearLayout)findViewById(R.id.gxApp);
		gxApp.setOnClickListener(this);

	}
	

	// Reports the result of the APK download started from the gxApp entry
	Handler pHandler = new Handler(){
		// A Handler built without a looper argument delivers messages to the thread that
		// constructed the view, so the toasts run there even though the download posts from its
		// own thread. Only what values 0 and 3 show a message; other values go straight to the
		// base handler.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(mContext, mContext.getText(R.string.download_error), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(mContext, mContext.getText(R.string.download_success), Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void updataUI(String packet_name,String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = "+packet_id +" / packet_name = "+packet_name);
		
		super.updataUI(packet_name,packet_id);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoButton:
			// A stored value of "1" opens the user info screen, while "0", null or empty opens
			// login. Any other non-empty value does nothing.
			String userState =App.getPreference("nns_user_login_state");
			if(!TextUtils.isEmpty(userState)){
				if(userState.equals("0")){
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
				}else if(userState.equals("1")){
					mContext.startActivity(new Intent(mContext,UserInfoActivity.class));
				}
			}else{
				mContext.startActivity(new Intent(mContext,LoginActivity.class));	
			}
			break;
		case R.id.programIntroduceButton:
			mContext.startActivity(new Intent(mContext,ProgramIntroduceActivity.class));
			break;
		case R.id.feedbackButton:
			mContext.startActivity(new Intent(mContext,FeedbackActivity.class));
			break;
	  case R.id.more_search:
		  mContext.startActivity(new Intent(mContext,SearchActivity.class));
		break;
	  case R.id.more_set:
		  mContext.startActivity(new Intent(mContext,SetActivity.class));
		break;
	  case R.id.more_guide:
		  mContext.startActivity(new Intent(mContext,GuideActivity.class));
		break;
	  case R.id.more_about_us:
		  mContext.startActivity(new Intent(mContext,AboutUsActivity.class));
		break;
	  case R.id.gxApp:
		  // The cast requires MoreView to be built with an Activity context; any other Context
		  // throws ClassCastException here. Each tap starts a new thread, so repeated taps start
		  // separate ApkDownLoad runs.
		  ApkDownLoad apkDown = new ApkDownLoad((Activity)mContext,pHandler);
		  new Thread(apkDown).start();
		break;
		}
	}
}
