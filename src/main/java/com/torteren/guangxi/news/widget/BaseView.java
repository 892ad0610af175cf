/*
 * Base layout for screens. It inflates view_base with a title bar, a ViewStub for the content, and
 * top and bottom spacers sized through App.OperationHeight. Back-key handling follows the title
 * state. With the back style shown, a back press hides it and calls the checkBack hook. Otherwise
 * it runs a double-press exit that finishes MainActivity and ends the process.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.MainActivity;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class BaseView extends RelativeLayout {
	
	private Context mContext;
	
	public TitleWidget title;
	
	private ViewStub layout_desc;
	
	private boolean isShowBack;
	
	private OnCheckMoreListener mOnCheckMoreListener;
	
	public BaseView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_base, this);
		
		View spaceView = findViewById(R.id.space_base_title);
		spaceView.getLayoutParams().height = App.OperationHeight(57);
		
		layout_desc = (ViewStub) findViewById(R.id.base_layout_desc);
		
		View bottomView = findViewById(R.id.space_base_bottom);
		bottomView.getLayoutParams().height = App.OperationHeight(65);
		
		title = (TitleWidget) findViewById(R.id.base_title);
		title.setOnClickBackListener(mClickBackListener);
	}
	
	/**
	 * 顶部是否需要返回按钮
	 * 
	 * @param isShow
	 */
	protected void showTitleBack(boolean isShow) {
		// isShowBack decides whether the back key navigates within the screen or starts the exit
		// sequence.
		isShowBack = isShow;
		title.showBackStyle(isShow);
	};

	/**
	 * 子类需要复写时才需要
	 */
	protected void checkBack() {
	};
	
	protected void checkMore() {
		if (mOnCheckMoreListener != null) {
			mOnCheckMoreListener.check();
		}
	};
	
	/**
	 * 标题和底部导航栏之间的视图
	 */
	protected void setContentView(int layoutID) {
		// A ViewStub can inflate only once, so setContentView works once per instance; a second
		// call throws.
		layout_desc.setLayoutResource(layoutID);
		layout_desc.inflate();
	}
	
	protected void updataUI(String packet_name, String packet_id) {
		
		Logger.e(" ---> 父类收到消息 ！");
		
		requestLayout();
		requestFocus();
	}
	
	/**
	 * Hides the back style before calling checkBack, so the next back press starts the exit unless
	 * showTitleBack(true) is called again.
	 */
	private TitleWidget.OnClickBackListener mClickBackListener = new TitleWidget.OnClickBackListener() {
		@Override
		public void back() {
			showTitleBack(false);
			checkBack();
		}
	};

	private int quitCount = 0;
	
	/**
	 * Handles only a BACK key-down and returns true for it. Key-up events and other keys return
	 * false with nothing done.
	 */
	public boolean checkedBack(KeyEvent event){
		boolean ischecked = false;
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if(isShowBack){
				mClickBackListener.back();
			}else{
				endApp();
			}
			ischecked = true;
			
		}
		return ischecked;
	}
	
	public void setKeyEvent(KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if(isShowBack){
				mClickBackListener.back();
			}else{
				endApp();
			}
		}
		
	}

	/**
	 * The first press shows a toast and sets quitCount, and a Handler clears it after 800 ms. Only
	 * a second press within that window exits. System.exit ends the process whether or not the
	 * context was a MainActivity.
	 */
	private void endApp() {
		if(quitCount==0){
			Toast.makeText(mContext, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
			quitCount++;
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					quitCount = 0;
				}
			}, 800);
		}else{
			if(mContext instanceof MainActivity){
				MainActivity activity = (MainActivity)mContext;
				activity.finish();
			}
			System.exit(0);
		}
		
		
		
	}
	
	public void setOnCheckMoreListener(OnCheckMoreListener listener) {
		mOnCheckMoreListener = listener;
	}
	
	public interface OnCheckMoreListener {
		public void check();
	}
 
}
