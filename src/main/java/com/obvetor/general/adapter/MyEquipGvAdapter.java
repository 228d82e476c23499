/*
 * Binds a list of Item objects to grid cells, each showing the item's icon and name. The shared
 * ImageLoader loads the icons asynchronously. Recycled cells keep a model_view holder in their
 * tag, so view lookups run once per inflated cell.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.db.Item;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐出装中的装备: 图标和名称
 */
public class MyEquipGvAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private List<Item> list;

	public MyEquipGvAdapter(Context context, List<Item> list) {
		this.context = context;
		this.list = list;
		// Shows a stub image while loading and an error image on failure, caching icons in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// The list is read live, so a caller that changes it must call notifyDataSetChanged.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_hero_equip_gv_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Both fields are set on every call because a recycled cell still shows the previous item.
		imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		mode.name.setText(list.get(position).getName());
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView name;

		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.hero_equip_item_icon);
			name = (TextView) vi.findViewById(R.id.hero_equip_item_name);
		}
	}
}
