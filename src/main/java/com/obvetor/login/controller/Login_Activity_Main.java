/*
 * One screen for login, password change or profile edit, picked by the "num" intent extra: 12 for
 * password, 5 for profile, any other value for login. ViewUtils injects the annotated views before
 * initView shows the matching panel. Each submit button checks its fields and hands them to post,
 * which sends them asynchronously. An answer with code 0 merges the returned data into the shared
 * User singleton, marks it logged in, saves it through PreferencesService and closes the screen.
 */
package com.obvetor.login.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.zycq.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 登录(num 0)、修改密码(num 12)、修改资料(num 5)
 */
public class Login_Activity_Main extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;

	@ViewInject(R.id.login_ll)
	private View login_ll;
	@ViewInject(R.id.login_name_et)
	private EditText name_et;
	@ViewInject(R.id.login_password_et)
	private EditText password_et;
	@ViewInject(R.id.login_submit_btn)
	private View login_btn;

	@ViewInject(R.id.password_ll)
	private View password_ll;
	@ViewInject(R.id.pass_old_et)
	private EditText old_et;
	@ViewInject(R.id.pass_new_et)
	private EditText new_et;
	@ViewInject(R.id.pass_submit_btn)
	private View pass_btn;

	@ViewInject(R.id.profile_ll)
	private View profile_ll;
	@ViewInject(R.id.profile_nickname_et)
	private EditText nickname_et;
	@ViewInject(R.id.profile_email_et)
	private EditText email_et;
	@ViewInject(R.id.profile_submit_btn)
	private View profile_btn;

	private int num;
	private User mUser;
	private PreferencesService ps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_main);
		// inject must run after setContentView and before initView, which uses the injected
		// fields.
		ViewUtils.inject(this);
		// A missing extra gives 0, which opens the login panel.
		num = getIntent().getIntExtra("num", 0);
		mUser = User.getInstance();
		ps = new PreferencesService(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		share_ll.setVisibility(View.GONE);
		login_btn.setOnClickListener(this);
		pass_btn.setOnClickListener(this);
		profile_btn.setOnClickListener(this);
		if (num == 12) {
			title_tv.setText("修改密码");
			password_ll.setVisibility(View.VISIBLE);
		} else if (num == 5) {
			title_tv.setText("修改资料");
			profile_ll.setVisibility(View.VISIBLE);
		} else {
			title_tv.setText("帐号登录");
			login_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		// The email field is filled from the stored User, so a profile edit starts from the
		// current value.
		email_et.setText(mUser.getEmail());
	}

	@Override
	public void onClick(View v) {
		// A fresh RequestParams is made on each click, so parameters from an earlier submit never
		// carry over.
		RequestParams params = new RequestParams();
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.login_submit_btn:
			String name = name_et.getText().toString().trim();
			// The password is not trimmed, so leading or trailing spaces are sent as typed.
			String password = password_et.getText().toString();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
				showToast("用户名和密码不能为空");
				return;
			}
			params.addBodyParameter("name", name);
			params.addBodyParameter("password", password);
			// The typed password goes to post so it can be stored in User after success; the old
			// password is null.
			post("http://ucenter.example/client/login", params, password, null);
			break;
		case R.id.pass_submit_btn:
			String old = old_et.getText().toString();
			String pass = new_et.getText().toString();
			if (TextUtils.isEmpty(old) || TextUtils.isEmpty(pass)) {
				showToast("密码不能为空");
				return;
			}
			params.addBodyParameter("user_id", mUser.getUser_id());
			params.addBodyParameter("oldpassword", old);
			params.addBodyParameter("password", pass);
			// Both the new and the old password go along, so User keeps both on success.
			post("http://ucenter.example/client/password", params, pass, old);
			break;
		case R.id.profile_submit_btn:
			String nickname = nickname_et.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				showToast("昵称不能为空");
				return;
			}
			params.addBodyParameter("user_id", mUser.getUser_id());
			params.addBodyParameter("nickname", nickname);
			params.addBodyParameter("email", email_et.getText().toString().trim());
			// Profile edits pass no passwords, so the stored ones stay unchanged.
			post("http://ucenter.example/client/profile", params, null, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交表单；成功时用返回的用户资料更新并保存 User，然后关闭
	 */
	private void post(String url, RequestParams params, final String password, final String oldpassword) {
		// 10 * 1000 is the 10-second timeout handed to HttpUtils; send returns at once and the
		// answer arrives through the callback.
		new HttpUtils(10 * 1000).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A missing code reads as -1, so only an explicit 0 counts as success;
					// otherwise the server msg, or 操作失败, is shown.
					if (json.optInt("code", -1) != 0) {
						showToast(json.optString("msg", "操作失败"));
						return;
					}
					// getJSONObject throws when data is missing, and the catch below turns that
					// into the data-error toast before anything is saved.
					fillUser(json.getJSONObject("data"));
					if (password != null) {
						mUser.setPassword(password);
					}
					if (oldpassword != null) {
						mUser.setOldpassword(oldpassword);
					}
					// Every successful action, password and profile changes included, marks the
					// user logged in before saving.
					mUser.setIsLogin(true);
					ps.save(mUser);
					showToast(json.optString("msg", "操作成功"));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("数据异常，请稍后再试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure leaves User untouched and the screen open for another try.
				showToast("网络异常，请稍后再试");
			}
		});
	}

	/**
	 * Each field keeps its current value when the answer lacks that key, so an answer holding only
	 * nickname changes just the name, which goes through setName.
	 */
	private void fillUser(JSONObject data) {
		mUser.setUser_id(data.optString("user_id", mUser.getUser_id()));
		mUser.setName(data.optString("nickname", mUser.getName()));
		mUser.setEmail(data.optString("email", mUser.getEmail()));
		mUser.setAvatar(data.optString("avatar", mUser.getAvatar()));
		mUser.setClient_id(data.optString("client_id", mUser.getClient_id()));
		mUser.setTimestamp(data.optString("timestamp", mUser.getTimestamp()));
		mUser.setUuid(data.optString("uuid", mUser.getUuid()));
	}
}
