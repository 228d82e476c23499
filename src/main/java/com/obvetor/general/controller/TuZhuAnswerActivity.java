/*
 * Shows question-and-answer cards from BaseData in a list, with each answer passed through
 * JieMi.show, and lets a search box replace the list with matching cards. inint_data loads page 1
 * at start. Each text change reloads page 1 of the matches and records their total in
 * totalMatches. Scrolling near the end appends the next page of either all cards or the matches,
 * depending on whether the box is blank. list_cards is shared by all these paths and read live by
 * the inner adapter, so reassigning or extending it and then calling notifyDataSetChanged is how
 * the list updates.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.bean.Cards_model;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.utils.JieMi;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TuZhuAnswerActivity extends MyBaseActivity {
	private ListView list;
	private ImageView answer_back;
	private EditText answer_edit;
	private TextView myquestion_sumbit;
	private Main_Answer_List_Adpter adapter;
	List<Cards_model> cards1;
	List<Cards_model> list_cards;
	private int totalpage;
	private int totalMatches;
	/**
	 * Page size used to turn row counts into page numbers in onScroll.
	 */
	private int everyNum = 20;
	private boolean loadfinish = true;
	/**
	 * Expansion state shared between item clicks: expanded_view and expanded_position hold the
	 * last tapped row, and collapsed says whether that row is now single-line.
	 */
	public View expanded_view;
	public boolean collapsed = true;
	private int expanded_position =-1;
	@ViewInject(R.id.linearLayout_prompt)
	private LinearLayout llayoutPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tuzhu_answer);
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, here llayoutPrompt, which afterTextChanged needs.
		ViewUtils.inject(this);

		list = (ListView) findViewById(R.id.tuzhu_answer_listview);
		answer_back = (ImageView) findViewById(R.id.answer_back);
		answer_back.setOnClickListener(this);
		myquestion_sumbit = (TextView) findViewById(R.id.myquestion_sumbit);
		myquestion_sumbit.setOnClickListener(this);
		inint_data();

		// Created after inint_data has filled list_cards. The adapter reads the activity's
		// list_cards field on every call, so it follows any later reassignment of that field.
		adapter = new Main_Answer_List_Adpter();

		answer_edit = (EditText) findViewById(R.id.answer_edit);

		answer_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter only hides the soft keyboard. Returning true consumes the key on both down
				// and up events, so no line break reaches the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					
					InputMethodManager imm = (InputMethodManager) v
							.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		answer_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = answer_edit.getText().toString();
				// Page 1 of the matches replaces list_cards. The size of the page-0 result is kept
				// as totalMatches, the bound that the search branch of onScroll compares against.
				list_cards = BaseData.getInstance().lookupzhongwen(string, 1);
				totalMatches = BaseData.getInstance().lookupzhongwen(string, 0).size();
				// Answers are decoded once per freshly loaded list, as jiemi does for the other
				// loads.
				for (int i = 0; i < list_cards.size(); i++) {
					list_cards.get(i).setAnswer(
							JieMi.show(list_cards.get(i).getAnswer()));
				}
				// The prompt layout is shown only when the search finds no cards.
				if (null != list_cards && list_cards.size() > 0) {
					llayoutPrompt.setVisibility(View.GONE);
				} else {
					llayoutPrompt.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		});

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView text_wen = (TextView) view
						.findViewById(R.id.answer_list_textwen);
				// Only one row stays expanded. Tapping a row other than the last tapped one
				// (expanded_position is -1 before any tap) collapses the stored row view and resets
				// collapsed, so the new row opens expanded. Tapping the same row again toggles it.
				if(expanded_position != position && expanded_position != -1){
					TextView tv = (TextView) expanded_view
							.findViewById(R.id.answer_list_textwen);
					tv.setSingleLine(true);   	
					collapsed=true;
				}
				if (collapsed) {
					collapsed = false;
					text_wen.setSingleLine(false);
					
				} else {
					collapsed = true;
					text_wen.setSingleLine(true);
					
				}
				expanded_position = position;
				expanded_view = view;

			}
		});
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// A drag by the user drops focus from the search box and hides the keyboard;
				// flings and the idle state do nothing.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					answer_edit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answer_edit.getWindowToken(), 0);
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastitemid = list.getLastVisiblePosition();
				// Fires once the second-to-last row is visible: with 20 rows, a last visible
				// position of 18 triggers it.
				if (lastitemid + 2 == totalItemCount && totalItemCount > 0) {
					// A blank search pages through all cards. currentpage is totalItemCount /
					// everyNum rounded up, so 20 rows load page 2 and 40 rows load page 3.
					if(answer_edit.getText().toString().trim().equals("")){
						int currentpage = 0;
						if (totalItemCount % everyNum == 0) {
							currentpage = totalItemCount / everyNum;
						} else {
							currentpage = totalItemCount / everyNum + 1;
						}

						int nextpage = currentpage + 1;
						loadfinish = false;
						cards1 = BaseData.getInstance().lookup(nextpage);
						jiemi(cards1);
						addNews(cards1);
					}else{
						// Here nextpage is the number of pages shown, and page nextpage + 1 is
						// fetched: 40 rows give nextpage 2, so page 3 loads when totalMatches
						// exceeds 40.
						int nextpage = 0;
						if (totalItemCount % everyNum == 0) {
							nextpage = totalItemCount / everyNum;
						} else {
							nextpage = totalItemCount / everyNum + 1;
						}
						// Loads while matches remain past the rows shown: 65 matches load a
						// fourth page of 5.
						if (nextpage * everyNum < totalMatches) {
							cards1 = BaseData.getInstance().lookupzhongwen(answer_edit.getText().toString(), nextpage + 1);
							jiemi(cards1);
							addNews(cards1);
						}
					}
						
				}
			}
		});
	}

	public void addNews(List<Cards_model> add_list) {
		// Appends to whichever list list_cards holds now, so the adapter shows the new rows after
		// the notify.
		list_cards.addAll(add_list);
		adapter.notifyDataSetChanged();
		if (list.getFooterViewsCount() > 0) {
			loadfinish = true;
		}
	}


	/**
	 * 初始化数据
	 */
	private void inint_data() {
		list_cards = new ArrayList<Cards_model>();
		totalpage = BaseData.getInstance().lookup(0).size() / everyNum;
		list_cards = BaseData.getInstance().lookup(1);
		jiemi(list_cards);
	}

	/**
	 * 解密
	 */
	public void jiemi(List<Cards_model> jiemi_list) {
		// Replaces each answer in place with JieMi.show of it, so running this twice on the same
		// objects transforms the answers twice.
		for (int i = 0; i < jiemi_list.size(); i++) {
			jiemi_list.get(i).setAnswer(
					JieMi.show(jiemi_list.get(i).getAnswer()));
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Both views register this activity as their listener in onCreate.
		switch (v.getId()) {
		case R.id.answer_back:
			finish();
			break;
		case R.id.myquestion_sumbit:
			Intent intent2 = new Intent(this, PublishedActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {

	}

	/**
	 * 内部工具类
	 * 
	 */

	public class Main_Answer_List_Adpter extends BaseAdapter {
		/**
		 * Hold the views of the row bound last; each getView call overwrites them.
		 */
		public TextView text_wen;

		public TextView text_da;
		
		public Boolean flag = false;
		@Override
		public int getCount() {
			return list_cards.size();
		}


		@Override
		public Object getItem(int position) {
			return list_cards.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			// The row's position serves as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			flag = true ;
			View view;
			// Reuses a recycled row view when the list offers one and inflates a new one
			// otherwise.
			if (convertView == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.tuzhu_answer_listview_item, null);
			} else {
				view = convertView;
			}
			
			text_wen = (TextView) view.findViewById(R.id.answer_list_textwen);
			// Every bind resets the question to one line, so an expanded row collapses once it is
			// rebound or reused. Expansion state lives only in the activity's expanded_position,
			// collapsed and expanded_view fields.
			text_wen.setSingleLine(true);
			text_da = (TextView) view.findViewById(R.id.answer_list_textda);
			text_wen.setText("问:"+list_cards.get(position).getQuestion());
			text_da.setText("答:"+list_cards.get(position).getAnswer());

			return view;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pins the requested orientation to the one just reached: landscape stays landscape, and
		// any other orientation is pinned to portrait.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{//其他
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

}
