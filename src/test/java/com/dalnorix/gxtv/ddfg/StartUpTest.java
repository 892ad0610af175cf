/*
 * Starts MainActivity against the stub server under Robolectric and checks the launch paths: a
 * later launch that binds the service, takes the server clock and drops the loading image; a first
 * launch with a four-page guide; the toasts shown when the bind or the EPG request fails; the
 * bottom bar swapping the single middle page; the double back press that exits; and the service's
 * task queue with and without its cache. Tests steer the app through App preferences, such as
 * server_host and START_APP, which they set before launching.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.params.ApiParams;
import com.dalnorix.core.epgapi.params.InitMainURLParams;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;
import com.dalnorix.core.parser.sax.InitMainURLSAXParser;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.dalnorix.stub.CmsStubServer;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.HomeView;
import com.torteren.guangxi.news.widget.InteractView;
import com.torteren.guangxi.news.widget.LiveView;
import com.torteren.guangxi.news.widget.MoreView;
import com.torteren.guangxi.news.widget.VodView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Start-up, the bottom bar and the back key on a main page; and the download service's rules.
 */
public class StartUpTest extends HostTestBase {

	@Test
	public void laterLaunchBindsAsksAndSlidesTheLoadingImageAway() {
		// The stub clock runs 300000 ms ahead, so App.TD is expected within 5000 ms of that offset
		// once the server time arrives.
		stub.setClockOffset(300000);
		// Counted before launch so that exactly one ping from this launch can be awaited.
		final int pings = stub.statisticsCount();
		MainActivity main = launch(false);
		waitFor("home tab", () -> main.getMiddlewareView().getChildAt(0) instanceof HomeView);
		assertNotNull(App.getService(main));
		waitFor("server time", () -> App.serviceTime != 0);
		assertTrue("TD " + App.TD, Math.abs(App.TD - 300000) < 5000);
		waitFor("statistics ping", () -> stub.statisticsCount() == pings + 1);
		// One simulated second on the main looper lets the loading image slide out and leave the
		// layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(main.findViewById(R.id.home_loading));
		// design sizes scale to the screen: the design's full height is the screen's
		assertEquals(App.SCREEN_HEIGHT, App.Operation(App.DESIGN_HEIGHT));
	}

	@Test
	public void firstLaunchShowsTheGuideUntilItsLastButton() {
		MainActivity main = launch(true);
		ViewGroup layout = main.findViewById(R.id.main_activity);
		// The guide is the last child of the main layout.
		ViewPager guide = (ViewPager) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(4, guide.getAdapter().getCount());
		// Page 3 is the fourth and last; its first child is the button that removes the guide and
		// saves START_APP as start.
		LinearLayout last = (LinearLayout) guide.getAdapter().instantiateItem(guide, 3);
		last.getChildAt(0).performClick();
		assertEquals(-1, layout.indexOfChild(guide));
		assertEquals("start", App.getPreference("START_APP"));
	}

	@Test
	public void failedInitToastsAndCloses() throws Exception {
		// a home page closed before no longer hears the init results
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("home tab", () -> closed.get().getMiddlewareView().getChildAt(0) instanceof HomeView);
		closed.pause().stop().destroy();
		// With server_host set to closedHost(), the init requests of the next launch fail.
		App.savePreference("server_host", closedHost());
		MainActivity main = launch(false);
		waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务绑定失败！\n应用即将退出...", ShadowToast.getTextOfLatestToast());
		// Exactly one toast is expected, so the destroyed page must not show one of its own.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void failedEpgRequestToastsAndCloses() throws Exception {
		// A separate stub on a free port, so it can be stopped part-way through start-up without
		// touching the shared stub.
		CmsStubServer dying = CmsStubServer.start(0);
		App.savePreference("server_host", dying.host());
		App.savePreference("START_APP", "start");
		Robolectric.buildActivity(MainActivity.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		// The init reply is parsed off the main thread; the server goes before the main thread handles it and asks
		// the EPG.
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s until the parsed init reply sets AppInfo.EPG_URL; stopping the
		// server only after that lets init succeed and makes the EPG request that follows fail.
		while (AppInfo.EPG_URL == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		dying.stop();
		waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("业务数据请求失败！\n应用即将退出...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bottomBarSwitchesTheMiddlePage() {
		MainActivity main = launchHome();
		// The two arrays run in parallel: button i must leave pages[i] as the only child of the
		// middle view, and the Search button shows InteractView.
		int[] buttons = { R.id.NaviRadioButtonVod, R.id.NaviRadioButtonLive, R.id.NaviRadioButtonSearch,
				R.id.NaviRadioButtonMore, R.id.NaviRadioButtonHome };
		Class<?>[] pages = { VodView.class, LiveView.class, InteractView.class, MoreView.class, HomeView.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(pages[i], main.getMiddlewareView().getChildAt(0).getClass());
			assertEquals(1, main.getMiddlewareView().getChildCount());
		}
	}

	@Test
	public void backTwiceWithin800msExits() {
		MainActivity main = launchHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only shows the toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		// 900 ms passes, more than the 800 ms window, so the second press counts as a first press
		// again and toasts once more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		// The replacement manager allows everything but throws on System.exit, which turns the
		// third press's exit into an exception the test can catch after the activity has started
		// finishing.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if a press within 800 ms did not call System.exit.
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
			assertTrue(main.isFinishing());
		} finally {
			// The previous manager is put back even when the test fails, so it does not carry over
			// into other tests.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void serviceGivesNullOnFailureAndReusesCachedReplies() throws Exception {
		MainActivity main = launchHome();
		final List<Object> results = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.obj);
			}
		};
		// set_app_count at this URL is counted by the stub, which makes each request that really
		// goes out visible through statisticsCount.
		String ping = "http://" + stub.host() + "/nn_cms/nn_cms_view/gxtv/n300_a_a.php";
		int pings = stub.statisticsCount();
		// The first cached request reaches the stub and the second is answered from the cache; the
		// uncached third goes out again, which gives the two pings asserted below.
		for (boolean cache : new boolean[] { true, true, false }) {
			ApiTask task = new ApiTask();
			task.setApi(new ApiParams(ping, "set_app_count") {
			});
			task.setParser(new GetUserStateSAXParser<Object>());
			task.setCacheEnable(cache);
			task.setHandler(handler);
			App.getService(main).addTask(task);
			// The number of the reply this round waits for: 1, then 2, then 3.
			final int count = results.size() + 1;
			waitFor("reply", () -> results.size() == count);
			assertNotNull(results.get(count - 1));
		}
		assertEquals(pings + 2, stub.statisticsCount());

		// Against the closed host the init request fails, and the handler receives a message whose
		// obj is null as the fourth result.
		App.savePreference("server_host", closedHost());
		ApiTask failing = new ApiTask();
		failing.setApi(new InitMainURLParams());
		failing.setParser(new InitMainURLSAXParser<Integer>());
		failing.setHandler(handler);
		App.getService(main).addTask(failing);
		waitFor("failure", () -> results.size() == 4);
		assertNull(results.get(3));
	}
}
