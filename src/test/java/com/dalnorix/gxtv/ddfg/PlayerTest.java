/*
 * Covers playback reached from film details: the play button, highlight and related lists, a
 * channel's programme bill, and the player's controls, quality panel and recommendations. film
 * opens a Vod grid item into FilmInfos, and play retries the play button until an MPlayer start is
 * queued. Each media address is read from the ShadowVideoView through awaitUri, which polls until
 * the URI appears or changes. The shadow plays nothing, so the tests set the duration and fire
 * onPrepared themselves. AppInfo.MEDIA_TYPE is set before launching to choose the quality: 1 for
 * hd, 2 for standard, 3 for the lowest.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Playing from the film details and the player's controls, quality buttons and recommendations.
 */
public class PlayerTest extends HostTestBase {

	@Test
	public void playButtonPlaysTheChosenQualityWithWorkingControls() {
		AppInfo.MEDIA_TYPE = 1;
		MPlayer player = play(film(launchHome(), 0));
		ShadowVideoView video = video(player);
		// With MEDIA_TYPE 1, film 0 plays its hd file.
		assertEquals(media("v101_hd"), awaitUri(video, null));
		video.setDuration(125000);
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// A duration of 125000 ms shows as 02:05.
		assertEquals("00:00|02:05", times(player));
		SeekBar seek = player.findViewById(R.id.mc_seekbar);
		assertEquals(125000, seek.getMax());

		player.findViewById(R.id.mc_bt_play).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		player.findViewById(R.id.mc_bt_play).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// setMax(125000) makes the SeekBar's key step max/20, which is 6250 ms, so one right press
		// seeks to 6250.
		seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(6250, videoView(player).getCurrentPosition());
		// After a second the seek bar and the left time show 6250 ms, or 00:06, since the shadow
		// video does not advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6250, seek.getProgress());
		assertEquals("00:06|02:05", times(player));

		player.findViewById(R.id.Player_bt_back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void highlightsAndRelatedFilmsPlayTheLowestQualityPresentWhenTheChosenOneIsMissing() {
		AppInfo.MEDIA_TYPE = 1;
		MainActivity main = launchHome();
		FilmInfos stdOnly = film(main, 1);
		descList(stdOnly, 2).performItemClick(null, 1, 1);
		// Film 1 has only std, so its highlight plays v102_std even though hd was chosen.
		assertEquals(media("v102_std"), awaitUri(video(next(stdOnly, MPlayer.class)), null));

		AppInfo.MEDIA_TYPE = 3;
		FilmInfos noHighlights = film(main, 3);
		descList(noHighlights, 5).performItemClick(null, 3, 3);
		// Film 3 has no highlights, so its list holds five related films; entry 3 plays v113_std.
		assertEquals(media("v113_std"), awaitUri(video(next(noHighlights, MPlayer.class)), null));
	}

	@Test
	public void startedProgrammePlaysTheLiveStreamOfItsDayAndOneToComeDoesNot() {
		TimeZone zone = TimeZone.getDefault();
		// noon where the app runs, so today's 22:30 programme is still to come and earlier ones have started
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			MainActivity main = launchHome();
			main.findViewById(R.id.NaviRadioButtonLive).performClick();
			AdapterView<?> channels = awaitList(main, R.id.live_listview, 1);
			channels.performItemClick(null, 0, 0);
			FilmInfos channel = next(main, FilmInfos.class);
			AdapterView<?> bill = descList(channel, 7);
			// Entry 6 is today's 22:30 programme, which has not started, so no player is started.
			bill.performItemClick(null, 6, 6);
			assertNull(shadowOf(channel).getNextStartedActivity());

			ViewGroup dates = (ViewGroup) ((ViewGroup) channel.findViewById(R.id.film_desc_day)).getChildAt(0);
			// Date 0 is six days back; the same entry there plays that day's stream, from 22:30
			// for 5400 s.
			dates.getChildAt(0).performClick();
			bill.performItemClick(null, 6, 6);
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -6);
			String nnDay = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
			assertEquals("http://" + stub.host() + "/live/ch01.m3u8?nns_media_id=ch01_low&nn_day=" + nnDay
					+ "&nn_begin=223000&nn_time_len=5400", awaitUri(video(next(channel, MPlayer.class)), null));
		} finally {
			// Restores the JVM's default zone, which the change above would otherwise leave for
			// later tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void qualityButtonsAndRecommendationsSwitchTheMedia() {
		AppInfo.MEDIA_TYPE = 2;
		MPlayer player = play(film(launchHome(), 3));
		ShadowVideoView video = video(player);
		String std = awaitUri(video, null);
		assertEquals(media("v104_std"), std);
		video.setDuration(125000);
		video.getOnPreparedListener().onPrepared(null);

		View panel = player.findViewById(R.id.mc_layout_changeUI);
		player.findViewById(R.id.mc_definition_btn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// hd is disabled, std is selected and low is present.
		assertEquals("- [std] low", qualities(player));
		player.findViewById(R.id.Player_btn_definition_low).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(media("v104_low"), awaitUri(video, std));
		// After switching the source the times reset to 00:00.
		assertEquals("00:00|00:00", times(player));
		player.findViewById(R.id.mc_definition_btn).performClick();
		assertEquals("- std [low]", qualities(player));

		player.findViewById(R.id.mc_recommend_btn).performClick();
		AdapterView<?> recommended = awaitList(player, R.id.film_desc_list, 5);
		recommended.performItemClick(null, 1, 1);
		assertEquals(View.GONE, panel.getVisibility());
		// Passing the low address as previous waits until the URI changes to the recommended
		// film's.
		assertEquals(media("v102_std"), awaitUri(video, media("v104_low")));
		player.findViewById(R.id.mc_definition_btn).performClick();
		// The recommended film has only std, so both hd and low are off.
		assertEquals("- [std] -", qualities(player));
	}

	private FilmInfos film(MainActivity main, int position) {
		main.findViewById(R.id.NaviRadioButtonVod).performClick();
		awaitList(main, R.id.vod_grid, position + 1).performItemClick(null, position, position);
		return next(main, FilmInfos.class);
	}

	/**
	 * Clicks on each poll; peekNextStartedActivity leaves the intent queued for next to take.
	 */
	private MPlayer play(FilmInfos film) {
		// the button does nothing until the film info has arrived
		waitFor("film info", () -> {
			film.findViewById(R.id.FilmInfosWidget_btPlay).performClick();
			return shadowOf(film).peekNextStartedActivity() != null;
		});
		return next(film, MPlayer.class);
	}

	private AdapterView<?> descList(FilmInfos film, int count) {
		return awaitList(film, R.id.film_desc_list, count);
	}

	private AdapterView<?> awaitList(Activity activity, int id, int count) {
		AdapterView<?> list = activity.findViewById(id);
		waitFor("list " + count, () -> list.getCount() >= count);
		return list;
	}

	/**
	 * With previous set to null, any non-null URI ends the wait.
	 */
	private String awaitUri(ShadowVideoView video, String previous) {
		waitFor("video address", () -> video.getVideoURIString() != null && !video.getVideoURIString().equals(previous));
		return video.getVideoURIString();
	}

	private static ShadowVideoView video(MPlayer player) {
		return shadowOf(videoView(player));
	}

	/**
	 * The VideoView is the first child of the player_ivideoview container.
	 */
	private static VideoView videoView(MPlayer player) {
		return (VideoView) ((ViewGroup) player.findViewById(R.id.player_ivideoview)).getChildAt(0);
	}

	private static String media(String id) {
		return "http://" + stub.host() + "/media/" + id + ".mp4";
	}

	private static String times(MPlayer player) {
		return ((TextView) player.findViewById(R.id.mc_tv_timeleft)).getText() + "|"
				+ ((TextView) player.findViewById(R.id.mc_tv_timeright)).getText();
	}

	/** Each quality button: "-" when off, its name when present, "[name]" when selected. */
	private static String qualities(MPlayer player) {
		StringBuilder sb = new StringBuilder();
		int[] ids = { R.id.Player_btn_definition_hd, R.id.Player_btn_definition_std, R.id.Player_btn_definition_low };
		String[] names = { "hd", "std", "low" };
		for (int i = 0; i < ids.length; i++) {
			View button = player.findViewById(ids[i]);
			// Selection is detected by identity with the cached "_select" bitmap, so it relies on
			// BitmapCache returning the same instance.
			boolean selected = ((BitmapDrawable) button.getBackground()).getBitmap() == BitmapCache.getInstance(player)
					.getBitmapFromCache("player_btn_" + names[i] + "_select.png");
			sb.append(i > 0 ? " " : "").append(!button.isEnabled() ? "-" : selected ? "[" + names[i] + "]" : names[i]);
		}
		return sb.toString();
	}
}
