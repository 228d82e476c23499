/*
 * Lists recommendation cards. Each card has an optional title, a nested grid of its items, an
 * optional description and an optional "more" link. Each bind gives the nested grid a new
 * MyEquipGvAdapter for the card's items. Tapping an item writes the card id and the chosen item
 * into static fields of EquipmentListFragment, then opens EquipmentList_Dalog_Activity with an
 * intent that carries no extras. The "more" link opens WebviewActivity with the card's gonglve URL
 * and a title built from the card title.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EquipmentTuijianListviewAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance
	private DisplayImageOptions options;
	private Context context;
	private List<CardItemModel> list;
	/**
	 * Keeps the caller's list by reference; a null list makes getCount throw.
	 */
	public EquipmentTuijianListviewAdapter(Context context,
			List<CardItemModel> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_equipmentlist_mylistview_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Visibility is set on both branches because a recycled row keeps the state of the card it
		// showed before. TextUtils.isEmpty treats both null and "" as empty.
		if(TextUtils.isEmpty(list.get(position).getTitle())) {
			mode.typedes.setVisibility(View.GONE);
		} else {
			mode.typedes.setText(list.get(position).getTitle());
			mode.typedes.setVisibility(View.VISIBLE);
		}
		// getItems() is dereferenced here, so each card's item list must be non-null or the bind
		// throws before the grid is filled.
		Log.i("qiang", "iteitei:"+list.get(position).getItems().toString());
		// A new adapter on each bind replaces whatever grid adapter a recycled row held.
		mode.myGridView.setAdapter(new MyEquipGvAdapter(context, list.get(position).getItems()));
		// Only the wrapper's visibility depends on the description; the text itself is set at the
		// end of the bind.
		if (TextUtils.isEmpty(list.get(position).getDescription())) {
			mode.tuijian_description_ll.setVisibility(View.GONE);
		} else {
			mode.tuijian_description_ll.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(list.get(position).getGonglve())){
			mode.gengduo.setVisibility(View.GONE);
		}else{
			mode.gengduo.setVisibility(View.VISIBLE);
		}
		
		// The outer position comes from this bind and itemPosition from the inner grid. For
		// example, tapping the third item of card 1 stores card 1's id and getItems().get(2).
		mode.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				EquipmentListFragment.Items_Id = list.get(position).getId();
				EquipmentListFragment.mItem = list.get(position).getItems()
						.get(itemPosition);
				Intent i = new Intent(context,
						EquipmentList_Dalog_Activity.class);
				// NEW_TASK lets the start succeed from a non-Activity context, and
				// EXCLUDE_FROM_RECENTS keeps the opened screen out of the recents list.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(i);
			}
		});
		
		mode.gengduo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("wen", list.get(position).toString());
				Intent i2 = new Intent(context,
						WebviewActivity.class);
				// The title is a fixed prefix followed by the card title. The "tag" extra carries
				// the literal string "tag".
				i2.putExtra("title", "装备推荐: "+ list.get(position).getTitle());
				i2.putExtra("url", list.get(position).getGonglve());
				i2.putExtra("tag", "tag");
				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(i2);
			}
		});
		// Set even when the wrapper is hidden, so a recycled row never keeps the previous card's
		// text.
		mode.equipment_tuijian_description
				.setText(list.get(position).getDescription());
		return convertView;
	}

	class model_view {
		public TextView typedes;
		public GridView myGridView;
		public TextView equipment_tuijian_description;
		public View tuijian_description_ll;
		public TextView gengduo;
		public model_view(View vi) {
			typedes = (TextView) vi.findViewById(R.id.equip_list_item_des_tv);
			equipment_tuijian_description = (TextView) vi
					.findViewById(R.id.equipment_tuijian_description);
			tuijian_description_ll = vi.findViewById(R.id.tuijian_description_ll);
			gengduo=(TextView) vi.findViewById(R.id.equip_list_item_gengduo);
			myGridView = (GridView) vi.findViewById(R.id.equipment_tuijian_listitem_gridview);
		}

	}

}
