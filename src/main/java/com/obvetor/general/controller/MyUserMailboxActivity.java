/*
 * Shows the user's mailbox as a list, opens one message in a detail panel that replaces the list,
 * and deletes messages per row. Every action runs through MailTask on a background thread: a
 * detail request also marks the message read, and a delete removes it. All three actions then
 * reload the list. onPostExecute replaces the rows and copies the unread count into
 * MainActivity.messageCount. For a detail request it also swaps the list for the panel. Back
 * closes the panel first and finishes only while the list is showing.
 */
package com.obvetor.general.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.MailboxMsgBean;
import com.obvetor.general.model.api.MessageBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信箱：消息列表、详情(标为已读)、删除
 */
public class MyUserMailboxActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.mailbox_lv)
	private ListView mailbox_lv;
	@ViewInject(R.id.mailbox_empty_tv)
	private TextView empty_tv;
	@ViewInject(R.id.mailbox_detail_ll)
	private View detail_ll;
	@ViewInject(R.id.mailbox_detail_title_tv)
	private TextView detail_title_tv;
	@ViewInject(R.id.mailbox_detail_time_tv)
	private TextView detail_time_tv;
	@ViewInject(R.id.mailbox_detail_content_tv)
	private TextView detail_content_tv;

	private List<MailboxMsgBean.Message> messages = new ArrayList<MailboxMsgBean.Message>();
	private MailboxAdapter adapter;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_user_mailbox);
		ViewUtils.inject(this);
		// The user id is read once here, and every later task reuses it.
		user_id = User.getInstance().getUser_id();
		initView();
		initData();
	}

	@Override
	public void initView() {
		title_tv.setText("我的信箱");
		share_ll.setVisibility(View.GONE);
		goback_iv.setOnClickListener(this);
		adapter = new MailboxAdapter();
		mailbox_lv.setAdapter(adapter);
		mailbox_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes messages directly, because no header rows are added to this
				// list.
				new MailTask().execute("detail", messages.get(position).getId());
			}
		});
	}

	@Override
	public void initData() {
		// The list action needs no id, so the second argument is null and is never read.
		new MailTask().execute("list", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			// While the detail panel is visible, back restores the list instead of leaving the
			// screen.
			if (detail_ll.getVisibility() == View.VISIBLE) {
				detail_ll.setVisibility(View.GONE);
				mailbox_lv.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.mailbox_item_del_tv:
			// The row's delete view carries its message id as its tag, which getView sets.
			new MailTask().execute("delete", (String) v.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * 参数：动作(list/detail/delete)、消息 id；完成后重新载入列表和未读数
	 */
	class MailTask extends AsyncTask<String, Void, MessageBean> {
		/**
		 * The box is written on the background thread and read in onPostExecute, which runs only
		 * after doInBackground has returned.
		 */
		private MailboxMsgBean box;

		@Override
		protected MessageBean doInBackground(String... args) {
			// Every request sends the device id along with the user id.
			String uuid = AppUtils.getDeviceId(getApplicationContext());
			MessageBean detail = null;
			if ("detail".equals(args[0])) {
				detail = GetJson.mailBoxDetalis(user_id, args[1], uuid);
				// The read mark is sent before the reload below, so the reloaded list and unread
				// count are fetched after it.
				GetJson.readMseeage(user_id, uuid, args[1]);
			} else if ("delete".equals(args[0])) {
				GetJson.delMessage(user_id, uuid, args[1]);
			}
			// The reload runs for every action with a fixed Pager(1, 100), so a detail or delete
			// request also refreshes the rows.
			box = GetJson.getAllMailboxList(user_id, uuid, new Pager(1, 100));
			return detail;
		}

		@Override
		protected void onPostExecute(MessageBean detail) {
			// If the reload fails, the old rows are kept and a toast is shown. The empty label
			// below is still updated from whatever rows remain.
			if (box == null || box.getData() == null) {
				showToast("消息加载失败");
			} else {
				messages.clear();
				messages.addAll(box.getData().getList());
				// The unread count is shared with MainActivity through its static field.
				MainActivity.messageCount = box.getData().getUnread();
				adapter.notifyDataSetChanged();
			}
			empty_tv.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
			// detail is null for list and delete actions, so only a detail request opens the
			// panel.
			if (detail != null && detail.getData() != null) {
				detail_title_tv.setText(detail.getData().getTitle());
				detail_time_tv.setText(detail.getData().getCreate_time());
				detail_content_tv.setText(detail.getData().getContent());
				mailbox_lv.setVisibility(View.GONE);
				detail_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	class MailboxAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is given; a recycled row reuses
				// the holder stored in its tag.
				convertView = LayoutInflater.from(MyUserMailboxActivity.this).inflate(R.layout.mailbox_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MailboxMsgBean.Message m = messages.get(position);
			holder.title.setText(m.getTitle());
			holder.time.setText(m.getCreate_time());
			// Only the string "1" counts as read. Any other value, including null, shows as
			// unread.
			holder.state.setText("1".equals(m.getIs_read()) ? "已读" : "未读");
			holder.del.setTag(m.getId());
			// The activity's onClick recognises deletes by the view id mailbox_item_del_tv.
			holder.del.setOnClickListener(MyUserMailboxActivity.this);
			return convertView;
		}
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView state;
		TextView del;

		ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.mailbox_item_title_tv);
			time = (TextView) v.findViewById(R.id.mailbox_item_time_tv);
			state = (TextView) v.findViewById(R.id.mailbox_item_state_tv);
			del = (TextView) v.findViewById(R.id.mailbox_item_del_tv);
		}
	}
}
