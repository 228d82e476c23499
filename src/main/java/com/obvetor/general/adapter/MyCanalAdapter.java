/*
 * Lists package-name entries for a popup. Each row shows the entry's icon and a display name. A
 * fixed table maps known package names to display labels, and any other package falls back to the
 * entry's own getPlugCanal text. Although it extends MyBaseAdapter, it overrides getCount,
 * getItem, getItemId and getView itself.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.plug.CanalPluginfo;
import com.obvetor.zycq.R;

import java.util.ArrayList;
import java.util.List;

public class MyCanalAdapter extends MyBaseAdapter {

	private View layout;
	private List<CanalPluginfo> mList;
	private List<CanalPluginfo> mList_new = new ArrayList<CanalPluginfo>();
	private Context mContext;



	/**
	 * Keeps the list by reference; a null list makes getCount throw.
	 */
	public MyCanalAdapter(Context context, View layout, List<CanalPluginfo> mList) {
		this.layout = layout;
		this.mList = mList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			View itemView = View.inflate(mContext,
					R.layout.list_item_popupwindow, null);
			holder = new ViewHolder(itemView);
			itemView.setTag(holder);
			convertView = itemView;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each pass checks the entry at position, not entry i, so the label depends only on this
		// row's own package name.
		for (int i = 0; i < mList.size(); i++) {
			// 渠道包名
			// org.cocos2dx.CoaLOL 官方
			// org.cocos2dx.CoaLOL.qihu 360
			// org.cocos2dx.CoaLOL.coolpad 酷派
			// org.cocos2dx.CoaLOL.downjoy 当乐
			// org.cocos2dx.CoaLOL.lenovo 联想
			// org.cocos2dx.CoaLOL.mzw	拇指玩
			// org.cocos2dx.CoaLOL.nearme.gamecenter oppo
			// org.cocos2dx.CoaLOL.ppw 琵琶网
			// org.cocos2dx.CoaLOL.uc uc
			// com.cocos2dx.CoaLOL.wdj 豌豆荚
			// org.cocos2dx.CoaLOL.mi 小米
			// org.cocos2dx.CoaLOL.guopan 果盘
			// com.tencent.tmgp.CoaLOL 应用宝

			if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL")){
				// Matching uses String.equals, so names must match exactly, including case. A null
				// package name throws at the first comparison.
				holder.name.setText("官方");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.qihu")){
				holder.name.setText("360");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.coolpad")){
				holder.name.setText("酷派");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.downjoy")){
				holder.name.setText("当乐");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.lenovo")){
				holder.name.setText("联想");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.mzw")){
				holder.name.setText("拇指玩");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.nearme.gamecenter")){
				holder.name.setText("oppo");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.ppw")){
				holder.name.setText("琵琶网");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.uc")){
				holder.name.setText("uc");
			}else if(mList.get(position).getCanalPackageName().equals("com.cocos2dx.CoaLOL.wdj")){
				// This entry's package root differs from its neighbours', so it matches only that
				// exact name.
				holder.name.setText("豌豆荚");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.mi")){
				holder.name.setText("小米");
			}else if(mList.get(position).getCanalPackageName().equals("org.cocos2dx.CoaLOL.guopan")){
				holder.name.setText("果盘");
			}else if(mList.get(position).getCanalPackageName().equals("com.tencent.tmgp.CoaLOL")){
				holder.name.setText("应用宝");
			}else{
				// Any package outside the table shows the entry's getPlugCanal text instead of a
				// fixed label.
				holder.name.setText(mList.get(position).getPlugCanal());
			}
		}
		// A null icon clears the view, so a recycled row does not keep the previous item's icon.
		holder.icon.setImageDrawable(mList.get(position).getAppIcon());
		return convertView;
	}

	/**
	 * Its fields are private, yet the enclosing adapter reads them directly, which Java allows for
	 * nested classes.
	 */
	public class ViewHolder {
		private ImageView icon;
		private TextView name;

		public ViewHolder(View itemView) {
			icon = (ImageView) itemView
					.findViewById(R.id.list_item_popupwindow_icon);
			name = (TextView) itemView
					.findViewById(R.id.list_item_popupwindow_name);


		}

	}
	}
