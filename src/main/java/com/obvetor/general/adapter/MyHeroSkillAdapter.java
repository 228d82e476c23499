/*
 * Binds a hero's cards_skill list to rows showing the skill's icon, name and description. When the
 * skill has an order, the row also shows a number badge. Icons load asynchronously with stub and
 * error images. Holders cached in the view tag avoid repeated view lookups.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 英雄技能: 图标, 名称, 描述, 有加点顺序时显示顺序
 */
public class MyHeroSkillAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private List<cards_skill> list;

	public MyHeroSkillAdapter(Context context, List<cards_skill> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_hero_skill_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Read once per call so all fields come from the same skill.
		cards_skill skill = list.get(position);
		imageLoader.displayImage(skill.getIcon(), mode.icon, options);
		mode.name.setText(skill.getName());
		mode.description.setText(skill.getDescription());
		// A recorder of 0 means no order; any other value is shown as text, so 2 shows "2".
		if (skill.getRecorder() != 0) {
			mode.order.setText(skill.getRecorder() + "");
			mode.order.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show the badge of a skill that
			// had an order.
			mode.order.setVisibility(View.GONE);
		}
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView name, description, order;

		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.hero_skill_item_icon);
			name = (TextView) vi.findViewById(R.id.hero_skill_item_name);
			description = (TextView) vi.findViewById(R.id.hero_skill_item_des);
			order = (TextView) vi.findViewById(R.id.hero_skill_item_order);
		}
	}
}
