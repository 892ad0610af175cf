/*
 * Holds app-wide state in static fields and sets up the link to DownLoadService. onCreate records
 * mContext, creates the TempFiles and Log folders under the package data directory, and derives
 * the screen scale that the Operation* helpers use to turn 480x800 design units into pixels. The
 * first RegsiteServiceListener call binds the service. Once it is bound, an init-URL task is
 * queued, and its result goes to mHandler, which reports it to each registered ServiceConnection
 * as connected or disconnected, with null arguments. mHandler then queues a server-time task, and
 * that result sets serviceTime and the clock offset TD.
 */
package com.ei.app.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.epgapi.params.InitMainURLParams;
import com.dalnorix.core.epgapi.params.UpdataServerTimeParams;
import com.dalnorix.core.parser.sax.InitMainURLSAXParser;
import com.dalnorix.core.parser.sax.UpdataServerTimeSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class App extends Application {
	
	/**
	 * Set in onCreate. getPreference and savePreference read it, so they must not run before
	 * onCreate.
	 */
	public static Context mContext;
	
	private UserInfo userInfo;
	
	public static String TEMP_FILE_PATH;
	
	public static String ERROR_LOG_PATH;
	
	// 服务器时间，以及服务器时间与本地时间的差值
	public static long TD;
	public static long serviceTime;

	/**
	 * These message codes tell mHandler which task result arrived. Each ApiTask carries its code
	 * through setMessageNumber.
	 */
	protected static final int RESULT_TIME = 1;
	private static final int RESULT_INIT_URL = 0;
	
	private static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static int SCREEN_WIDTH = 1280;
	public static int SCREEN_HEIGHT = 720;
	public static final int DESIGN_WIDTH = 480;
	public static final int DESIGN_HEIGHT = 800;
	public static float mainScale = 1;
	
	private boolean serviceReady = false;
	private static DownLoadService mService = null;
	
	/**
	 * Bound to the looper of the thread that constructs App, so task results are handled on that
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_INIT_URL:
				Integer result = (Integer) msg.obj;
				// Only an Integer equal to 1 counts as success. Null or any other value makes
				// every listener get onServiceDisconnected instead.
				if(result!=null&&result==1){//成功
					Logger.w("dev: ---> 初始化成功 ！！");
					if (listener.size() > 0) {
						for (ServiceConnection connection : listener) {
							connection.onServiceConnected(null, null);
						}
					}
				}else{
					Logger.e("dev: ---> 初始化失败！！");
					if (listener.size() > 0) {
						for (ServiceConnection connection : listener) {
							connection.onServiceDisconnected(null);
						}
					}
				}
				
				// Queued after either outcome, so the server time is requested even when init
				// fails. mService is already set, because init tasks are only queued while the
				// service is bound.
				ApiTask timeTask = new ApiTask();
				UpdataServerTimeParams api = new UpdataServerTimeParams();
				timeTask.setApi(api);
				timeTask.setCacheEnable(false);
				timeTask.setHandler(mHandler);
				timeTask.setMessageNumber(RESULT_TIME);
				timeTask.setParser(new UpdataServerTimeSAXParser<String>());
				mService.addTask(timeTask);
				
				break;
			case RESULT_TIME:
				String timeStr = (String) msg.obj;
				if(!TextUtils.isEmpty(timeStr)){
					// Expects a compact timestamp: date digits, a literal T, time digits, then a
					// numeric zone offset. A string that fails to parse leaves serviceTime and TD
					// unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmssZ");
					try {
						Date date = sdf.parse(timeStr);
						serviceTime = date.getTime();
						// TD is how far the server clock is ahead of the device. If the server
						// reads 5,000 ms later than System.currentTimeMillis(), TD is 5000, and
						// currentTimeMillis() + TD approximates server time.
						TD = serviceTime - System.currentTimeMillis();
						initReservations(serviceTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
				default:
					break;
			}
		}
	};
	/**
	 * Every registered listener hears every later init result until it is unregistered.
	 */
	private List<ServiceConnection> listener = new ArrayList<ServiceConnection>();
	
	/**
	 * Returns true when comTime, in yyyy-MM-dd HH:mm:ss, is at or after the current device time,
	 * compared to the second because both sides go through the same format. If either parse fails,
	 * diff stays 0 and the result is true. It uses the device clock, not TD.
	 */
	public static boolean CompareTime(String comTime){
		DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
		long diff = 0;
		try {
			diff = df.parse(comTime).getTime() - df.parse(getCurrentTime()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff >= 0;
	}
	
	public static String getCurrentTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
		return sDateFormat.format(new Date());
	}
	
	private void initReservations(long time){
	}
	
	/**
	 * Each call runs connection(), which binds the service on first use and otherwise re-queues
	 * the init task. So every registration, even with a null listener, produces a fresh init
	 * result for all registered listeners.
	 */
	public void RegsiteServiceListener(ServiceConnection listener) {
		connection();
		if (listener != null) {
			this.listener.add(listener);
			if (serviceReady) {
				listener.onServiceConnected(null, null);
			}
		}
	}

	public void UnregsiteServiceListener(ServiceConnection listener) {
		this.listener.remove(listener);
	}

	/**
	 * The binder must be a DownLoadService.MyBinder. The service is stored statically so
	 * getService can return it from any context.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((DownLoadService.MyBinder)service).getService();
			Logger.e("bind DownloadService success");
			
			//获取初始化数据
			InitMainURLParams params = new InitMainURLParams();
			ApiTask task = new ApiTask();
			task.setApi(params);
			task.setCacheEnable(false);
			task.setHandler(mHandler);
			task.setMessageNumber(RESULT_INIT_URL);
			task.setParser(new InitMainURLSAXParser<String>());
			mService.addTask(task);
			
			// GetNetIp runs on its own thread so this callback does not wait for it.
			// AppInfo.UserIp is written whenever that thread finishes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppInfo.UserIp = AppInfo.GetNetIp();
				}
			}).start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With mService null, the next connection() call starts binding again instead of
			// queuing directly.
			mService = null;
			Logger.e("unbind DownloadService success");
		}

	};
	
	/**
	 * Returns the bound service, or null before binding completes or after a disconnect.
	 */
	public static DownLoadService getService(Context context) {
		App applicationContext = (App)context.getApplicationContext();
		return mService;
	}
	
	
	/**
	 * 返回一个操作系统实际尺寸的高度
	 * 
	 * @param Original
	 * 原始高度
	 * @return
	 */
	public static int OperationHeight(int Original) {
		// Scales a design height to pixels, rounding to nearest. For example, 57 units on a
		// 720-pixel screen give 720 × 57 / 800 = 51.3; adding 0.5 gives 51.8, which casts to 51.
		return (int) (SCREEN_HEIGHT * ((Original * 1.0f) / DESIGN_HEIGHT )+ 0.5f);
	}
	
	/**
	 * 返回一个操作系统实际尺寸的高度
	 * 
	 * @param Original
	 * 原始高度
	 * @return
	 */
	public static int OperationHeight(float Original) {
		return (int) (SCREEN_HEIGHT * (Original / DESIGN_HEIGHT )+ 0.5f);
	}
	
	
	/**
	 * 按缩放比例返回一个操作系统实际尺寸
	 * 
	 * @param Original
	 * 原始尺寸
	 * @return
	 */
	public static int Operation(float Original) {
		// Uses mainScale, the smaller of the height and width ratios to the design.
		return (int) (mainScale * Original + 0.5f);
	}
	
	// 返回一个操作系统实际尺寸的宽度
	public static int OperationWidth(int Original) {
		// Same rounding against the 480-unit design width: 100 units on 1280 pixels give 266.67 +
		// 0.5, which casts to 267.
		return (int) (SCREEN_WIDTH * (Original * 1.0f / DESIGN_WIDTH)  + 0.5f);
	}
	
	/**
	 * Reads from the App instance, so the context must belong to this application. Returns null
	 * until setUserInfo is called.
	 */
	public static UserInfo getUserInfo(Context context) {
		return ((App)context.getApplicationContext()).userInfo;
	}
	
	public static void setUserInfo(Context context, UserInfo info) {
		((App)context.getApplicationContext()).userInfo = info;
	}
	
	public static String getPreference(String key) {
		// Returns an empty string when the key has never been saved.
		return PreferenceManager.getDefaultSharedPreferences(App.mContext).getString(key, "");
	}
	
	public static void savePreference(String key, String value) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(App.mContext).edit().putString(key, value).commit();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		
		// init overwrites SCREEN_WIDTH and SCREEN_HEIGHT; until it runs, the Operation* helpers
		// use the 1280x720 defaults.
		init();
	}
	
	/**
	 * There are two paths. With a bound service, the init-URL task is queued at once. Otherwise
	 * binding starts, and onServiceConnected queues the same task.
	 */
	private void connection() {
		if (mService != null) {
			//获取初始化数据
			InitMainURLParams params = new InitMainURLParams();
			ApiTask task = new ApiTask();
			task.setApi(params);
			task.setCacheEnable(false);
			task.setHandler(mHandler);
			task.setMessageNumber(RESULT_INIT_URL);
			task.setParser(new InitMainURLSAXParser<String>());
			mService.addTask(task);
			return;
		}
		
		Intent intent = new Intent(this, DownLoadService.class);
		bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mService != null) {
			unbindService(mServiceConnection);
		}
	}
	
	private void init() {
		// Builds <data dir>/data/<package>/TempFiles and creates the folder only when it is
		// missing.
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getDataDirectory().getAbsolutePath());
		sb.append(File.separator);
		sb.append("data");
		sb.append(File.separator);
		sb.append(getPackageName());
		sb.append(File.separator);
		sb.append("TempFiles");
		TEMP_FILE_PATH = sb.toString();
		File tempFolder = new File(TEMP_FILE_PATH);
		if (!tempFolder.exists()){
			tempFolder.mkdirs();
		}
		// 日志目录：/data/data/<包名>/Log
		sb = new StringBuffer();
		sb.append(Environment.getDataDirectory().getAbsolutePath());
		sb.append(File.separator);
		sb.append("data");
		sb.append(File.separator);
		sb.append(getPackageName());
		sb.append(File.separator);
		sb.append("Log");
		ERROR_LOG_PATH = sb.toString();
		tempFolder = new File(ERROR_LOG_PATH);
		if (!tempFolder.exists()){
			tempFolder.mkdirs();
		}
		
		// Raw pixel size of the display in its orientation at startup.
		SCREEN_WIDTH = this.getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = this.getResources().getDisplayMetrics().heightPixels;
		
		// 1080x1920 gives min(2.4, 2.25) = 2.25; a screen smaller than the design scales below 1.
		mainScale = Math.min((float) SCREEN_HEIGHT/DESIGN_HEIGHT, (float) SCREEN_WIDTH/DESIGN_WIDTH);
	}
	
}
