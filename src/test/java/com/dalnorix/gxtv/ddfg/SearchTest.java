/*
 * Drives the search screen reached from the More tab: typed text is cut down to its ideographs and
 * searched by pinyin initials, a calendar is stepped month by month and a day is clicked to search
 * by date, a result opens film details, and a search with no match shows the error layout.
 * openSearch keeps one MainActivity in the main field, so the More tab is clicked once and later
 * searches reopen from that same activity. results and days read the grids that the searches fill.
 * initialsRule checks the initials conversion on its own.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.torteren.guangxi.news.widget.CalendarFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Search from 更多 → 搜索, by the pinyin initials of typed Chinese and by a calendar day.
 */
public class SearchTest extends HostTestBase {

	/**
	 * Set by the first openSearch call and reused by the later ones, so every search screen in the
	 * test is started from the same home activity.
	 */
	private MainActivity main;

	private SearchActivity openSearch() {
		if (main == null) {
			main = launchHome();
			// Only the first call switches to the More tab; later calls go straight to more_search
			// on the same activity.
			main.findViewById(R.id.NaviRadioButtonMore).performClick();
		}
		main.findViewById(R.id.more_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		waitFor("calendar", () -> search.findViewById(R.id.search_input) != null);
		return search;
	}

	private List<String> results(SearchActivity search) {
		GridView grid = search.findViewById(R.id.search_grid);
		// Waits for at least one item, so a search that matches nothing would stall here; the
		// no-match case waits on the error layout instead.
		waitFor("results", () -> grid.getCount() > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((SearchListItem) grid.getItemAtPosition(i)).name);
		}
		return names;
	}

	@Test
	public void searchesByInitialsAndByDayAndOpensAResult() {
		SearchActivity search = openSearch();
		EditText input = search.findViewById(R.id.search_input);
		// Characters are appended one at a time; the assertion below shows that the space, # and !
		// are dropped and only the four ideographs remain.
		for (char c : "大地 #飞歌!".toCharArray()) {
			input.append(String.valueOf(c));
		}
		assertEquals("大地飞歌", input.getText().toString());
		search.findViewById(R.id.search_btn_sch).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());
		// The films expected are those whose name initials contain DDFG, in the order of the
		// stub's data.
		assertEquals("[大地飞歌, 大地飞歌民歌之夜, 大地飞歌回顾展]", results(search).toString());

		search = openSearch();
		TextView month = search.findViewById(R.id.month_year);
		String thisMonth = month.getText().toString();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("M月 yyyy");
		assertEquals(format.format(c.getTime()), thisMonth);
		search.findViewById(R.id.left).performClick();
		// c moves to the first of the previous month; that month's length from getActualMaximum,
		// such as 28 or 29 for February, must equal the number of clickable day cells.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		assertEquals(format.format(c.getTime()), month.getText().toString());
		assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), days(search).size());
		search.findViewById(R.id.right).performClick();
		search.findViewById(R.id.right).performClick();
		// Two right clicks from the previous month land on the next month, and one left click then
		// brings the label back to the current month.
		c.add(Calendar.MONTH, 2);
		assertEquals(format.format(c.getTime()), month.getText().toString());
		search.findViewById(R.id.left).performClick();
		assertEquals(thisMonth, month.getText().toString());
		// days holds only the clickable cells, in date order, so today's cell sits at day-of-month
		// minus 1; on the 15th that is index 14.
		days(search).get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).performClick();
		assertEquals("[大地飞歌, 大地飞歌民歌之夜, 山水之间的歌声, 壮乡欢歌]", results(search).toString());
		GridView grid = search.findViewById(R.id.search_grid);
		SearchListItem first = (SearchListItem) grid.getItemAtPosition(0);
		grid.performItemClick(null, 0, 0);
		// peekNextStartedActivity reads the started intent without removing it, leaving it queued
		// for the next call.
		Intent intent = shadowOf(search).peekNextStartedActivity();
		FilmItem film = intent.getBundleExtra("film_infos").getParcelable("film_item");
		assertEquals(first.video_id, film.video_id);
		next(search, FilmInfos.class);

		search = openSearch();
		input = search.findViewById(R.id.search_input);
		// The three characters are appended separately; the search that follows finds nothing, so
		// only the error layout shows.
		input.append("无");
		input.append("丷");
		input.append("9");
		search.findViewById(R.id.search_btn_sch).performClick();
		View error = search.findViewById(R.id.search_error_layout);
		waitFor("error view", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());
	}

	/** The cells of the days of the month shown, as the calendar's adapter makes them (the grid scrolls to the rest). */
	private static List<TextView> days(SearchActivity search) {
		// Each cell is built fresh from the adapter rather than read from the grid's children, so
		// cells outside the laid-out rows are counted too.
		GridView grid = search.findViewById(R.id.gridView);
		List<TextView> days = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.date);
			// Only cells with a click listener count as days, which makes the list's length the
			// month's day count checked above.
			if (cell.hasOnClickListeners()) {
				days.add(cell);
			}
		}
		return days;
	}

	@Test
	public void initialsRule() {
		// Ideographs become upper-case initials, while the Latin a and the digit 1 keep their
		// case.
		assertEquals("DDFGa1", CalendarFragment.ChineseToPinyin("大地飞歌a1"));
		assertEquals("LSW", CalendarFragment.ChineseToPinyin("绿水湾"));
		// A lone space gives null rather than an empty string.
		assertNull(CalendarFragment.ChineseToPinyin(" "));
	}
}
