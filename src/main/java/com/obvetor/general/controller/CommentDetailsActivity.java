/*
 * Shows one comment with its replies underneath and lets a logged-in user post a reply to it.
 * onCreate reads the tweet, referrer, type and position from the launching intent. It then either
 * loads the reply list or, for a user not logged in, opens a dialog that leads to the login
 * screen. initData posts to the server and parses the reply list into commentList, or on failure
 * rebuilds it from the copy saved in shared preferences, and then calls fillList. fillList puts
 * the parent comment from CommentActivity.mylists at list_index in front of the replies. A
 * successful reply calls initData again, so the list is reloaded after each send.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.model.api.comments.And_reply;
import com.obvetor.general.model.api.comments.CommentList;
import com.obvetor.general.model.api.comments.Mylist2;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.MyStringUtils;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommentDetailsActivity extends MyBaseActivity {
	/**
	 * Index of the parent comment in CommentActivity.mylists; it stays 0 when the "position" extra
	 * is missing or not a number, because the parse failure is swallowed in onCreate.
	 */
	public int list_index;
	@ViewInject(R.id.tz_activity_comment_latest_details_listView)
	private ListView commentDetails_List;
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.tz_activity_comment_latest_details_title)
	private TextView commentDetails_Title;
	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit)
	private EditText comment_edit;

	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit_send)
	private TextView send;

	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	/**
	 * Last parsed reply list; null until a load or the saved copy parses, and fillList does
	 * nothing while it is null.
	 */
	protected CommentList commentList;
	/**
	 * Reassigned by getView for each row it binds, so it only refers to the row currently being
	 * filled.
	 */
	public MyViewHolder holder;

	private String title;
	private String tweet_id;
	private String referrer_id;
	/**
	 * getView parses this as an integer: 1 shows icon1 on the first row, 2 shows icon2, and any
	 * other number leaves both as they are.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tz_activity_comment_latest_details);
		ViewUtils.inject(this);
		share_ll.setVisibility(View.GONE);

		title = getIntent().getStringExtra("title");
		tweet_id = getIntent().getStringExtra("tweet_id");

		referrer_id = getIntent().getStringExtra("referrer_id");
		type = getIntent().getStringExtra("type");
		try {
			// Integer.valueOf throws on a null or non-numeric extra; the empty catch then keeps
			// list_index at its default of 0.
			list_index = Integer.valueOf(getIntent().getStringExtra("position"));
		} catch (Exception e) {
		}

		if (!StringUtils.isEmpty(title)) {
			commentDetails_Title.setText(title);
		}

		// Listeners are set whether or not the user is logged in; only the data load waits on the
		// login check.
		initView();
		User mUser = User.getInstance();
		if (mUser.getIsLogin()) {
			initData();
		} else {
			showLogin(this);
		}
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Asks for the first page of at most 15 replies to tweet_id, on behalf of the current
		// user.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("tweet_id", tweet_id);
		params.addBodyParameter("number", "15");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("device", "android");

		// The constructor argument is a connection timeout in milliseconds, so a failed request
		// reaches the saved-data fallback after about two seconds.
		HttpUtils http = new HttpUtils(2000);
		http.send(HttpRequest.HttpMethod.POST, "http://comments.example/comment/replylist",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// An empty reply array comes as [""]; turn it into [{}] so Gson can parse it
						String json = responseInfo.result.replace("\"reply\":[\"\"]", "\"reply\":[{}]");
						if (json != null) {
							commentList = GsonTools.changeGsonToBean(json, CommentList.class);
							fillList();
						}
						// The response is saved after the empty-reply rewrite, so the copy
						// onFailure reads back needs no rewrite of its own.
						SharePrefUtil.saveString(CommentDetailsActivity.this,
								"http://zyzz.obvetor.com/comment/replylist", json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rebuilds commentList from the response saved by the last successful
						// load, then fillList shows it under a toast saying the download failed
						// and saved data is shown.
						String json = SharePrefUtil.getString(CommentDetailsActivity.this,
								"http://zyzz.obvetor.com/comment/replylist", "");
						if (json != null) {
							Gson gson = new Gson();
							commentList = gson.fromJson(json, CommentList.class);

						}
						Toast.makeText(getApplicationContext(), "下载失败,将加载历史数据", Toast.LENGTH_LONG).show();
						fillList();

					}
				});

	}

	/**
	 * Rebuilds the rows from commentList each time. The server's replies come after the parent
	 * comment, which is taken from CommentActivity.mylists at list_index and inserted in front of a
	 * copy, so a second call does not add it twice. Without a commentList (no load has succeeded
	 * and nothing is cached) there is nothing to show.
	 */
	protected void fillList() {
		if (commentList == null) {
			return;
		}

		mylists = new ArrayList<Mylist2>(commentList.getData().getList());
		// The comment being replied to is shown as the first row
		Mylist2 first = new Mylist2();
		// list_index must be a valid index into CommentActivity.mylists, which has to be filled
		// before this activity opens; only time, content, reply id and user are copied into the
		// first row.
		first.setCreate_time(CommentActivity.mylists.get(list_index).getCreate_time());
		first.setContent(CommentActivity.mylists.get(list_index).getContent());
		first.setReply_id(CommentActivity.mylists.get(list_index).getReply_id());
		first.setUser(CommentActivity.mylists.get(list_index).getUser());
		mylists.add(0, first);

		// A new adapter on each call replaces the old one, so the ListView redraws from the
		// freshly built mylists.
		MyDetails_ListAdapter myAdapter = new MyDetails_ListAdapter();
		commentDetails_List.setAdapter(myAdapter);
		commentDetails_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private List<Mylist2> mylists;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_activity_comment_latest_details_comment_edit_send:

			// isEmpty counts both null and zero-length text as empty, so whitespace-only text is
			// still sent.
			if (StringUtils.isEmpty(comment_edit.getText())) {
				showToast("评论内容不能为空", Toast.LENGTH_LONG);
			} else {
				comment_reply(comment_edit.getText().toString());

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts a reply to tweet_id under referrer_id; the body's content field is read from
	 * comment_edit, which holds the same text onClick passed in.
	 */
	private void comment_reply(String content) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("referrer_id", referrer_id);
		params.addBodyParameter("tweet_id", tweet_id);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("content", comment_edit.getText().toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://comments.example/comment/reply", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Rewrites empty reply arrays as in initData and keeps only the text after
						// the first "div>", which drops any markup the server puts before the
						// JSON; substringAfter returns an empty string when the marker is absent.
						String json = StringUtils.substringAfter(responseInfo.result.replace("\"reply\":[\"\"]",
								"\"reply\":[{}]"), "div>");
						Log.i("myComment_Latest", json);

						if (json != null) {
							And_reply and_reply = GsonTools.changeGsonToBean(json, And_reply.class);
							Log.i("myComment_Latest", String.valueOf(commentList));
						}
						// Reloads the reply list from the server after a send, so the new reply
						// shows up without leaving the screen.
						initData();
						SharePrefUtil.saveString(CommentDetailsActivity.this,
								"http://zyzz.obvetor.com/comment/reply", responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						String json = SharePrefUtil
								.getString(CommentDetailsActivity.this,
										"http://zyzz.obvetor.com/comment/latest", "")
								.replace(
										"\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");
						if (json != null) {
							Gson gson = new Gson();
							And_reply and_reply = gson.fromJson(json, And_reply.class);
						}

						// Shows a network-error toast and redraws the list from whatever
						// commentList already holds.
						Toast.makeText(getApplicationContext(), "网格故障，请稍后再试", Toast.LENGTH_LONG).show();
						fillList();

					}
				});
	}

	/**
	 * Adapter over mylists, where row 0 is always the parent comment and later rows are its
	 * replies; getCount reads mylists, so fillList has to set mylists before it calls setAdapter.
	 */
	public class MyDetails_ListAdapter extends BaseAdapter {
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
			// Rows are recycled; the holder is stored as the row's tag, so findViewById runs only
			// once for each inflated row.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.tz_activity_comment_latest_details_item, null);
				holder = new MyViewHolder(convertView);
				convertView.setTag(holder);
			} else {

				holder = (MyViewHolder) convertView.getTag();

			}
			Integer reply_count = mylists.size() - 1;

			// This runs for every row, so the reply icon is hidden or shown on reply rows as well
			// as on the parent.
			if (reply_count > 0) {
				holder.replyicon.setVisibility(View.GONE);
			} else {
				holder.replyicon.setVisibility(View.VISIBLE);
				holder.replys.setText("回复");
			}
			if (position == 0) {
				String nickname = mylists.get(position).getUser().getNickname().toString();
				// create_time is in seconds; the appended digits make it a millisecond value
				String time = mylists.get(position).getCreate_time() + "111";
				holder.comment.setText(mylists.get(position).getContent().toString());

				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// For example, a create_time of "1500000000" becomes 1500000000111 ms, which is
				// formatted as "yyyy-MM-dd HH:mm:ss" and turned into a relative label by
				// friendly_time.
				Date d1 = new Date(Long.valueOf(time));
				String t1 = format.format(d1);
				String replytime = MyStringUtils.friendly_time(t1);
				holder.nickname.setText(nickname + "	" + replytime);

				// A recycled row may have had this block hidden by the branch at the bottom, so
				// the parent row makes it visible again.
				holder.holder_RelativeLayout.setVisibility(View.VISIBLE);
				switch (Integer.valueOf(type)) {
				case 1:
					holder.icon1.setVisibility(View.VISIBLE);
					holder.icon2.setVisibility(View.GONE);
					break;

				case 2:
					holder.icon1.setVisibility(View.GONE);
					holder.icon2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				if (reply_count > 0) {
					holder.replys.setText(reply_count + "	回复");
				} else {
					holder.replys.setText("回复");
				}

			} else {
				if (reply_count > 0) {
					// Reply rows keep the space of both icons (INVISIBLE, not GONE) but show
					// neither, and they clear the reply count text.
					holder.icon1.setVisibility(View.INVISIBLE);
					holder.icon2.setVisibility(View.INVISIBLE);
					holder.replys.setText("");

					String nickname = mylists.get(position).getUser().getNickname().toString();
					String time = mylists.get(position).getCreate_time() + "111";

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d1 = new Date(Long.valueOf(time));
					String t1 = format.format(d1);
					String replytime = MyStringUtils.friendly_time(t1);
					holder.nickname.setText(nickname + "	" + replytime);
					holder.comment.setText(mylists.get(position).getContent());
				} else {
					holder.holder_RelativeLayout.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Looks up the row's child views once; the adapter then reads the fields directly.
	 */
	public class MyViewHolder {
		private TextView comment;
		private ImageView icon2;
		private ImageView icon1;
		private TextView nickname;
		private TextView replys;
		private ImageView replyicon;
		private RelativeLayout holder_RelativeLayout;

		public MyViewHolder(View itemView) {
			comment = (TextView) itemView.findViewById(R.id.tz_activity_comment_latest_details_comment);

			icon2 = (ImageView) itemView.findViewById(R.id.tz_activity_comment_latest_details_against_icon);
			icon1 = (ImageView) itemView.findViewById(R.id.tz_activity_comment_latest_details_title_support_icon);

			nickname = (TextView) itemView.findViewById(R.id.tz_activity_comment_latest_details_nicknameandtime);

			replys = (TextView) itemView.findViewById(R.id.tz_activity_comment_latest_details_replay);
			replyicon = (ImageView) itemView.findViewById(R.id.tz_activity_comment_latest_reply_icon);
			holder_RelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_titles2);

		}
	}

	/**
	 * Both buttons finish this activity; the positive button first starts Login_Activity_Main, so
	 * no empty detail screen is left on the back stack.
	 */
	public void showLogin(Context context)

	{
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.app_icon)
				.setTitle(R.string.app_name)
				.setMessage("请登录后进入" + getResources().getString(R.string.app_name) + "辩论会")
				.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent();
						intent.setClass(CommentDetailsActivity.this, Login_Activity_Main.class);
						startActivity(intent);
						CommentDetailsActivity.this.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CommentDetailsActivity.this.finish();
					}
				}).show();
	}

}
