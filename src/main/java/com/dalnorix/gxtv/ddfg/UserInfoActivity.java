/*
 * Shows the signed-in user's id and offers a logout button. Logging out clears the stored login
 * state, id and password, then opens LoginActivity and closes this screen.
 */
package com.dalnorix.gxtv.ddfg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class UserInfoActivity extends BaseMoreActivity{
	private Button logoutButton;
	private TextView passportText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		//用户输入的用户名
		passportText = (TextView) findViewById(R.id.passport_text);
		// The id comes from AppInfo, not from the preferences that logout clears.
		passportText.setText(AppInfo.getUserId());
		//登出按钮
		logoutButton = (Button) findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			//当点击登出按钮时，注销用户，并返回登录界面
			@Override
			public void onClick(View v) {
				// Cleared before LoginActivity starts, so the stored values already read as logged
				// out when it opens.
				App.savePreference("nns_user_login_state", "0");
				App.savePreference("nns_user_id", "");
				App.savePreference("nns_user_password", "");
				startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
				// finish drops this screen from the back stack, so going back from the login
				// screen does not return here.
				UserInfoActivity.this.finish();
			}
		});
	}
}
