/*
 * Sends user feedback by posting the text as a comment to a fixed feedback page, on a background
 * thread. A logged-out user is sent as user id "0". The send button stays disabled while a request
 * is in flight and is re-enabled when it ends. The screen closes only after a response with code
 * 0.
 */
package com.obvetor.general.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.getjson.GetJson;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 意见反馈：作为评论提交到反馈页
 */
public class Yi_Jian_Sumbit extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.yijian_content_et)
	private EditText content_et;
	@ViewInject(R.id.yijian_send_btn)
	private View send_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yi_jian_sumbit);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		title_tv.setText("意见反馈");
		share_ll.setVisibility(View.GONE);
		goback_iv.setOnClickListener(this);
		send_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.yijian_send_btn:
			// The text is trimmed, so whitespace-only input counts as empty and is never sent.
			String text = content_et.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showToast("请输入您的意见");
				return;
			}
			String user_id = User.getInstance().getIsLogin() ? User.getInstance().getUser_id() : "0";
			// The button stays disabled until onPostExecute, so a second tap cannot start a
			// duplicate submit.
			send_btn.setEnabled(false);
			new SendTask().execute(user_id, text);
			break;
		default:
			break;
		}
	}

	class SendTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... args) {
			ResponseStream rs = GetJson.getWebComent(args[0], args[1], "http://app.example/feedback");
			try {
				// Success needs a response whose JSON code is 0. A missing code defaults to -1 and
				// counts as failure, as do a null stream and an unreadable body.
				return rs != null && new JSONObject(rs.readString()).optInt("code", -1) == 0;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// The button is re-enabled on both outcomes, so a failed send can be retried.
			send_btn.setEnabled(true);
			if (ok) {
				showToast("提交成功，感谢您的反馈");
				finish();
			} else {
				showToast("提交失败，请稍后再试");
			}
		}
	}
}
