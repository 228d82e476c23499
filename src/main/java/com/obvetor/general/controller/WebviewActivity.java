/*
 * Shows a web page with its comments beneath it. The WebView is the header of the comment
 * ListView, so the page and its comments scroll together. After each page load, an injected script
 * makes every img call the ImageJs bridge, which opens ShowWebImageActivity. The star collects the
 * page for a logged-in user, and the comment button opens PublishedActivity for this URL. Replies
 * requested by the adapter go through a dialog and ReplyTask. Comments load in initData, again on
 * every onRestart, and after a successful reply.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.adapter.WebView_Coment_Adpter;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页: 页面, 收藏, 下方是本页的评论
 */
public class WebviewActivity extends MyBaseActivity implements WebView_Coment_Adpter.ComentAdpterListener {

	public static int target;
	/**
	 * This script runs after every page load. It binds each image's click to the bridge registered
	 * as "imagelistner", so that name must match the one given to addJavascriptInterface.
	 */
	private static final String IMAGE_JS = "javascript:(function(){var objs=document.getElementsByTagName('img');"
			+ "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()";

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_webview_comment_lv)
	private ListView comment_lv;
	@ViewInject(R.id.tz_webview_comment_tv)
	private TextView comment_tv;

	private WebView webView;
	private String url;
	private List<list> comments = new ArrayList<list>();
	private WebView_Coment_Adpter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_webview);
		ViewUtils.inject(this);
		// url comes from the caller and also serves as the key for the page's comments, its
		// collection and the publish screen.
		url = getIntent().getStringExtra("url");
		title_tv.setText(getIntent().getStringExtra("title"));
		share_iv.setVisibility(View.GONE);
		istart_iv.setVisibility(View.VISIBLE);
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		istart_iv.setOnClickListener(this);
		comment_tv.setOnClickListener(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is registered before any page loads, so the script injected in onPageFinished
		// can reach it.
		webView.addJavascriptInterface(new ImageJs(), "imagelistner");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Because a WebViewClient is set, links followed inside the page also load here,
				// and each finished load binds that page's images again.
				view.loadUrl(IMAGE_JS);
			}
		});
		// The header is added before setAdapter, which older Android versions require.
		comment_lv.addHeaderView(webView);
		adapter = new WebView_Coment_Adpter(this, comments);
		adapter.setListener(this);
		comment_lv.setAdapter(adapter);
		webView.loadUrl(url);
	}

	/** 加载本页评论 */
	@Override
	public void initData() {
		new AsyncTask<Void, Void, ArticleCommentModel>() {
			@Override
			protected ArticleCommentModel doInBackground(Void... v) {
				// Requests the comments for this url with Pager(1, 20).
				return GetJson.getAllWebComent(User.getInstance().getUser_id(),
						AppUtils.getDeviceId(WebviewActivity.this), url, new Pager(1, 20));
			}

			@Override
			protected void onPostExecute(ArticleCommentModel model) {
				// A null model, data or list leaves the current comments unchanged.
				if (model != null && model.getData() != null && model.getData().getList() != null) {
					comments.clear();
					comments.addAll(model.getData().getList());
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the comments whenever the user returns, for example after posting in
		// PublishedActivity.
		initData();
	}

	@Override
	protected void onDestroy() {
		// The WebView was created in code and attached only as a list header, so it is destroyed
		// here before the activity goes away.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_ganeral_istart_iv:
			// A logged-out user is sent to the login screen instead of collecting.
			if (checkLogin()) {
				new CollectTask().execute();
			}
			break;
		case R.id.tz_webview_comment_tv:
			Intent i = new Intent(this, PublishedActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void replyComment(final list item) {
		if (!checkLogin()) {
			return;
		}
		final EditText reply_et = new EditText(this);
		new AlertDialog.Builder(this).setTitle("回复 " + item.getUser().getNickname()).setView(reply_et)
				.setPositiveButton("回复", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = reply_et.getText().toString();
						// Empty input only shows a toast, and the dialog closes anyway because a
						// standard positive button dismisses it.
						if (TextUtils.isEmpty(text)) {
							showToast("回复内容不能为空");
						} else {
							new ReplyTask(text, item).execute();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private class ReplyTask extends AsyncTask<Void, Void, ArticleCommentModel> {
		private String text;
		private list item;

		ReplyTask(String text, list item) {
			this.text = text;
			this.item = item;
		}

		@Override
		protected ArticleCommentModel doInBackground(Void... v) {
			// The reply is tied to the original comment by its tweet id and reply id.
			return GetJson.getAllWebComent_back(User.getInstance().getUser_id(), url, text, item.getTweet_id(),
					item.getReply_id());
		}

		@Override
		protected void onPostExecute(ArticleCommentModel model) {
			// Code 0 means success, and the comments are then reloaded. Otherwise the server's msg
			// is shown, or a generic text when there was no response at all.
			if (model != null && model.getCode() == 0) {
				showToast("回复成功");
				initData();
			} else {
				showToast(model == null ? "回复失败" : model.getMsg());
			}
		}
	}

	private class CollectTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... v) {
			ResponseStream rs = GetJson.getCollect("http://api.service.example/client/collect/add",
					User.getInstance().getUser_id(), url);
			try {
				// The server's msg is shown as it is. A missing response or unreadable JSON yields
				// null, and onPostExecute then shows the failure text.
				return new JSONObject(rs.readString()).optString("msg");
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			showToast(TextUtils.isEmpty(msg) ? "收藏失败" : msg);
		}
	}

	/** 页面中图片的点击 */
	public class ImageJs {
		@JavascriptInterface
		public void openImage(String img) {
			Intent i = new Intent(WebviewActivity.this, ShowWebImageActivity.class);
			i.putExtra("image", img);
			startActivity(i);
		}
	}
}
