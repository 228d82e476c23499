/*
 * Backs a list of app entries. Each row is inflated from one layout, and its child views are
 * cached in a holder stored as the view's tag, so recycled rows skip the lookups. Each bind loads
 * the entry's image from its URL through the shared image loader and shows the entry's title.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.About_activity_app_list_model;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AboutAppAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance
	private DisplayImageOptions options;
	private Context context;
	private List<About_activity_app_list_model> list;

	/**
	 * Keeps the caller's list by reference, so changes to it appear only after the owner calls
	 * notifyDataSetChanged. The options cache fetched images on disk and apply EXIF orientation.
	 */
	public AboutAppAdapter(Context context,
			List<About_activity_app_list_model> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list makes this throw before any row is drawn.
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
					R.layout.about_more_app_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}

		// Goes through the singleton directly, the same instance the imageLoader field holds. The
		// image is requested on every bind, so a recycled row is pointed at the new position's
		// image.
		ImageLoader.getInstance().displayImage(list.get(position).getImage(),
				mode.icon, options);
		mode.name.setText(list.get(position).getTitle());

		return convertView;
	}

	class model_view {
		
		public ImageView icon;
		public TextView name;

		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.about_app_icon);
			name = (TextView) vi.findViewById(R.id.about_app_name);

		}

	}

}
