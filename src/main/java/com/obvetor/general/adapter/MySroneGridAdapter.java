/*
 * Binds StoneBean objects to grid cells showing icon and name. It reuses the equipment list's grid
 * item layout and that layout's view ids. Icons load asynchronously through the shared ImageLoader
 * with stub and error images, cached in memory and on disk.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.bean.StoneBean;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 宝石: 图标和名称
 */
public class MySroneGridAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private List<StoneBean> list;

	public MySroneGridAdapter(Context context, List<StoneBean> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// The list is read live, so changes to it need notifyDataSetChanged.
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
			// This layout is shared with the equipment grid, so renaming its ids affects this
			// adapter as well.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_equipment_list_fragment_grid_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Both fields are set on every call because a recycled cell still shows the previous
		// stone.
		imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		mode.name.setText(list.get(position).getName());
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView name;

		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_imageView_icon);
			name = (TextView) vi.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_name);
		}
	}
}
