/*
 * Shows a grid of picture thumbnails and opens a full-screen pager when one is tapped. Thumbnails
 * load from each picture's small URL through a BitmapUtils instance held in a static field, which
 * gets its placeholder and failure images once. Tapping a thumbnail passes the whole picture list
 * and the tapped index to ImagePagerActivity.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obvetor.general.controller.ImagePagerActivity;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.utils.BitmapHelp;
import com.obvetor.general.utils.GifBitmapLoadCallBack;
import com.obvetor.zycq.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BrowsePhotoGridviewAdapter extends BaseAdapter {
	LinearLayout.LayoutParams layoutParams = null;
	private List<Picture> list;
	private Context context;

	public BrowsePhotoGridviewAdapter(Context context, List<Picture> list) {
		this.list = list;
		this.context = context;
		// The static instance is built and configured only by the first adapter constructed. Later
		// adapters reuse it, so the context given to BitmapHelp is the first adapter's.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
	}

	public static BitmapUtils bitmapUtils;

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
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
		ImageItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.browse_photo_item, null);
			holder = new ImageItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ImageItemHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.icon, list.get(position).getSmall(),
				new GifBitmapLoadCallBack());
		// A new listener is set on every bind, so a recycled cell opens the position it now shows,
		// not the one it was inflated for.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(position, list);
			}
		});
		return convertView;
	}

	class ImageItemHolder {
		public GifImageView icon;
		public LinearLayout img_ll;

		public ImageItemHolder(View vi) {
			icon = ((GifImageView) vi.findViewById(R.id.imgs_iv));
			img_ll = (LinearLayout) vi.findViewById(R.id.img_ll);
		}
	}

	// 图片浏览器
	
	public void imageBrower(int position, List<Picture> urls) {
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException unless the list is itself Serializable, such as an
		// ArrayList. Its Picture elements must be serializable too, for the bundle to be written.
		bundle.putSerializable("image_urls", (Serializable) urls);
		// The grid shows the list in order, so the grid position is also the index into urls.
		bundle.putInt("image_index", position);
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtras(bundle);
		// No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor must be an
		// Activity. Starting from another kind of context raises an exception.
		context.startActivity(intent);
	}

}
