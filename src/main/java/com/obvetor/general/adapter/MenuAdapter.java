/*
 * Fills a menu grid from MyMenu entries, each supplying a drawable id, a label and a label colour.
 * Cells reuse a Menu_ViewHolder kept as the view's tag.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvetor.general.holder.Menu_ViewHolder;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.zycq.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyMenu> myMenu;

	public MenuAdapter(Context context, List<MyMenu> myMenu) {
		this.mContext = context;
		this.myMenu = myMenu;
	}

	@Override
	public int getCount() {
		// A null menu list yields an empty grid.
		return myMenu == null ? 0 : myMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return myMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Held as a field, not a local, and overwritten on every bind, so it refers only to the most
	 * recently bound cell.
	 */
	Menu_ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			View itemView = View.inflate(mContext,
					R.layout.tuzhu_activity_main_gridview_item, null);
			holder = new Menu_ViewHolder(itemView);
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (Menu_ViewHolder) convertView.getTag();
		}
		// getImage_Id must be a valid drawable resource id; otherwise getDrawable throws
		// Resources.NotFoundException.
		holder.image.setImageDrawable(mContext.getResources().getDrawable(
				myMenu.get(position).getImage_Id()));
		holder.menu_des.setText(myMenu.get(position).getMenu_Name());
		// The stored colour must be bare hex digits, because "#" is prepended here; for example,
		// "FF0000" becomes "#FF0000". parseColor throws IllegalArgumentException on anything else.
		holder.menu_des.setTextColor(Color.parseColor("#"+myMenu.get(position).getMenu_Color()));
		return convertView;
	}

}
