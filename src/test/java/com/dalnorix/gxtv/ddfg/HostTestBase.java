package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.dalnorix.stub.CmsStubServer;
import com.ei.app.application.App;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android does it for the app: the stub CMS server runs in-process on 127.0.0.1 with the
 * server setting pointed at it, the App is created fresh (its statics as in a new process), DownLoadService is bound
 * when the App asks, and activities start from the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
	protected static CmsStubServer stub;
	protected App app;
	private static final List<App> APPS = new ArrayList<App>();
	private DownLoadService service;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = CmsStubServer.start(0);
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Before
	public void setUpHost() throws Exception {
		app = (App) RuntimeEnvironment.getApplication();
		// Each test is a new process: no earlier App may be finalized (App.finalize unbinds) into this one.
		APPS.add(app);
		App.savePreference("server_host", stub.host());
		Field bound = App.class.getDeclaredField("mService");
		bound.setAccessible(true);
		bound.set(null, null);
		AppInfo.MEDIA_TYPE = 3;
		AppInfo.EPG_URL = null;
		App.serviceTime = 0;
		App.TD = 0;
		service = Robolectric.setupService(DownLoadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
				service.onBind(null));
	}

	/** Lets the test's requests finish and their replies arrive before the next test's process starts. */
	@After
	public void tearDownHost() throws Exception {
		settle();
		service.onDestroy();
	}

	/** Waits until every request queued so far has been answered and its reply handled. */
	protected void settle() throws Exception {
		Field field = DownLoadService.class.getDeclaredField("pool");
		field.setAccessible(true);
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(service);
		waitFor("requests to finish", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// A task just taken from the queue does not count as active yet; once every worker has reached this barrier,
		// every earlier task is done.
		int workers = pool.getMaximumPoolSize();
		CyclicBarrier all = new CyclicBarrier(workers + 1);
		for (int i = 0; i < workers; i++) {
			pool.execute(() -> {
				try {
					all.await();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		}
		all.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app from its launcher; a later launch unless first is true. */
	protected MainActivity launch(boolean first) {
		if (!first) {
			App.savePreference("START_APP", "start");
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches the app and waits until its home tab has loaded its list. */
	protected MainActivity launchHome() {
		final MainActivity main = launch(false);
		waitFor("home list", () -> {
			ListView list = main.findViewById(R.id.home_listview);
			return list != null && list.getCount() > 0;
		});
		return main;
	}

	/** Runs the main looper and lets the server answer until the condition holds. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A host on this machine where nothing answers. */
	protected static String closedHost() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "127.0.0.1:" + socket.getLocalPort();
	}

	/** Clicks the view and returns the text of the toast that follows, once the server has answered if asked. */
	protected String clickForToast(View view) {
		final int shown = ShadowToast.shownToastCount();
		view.performClick();
		waitFor("toast", () -> ShadowToast.shownToastCount() > shown);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast().toString().trim();
	}

	/** Starts the activity that the given one asked to start, which must be of the given class. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts of the visible TextViews under a view, in order, joined by '|'. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
