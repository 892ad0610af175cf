/*
 * Exercises the 互动 grid's three entries against the stub: the singer vote at 0, the song vote at 1
 * and the blog at 2. The first open launches the app and switches to the tab, and later opens in
 * the same test reuse that activity and grid. Vote counts are read from the stub, which lives for
 * the whole class, so expectations are taken relative to its current counts. failedVote points the
 * server setting at a closed port and back, so a failed request runs before the successful one.
 * settingVoteWindow changes stub state, and the finally block restores it.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.TitleWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The 互动 tab's singer vote, song vote and blog pages, and the back key on them.
 */
public class InteractTest extends HostTestBase {

	private MainActivity main;
	private GridView grid;

	/**
	 * Returns the interact_layout container that the clicked entry fills.
	 */
	private View open(int entry) {
		if (main == null) {
			main = launchHome();
			main.findViewById(R.id.NaviRadioButtonSearch).performClick();
			grid = main.findViewById(R.id.interact);
		}
		grid.performItemClick(null, entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(R.id.interact_layout);
	}

	private AbsListView rows(View page, int id, int count) {
		AbsListView list = page.findViewById(id);
		View progress = page.findViewById(android.R.id.progress);
		// Waits for the progress view to be GONE, the adapter to hold the expected count and at
		// least one row to be laid out, since callers read rows through getChildAt.
		waitFor(count + " rows", () -> progress.getVisibility() == View.GONE && list.getCount() == count && list.getChildCount() > 0);
		return list;
	}

	private String title() {
		// Reads the title bar inside the first middleware child; it is empty once the grid is
		// back.
		return texts(main.getMiddlewareView().getChildAt(0).findViewById(R.id.base_title));
	}

	@Test
	public void singerVoteCountsOnceWithinTheGapAndOnlyInTheWindow() throws Exception {
		View page = open(0);
		assertEquals("歌手投票|", title());
		AbsListView list = rows(page, R.id.vote_for_singger_grid, 6);
		assertEquals("韦春燕|" + stub.voteCount("s01") + "票|投票|", texts(list.getChildAt(0)));
		assertEquals("农晓梅|143票|投票|", texts(list.getChildAt(2)));
		ImageView photo = list.getChildAt(2).findViewById(R.id.singger_head_image);
		waitFor("photo", () -> photo.getDrawable() != null);
		int before = stub.voteCount("s01");
		failedVote(list.getChildAt(0).findViewById(R.id.singger_vote_btn));
		// The failed attempt just before did not start the repeat gap, so this vote still succeeds
		// and the stub counts it.
		assertEquals("投票成功", clickForToast(list.getChildAt(0).findViewById(R.id.singger_vote_btn)));
		assertEquals(before + 1, stub.voteCount("s01"));
		assertEquals("韦春燕|" + (before + 1) + "票|投票|", texts(list.getChildAt(0)));
		// A second vote within the gap is refused with a toast, and the stub's count for s03 stays
		// at 143.
		assertEquals("30分钟内不允许重复投票!", clickForToast(list.getChildAt(2).findViewById(R.id.singger_vote_btn)));
		assertEquals(143, stub.voteCount("s03"));

		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		LocalDateTime now = LocalDateTime.now();
		// A window from nine days ago to one day ago puts now outside it. The finally block
		// restores a window from one day ago to thirty days ahead, so later tests in the class can
		// vote.
		stub.setVoteWindow(now.minusDays(9).format(f), now.minusDays(1).format(f));
		try {
			// Leaves the vote page and reopens it so that it loads again under the closed window.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			open(0);
			rows(page, R.id.vote_for_singger_grid, 6);
			assertEquals("未在投票有效期内", clickForToast(list.getChildAt(1).findViewById(R.id.singger_vote_btn)));
			assertEquals(96, stub.voteCount("s02"));
		} finally {
			stub.setVoteWindow(now.minusDays(1).format(f), now.plusDays(30).format(f));
		}
	}

	@Test
	public void songVoteShowsTheEditionsAndVotesForAnEditionsSong() throws Exception {
		View page = open(1);
		assertEquals("民歌投票|", title());
		ViewGroup editions = (ViewGroup) ((HorizontalScrollView) page.findViewById(R.id.vote_for_song_day_horizontal)).getChildAt(0);
		// Fourteen editions, newest first; the first one's white text marks it as selected.
		assertEquals(14, editions.getChildCount());
		assertTrue(texts(editions).startsWith("第十四届|第十三届|"));
		assertTrue(texts(editions).endsWith("第二届|第一届|"));
		assertEquals(Color.WHITE, ((TextView) editions.getChildAt(0)).getCurrentTextColor());
		AbsListView list = rows(page, R.id.vote_for_song_list, 3);
		assertEquals("一声所爱|演唱:韦春燕|" + stub.voteCount("g1401") + "票|投票|", texts(list.getChildAt(0)));

		// Index 12 is 第二届, one before the last, 第一届.
		TextView second = (TextView) editions.getChildAt(12);
		second.performClick();
		assertEquals(Color.WHITE, second.getCurrentTextColor());
		assertNotEquals(Color.WHITE, ((TextView) editions.getChildAt(0)).getCurrentTextColor());
		waitFor("第二届", () -> texts(list).startsWith("清晨的渡口|"));
		assertEquals(3, list.getCount());
		int before = stub.voteCount("g0202");
		assertEquals("竹林小路|演唱:陆海涛|" + before + "票|投票|", texts(list.getChildAt(1)));
		failedVote(list.getChildAt(1).findViewById(R.id.song_vote_btn));
		assertEquals("投票成功", clickForToast(list.getChildAt(1).findViewById(R.id.song_vote_btn)));
		assertEquals(before + 1, stub.voteCount("g0202"));
		assertEquals("竹林小路|演唱:陆海涛|" + (before + 1) + "票|投票|", texts(list.getChildAt(1)));
	}

	@Test
	public void blogLoadsTheBlogPageAndBackReturnsToTheGrid() {
		View page = open(2);
		assertEquals("微博|", title());
		WebView web = page.findViewById(R.id.blog_webview);
		assertEquals("http://" + stub.host() + "/nn_cms/nn_cms_view/gxtv/blog.php", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, grid.getVisibility());
		// Back on the blog is handled, returning true, and shows no exit prompt toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertGrid(page);
		assertEquals("no exit prompt", 0, ShadowToast.shownToastCount());

		open(0);
		TitleWidget bar = main.getMiddlewareView().getChildAt(0).findViewById(R.id.base_title);
		// Clicks every visible Button in the title bar, which must also lead back to the grid.
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof Button && bar.getChildAt(i).getVisibility() == View.VISIBLE)
				bar.getChildAt(i).performClick();
		assertGrid(page);
	}

	/** A vote whose request fails leaves the next vote free to go. */
	private void failedVote(View button) throws Exception {
		// Nothing listens on the closed port, so the click's request fails; settle waits until
		// that failure has been handled before the real host is restored.
		App.savePreference("server_host", closedHost());
		button.performClick();
		settle();
		App.savePreference("server_host", stub.host());
	}

	/**
	 * The grid is back: it is visible, the page container is emptied and the title is blank.
	 */
	private void assertGrid(View page) {
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(0, ((ViewGroup) page).getChildCount());
		assertEquals("", title());
	}
}
