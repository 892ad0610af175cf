/*
 * Main screen that loads startup data through the app's download service and wires the navigation
 * bar to the middleware content view. onCreate registers mServiceConnection with App and sends a
 * statistics request on a background thread. When the service connects, an EPG init task is
 * queued, and its reply comes back to mHandler as MESSAGE_GET_META_INFO. A non-null reply hands
 * the packet to NaviWidget and, on later launches, slides away the loading image. A null reply, or
 * a lost service, shows a toast and exits after 3 seconds. The first launch instead overlays a
 * four-page image pager that the user dismisses from its last page.
 */
package com.dalnorix.gxtv.ddfg;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.MiddlewareView;
import com.torteren.guangxi.news.widget.NaviWidget;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.EPGPacket;
import com.dalnorix.core.epgapi.params.IniEPGURLParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.parser.sax.IniEPGUrlSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/*
 * 首页
 */
public class MainActivity extends FragmentActivity {
	private Context mContext;
	
	/**
	 * Used both as the task's message number and as the switch case in mHandler, so the two must
	 * stay equal for the reply to be handled.
	 */
	private final int MESSAGE_GET_META_INFO = 1;
	
	private MiddlewareView mMiddlewareView;
	private NaviWidget mNaviWidget;
	
	private RelativeLayout main_layout;
	private ImageView loading_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		
		// 初始化下载服务
		((App) getApplication())
				.RegsiteServiceListener(mServiceConnection);
		
		// Runs the statistics request off the UI thread; its outcome is not used by anything else
		// here.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sentStatistics();
			}
		}).start();
		
		main_layout = (RelativeLayout) findViewById(R.id.main_activity);
		
		mMiddlewareView = (MiddlewareView) findViewById(R.id.news_middleware_view);
		// The "check more" action in the middleware view selects the VOD entry in the navigation
		// bar through checkNavi.
		mMiddlewareView.setOnCheckMoreListener(new MiddlewareView.OnCheckMoreListener() {
			
			@Override
			public void check() {
				checkNavi(MiddlewareView.VIEW_TYPE_VOD);
			}
		});
		
		mNaviWidget = (NaviWidget) findViewById(R.id.news_navi_view);
		mNaviWidget.setOnChangeUIListener(mChangeUI);
		
		// 是否首次加载
		String start_app = App.getPreference("START_APP");
		// An empty START_APP preference marks the first launch; saving "start" afterwards makes
		// every later launch take the else branch.
		if(TextUtils.isEmpty(start_app)){
			isFirst = true;
			initFirstLoadingViews();
			
			App.savePreference("START_APP", "start");
		}else{
			isFirst = false;
			
			// loading_image is assigned only on non-first launches, and mHandler touches it only
			// when isFirst is false, so it is never used while null.
			loading_image = (ImageView) findViewById(R.id.home_loading);
			loading_image.setImageBitmap(BitmapCache.getInstance(mContext)
					.getBitmapFromCache("app_loading.png"));
		}
	}
	
	@Override
	protected void onDestroy() {
		((App) getApplication()).UnregsiteServiceListener(mServiceConnection);
		super.onDestroy();
	}
	
	private void sentStatistics(){
		// The response is not read; only IO and encoding exceptions are caught and printed.
		String url = AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n300_a_a.php?nns_func=set_app_count&nns_app_id=gxtv_android_phone_ddfg1.0&nns_user_id=gxtv_android_phone1.0&User-Agent=nn_phone%2Fandroid_phone%2F1.0.0";
		try {
			HttpWrapper.getInstance(this).getHttpStatus(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private DownLoadService mDownLoadService = null;
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.e("shun: ---> service初始化失败！");

			Toast.makeText(mContext, "服务绑定失败！\n应用即将退出...",
					Toast.LENGTH_LONG).show();
			// The delay lets the long toast be seen before the activity finishes and the process
			// exits.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
					System.exit(0);
				}
			}, 3000);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.e("shun: ---> service初始化完成！");

			mDownLoadService = App
					.getService(MainActivity.this);
			
			// Cache is disabled below, so every service connection fetches fresh EPG init data
			// instead of a cached packet.
			IniEPGURLParams api = new IniEPGURLParams("","");
			api.getNns_user_id().setValue("gxtv_android_pad1.0");
			
			IniEPGUrlSAXParser<EPGPacket> parser = new IniEPGUrlSAXParser<EPGPacket>();
			ApiTask task = new ApiTask();
			task.setApi(api);
			task.setParser(parser);
			task.setCacheEnable(false);
			task.setHandler(mHandler);
			task.setMessageNumber(MESSAGE_GET_META_INFO);
			mDownLoadService.addTask(task);
		}

	};
	
	private boolean isFirst = false;
	/**
	 * Created during construction on the main thread, so its messages, and the Runnables posted to
	 * it, run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_META_INFO:
				if (msg.obj != null) {
					Logger.e("shun: ---> Home页面收到通知  - 初始化ok！");
					EPGPacket epgPacket = (EPGPacket) msg.obj;
					// msg.obj is already non-null here; a packet with a null or empty asset list
					// is only logged and is still passed to the navigation widget.
					if(epgPacket==null || epgPacket.listMediaAssetsPacket==null
							|| epgPacket.listMediaAssetsPacket.size()<=0){
						Logger.e("shun: ---> EPG请求数据不对！！！");//不用处理
					}
					
					if (mNaviWidget!=null) {
						mNaviWidget.setEPGPacket(epgPacket);
					}
					
					// 去掉加载页面
					if(!isFirst){
						// Moves the image up by the full screen height over 500 ms, speeding up as
						// it goes; onAnimationEnd then removes it from main_layout so it no longer
						// covers the content.
						TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -App.SCREEN_HEIGHT);
						anim.setInterpolator(new AccelerateInterpolator());
						anim.setDuration(500);
						loading_image.startAnimation(anim);
						
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								main_layout.removeView(loading_image);
							}
						});
					}
					

					Logger.e("shun: ---> 完成自动选择第一个包！");
					
				} else {
					Logger.e("shun: ---> EPG请求失败  为 null值！！！");

					Toast.makeText(mContext, "业务数据请求失败！\n应用即将退出...",
							Toast.LENGTH_LONG).show();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
							System.exit(0);
						}
					}, 3000);
				}
				break;
			default:
				break;
			}
		}
	};
	
	public MiddlewareView getMiddlewareView(){
		return mMiddlewareView;
	}
	
	// 导航条切换时
	private NaviWidget.ChangeUI mChangeUI = new NaviWidget.ChangeUI() {
		
		@Override
		public void change(int position,String program_package_id) {
			mMiddlewareView.setTargetUI(position, program_package_id);
		}
	};
	
	private void checkNavi(int type){
		mNaviWidget.setCheckedNavi(type);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the middleware view reports it handled the event; otherwise
		// the default behaviour runs.
		if(keyCode==KeyEvent.KEYCODE_BACK && 
				((mMiddlewareView!=null && mMiddlewareView.checkBack(event)))){//返回键按下
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始加载界面
	 */
	private void initFirstLoadingViews(){
		// Final because the last page's button removes this pager from main_layout.
		final ViewPager mViewPager = new ViewPager(mContext);
		
		TabsAdapter tabAdapter = new TabsAdapter();
		mViewPager.setAdapter(tabAdapter);

		// 第一快
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_1.jpg"));
		tabAdapter.addView(imageView);

		// 第二快
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_2.jpg"));
		tabAdapter.addView(imageView);

		// 第三快
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_3.jpg"));
		tabAdapter.addView(imageView);

		// 第四快
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Bottom padding plus Gravity.BOTTOM places the button near the lower edge of the fourth
		// page.
		layout.setPadding(0, 0, 0, App.OperationHeight(60));
		layout.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapCache.getInstance(mContext)
						.getBitmapFromCache("loading_4.jpg")));
		
		// The button is full width and App.OperationHeight(90) tall with a transparent background,
		// so tapping that strip of the fourth page removes the whole pager.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.OperationHeight(90));
		Button bt_new_page = new Button(mContext);
		bt_new_page.setBackgroundColor(Color.TRANSPARENT);
		bt_new_page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main_layout.removeView(mViewPager);
			}
		});

		layout.addView(bt_new_page, lp);

		tabAdapter.addView(layout);

		// Added last, so the pager draws above the other children of main_layout until it is
		// removed.
		main_layout.addView(mViewPager);
	}

	
	/**
	 * Keeps a fixed list of page views; each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	private class TabsAdapter extends PagerAdapter {
		
		private ArrayList<View> mListViews = new ArrayList<View>();

		public void addView(View view) {
			mListViews.add(view);
			// Tells the pager the count changed so pages added after setAdapter are shown.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is added on instantiate and removed on destroy, so a page
			// sits in the container at most once at a time.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
