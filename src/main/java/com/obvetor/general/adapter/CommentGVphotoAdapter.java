/*
 * Drives a photo grid whose first two cells are fixed select and photograph buttons, and whose
 * later cells show chosen bitmaps with a delete button. The bitmap list and the URL list run in
 * parallel, index for index, and share positions with the grid, so entries 0 and 1 are never
 * drawn. Deleting a photo removes its entry from both lists, reports the position to the
 * registered listener, then refreshes the grid.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obvetor.zycq.R;

import java.util.List;

public class CommentGVphotoAdapter extends BaseAdapter {

	private Context context;
	List<Bitmap> list;
	List<String> urlList;
	private int mPosition;

	public CommentGVphotoAdapter(Context context, List<Bitmap> list,
			List<String> urlList, int mPosition) {
		this.urlList = urlList;
		this.mPosition = mPosition;
		this.context = context;
		this.list = list;
	}

	private PhotoVideoGridListener listener;

	/**
	 * Must be called before any delete button can be tapped, because the click handler calls the
	 * listener without a null check.
	 */
	public void setListener(PhotoVideoGridListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// at most five items are shown
		return list == null ? 0 : (list.size() < 5 ? list.size() : 5);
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

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_save_photo_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cells 0 and 1 hide the delete button explicitly, because a recycled view may come from a
		// photo cell where it was visible.
		if (position == 0) {
			holder.img.setImageResource(R.drawable.tz_uppicture_bt_select);
			holder.btn.setVisibility(View.GONE);
			if (position == 6) {
				holder.img.setVisibility(View.GONE);
			}
		} else if (position == 1) {
			holder.img.setImageResource(R.drawable.tz_photograph_bt_select);
			holder.btn.setVisibility(View.GONE);
		} else {
			// From position 2 on, a cell draws list.get(position) directly; for example, position
			// 3 shows the fourth bitmap.
			holder.img.setImageBitmap(list.get(position));
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both lists drop the same index to stay aligned. After notifyDataSetChanged
					// the cells rebind, so later photos move up one cell and get listeners with
					// their new positions.
					list.remove(position);
					urlList.remove(position);
					Log.i("huang", "position:" + position);
					// The type argument passed to removeUrls is always 0 from this adapter.
					listener.removeUrls(position, 0);
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	public interface PhotoVideoGridListener {
		public void removeUrls(int position, int type);
	}

	class ViewHolder {
		public ImageView img;
		public Button btn;

		public ViewHolder(View vi) {
			img = ((ImageView) vi.findViewById(R.id.id_save_photo_video_grid_img));
			btn = (Button) vi.findViewById(R.id.id_save_photo_video_grid_btn);
		}
	}
}
