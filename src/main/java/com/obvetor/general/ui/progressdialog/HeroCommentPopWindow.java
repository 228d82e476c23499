/*
 * Shows a bottom popup that lists a card's comments and lets the user post one. Showing the window
 * starts LoadTask, which fetches the first page of 20 comments through CardEnginImpl off the main
 * thread and refills the comments list that CommentAdapter reads. The send button starts AddTask;
 * on success it clears the input, reloads the list and calls getCommentCount on the hosting
 * activity's fragment. Both tasks send the user id when logged in, otherwise "0".
 */
package com.obvetor.general.ui.progressdialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄评论弹窗: 评论列表和发表评论
 */
public class HeroCommentPopWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private int cardId;
	private ListView listView;
	private EditText input;
	private TextView empty_tv;
	/**
	 * Changed only in onPostExecute, on the UI thread, and read by the adapter, so each change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<list> comments = new ArrayList<list>();
	private CommentAdapter adapter = new CommentAdapter();

	public HeroCommentPopWindow(Activity activity, int cardId) {
		// focusable is true so the EditText inside can take keyboard input.
		super(LayoutInflater.from(activity).inflate(R.layout.tz_hero_comment_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.cardId = cardId;
		View v = getContentView();
		listView = (ListView) v.findViewById(R.id.hero_comment_pop_lv);
		input = (EditText) v.findViewById(R.id.hero_comment_pop_et);
		empty_tv = (TextView) v.findViewById(R.id.hero_comment_pop_empty);
		((Button) v.findViewById(R.id.hero_comment_pop_send)).setOnClickListener(this);
		listView.setAdapter(adapter);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissal hides the static background view of HeroDetailsMainActivity, whichever
				// activity opened the popup.
				HeroDetailsMainActivity.hero_detalis_main_fl_bg.setVisibility(View.GONE);
			}
		});
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// The list is fetched again every time the window is shown, after it is already on screen.
		new LoadTask().execute();
	}

	private String userId() {
		return User.getInstance().getIsLogin() ? User.getInstance().getUser_id() : "0";
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// Input that is only whitespace trims to empty and is rejected with a toast, with no
		// request sent.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		new AddTask().execute(text);
	}

	private class LoadTask extends AsyncTask<Void, Void, CommentBean> {
		@Override
		protected CommentBean doInBackground(Void... params) {
			// Always page 1 with 20 entries, so at most the first 20 comments are shown.
			return new CardEnginImpl(activity).CardCommentList(userId(), cardId, new Pager(1, 20));
		}

		@Override
		protected void onPostExecute(CommentBean result) {
			// Old entries are cleared even when the call fails, so a failed load shows the empty
			// text.
			comments.clear();
			if (result != null && result.getData() != null && result.getData().getList() != null) {
				comments.addAll(result.getData().getList());
			}
			empty_tv.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	private class AddTask extends AsyncTask<String, Void, NewCommentBean> {
		@Override
		protected NewCommentBean doInBackground(String... params) {
			// cardId is sent as a string here, while the list call takes it as an int.
			return new CardEnginImpl(activity).addCardComment(userId(), params[0], cardId + "");
		}

		@Override
		protected void onPostExecute(NewCommentBean result) {
			// A null answer or any code other than 0 counts as failure, and the typed text stays
			// for another try.
			if (result == null || result.getCode() != 0) {
				Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
				return;
			}
			input.setText("");
			// The list is fetched again rather than the new comment being inserted locally.
			new LoadTask().execute();
			// getCommentCount is called only when the host is a HeroDetailsMainActivity; other
			// hosts skip it.
			if (activity instanceof HeroDetailsMainActivity) {
				((HeroDetailsMainActivity) activity).fragment.getCommentCount();
			}
		}
	}

	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled; the ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.tz_hero_comment_pop_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.hero_comment_item_name);
				holder.content = (TextView) convertView.findViewById(R.id.hero_comment_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			list c = comments.get(position);
			// A comment without a user shows an empty name.
			holder.name.setText(c.getUser() == null ? "" : c.getUser().getNickname());
			holder.content.setText(c.getContent());
			return convertView;
		}
	}

	class ViewHolder {
		TextView name, content;
	}
}
