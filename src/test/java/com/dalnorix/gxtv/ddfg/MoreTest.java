/*
 * Opens the 更多 tab's entries and checks what each one does. open clicks an entry and starts the
 * activity it asked for through next. The settings test reads the bit rate and font size groups
 * through checked, which also requires exactly one button per group. It then follows their effects
 * into AppInfo.MEDIA_TYPE and the article URL. The other tests send feedback to the stub, walk the
 * static pages and the guide, and download the app against the stub and then a closed port.
 */
package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.ei.app.application.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 更多's settings, feedback, about us, programme page, guide and app download.
 */
public class MoreTest extends HostTestBase {

	/**
	 * BITRATES is in the same order as the mediaTypes expected in settingsAreKeptAndApplied.
	 */
	private static final int[] BITRATES = { R.id.automatic, R.id.fluency, R.id.standard, R.id.hd };
	private static final int[] SIZES = { R.id.size_big, R.id.size_normal, R.id.size_small };

	private MainActivity main;

	/**
	 * Launches and switches to 更多 only once per test; open and later clicks reuse the same
	 * activity.
	 */
	private MainActivity more() {
		if (main == null) {
			main = launchHome();
			main.findViewById(R.id.NaviRadioButtonMore).performClick();
		}
		return main;
	}

	private <T extends Activity> T open(int entry, Class<T> cls) {
		more().findViewById(entry).performClick();
		return next(main, cls);
	}

	/**
	 * Fails unless exactly one button in the group is checked, and returns its id.
	 */
	private static int checked(SetActivity set, int[] group) {
		int found = 0, count = 0;
		for (int id : group) {
			if (((RadioButton) set.findViewById(id)).isChecked()) {
				found = id;
				count++;
			}
		}
		assertEquals("checked in group", 1, count);
		return found;
	}

	@Test
	public void settingsAreKeptAndApplied() {
		SetActivity set = open(R.id.more_set, SetActivity.class);
		assertEquals(R.id.automatic, checked(set, BITRATES));
		assertEquals(R.id.size_normal, checked(set, SIZES));
		// Automatic and fluency both set media type 3, standard sets 2 and hd sets 1.
		int[] mediaTypes = { 3, 3, 2, 1 };
		for (int i = 0; i < BITRATES.length; i++) {
			set.findViewById(BITRATES[i]).performClick();
			assertEquals(BITRATES[i], checked(set, BITRATES));
			assertEquals("media type of choice " + i, mediaTypes[i], AppInfo.MEDIA_TYPE);
		}
		set.findViewById(R.id.size_big).performClick();
		assertEquals(R.id.size_big, checked(set, SIZES));

		// Clearing the static and reopening shows that hd is restored from the saved setting,
		// which sets MEDIA_TYPE back to 1.
		AppInfo.MEDIA_TYPE = 3;
		set = open(R.id.more_set, SetActivity.class);
		assertEquals(R.id.hd, checked(set, BITRATES));
		assertEquals(R.id.size_big, checked(set, SIZES));
		assertEquals(1, AppInfo.MEDIA_TYPE);

		main.findViewById(R.id.NaviRadioButtonHome).performClick();
		ListView list = main.findViewById(R.id.home_listview);
		waitFor("home list", () -> list.getCount() > 0);
		list.performItemClick(null, 0, 0);
		HomeListDetailsActivity article = next(main, HomeListDetailsActivity.class);
		WebView web = article.findViewById(R.id.home_list_details_webview);
		// The big font size chosen above gives 40px in the article URL.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("&nns_font_size=40px"));
	}

	@Test
	public void feedbackReachesTheServer() {
		FeedbackActivity feedback = open(R.id.feedbackButton, FeedbackActivity.class);
		EditText box = feedback.findViewById(R.id.feedback_edit);
		feedback.findViewById(R.id.opinionSubmit).performClick();
		assertEquals("\n请输入内容!\n", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the text unique, so an earlier feedback in this class cannot satisfy the
		// check, and the '&' must arrive intact for contains to match.
		String text = "节目很好看 & 希望多播民歌 " + System.nanoTime();
		box.setText(text);
		feedback.findViewById(R.id.opinionSubmit).performClick();
		assertEquals("", box.getText().toString());
		waitFor("feedback on the server", () -> stub.feedback().contains(text));
	}

	@Test
	public void aboutProgrammeAndGuidePages() {
		AboutUsActivity about = open(R.id.more_about_us, AboutUsActivity.class);
		about.findViewById(R.id.check_version_btn).performClick();
		assertEquals("\n当前已是最新版本\n", ShadowToast.getTextOfLatestToast());

		ProgramIntroduceActivity intro = open(R.id.programIntroduceButton, ProgramIntroduceActivity.class);
		String shown = texts(intro.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("节目介绍|" + intro.getString(R.string.program_introduce)));

		GuideActivity guide = open(R.id.more_guide, GuideActivity.class);
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to the last of the four pages without animation; only the pages laid out are
		// children, and each page's first child is clicked.
		pager.setCurrentItem(3, false);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof LinearLayout) {
				((LinearLayout) pager.getChildAt(i)).getChildAt(0).performClick();
			}
		}
		assertTrue(guide.isFinishing());
	}

	@Test
	public void appDownloadSucceedsAndFails() throws Exception {
		File apk = new File(app.getFilesDir(), "gxtv_ddfg.apk");
		more().findViewById(R.id.gxApp).performClick();
		waitFor("success toast", () -> "下载成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		byte[] bytes = Files.readAllBytes(apk.toPath());
		// The file must be non-empty and begin with "PK", the zip signature that APK files carry.
		assertTrue(bytes.length > 0 && bytes[0] == 'P' && bytes[1] == 'K');

		// String.valueOf in the waits copes with a null toast text before any toast is shown.
		App.savePreference("server_host", closedHost());
		main.findViewById(R.id.gxApp).performClick();
		waitFor("error toast", () -> "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}
}
