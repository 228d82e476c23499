/*
 * onCreate runs initData, title and initTabBar in that order, so the DAO, the first page, the menu
 * from anv and the per-group tab rows all exist before the adapter and listeners are set. Each
 * group's chosen option lives as a string tag on its row view in reView, and onChangeTab turns
 * those tags into the where clause kept in sql. isClick decides which query later pages use, and
 * pageNumber bounds how far they go. lock lets only one background load run until handler appends
 * its result on the main thread.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.adapter.MySroneGridAdapter;
import com.obvetor.general.bean.StoneBean;
import com.obvetor.general.dao.StoneDao;
import com.obvetor.general.fragment.CustomEquipmentTitleFragment;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.model.api.nav.MyitemMenu;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of StoneBean rows with one row of filter tabs per menu group from anv.getStoneMenu().
 * Typing in the search box or choosing a tab loads the first page; reaching the end of the grid
 * loads the next number rows, by the selected filters in sql once a tab was chosen, otherwise by
 * the search text. A tap on a stone shows its description in a dialog.
 */
public class TuzhuStonementActivity extends MyBaseActivity{

	@ViewInject(R.id.equipment_et_search)
	private EditText search;
	@ViewInject(R.id.equipment_listview)
	private GridView equipment_listview;
	@ViewInject(R.id.stone_title_tv)
	private TextView title_tv;
	/**
	 * Page size: the rows per query and the divisor for pageNumber.
	 */
	private int number = 20;
	private int index = 0;
	/**
	 * True after a tab choice and false after typing; it picks the query used for paging.
	 */
	private boolean isClick = false;
	/**
	 * Total page count of the current query, rounded up.
	 */
	private int pageNumber = 0;
	/**
	 * Cleared when a background page load starts and set again by handler once its rows are added,
	 * so onScroll starts at most one load at a time.
	 */
	private boolean lock = true;
	private String search_text = "";
	
	/**
	 * One option list per menu group, types first and then colors, each present only when the menu
	 * has it.
	 */
	ArrayList<List<keyMoeal>> list_title;
	/**
	 * Fragments per group, in the same order as list_title.
	 */
	ArrayList<List<CustomEquipmentTitleFragment>>  viewList;
	
	/**
	 * One row layout per group; its tag holds the index of that group's selected option as a
	 * string.
	 */
	List<View> reView;
	List<StoneBean> tempList;
	
	private List<StoneBean> itemList;
	List<CustomEquipmentTitleFragment> curList;

	List<StoneBean> equipments = new ArrayList<StoneBean>();// 存放装备信息集合

	List<StoneBean> equipment_list; // 存放查询集合
	MySroneGridAdapter adapter;
	private StoneDao stoneDao;
	/**
	 * Created with the activity on the main thread, so results sent from the worker thread are
	 * added here and the list changes only on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			equipment_list.addAll((List<StoneBean>) msg.obj);
			adapter.notifyDataSetChanged();
			lock = true;
		};

	};
	private FromAnv anv;
	private String sql;

	/** 点击事件 */
	@OnClick(R.id.nav_back)
	public void onClickBack(View v) {
		finish();
	}
	
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_stonement_activity);
		ViewUtils.inject(this);
		initData();
		title();
		initTabBar();
		// equipment_list comes from initData. Later code clears and refills this same list object
		// instead of assigning a new one, then notifies the adapter.
		adapter = new MySroneGridAdapter(TuzhuStonementActivity.this, equipment_list);
		equipment_listview.setAdapter(adapter);
		equipment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						initDialog(equipment_list.get(position).getDescription());
					}
				});
		// Typing loads the first page of stones whose name holds the text, as onChangeTab does for
		// a tab; onScroll then pages on by the same text.
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing switches paging back to the text query.
				isClick = false;
				search_text = search.getText().toString().trim();
				equipment_list.clear();
				equipment_list.addAll(stoneDao.queryStonementsLikeAll(search_text, number, 0));
				int num = stoneDao.queryStonementsLikeAllCount(search_text);
				// Page count rounded up: 45 matches with number 20 give 3 pages.
				pageNumber = num % number == 0 ? num / number : num / number + 1;
				adapter.notifyDataSetChanged();
			}
		});

		equipment_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					search.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					break;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, final int totalItemCount) {
				// 当前可视部分最后一项的位置
				final int loadtotal = totalItemCount;
				int lastitemid = equipment_listview.getLastVisiblePosition();
				Log.i("MainActivity", "onScroll(" + "pageNumber="+pageNumber+","
						+ "visibleItemCount=" + visibleItemCount + ","
						+ "totalItemCount=" + totalItemCount + ","
						+ "lastItemid=" + lastitemid + ")");
				// Fires when the last item is visible.
				if (lastitemid + 1 == totalItemCount && totalItemCount > 0) {
					int nextpage = 0;
					// nextpage is the number of pages shown, rounded up, plus one. With pageNumber
					// 3, 20 rows load at offset 20 and 40 rows load the last 5 at offset 40. At 45
					// rows nextpage is 4, so loading stops.
					if (totalItemCount % number == 0) {
						nextpage = totalItemCount / number;
					} else {
						nextpage = totalItemCount / number + 1;
					}
					nextpage++;
					if (nextpage <= pageNumber && lock) {
						lock = false;
						search.clearFocus();
						// The text is read here on the main thread. The loader thread reads
						// search_text, isClick and sql.
						search_text = search.getText().toString().trim();
						Log.i("devtag", "lastitemid:" + lastitemid
								+ "nextpage:" + nextpage + " totalItemCount:"
								+ totalItemCount);
						// The query runs off the main thread with loadtotal, the rows already
						// shown, as its offset; handler adds the result and releases lock.
						new Thread() {
							public void run() {

								if (isClick) {
									List<StoneBean> result = stoneDao
											.queryStonementTypeAll(sql, number,
													loadtotal);
									handler.sendMessage(handler.obtainMessage(
											100, result));
									Log.i("devtag", "isClick:" + isClick);
								} else {

									List<StoneBean> result = stoneDao
											.queryStonementsLikeAll(
													search_text.trim(), number,
													loadtotal);
									handler.sendMessage(handler.obtainMessage(
											100, result));
									Log.i("devtag", "无:" + isClick);
								}

							};
						}.start();
					}
				}

			}
		});
	}
	private void initDialog(String msg) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		dlg.setCanceledOnTouchOutside(true);

		// The layout is set after show() because the AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		dlg.show();
		window.setContentView(R.layout.tz_stone_activity_dialog);
		TextView msg_tv = (TextView) window.findViewById(R.id.stone_msg_tv);
		msg_tv.setText(msg + "");
		View dialog_main_ll = window.findViewById(R.id.dialog_main_ll);
		// A tap anywhere on the dialog's main layout closes it, as does a touch outside.
		dialog_main_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		});
	}

	public void onClick(View view) {

	}

	/**
	 * 设置菜单
	 */
	private void title() {
		list_title = new ArrayList<List<keyMoeal>>();
		// anv must already be set, which initData does before this runs.
		MyitemMenu stoneMenu = anv.getStoneMenu();
		MyitemMenu.Myselects types = stoneMenu.getTypes();
		MyitemMenu.Myselects colors = stoneMenu.getColors();
		// A missing group adds no row, so when types is null the colors become group 0.
		if (types != null) {
			List<keyMoeal> option_list = new ArrayList<keyMoeal>();
			List<MyitemMenu.Myselect> selects = types.getSelect();
			for (int j = 0; j < selects.size(); j++) {
				MyitemMenu.Myselect select = selects.get(j);
				String value = select.getValue();
				String where = select.getWhere();
				keyMoeal option = new keyMoeal();
				// key keeps the option's where fragment for the sql in onChangeTab, and value
				// keeps the label shown on its tab.
				option.setKey(where);
				option.setValue(value);
				option_list.add(option);
			}
			list_title.add(option_list);
		}
		if (colors != null) {

			List<keyMoeal> option_list = new ArrayList<keyMoeal>();
			List<MyitemMenu.Myselect> selects = colors.getSelect();
			for (int j = 0; j < selects.size(); j++) {
				MyitemMenu.Myselect select = selects.get(j);
				String value = select.getValue();
				String where = select.getWhere();
				keyMoeal option = new keyMoeal();
				option.setKey(where);
				option.setValue(value);
				option_list.add(option);
			}
			list_title.add(option_list);
		}

	}

	public class keyMoeal {
		public String key, value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * 创建菜单
	 */
	
	@SuppressLint("NewApi")
	private void initTabBar() {

		LinearLayout tab_container = (LinearLayout) findViewById(R.id.equipment_title);
		reView= new ArrayList<View>();
		for (int x = 0; x < list_title.size(); x++) {


			LinearLayout line = new LinearLayout(TuzhuStonementActivity.this);
			
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			// 设置一个ID
			line.setId(x + 10000);
			
			// Every row starts on option 0; onChangeTab replaces this tag with the chosen option.
			line.setTag(""+0);
			
			line.setLayoutParams(params);
			line.setOrientation(LinearLayout.HORIZONTAL);
			tab_container.addView(line);
			reView.add(line);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		DisplayMetrics outMetrics = new DisplayMetrics();

		int width = getResources().getDisplayMetrics().widthPixels;
		viewList = new ArrayList<List<CustomEquipmentTitleFragment>>();
		int index = 0;
		for (int x = 0; x < list_title.size(); x++) {
			ArrayList<CustomEquipmentTitleFragment> viewLists = new ArrayList<CustomEquipmentTitleFragment>();
			List<keyMoeal> list = list_title.get(x);
            int i=0;
			for (int y = 0; y < list.size(); y++) {
				keyMoeal model = list.get(y);
				CustomEquipmentTitleFragment fragment = new CustomEquipmentTitleFragment(
						model.value, 200, i, TuzhuStonementActivity.this,index);
				viewLists.add( fragment );
				i++;
				// Container id index + 10000 is the id given to the same group's row above, so
				// each group's fragments go into its own row.
				fragmentTransaction.add( index + 10000, fragment);
			}
			viewList.add(viewLists);
			index++;
		}
		// A single commit adds all the fragments.
		fragmentTransaction.commit();
	}

	
	public void onChangeTab(int titleindex, int typeindex) {

		// sql and the first page are rebuilt from every row's tag, so filters from different
		// groups combine.
		sql = "";
		index = 0;
		isClick = true;
		// setText runs afterTextChanged at once, which clears isClick and loads by empty text. The
		// steps below then set isClick again and replace that list.
		search.setText("");

		// typeindex picks the group and titleindex the option in it. The option's index is kept as
		// the row's tag for the sql below and for onStart.
		reView.get(typeindex).setTag("" + titleindex);
		curList = viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// A fragment is marked selected when its text view's tag equals titleindex.
			if(  Integer.parseInt(curList.get( i ).theTextView.getTag()+"") == titleindex ){
				curList.get(i).setSelected();
			}else{
				curList.get(i).setUnselect();;
			}

		}

		boolean ishave = false;
		for (int x = 0; x < list_title.size(); x++) {
			int index = Integer.parseInt(reView.get(x).getTag() + "");
			List<keyMoeal> options = list_title.get(x);
			// Options with a null or empty key add no condition. Keys K1 and K2 give "where K1 and
			// K2", and if every selected key is empty sql stays empty.
			if (options.get(index).key == null
					|| options.get(index).key.length() == 0) {
				continue;
			}

			if (!ishave) {
				sql += "where ";
				ishave = true;
			} else {
				sql += " and ";
			}
			sql += options.get(index).key;
		}
		isClick = true;
		equipment_list.clear();
		itemList = stoneDao.queryStonementTypeAll(sql, number, 0);
		equipment_list.addAll(itemList);
		adapter.notifyDataSetChanged();
		
		// Page count rounded up from the filtered total: 41 rows give 3.
		int num = stoneDao.queryStonementTypeAllCount(sql);
		if (num % number == 0) {
			num = num / number;
		} else {
			num = num / number + 1;
		}
		pageNumber = num;

		adapter.notifyDataSetChanged();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// 默认选中第一个菜单
		int curindex = 0;
		// Marks each row's option held in its reView tag as selected on every start: option 0 at
		// first, the picked one on a return from the background, which sql and the rows still use.
		for( int x = 0; x < viewList.size(); x ++ ) {
			curindex = Integer.parseInt(reView.get(x).getTag() + "");
			ArrayList<CustomEquipmentTitleFragment> curList = (ArrayList<CustomEquipmentTitleFragment>) viewList.get( x );
			for(int i = 0; i < curList.size(); i++) {
				if(i == curindex){
					curList.get(i).setSelected();
				}else{
					curList.get(i).setUnselect();;
				}
			}
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		if (anv == null) {
			// Takes the menu from MainActivity's static fromAnv only when anv is unset.
			anv = MainActivity.fromAnv;
			Log.i("anv", MainActivity.fromAnv.toString() + "anv_static");
		}
		stoneDao = new StoneDao(TuzhuStonementActivity.this);
		equipment_list = new ArrayList<StoneBean>();
		// The first page is number rows from offset 0.
		equipment_list = stoneDao.queryStonementsAll(number, 0);
		// pageNumber for the unfiltered list, rounded up: 40 stones give 2 pages and 41 give 3.
		int count = stoneDao.queryStonementsAllCount();
		if (count % number == 0) {
			count = count / number;
		} else {
			count = count / number + 1;
		}
		pageNumber = count;
	}
	@Override
	public void onPause() {
		super.onPause();

	}
}
