/*
 * Drives the login, register and user screens under Robolectric against a stub server. Accounts
 * are first created on the stub through its register address, then the tests fill fields, click,
 * and compare each toast's text and the saved preferences. The login test goes through empty
 * fields, an unreachable server, an unknown id, a wrong password and success, then logout. The
 * register test goes through the form's checks in order until one id succeeds, then logs in with
 * it.
 */
package com.dalnorix.gxtv.ddfg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.ei.app.application.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Login, register and the user page, against the stub's users.
 */
public class AccountTest extends HostTestBase {

	@Test
	public void loginReportsEachAnswerAndTheLoginStateChoosesLoginOrUserPage() throws Exception {
		register("login01", "pw1234", "登录者");
		MainActivity main = launchHome();
		loginIcon(main).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		assertEquals("用户名或密码不能为空", clickForToast(login.findViewById(R.id.login_btn)));
		fill(login, R.id.user_id, "nobody1", R.id.user_password, "pw1234");
		// The same id first fails with the server down, then gets the unknown-user answer once the
		// host is restored, so a failed request leaves the page usable.
		assertEquals("登录失败", clickWithServerDown(login.findViewById(R.id.login_btn)));
		assertEquals("用户不存在", clickForToast(login.findViewById(R.id.login_btn)));
		fill(login, R.id.user_id, "login01", R.id.user_password, "wrong");
		assertEquals("用户名或者密码错误", clickForToast(login.findViewById(R.id.login_btn)));
		// A refused login leaves the login state preference empty rather than "0".
		assertEquals("", App.getPreference("nns_user_login_state"));
		fill(login, R.id.user_password, "pw1234");
		assertEquals("登录成功", clickForToast(login.findViewById(R.id.login_btn)));
		assertEquals("1", App.getPreference("nns_user_login_state"));
		assertEquals("", App.getPreference("nns_user_password"));
		assertTrue(login.isFinishing());
		UserInfoActivity user = next(login, UserInfoActivity.class);
		assertEquals("login01", ((TextView) user.findViewById(R.id.passport_text)).getText().toString());

		// Once logged in, the title bar icon and the More tab's my-info button both lead to the
		// user page instead of the login page.
		loginIcon(main).performClick();
		next(main, UserInfoActivity.class);
		main.findViewById(R.id.NaviRadioButtonMore).performClick();
		main.findViewById(R.id.myinfoButton).performClick();
		next(main, UserInfoActivity.class);

		user.findViewById(R.id.logout_button).performClick();
		// Logout writes "0", clears the saved user id, closes the user page and opens login with
		// an empty id field; after that my-info leads to login again.
		assertEquals("0", App.getPreference("nns_user_login_state"));
		assertEquals("", App.getPreference("nns_user_id"));
		assertTrue(user.isFinishing());
		login = next(user, LoginActivity.class);
		assertEquals("", ((TextView) login.findViewById(R.id.user_id)).getText().toString());
		main.findViewById(R.id.myinfoButton).performClick();
		next(main, LoginActivity.class);
	}

	@Test
	public void registerMakesItsChecksShowsEachServerAnswerAndTheNewIdLogsIn() throws Exception {
		register("taken01", "pw1234", "占用名");
		MainActivity main = launchHome();
		loginIcon(main).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.registered_btn).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		// Each fill fixes the field the last toast named: empty fields, nickname, phone, an id of
		// three characters against the minimum of six, then a confirmation that differs only in
		// case.
		int b = R.id.register_button;
		assertEquals("用户名或密码不能为空", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_user_id, "newuser1", R.id.register_password, "secret", R.id.register_affirm_password, "secret");
		assertEquals("昵称不能为空", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_nick_name, "新人");
		assertEquals("用户手机号码不能为空", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_phone, "13800000000", R.id.register_user_id, "abc");
		assertEquals("用户名长度不能小于6", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_user_id, "newuser1", R.id.register_affirm_password, "secreT");
		assertEquals("前后密码输入不一致", clickForToast(reg.findViewById(b)));
		// A nickname of one space gets past the empty-nickname answer but gets the incomplete-data
		// answer.
		fill(reg, R.id.register_affirm_password, "secret", R.id.register_nick_name, " ");
		assertEquals("提交数据不完整", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_nick_name, "新人", R.id.register_user_id, "taken01");
		// taken01 and 占用名 were registered beforehand, so the id and then the nickname are refused
		// as duplicates, and the page stays open.
		assertEquals("通行证重名", clickForToast(reg.findViewById(b)));
		fill(reg, R.id.register_user_id, "newuser1", R.id.register_nick_name, "占用名");
		assertEquals("昵称重名", clickForToast(reg.findViewById(b)));
		assertFalse(reg.isFinishing());
		fill(reg, R.id.register_nick_name, "新人");
		assertEquals("注册失败", clickWithServerDown(reg.findViewById(b)));
		assertEquals("注册成功", clickForToast(reg.findViewById(b)));
		assertEquals("1", App.getPreference("nns_user_login_state"));
		assertEquals("", App.getPreference("nns_user_password"));
		assertTrue(reg.isFinishing());
		UserInfoActivity user = next(reg, UserInfoActivity.class);
		assertEquals("newuser1", ((TextView) user.findViewById(R.id.passport_text)).getText().toString());

		user.findViewById(R.id.logout_button).performClick();
		login = next(user, LoginActivity.class);
		// Logging in with the new id and password shows the account was stored on the stub.
		fill(login, R.id.user_id, "newuser1", R.id.user_password, "secret");
		assertEquals("登录成功", clickForToast(login.findViewById(R.id.login_btn)));
		next(login, UserInfoActivity.class);
	}

	/** An account made beforehand on the server, as another phone would make it. */
	private static void register(String id, String password, String nick) throws Exception {
		// Only the nickname is encoded, since the ids and passwords passed here are ASCII letters
		// and digits.
		String q = "nns_func=register_user&nns_user_id=" + id + "&nns_user_password=" + password + "&nns_nick_name="
				+ URLEncoder.encode(nick, UTF_8) + "&nns_phone=13900000000";
		try (InputStream in = new URL("http://" + stub.host() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php?" + q).openStream()) {
			// Any reply without state="0" fails the test before the app is launched.
			assertTrue(new String(in.readAllBytes(), UTF_8).contains("state=\"0\""));
		}
	}

	/** Clicks with no server answering; the spinner must be gone when the toast shows, whose text is returned. */
	private String clickWithServerDown(View button) throws Exception {
		// Points server_host at a host that does not answer, then restores the stub's host so that
		// later clicks reach the stub.
		App.savePreference("server_host", closedHost());
		String toast = clickForToast(button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		App.savePreference("server_host", stub.host());
		return toast;
	}

	/** The login icon of the home page's title bar. */
	private static View loginIcon(MainActivity main) {
		ViewGroup bar = main.getMiddlewareView().getChildAt(0).findViewById(R.id.base_title);
		// The icon is the first ImageView in the title bar that has a click listener; if there is
		// none, the test fails.
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i).hasOnClickListeners())
				return bar.getChildAt(i);
		throw new AssertionError("no login icon");
	}

	private static void fill(Activity a, Object... idsAndTexts) {
		// Arguments come in pairs of an Integer view id and its text, as in fill(a, R.id.user_id,
		// "x", R.id.user_password, "y"); an odd count runs past the array.
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
	}
}
