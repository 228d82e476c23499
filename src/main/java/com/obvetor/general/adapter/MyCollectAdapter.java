/*
 * Shows saved items as rows of title and date. Each row's views are cached in a holder on its tag,
 * so recycled rows skip the lookups.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.zycq.R;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private List<CollectResultModel> list;

	/**
	 * An adapter built this way has no list and no context, so getCount and getView throw on it.
	 */
	public MyCollectAdapter(){
		
	}
	public MyCollectAdapter(Context context, List<CollectResultModel> list) {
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
					R.layout.mycollect_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		}
		else {
			mode = (model_view) convertView.getTag();
		}

		// Both texts are rewritten on every bind, so recycled rows show the new entry. getDate is
		// shown exactly as returned, with no formatting here.
		mode.title.setText(list.get(position).getTitle());
		mode.date.setText(list.get(position).getDate());
		return convertView;
	}

	class model_view {
		public TextView title;
		public TextView date;

		public model_view(View vi) {
			title = (TextView) vi.findViewById(R.id.collect_title);
			date = (TextView) vi.findViewById(R.id.collect_date);
		}
	}

}
