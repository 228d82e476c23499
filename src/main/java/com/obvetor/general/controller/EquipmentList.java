/*
 * Shows an equipment catalogue in a ViewPager with a tab indicator above it and six radio buttons
 * that filter it. Each filter button writes a value into the static item_type, then load_pager
 * calls UpdateDataSource on every fragment in eqList. Afterwards the pager is refreshed and the
 * indicator goes back to the page that was showing. The adapter serves a single page titled "全部",
 * backed by the fragment that onCreate creates.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.api.nav.MyitemMenu;
import com.obvetor.general.model.db.Item;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EquipmentList extends MyBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;

	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	/**
	 * Shared filter read by the fragments: "全部" for all, or "1" to "5" as set by buttons two to
	 * six. onCreate resets it to "全部", the button that opens checked.
	 */
	public static String item_type = "全部";
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_radioGroup1)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button1)
	private RadioButton mRadioButton1;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button2)
	private RadioButton mRadioButton2;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button3)
	private RadioButton mRadioButton3;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button4)
	private RadioButton mRadioButton4;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button5)
	private RadioButton mRadioButton5;
	@ViewInject(R.id.tz_activity_equipment_list_fragment_grid_item_button6)
	private RadioButton mRadioButton6;

	public List<EquipmentListFragment> eqList;

	public ViewPager pager;
	public FragmentPagerAdapter adapter;

	List<MyitemMenu.Myselect> list = null;
	TabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// name_menu and item_type are static and outlive the activity, so both are reset each time
		// it is created.
		MyBaseActivity.name_menu = "装备大全";
		item_type = "全部";
		eqList = new ArrayList<>();

		// The only page; getItem hands this instance to the pager unless instantiateItem swaps in
		// a fragment restored by the fragment manager.
		EquipmentListFragment fragment_Fragment = new EquipmentListFragment();
		fragment_Fragment.itemColors = "全部";
		eqList.add(fragment_Fragment);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_equipment_list);
		ViewUtils.inject(this);
		title_tv.setText("装备图鉴");
		share_ll.setVisibility(View.GONE);
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.tz_activity_equipmentList_pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.tz_activity_equipmentList_indicator);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(0);
		initView();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		mRadioButton1.setOnClickListener(this);
		mRadioButton2.setOnClickListener(this);
		mRadioButton3.setOnClickListener(this);
		mRadioButton4.setOnClickListener(this);
		mRadioButton5.setOnClickListener(this);
		mRadioButton6.setOnClickListener(this);
	}

	/**
	 * Calls UpdateDataSource on every fragment in eqList; each filter case in onClick sets
	 * item_type before it calls this, so the reload sees the new value.
	 */
	public void load_pager() {
		for (int x = 0; x < eqList.size(); x++) {

			eqList.get(x).UpdateDataSource();

		}
	}

	@Override
	public void onClick(View v) {
		// The page is read before the switch, so each filter button can put the indicator back on
		// it after the refresh.
		int current = pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button1:
			item_type = "全部";
			load_pager();
			// With the default getItemPosition, notifyDataSetChanged keeps the same fragments, so
			// the new content comes only from the reload in load_pager.
			adapter.notifyDataSetChanged();
			indicator.setCurrentItem(current);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button2:
			item_type = "1";
			load_pager();
			adapter.notifyDataSetChanged();

			indicator.setCurrentItem(current);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button3:
			item_type = "2";
			load_pager();
			adapter.notifyDataSetChanged();

			indicator.setCurrentItem(current);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button4:
			item_type = "3";
			load_pager();
			adapter.notifyDataSetChanged();

			indicator.setCurrentItem(current);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button5:
			item_type = "4";
			load_pager();
			adapter.notifyDataSetChanged();

			indicator.setCurrentItem(current);
			break;
		case R.id.tz_activity_equipment_list_fragment_grid_item_button6:
			item_type = "5";
			load_pager();
			adapter.notifyDataSetChanged();

			indicator.setCurrentItem(current);
			break;
		default:
			break;
		}
	}

	public static List<Item> mainid_List;

	/**
	 * Ties the pager to eqList; getCount is fixed at 1, so only eqList's first entry is ever
	 * shown, however many entries are added.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return eqList.get(position);

		}

		/**
		 * A recreated activity gets its page back from the fragment manager, not from getItem, so
		 * eqList takes the page shown and load_pager reloads that one.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			// The cast holds because the pager only receives fragments from getItem, which returns
			// eqList entries.
			eqList.set(position, (EquipmentListFragment) fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Every page gets the same tab title, which matches the first button's "全部" filter.
			return "全部";
		}

		@Override
		public int getCount() {
			return 1;
		}

	}
}
