/*
 * Runs the VOD and live tabs against the stub: the VOD grid pages on drags to its last row, keeps
 * the right thumbnail when loads arrive out of order, and opens details with highlights or, for a
 * film without them, related films of its category. The live list shows each channel's current
 * programme, retries a first page that failed, and opens a seven-day bill whose date strip selects
 * the day to play. The helpers drive scrolling by calling the list's own OnScrollListener, found
 * by reflection, and bitmap reads a view's Bitmap so that instances can be compared.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.sun.net.httpserver.HttpServer;
import com.torteren.guangxi.news.widget.ImageViewURL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

/**
 * The VOD grid, the live list and the film details they open, from the launcher against the stub.
 */
public class VodLiveDetailsTest extends HostTestBase {

	@After
	public void resetClock() {
		// The live test moves the stub clock; zeroing it here keeps the other tests on real time.
		stub.setClockOffset(0);
	}

	@Test
	public void vodGridPagesAtTheBottomAndOpensHighlightsOrRelatedFilms() throws Exception {
		MainActivity main = launchHome();
		main.findViewById(R.id.NaviRadioButtonVod).performClick();
		AbsListView grid = main.findViewById(R.id.vod_grid);
		// The first page holds 8 films.
		waitFor("films", () -> grid.getCount() == 8);
		assertEquals("1:30:00|大地飞歌|", texts(grid.getAdapter().getView(0, null, grid)));
		assertEquals("00:30:00|歌手访谈唱给家乡|", texts(grid.getAdapter().getView(7, null, grid)));
		// The thumbnail is found by walking the first child's view tree two levels down.
		ImageView thumb = (ImageView) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
		waitFor("thumbnail", () -> thumb.getDrawable() != null);

		// a recycled thumbnail keeps its latest film's image when an earlier, slower one arrives after it
		CountDownLatch release = new CountDownLatch(1);
		String latestUrl = ((FilmItem) grid.getItemAtPosition(7)).small_img_url;
		// The slow server returns the same PNG bytes as the latest film, so only the Bitmap
		// instance, not its pixels, shows which load won.
		byte[] png = new URL(latestUrl).openStream().readAllBytes();
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			// Each request blocks until release counts down, which keeps the first setUrl's load
			// open while the second one completes.
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		slow.start();
		try {
			Bitmap before = bitmap(thumb);
			((ImageViewURL) thumb).setUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/img/slow.png");
			((ImageViewURL) thumb).setUrl(latestUrl);
			waitFor("latest image", () -> bitmap(thumb) != before);
			Bitmap latest = bitmap(thumb);
			// Releasing the slow load only now makes it finish last; after settle the view must
			// still hold the same latest Bitmap object.
			release.countDown();
			settle();
			assertSame(latest, bitmap(thumb));
		} finally {
			// stop(0) shuts down without a delay, and sits in finally so that a failed assertion
			// still frees the port.
			slow.stop(0);
		}

		// the listener looks at the touch that starts each drag, flung or not, and loads only at the last row
		scrollStates(grid, true, false);
		// A drag at the last row asks for page 2 and shows the loading toast.
		assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
		touchScroll(grid, false);
		assertEquals("no second request while one is under way", 1, ShadowToast.shownToastCount());
		waitFor("page 2", () -> grid.getCount() == 16);
		// A flung drag at the first row loads nothing, so the count stays at one toast.
		scrollStates(grid, false, true);
		assertEquals(1, ShadowToast.shownToastCount());
		scrollStates(grid, true, false);
		// Page 3 brings 18 items, so with pages of 8 the pages hold 8, 8 and 2.
		waitFor("page 3", () -> grid.getCount() == 18);
		assertEquals("00:31:40|少年歌手成长记|", texts(grid.getAdapter().getView(16, null, grid)));
		scrollStates(grid, true, false);
		// The two toasts are those of pages 2 and 3; the drag after the last page shows none.
		assertEquals("no page after the last", 2, ShadowToast.shownToastCount());

		// 大地飞歌 has highlights
		grid.performItemClick(null, 0, 0);
		FilmInfos infos = next(main, FilmInfos.class);
		ListView desc = infos.findViewById(R.id.film_desc_list);
		waitFor("highlights", () -> desc.getCount() == 3);
		// texts joins the window's texts with |, and the three highlight titles follow the 精彩片段
		// header.
		assertEquals("点播|大地飞歌|精彩片段|一声所爱 大地飞歌开幕|一声所爱 开场合唱|开幕式幕后|", texts(infos.getWindow().getDecorView()));
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) infos.findViewById(R.id.media_infos))
				.getChildAt(0)).getChildAt(0)).getChildAt(0);
		waitFor("film image", () -> image.getDrawable() != null);

		// 三月三歌会 has none: the related films of its category instead
		grid.performItemClick(null, 3, 3);
		FilmInfos other = next(main, FilmInfos.class);
		ListView related = other.findViewById(R.id.film_desc_list);
		// Five films of the same category, with the film itself left out.
		waitFor("related films", () -> related.getCount() == 5);
		assertEquals("点播|三月三歌会|精彩片段|大地飞歌|大地飞歌民歌之夜|大地飞歌回顾展|节日的夜空|梯田上的合唱|",
				texts(other.getWindow().getDecorView()));
	}

	@Test
	public void liveListShowsWhatPlaysAndOpensTheSevenDayBill() throws Exception {
		ZonedDateTime now = ZonedDateTime.now();
		// The offset puts the stub's local time at 12:30 today, which fixes the programme that is
		// now playing: at 09:00 the offset is +3.5 h, at 15:00 it is −2.5 h.
		stub.setClockOffset(Duration.between(now, now.with(LocalTime.of(12, 30))).toMillis());
		MainActivity main = launchHome();
		// a first page that fails is asked again when the tab is shown again
		String epg = AppInfo.EPG_URL;
		// The first live page fails against the closed host; the URL is restored before the tab is
		// shown again.
		AppInfo.EPG_URL = "http://" + closedHost() + "/epg";
		main.findViewById(R.id.NaviRadioButtonLive).performClick();
		settle();
		AppInfo.EPG_URL = epg;
		// Leaving the tab and coming back shows it again, and the first page must then be asked
		// for anew.
		main.findViewById(R.id.NaviRadioButtonHome).performClick();
		main.findViewById(R.id.NaviRadioButtonLive).performClick();
		ListView list = main.findViewById(R.id.live_listview);
		// 5 channels are on the first page and 6 after the next drag; the drag after that finds no
		// page, so only page 2's toast remains.
		waitFor("channels", () -> list.getCount() == 5);
		assertEquals("综合频道|当前播放：\n午间新闻|", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("影视频道|当前播放：\n电视剧上午场|", texts(list.getAdapter().getView(3, null, list)));
		scrollStates(list, true, false);
		waitFor("page 2", () -> list.getCount() == 6);
		assertEquals("民歌频道|当前播放：\n对歌擂台|", texts(list.getAdapter().getView(5, null, list)));
		scrollStates(list, true, false);
		assertEquals(1, ShadowToast.shownToastCount());

		list.performItemClick(null, 0, 0);
		FilmInfos infos = next(main, FilmInfos.class);
		ListView bill = infos.findViewById(R.id.film_desc_list);
		ViewGroup dates = (ViewGroup) ((ViewGroup) infos.findViewById(R.id.film_desc_day)).getChildAt(0);
		// Seven date labels, and seven programmes for today.
		waitFor("bill", () -> dates.getChildCount() == 7 && bill.getCount() == 7);
		DateTimeFormatter label = DateTimeFormatter.ofPattern("MM月dd日");
		LocalDate today = LocalDate.now();
		StringBuilder strip = new StringBuilder();
		// Builds the six earlier labels oldest first, each as MM月dd日 plus |; on the 10th they run
		// from the 4th to the 9th.
		for (int i = 6; i > 0; i--) {
			strip.append(today.minusDays(i).format(label)).append('|');
		}
		String shown = texts(infos.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("直播|综合频道|节目单|" + strip + "今天|    00:00:00|夜间剧场  |360分钟   |    06:00:00|"));
		TextView todayLabel = (TextView) dates.getChildAt(6), first = (TextView) dates.getChildAt(0);
		// The selected label is drawn in 0xFFbe7400, and the others in 0xff200c04, as the date
		// click below shows.
		assertEquals(0xFFbe7400, todayLabel.getCurrentTextColor());

		// a date click selects that day: its programmes, played as of that day
		first.performClick();
		// Idling runs the click's queued work before the colours and the bill are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFbe7400, first.getCurrentTextColor());
		assertEquals(0xff200c04, todayLabel.getCurrentTextColor());
		assertEquals(7, bill.getCount());
		assertEquals("    22:30:00|晚间新闻  |90分钟   |", texts(bill.getAdapter().getView(6, null, bill)));
		bill.performItemClick(null, 6, 6);
		PlayerIntentParams play = (PlayerIntentParams) shadowOf(infos).getNextStartedActivity().getBundleExtra("player")
				.getSerializable("video_infos");
		// The played programme belongs to the date six days back, in yyyyMMdd form, with 22:30:00
		// sent as 223000.
		assertEquals(today.minusDays(6).format(DateTimeFormatter.BASIC_ISO_DATE), play.nns_day);
		assertEquals("223000", play.nns_beginTime);
	}

	/** A drag's scroll-state changes, through the list's own scroll listener, at its last row or first. */
	private static void scrollStates(AbsListView view, boolean atBottom, boolean fling) {
		// setSelection moves to the last row or the first, and idling lets the list lay itself out
		// there before the listener reads its position.
		view.setSelection(atBottom ? view.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		touchScroll(view, fling);
	}

	/** Touch scrolling, then a fling if asked, then rest. */
	private static void touchScroll(AbsListView view, boolean fling) {
		// AbsListView has no getter for its scroll listener, so the mOnScrollListener field is
		// read by reflection.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(view, "mOnScrollListener");
		listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		if (fling) {
			listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}
		// Every drag ends in SCROLL_STATE_IDLE, flung or not.
		listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
