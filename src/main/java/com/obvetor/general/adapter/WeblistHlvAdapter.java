/*
 * Binds web list entries into rows showing each entry's name and, for entries of type "picture",
 * an image loaded through Universal Image Loader. Row views are reused through a holder in the
 * view tag, so every bind sets text size, padding, icon visibility and colour again rather than
 * relying on what the recycled row held.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.Weblist;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeblistHlvAdapter extends BaseAdapter {
	
	private Context context;
	private List<Weblist> list;
	/**
	 * The library's shared loader; it must have been initialised with a configuration before
	 * displayImage is called.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public WeblistHlvAdapter(Context context,
	        List<Weblist> list) {
		super();
		this.context = context;
		this.list = list;
		// Disk caching keeps downloaded images across rebinds, and EXIF parameters are read so
		// photos are shown in their recorded orientation.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
					R.layout.tz_activity_weblist_hlv_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		mode.name.setText(list.get(position).getName());
		// Only the exact type "picture" loads an image. Any other type, including null, takes the
		// text-only branch. The picture branch undoes what a recycled text row changed.
		if(TextUtils.equals(list.get(position).getType(), "picture")){
			mode.name.setTextSize(14);
			mode.name.setPadding(0, 0, 0, 0);
			mode.icon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(list.get(position).getPicture(), mode.icon, options);
		}else{
			// setTextSize(16) is in sp while setPadding takes raw pixels, so the 15 and 20 gaps do
			// not scale with screen density.
			mode.name.setTextSize(16);
			mode.name.setPadding(15, 20, 15, 0);
			mode.icon.setVisibility(View.GONE);
		} 
		
		// Both branches set a colour so a recycled row never keeps the previous entry's selection
		// colour.
		if(list.get(position).isSelect()){
			mode.name.setTextColor(0xffffcc00);
		}else{
			mode.name.setTextColor(0xffffffff);
		}
		
		return convertView;
	}
	
	
	/**
	 * Holder kept as the row's tag, linking the icon and title views found at inflation.
	 */
	class model_view {
		public ImageView icon;
		public TextView name;
 
		public model_view(View view) {
			icon=(ImageView)view.findViewById(R.id.weblist_item_icon);
			name = (TextView) view.findViewById(R.id.weblist_item_title);
		}
	}
}
