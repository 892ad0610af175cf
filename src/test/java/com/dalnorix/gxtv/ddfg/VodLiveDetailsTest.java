package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Jobs 5, 6 and 7: the VOD grid, the live list and the film details they open, from the launcher against the stub.
 */
public class VodLiveDetailsTest extends HostTestBase {

	@After
	public void resetClock() {
		stub.setClockOffset(0);
	}

	@Test
	public void vodGridPagesAtTheBottomAndOpensHighlightsOrRelatedFilms() {
		MainActivity main = launchHome();
		main.findViewById(R.id.NaviRadioButtonVod).performClick();
		AbsListView grid = main.findViewById(R.id.vod_grid);
		waitFor("films", () -> grid.getCount() == 8);
		assertEquals("1:30:00|大地飞歌|", texts(grid.getAdapter().getView(0, null, grid)));
		assertEquals("00:30:00|歌手访谈唱给家乡|", texts(grid.getAdapter().getView(7, null, grid)));
		ImageView thumb = (ImageView) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
		waitFor("thumbnail", () -> thumb.getDrawable() != null);

		// the listener looks at every second state change, and loads only at the last row
		scrollStates(grid, false);
		assertEquals(0, ShadowToast.shownToastCount());
		scrollStates(grid, true);
		assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
		touchScroll(grid);
		assertEquals("no second request while one is under way", 1, ShadowToast.shownToastCount());
		waitFor("page 2", () -> grid.getCount() == 16);
		scrollStates(grid, true);
		waitFor("page 3", () -> grid.getCount() == 18);
		assertEquals("00:31:40|少年歌手成长记|", texts(grid.getAdapter().getView(16, null, grid)));
		scrollStates(grid, true);
		assertEquals("no page after the last", 2, ShadowToast.shownToastCount());

		// 大地飞歌 has highlights
		grid.performItemClick(null, 0, 0);
		FilmInfos infos = next(main, FilmInfos.class);
		ListView desc = infos.findViewById(R.id.film_desc_list);
		waitFor("highlights", () -> desc.getCount() == 3);
		assertEquals("点播|大地飞歌|精彩片段|一声所爱 大地飞歌开幕|一声所爱 开场合唱|开幕式幕后|", texts(infos.getWindow().getDecorView()));
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) infos.findViewById(R.id.media_infos))
				.getChildAt(0)).getChildAt(0)).getChildAt(0);
		waitFor("film image", () -> image.getDrawable() != null);

		// 三月三歌会 has none: the related films of its category instead
		grid.performItemClick(null, 3, 3);
		FilmInfos other = next(main, FilmInfos.class);
		ListView related = other.findViewById(R.id.film_desc_list);
		waitFor("related films", () -> related.getCount() == 5);
		assertEquals("点播|三月三歌会|精彩片段|大地飞歌|大地飞歌民歌之夜|大地飞歌回顾展|节日的夜空|梯田上的合唱|",
				texts(other.getWindow().getDecorView()));
	}

	@Test
	public void liveListShowsWhatPlaysAndOpensTheSevenDayBill() {
		ZonedDateTime now = ZonedDateTime.now();
		stub.setClockOffset(Duration.between(now, now.with(LocalTime.of(12, 30))).toMillis());
		MainActivity main = launchHome();
		main.findViewById(R.id.NaviRadioButtonLive).performClick();
		ListView list = main.findViewById(R.id.live_listview);
		waitFor("channels", () -> list.getCount() == 5);
		assertEquals("综合频道|当前播放：\n午间新闻|", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("影视频道|当前播放：\n电视剧上午场|", texts(list.getAdapter().getView(3, null, list)));
		scrollStates(list, true);
		waitFor("page 2", () -> list.getCount() == 6);
		assertEquals("民歌频道|当前播放：\n对歌擂台|", texts(list.getAdapter().getView(5, null, list)));
		scrollStates(list, true);
		assertEquals(1, ShadowToast.shownToastCount());

		list.performItemClick(null, 0, 0);
		FilmInfos infos = next(main, FilmInfos.class);
		ListView bill = infos.findViewById(R.id.film_desc_list);
		ViewGroup dates = (ViewGroup) ((ViewGroup) infos.findViewById(R.id.film_desc_day)).getChildAt(0);
		waitFor("bill", () -> dates.getChildCount() == 7 && bill.getCount() == 7);
		DateTimeFormatter label = DateTimeFormatter.ofPattern("MM月dd日");
		LocalDate today = LocalDate.now();
		StringBuilder strip = new StringBuilder();
		for (int i = 6; i > 0; i--) {
			strip.append(today.minusDays(i).format(label)).append('|');
		}
		String shown = texts(infos.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("直播|综合频道|节目单|" + strip + "今天|    00:00:00|夜间剧场  |360分钟   |    06:00:00|"));
		TextView todayLabel = (TextView) dates.getChildAt(6), first = (TextView) dates.getChildAt(0);
		assertEquals(0xFFbe7400, todayLabel.getCurrentTextColor());

		// a date click selects that day: its programmes, played as of that day
		first.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFbe7400, first.getCurrentTextColor());
		assertEquals(0xff200c04, todayLabel.getCurrentTextColor());
		assertEquals(7, bill.getCount());
		assertEquals("    22:30:00|晚间新闻  |90分钟   |", texts(bill.getAdapter().getView(6, null, bill)));
		bill.performItemClick(null, 6, 6);
		PlayerIntentParams play = (PlayerIntentParams) shadowOf(infos).getNextStartedActivity().getBundleExtra("player")
				.getSerializable("video_infos");
		assertEquals(today.minusDays(6).format(DateTimeFormatter.BASIC_ISO_DATE), play.nns_day);
		assertEquals("223000", play.nns_beginTime);
	}

	/** Two scroll-state changes into touch scrolling, through the list's own scroll listener, at its last row or first. */
	private static void scrollStates(AbsListView view, boolean atBottom) {
		view.setSelection(atBottom ? view.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		touchScroll(view);
	}

	private static void touchScroll(AbsListView view) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(view, "mOnScrollListener");
		listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}
}
