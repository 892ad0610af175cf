/*
 * Login screen in the BaseMoreActivity shell. A login click sends the user id and password as an
 * ApiTask to the app service, shows a progress dialog and waits. The task's parsed UserState comes
 * back to mHandler as a RESULT_LOGIN message. The handler closes the dialog and reads the state
 * code. On success it saves the user id and the login flag, then opens UserInfoActivity and ends
 * this screen. The register button moves to RegisterActivity instead.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.CheckUserInfoParams;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class LoginActivity extends BaseMoreActivity implements OnClickListener {
    /**
     * Message number the ApiTask sends back, matched by the handler switch.
     */
    protected static final int RESULT_LOGIN = 1;

    private Context mContext;

    private EditText userId, userPassword;
    private Button loginBtn, registeredBtn;

    private ProgressDialog progressDialog;

    /**
     * Created on the main thread, so results are handled there only after onClick has returned.
     * showDialog has therefore already made progressDialog by the time dismiss runs.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case RESULT_LOGIN:
                    progressDialog.dismiss();
                    if (msg.obj != null) {

                        // Defaults to 1, so a state that is not a number reads as a wrong user
                        // name or password. For example, state "2" gives 2, user not found.
                        int lCode = 1;
                        try {
                            lCode = Integer.parseInt(((UserState) msg.obj).state);
                        } catch (NumberFormatException e) {
                        }
                        String info = "";
                        switch (lCode) {
                            case 0:
                                info = "登录成功";
                                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                                App.savePreference("nns_user_id", userId.getText().toString());
                                // The password is not kept; this clears one that an earlier version stored.
                                App.savePreference("nns_user_password", "");
                                // "1" marks the user as logged in; other screens can read it from
                                // the preferences.
                                App.savePreference("nns_user_login_state", "1");//登录状态
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, UserInfoActivity.class);
                                startActivity(intent);
                                // Ends the login screen, so back from the user info screen does
                                // not return here.
                                finish();
                                break;
                            case 1:
                                info = "用户名或者密码错误";
                                break;
                            case 2:
                                info = "用户不存在";
                                break;
                            default:
                                break;

                        }
                        // Runs after the inner switch for every code, success included. For a code
                        // other than 0 to 2, info stays empty and the toast shows only blank
                        // lines.
                        Toast toast = Toast.makeText(mContext, "\n" + info + "\n", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // A null result means no UserState reached the handler, so the login is
                        // reported as failed.
                        Toast toast = Toast.makeText(mContext, "\n登录失败\n", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        title.setTextContent("登录");
        mContext = this;

        userId = (EditText) findViewById(R.id.user_id);
        userPassword = (EditText) findViewById(R.id.user_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        registeredBtn = (Button) findViewById(R.id.registered_btn);
        registeredBtn.setOnClickListener(this);

        // Fills the fields from saved preferences; an empty or missing value leaves the field as
        // it is.
        String nns_user_id = App.getPreference("nns_user_id");
        if (!TextUtils.isEmpty(nns_user_id)) {
            userId.setText(nns_user_id);
        }

        String nns_user_password = App.getPreference("nns_user_password");
        if (!TextUtils.isEmpty(nns_user_password)) {
            userPassword.setText(nns_user_password);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String id = userId.getText().toString();
                String password = userPassword.getText().toString();
                // Both fields must hold text before any request is made; otherwise only a centred
                // toast is shown.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
                    Toast toast = Toast.makeText(mContext, "\n用户名或密码不能为空\n", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The task is sent to the app service with its cache off, so each login is
                    // checked by the server. The reply is parsed by GetUserStateSAXParser and sent
                    // to mHandler under RESULT_LOGIN.
                    CheckUserInfoParams params = new CheckUserInfoParams(AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php", id, password);
                    ApiTask task = new ApiTask();
                    task.setApi(params);
                    task.setCacheEnable(false);
                    task.setHandler(mHandler);
                    task.setMessageNumber(RESULT_LOGIN);
                    task.setParser(new GetUserStateSAXParser<UserState>());
                    App.getService(mContext).addTask(task);
                    // The dialog is shown right after the task is queued and is closed only by the
                    // RESULT_LOGIN handler.
                    showDialog();
                }
                break;
            case R.id.registered_btn:
                // Register replaces this screen rather than stacking on top of it.
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;

            default:
                break;
        }

    }

    private void showDialog() {
        // The dialog is built once and shown again on each later login attempt.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("登录验证中...");
        }
        progressDialog.show();
    }

}
