/*
 * Shows the latest debate comments in a list and opens a detail screen for the tapped one.
 * initData posts a request for the first page of 20. A successful body is saved to preferences and
 * parsed; a failure falls back to the last saved body. Parsed entries go into the static mylists,
 * which both the adapter and the click listener read, so rows and taps refer to the same data.
 * Views are injected before initView and initData because both use injected fields.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.model.api.comments.CommentList;
import com.obvetor.general.model.api.comments.Mylist2;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.MyStringUtils;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.zycq.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 辩论: 最新的辩论评论, 点击进入详情
 */
public class CommentActivity extends MyBaseActivity {

	/**
	 * Used only as the preferences key for the cached response, not as the request address.
	 */
	private static final String CACHE_KEY = "http://zyzz.obvetor.com/comment/latest";
	/**
	 * Static and shared by the adapter and the click handler; it stays null until a response
	 * parses with a list.
	 */
	public static List<Mylist2> mylists;

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_activity_comment_latest_lv)
	private ListView comment_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_comment_latest);
		ViewUtils.inject(this);
		String name = getIntent().getStringExtra("name");
		// The menu label becomes the title when passed; otherwise a default title is shown.
		title_tv.setText(TextUtils.isEmpty(name) ? "辩论" : name);
		share_ll.setVisibility(View.GONE);
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are possible only once fillList has set mylists and attached an adapter
				// built on it.
				Mylist2 m = mylists.get(position);
				Intent i = new Intent(CommentActivity.this, CommentDetailsActivity.class);
				i.putExtra("title", m.getTitle());
				i.putExtra("tweet_id", m.getTweet_id());
				i.putExtra("referrer_id", m.getReferrer_id());
				i.putExtra("type", m.getType());
				// The position is sent as a String, so the receiving screen must read it with
				// getStringExtra.
				i.putExtra("position", String.valueOf(position));
				startActivity(i);
			}
		});
	}

	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		// Asks for page 1 with 20 entries; no later pages are requested here.
		params.addBodyParameter("number", "20");
		params.addBodyParameter("page", "1");
		// The 5000 passed to HttpUtils is its timeout in milliseconds; the callbacks run on the
		// main thread, so they can update views.
		new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, "http://comments.example/comment/latest", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Caches the raw body before parsing, so even a body that fails to parse
						// replaces the previous cache.
						SharePrefUtil.saveString(CommentActivity.this, CACHE_KEY, responseInfo.result);
						fillList(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("下载失败,将加载历史数据");
						// With nothing cached the empty default is used and no list is shown.
						fillList(SharePrefUtil.getString(CommentActivity.this, CACHE_KEY, ""));
					}
				});
	}

	private void fillList(String json) {
		// Empty text skips parsing; a null result or missing data or list returns early and leaves
		// any current adapter as it was.
		CommentList commentList = TextUtils.isEmpty(json) ? null : GsonTools.changeGsonToBean(json, CommentList.class);
		if (commentList == null || commentList.getData() == null || commentList.getData().getList() == null) {
			return;
		}
		mylists = commentList.getData().getList();
		// A new adapter is attached each time so the list shows the replaced mylists.
		comment_lv.setAdapter(new CommentAdapter());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_ganeral_goback_iv) {
			finish();
		}
	}

	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(CommentActivity.this, R.layout.tz_activity_comment_latest_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Mylist2 m = mylists.get(position);
			holder.title.setText(m.getTitle());
			// Type "2" gets the against icon on the title's left; any other value, including null,
			// gets the support icon.
			holder.title.setCompoundDrawablesWithIntrinsicBounds("2".equals(m.getType()) ? R.drawable.tz_comment_against
					: R.drawable.tz_comment_support, 0, 0, 0);
			holder.content.setText(m.getContent());
			// create_time is in seconds, so it is multiplied by 1000 for Date; a non-numeric value
			// throws NumberFormatException here.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(Long.valueOf(m.getCreate_time()) * 1000));
			// The time is formatted into text first because friendly_time takes the string form.
			holder.user.setText(m.getUser().getNickname() + "  " + MyStringUtils.friendly_time(time));
			return convertView;
		}
	}

	/**
	 * Holds the three row views so a recycled row is rebound without repeated lookups.
	 */
	class ViewHolder {
		TextView title, content, user;

		ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.tz_comment_latest_item_title);
			content = (TextView) v.findViewById(R.id.tz_comment_latest_item_content);
			user = (TextView) v.findViewById(R.id.tz_comment_latest_item_user);
		}
	}
}
