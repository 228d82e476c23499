/*
 * Fills a grid from Fuwentag entries. Each cell loads the entry's icon URL through the image
 * loader and overlays a badge drawable chosen by the cell's position. Child views are cached in a
 * holder on the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.bean.Fuwentag;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFuwenGvAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance
	private DisplayImageOptions options;
	private Context context;
	private List<Fuwentag> list;

	/**
	 * While loading, the stub image shows. A null or empty URI shows the empty image, and a failed
	 * load shows the error image. Results are cached in memory and on disk, with EXIF orientation
	 * applied.
	 */
	public MyFuwenGvAdapter(Context context, List<Fuwentag> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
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
	public View getView(int position, View convertView, ViewGroup parent) {
		model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_activity_hero_details_fuwen_gv_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Uses the instance field, which holds the image loader singleton.
		imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		// Positions 0 to 3 get badges 1 to 4, and any later position reuses the first; for
		// example, position 5 shows hero_fuwen1. The badge is set on every bind because a recycled
		// view keeps its old one.
		switch (position) {
		case 0:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen1);
			break;
		case 1:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen2);
			break;
		case 2:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen3);
			break;
		case 3:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen4);
			break;
		default:
			mode.icon_no.setImageResource(R.drawable.hero_fuwen1);
			break;
		}
		return convertView;
	}

	class model_view {
		public ImageView icon, icon_no;
		public TextView itemName;

		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.fuwen_gv_item_icon);
			icon_no=(ImageView) vi.findViewById(R.id.fuwen_gv_item_no);
		}

	}

}
