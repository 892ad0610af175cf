/*
 * Registration form that checks five fields locally and then sends them to the server through the
 * app's download service. Checks run in a fixed order, and only the first failure is shown as a
 * centred toast. A valid form is queued as an ApiTask with a GetUserStateSAXParser, and a progress
 * dialog stays up until mHandler receives RESULT_REGISTER. The reply's state code picks the
 * message. Code 0 stores the user id and login state and opens UserInfoActivity.
 */
package com.dalnorix.gxtv.ddfg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.RegisterUserInfoParams;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

/**
 * 用户注册页面
 * 
 */
public class RegisterActivity extends BaseMoreActivity {

	private EditText registerUserId;
	private EditText registerNickName;
	private EditText registerPassword;
	private EditText registerAffirmPassword;
	private EditText registerPhone;
	private Button registerButton;

	private Context mContext;

	/**
	 * Serves both as the task's message number and as the case in mHandler.
	 */
	protected static final int RESULT_REGISTER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		
		title.setTextContent("注册");

		registerUserId = (EditText) findViewById(R.id.register_user_id);
		registerNickName = (EditText) findViewById(R.id.register_nick_name);
		registerPassword = (EditText) findViewById(R.id.register_password);
		registerAffirmPassword = (EditText) findViewById(R.id.register_affirm_password);
		registerPhone = (EditText) findViewById(R.id.register_phone);

		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断是否为空
				if (TextUtils.isEmpty(registerUserId.getText())
						|| TextUtils.isEmpty(registerPassword.getText())
						|| TextUtils.isEmpty(registerAffirmPassword.getText())) {

					Toast toast = Toast.makeText(mContext, "\n用户名或密码不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (TextUtils.isEmpty(registerNickName.getText())) {

					Toast toast = Toast.makeText(mContext, "\n昵称不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (TextUtils.isEmpty(registerPhone.getText())) {

					Toast toast = Toast.makeText(mContext, "\n用户手机号码不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (!TextUtils.isEmpty(registerUserId.getText())
						&& registerUserId.getText().length() < 6) {

					Toast toast = Toast.makeText(mContext, "\n用户名长度不能小于6\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (!TextUtils.isEmpty(registerPassword.getText())
						&& !TextUtils.isEmpty(registerAffirmPassword.getText())
						&& !registerPassword.getText().toString()
								.equals(registerAffirmPassword.getText().toString())) {

					Toast toast = Toast.makeText(mContext, "\n前后密码输入不一致\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {

					// 初始化用户注册参数业务接口
					RegisterUserInfoParams params = new RegisterUserInfoParams(
							AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php",
							registerUserId.getText().toString(),
							registerPassword.getText().toString(),
							registerNickName.getText().toString(),
							registerPhone.getText().toString());

					// 构造请求任务
					ApiTask task = new ApiTask();
					task.setApi(params);
					task.setCacheEnable(false);
					task.setHandler(mHandler);
					task.setMessageNumber(RESULT_REGISTER);
					task.setParser(new GetUserStateSAXParser<UserState>());

					// 添加请求任务
					App.getService(mContext).addTask(task);

					showDialog();
				}
			}
		});
	}

	private ProgressDialog progressDialog;

	/**
	 * A single dialog is created on first use and shown again on each later attempt.
	 */
	private void showDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("注册中...");
		}
		progressDialog.show();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_REGISTER:
				// Dismissed before checking the reply, so both the success and the failure paths
				// close the dialog.
				progressDialog.dismiss();
				if (msg.obj != null) {

					String message = "";
					// Defaults to 1, so a non-numeric state is reported as incomplete data; a
					// negative value matches no branch and leaves the toast with only blank lines.
					int result = 1;
					try {
						result = Integer.parseInt(((UserState) msg.obj).state);
					} catch (NumberFormatException e) {
					}
					if (result == 0) {
						message = "注册成功";
						// 保存用户id
						App.savePreference("nns_user_id", registerUserId.getText()
								.toString());
						// The password is not kept; this clears one that an earlier version stored.
						App.savePreference("nns_user_password", "");
						// Marks the user as logged in with the id saved above.
						App.savePreference("nns_user_login_state", "1");
						Intent intent = new Intent();
						intent.setClass(RegisterActivity.this,
								UserInfoActivity.class);
						startActivity(intent);
						finish();
					} else if (result == 1)
						message = "提交数据不完整";
					else if (result == 2)
						message = "通行证重名";
					else if (result == 3)
						message = "昵称重名";
					else if (result > 3)
						message = "注册失败";

					// Also runs on success, after UserInfoActivity is started and this activity
					// finishes.
					Toast toast = Toast.makeText(mContext, "\n" + message
							+ "\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(mContext, "\n注册失败\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			default:
				break;
			}
		}
	};
}
