/*
 * Checks the home tab end to end against the stub server: the first test follows the poster
 * pager's automatic ticks, its indicator and name strip, its pause while another tab is shown, and
 * a tap on the shown poster opening FilmInfos; the second pages and reloads the info list with
 * synthetic drags on PullToRefreshView and opens rows as articles. Each test starts from
 * launchHome, so the list already holds its first page. The drag helpers build raw touch
 * sequences. pullDown also checks the stub's info search counter, so every pull down must cost
 * exactly one search.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.PullToRefreshView;

import org.junit.Test;

import java.time.Duration;

/**
 * The home tab's posters and its info list, from the launcher against the stub.
 */
public class HomeTabTest extends HostTestBase {

	/**
	 * Poster names in pager order, so POSTERS[page] is the name the strip shows for that page.
	 */
	private static final String[] POSTERS = { "大地飞歌 开幕盛典", "大地飞歌 民歌之夜", "大地飞歌回顾展", "壮乡欢歌 大地飞歌特辑",
			"大地飞歌 山水之间", "大地飞歌 梯田合唱" };

	@Test
	public void postersAdvanceWithIndicatorAndNameAndOpenTheirFilm() {
		MainActivity main = launchHome();
		ViewGroup widget = main.findViewById(R.id.home_viewpager);
		// The widget is read by child position: child 0 is the pager, child 1 the strip holding
		// the name and the indicator.
		ViewPager pager = (ViewPager) widget.getChildAt(0);
		waitFor("posters", () -> pager.getAdapter().getCount() == 6);
		ViewGroup strip = (ViewGroup) widget.getChildAt(1);
		TextView name = (TextView) strip.getChildAt(0);
		RadioGroup indicator = (RadioGroup) strip.getChildAt(1);
		assertEquals(6, indicator.getChildCount());
		// the first tick comes at once, then one every 3 s, wrapping after the sixth
		for (int step = 1; step <= 7; step++) {
			// Step 1 expects page 1 because the first tick has already run; steps 6 and 7 wrap to
			// 0 and 1, and the last 3 s idle leaves page 2.
			int page = step % 6;
			assertEquals(page, pager.getCurrentItem());
			assertEquals(indicator.getChildAt(page).getId(), indicator.getCheckedRadioButtonId());
			assertEquals(POSTERS[page], name.getText().toString());
			// Moves the main looper's clock on by exactly one tick interval.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		assertEquals(2, pager.getCurrentItem());

		// the posters rest while their tab is away; coming back neither refetches nor doubles the posters or rows
		main.findViewById(R.id.NaviRadioButtonVod).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Three seconds on the Vod tab pass with no tick, so the pager still shows page 2.
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.NaviRadioButtonHome).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, indicator.getChildCount());
		assertEquals(10, ((ListView) main.findViewById(R.id.home_listview)).getCount());
		// A plain idle on return already moves to page 3, so coming back ticks at once, as
		// launching does.
		assertEquals(3, pager.getCurrentItem());
		assertEquals(POSTERS[3], name.getText().toString());

		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side at index times width, so the child whose left edge matches
			// the current item's offset is the one on screen.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				shown = pager.getChildAt(i);
			}
		}
		assertNotNull(shown);
		shown.performClick();
		FilmInfos infos = next(main, FilmInfos.class);
		FilmItem film = infos.getIntent().getBundleExtra("film_infos").getParcelable("film_item");
		// The stub maps poster 3 to film v105.
		assertEquals("v105", film.video_id);
		// the details show the film's own name from its film info, not the poster's
		waitFor("film info", () -> texts(infos.getWindow().getDecorView()).startsWith("点播|壮乡欢歌|"));
	}

	/**
	 * The stub holds 25 matching info items, served 10 to a page.
	 */
	@Test
	public void infoListPagesReloadsAndOpensArticlesInTheChosenFontSize() {
		MainActivity main = launchHome();
		ListView list = main.findViewById(R.id.home_listview);
		PullToRefreshView pull = main.findViewById(R.id.main_pull_refresh_view);
		assertEquals(10, list.getCount());
		assertEquals("一声所爱 大地飞歌开幕|晚会在江边舞台开幕，十二位歌手轮番登场，台下观众跟着节拍一起合唱。|", row(list, 0));
		// a 37-character summary is cut to 36 and "..."; 35 characters stay whole
		assertEquals("一声所爱 报名开始|本届歌手报名今日开始，截止日期为下月底，欢迎各地爱唱歌的朋友踊跃报名参加...|", row(list, 8));
		// This 35-character summary shows whole, with no "...".
		assertEquals("民歌之夜的老歌手|一声所爱，七十岁的老歌手再次登台，嗓音依旧清亮，全场起立为他鼓掌致意。|", row(list, 4));
		// The icon is read directly, since texts() skips views that are not VISIBLE.
		assertEquals(View.VISIBLE, videoIcon(list, 0));
		assertEquals(View.INVISIBLE, videoIcon(list, 8));

		pullDown(list, pull);
		// A reload of the first page keeps 10 rows; pullDown has already checked that it made one
		// new search.
		assertEquals(10, list.getCount());

		// 25 matching items: pulls up give 20, then 25, then nothing more
		pullUp(list, pull);
		waitFor("page 2", () -> list.getCount() == 20);
		assertEquals("一声所爱 新歌首唱|三首新歌将在歌会首唱。|", row(list, 14));
		pullUp(list, pull);
		waitFor("page 3", () -> list.getCount() == 25);
		// "一声所爱 闭幕预告|" is 10 characters, so only the title is compared.
		assertEquals("一声所爱 闭幕预告|", row(list, 24).substring(0, 10));
		TextView footer = pull.findViewById(R.id.pull_to_load_text);
		waitFor("footer closed", () -> "上拉加载更多".equals(footer.getText().toString()));
		pullUp(list, pull);
		// With all 25 rows loaded, the footer still shows the loading text at first and falls back
		// after 1 s, with no rows added.
		assertEquals("正在加载...", footer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("上拉加载更多", footer.getText().toString());
		assertEquals(25, list.getCount());

		// a pull down at the top reloads every row shown from the server, each time
		pullDown(list, pull);
		pullDown(list, pull);
		// Two reloads after three pages still show 25 rows, so a reload refetches all shown rows
		// in one search; a scrollY of 0 means the header has closed.
		assertEquals(25, list.getCount());
		assertEquals(0, pull.getScrollY());

		// a row opens its article, in the font size the settings chose (unset: normal)
		String[][] cases = { { null, "34px" }, { "1", "30px" }, { "3", "40px" } };
		for (int i = 0; i < cases.length; i++) {
			if (cases[i][0] != null) {
				App.savePreference("font_size", cases[i][0]);
			}
			// Positions 20 to 22 open topic items i21 to i23, one above the position.
			list.performItemClick(null, 20 + i, 20 + i);
			HomeListDetailsActivity article = next(main, HomeListDetailsActivity.class);
			WebView web = article.findViewById(R.id.home_list_details_webview);
			assertEquals("http://" + stub.host() + "/nn_cms/nn_cms_view/index.php?nns_template_type=100000&nns_template_id=100000"
					+ "&nns_page_name=phone&nns_topic_item_id=i" + (21 + i) + "&nns_user_id=100000&nns_tag=27&nns_font_size="
					+ cases[i][1], shadowOf(web).getLastLoadedUrl());
			if (i == 0) {
				// the page plays on after the screen is left and shown again, and no page is given the location
				new Instrumentation().callActivityOnPause(article);
				new Instrumentation().callActivityOnResume(article);
				assertTrue(shadowOf(web).wasOnResumeCalled());
				// Starts as true so that the assertion fails unless the prompt callback actually
				// runs and passes allow as false.
				boolean[] located = { true };
				web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://" + stub.host(),
						(origin, allow, retain) -> located[0] = allow);
				assertFalse(located[0]);
			}
			article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(article.isFinishing());
		}
	}

	/**
	 * Builds a fresh row view with no convertView, so rows off screen can be read as well.
	 */
	private static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	/**
	 * Reaches the video icon by position: the row's child 1, then that group's child 1, then its
	 * child 1.
	 */
	private static int videoIcon(ListView list, int position) {
		ViewGroup texts = (ViewGroup) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
		return ((ViewGroup) texts.getChildAt(1)).getChildAt(1).getVisibility();
	}

	/**
	 * Scrolling to the last row first makes the upward drag read as a pull up, and the idle lets
	 * that selection take effect.
	 */
	private void pullUp(ListView list, View pull) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, -400);
	}

	/**
	 * Records the stub's search count before the drag, so the check at the end proves exactly one
	 * search per reload.
	 */
	private void pullDown(ListView list, PullToRefreshView pull) {
		int searches = stub.infoSearchCount();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 400);
		TextView header = pull.findViewById(R.id.pull_to_refresh_text);
		assertEquals("正在刷新...", header.getText().toString());
		waitFor("reload", () -> "下拉刷新".equals(header.getText().toString()));
		assertEquals(searches + 1, stub.infoSearchCount());
	}

	/** A finger drag by dy pixels over the view, as the touch system delivers it. */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// A 30 px first move in the drag's direction comes before the full distance; the last move
		// and the up stay at the end point.
		float[] ys = { y, y + Integer.signum(dy) * 30, y + dy, y + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// The events are 10 ms apart and share the same down time t.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
