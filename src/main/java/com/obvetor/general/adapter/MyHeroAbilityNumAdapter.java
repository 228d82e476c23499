/*
 * Shows a hero's ability values in rows, pairing each value string with a fixed label chosen by
 * its position.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.zycq.R;

import java.util.List;

/**
 * 英雄能力值: 生存, 攻击, 技能, 难度
 */
public class MyHeroAbilityNumAdapter extends BaseAdapter {

	/**
	 * Labels follow list order: the value at index 0 gets the first label, so the values must
	 * arrive in this same order.
	 */
	private static final String[] NAMES = { "生存", "攻击", "技能", "难度" };
	private Context context;
	private List<String> list;

	public MyHeroAbilityNumAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
					R.layout.tz_hero_ability_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Rows past the fourth get an empty label instead of an index error; a fifth value at
		// position 4 shows with no name.
		mode.name.setText(position < NAMES.length ? NAMES[position] : "");
		// The value string is shown as given, with no parsing or formatting.
		mode.num.setText(list.get(position));
		return convertView;
	}

	class model_view {
		public TextView name, num;

		public model_view(View vi) {
			name = (TextView) vi.findViewById(R.id.hero_ability_name);
			num = (TextView) vi.findViewById(R.id.hero_ability_num);
		}
	}
}
