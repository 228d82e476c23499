/*
 * Lists the pages the logged-in user has collected and opens one in WebviewActivity when tapped. A
 * logged-out user is sent to the login screen and this screen finishes before any view setup.
 * initData fetches the list on a background thread and parses the JSON response into
 * CollectResultModel objects. On the main thread it then attaches a new MyCollectAdapter.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.adapter.MyCollectAdapter;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的收藏：收藏的网页列表，点击打开
 */
public class MycollectWebView extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.collect_lv)
	private ListView collect_lv;
	@ViewInject(R.id.collect_empty_tv)
	private TextView empty_tv;

	private List<CollectResultModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect_webview);
		ViewUtils.inject(this);
		// checkLogin has already started the login screen; finishing here keeps this empty screen
		// from staying behind it.
		if (!checkLogin()) {
			finish();
			return;
		}
		initView();
		initData();
	}

	@Override
	public void initView() {
		title_tv.setText("我的收藏");
		share_ll.setVisibility(View.GONE);
		goback_iv.setOnClickListener(this);
		collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is assigned in the same step that attaches the adapter, so any row that can
				// be clicked has a matching entry.
				Intent web = new Intent(MycollectWebView.this, WebviewActivity.class);
				web.putExtra("url", list.get(position).getUrl());
				web.putExtra("title", list.get(position).getTitle());
				startActivity(web);
			}
		});
	}

	@Override
	public void initData() {
		new AsyncTask<Void, Void, List<CollectResultModel>>() {
			@Override
			protected List<CollectResultModel> doInBackground(Void... params) {
				ResponseStream rs = GetJson.getCollectlist("http://api.service.example/client/collect",
						User.getInstance().getUser_id(), "1");
				try {
					// Any failure in reading or parsing the response, including a null stream,
					// ends in null, and onPostExecute then shows the failure toast.
					return GsonTools.changeGsonToList(rs.readString(), CollectResultModel.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<CollectResultModel> result) {
				// On failure, any earlier list and adapter stay in place.
				if (result == null) {
					showToast("收藏加载失败");
					return;
				}
				list = result;
				collect_lv.setAdapter(new MyCollectAdapter(MycollectWebView.this, list));
				// The empty label shows when the server returned an empty array.
				empty_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_ganeral_goback_iv) {
			finish();
		}
	}
}
