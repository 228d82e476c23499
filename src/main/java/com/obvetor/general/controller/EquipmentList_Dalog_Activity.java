/*
 * Shows the details of one equipment item: icon, name, price, attribute and description. A close
 * button finishes the screen. No data arrives through the intent; it reads the static
 * EquipmentListFragment.mItem. That field must therefore be set before this activity starts, or
 * initData fails on a null item.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.db.Item;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows the item last tapped, EquipmentListFragment.mItem.
 */
public class EquipmentList_Dalog_Activity extends MyBaseActivity {

	@ViewInject(R.id.equipment_dialog_icon)
	private ImageView icon_iv;
	@ViewInject(R.id.equipment_dialog_name)
	private TextView name_tv;
	@ViewInject(R.id.equipment_dialog_price)
	private TextView price_tv;
	@ViewInject(R.id.equipment_dialog_attribute)
	private TextView attribute_tv;
	@ViewInject(R.id.equipment_dialog_description)
	private TextView description_tv;
	@ViewInject(R.id.equipment_dialog_close)
	private TextView close_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_equipment_list_dialog);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		close_tv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Read once at creation, so a later change to mItem does not update a screen that is
		// already open.
		Item item = EquipmentListFragment.mItem;
		// imageLoader and options are inherited, since this class declares neither.
		imageLoader.displayImage(item.getIcon(), icon_iv, options);
		name_tv.setText(item.getName());
		// The price is shown as given after a fixed label.
		price_tv.setText("价格: " + item.getPrice());
		attribute_tv.setText(item.getAttribute());
		description_tv.setText(item.getDescription());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.equipment_dialog_close) {
			finish();
		}
	}
}
