/*
 * Shows one tab title and reports taps on it: the root view's click listener calls the owning
 * TuzhuStonementActivity's onChangeTab with this tab's index and type index. The owner moves the
 * highlight by calling setSelected or setUnselect, which store the colour in textColor and paint
 * it on theTextView. Because theTextView is set only in onCreateView, those two calls need the
 * view to exist first.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.general.controller.TuzhuStonementActivity;
import com.obvetor.zycq.R;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
public class CustomEquipmentTitleFragment extends Fragment{
	public int index = 0;
	public int typeindex=0;
	public TuzhuStonementActivity listener;
	public int view_width;
	public String theTitle;
	@ViewInject(R.id.custom_tabbar_title)
	public TextView theTextView;
	public int textColor;
	int selected = 0xffffcc00;
	int unselected = 0xffffffff; 
	/**
	 * Leaves title and listener null and both indexes 0. A tab built this way, as the framework
	 * does on recreation, shows no text, and onClick ignores its taps.
	 */
	public CustomEquipmentTitleFragment() {
	}
	public CustomEquipmentTitleFragment(String title,int width,int index,TuzhuStonementActivity listener,int typeIndex){
		this.view_width=width;
		this.theTitle=title;
		this.index=index;
		this.typeindex=typeIndex;
		this.listener=listener;
		// textColor holds the current text colour. A new tab starts unselected (white); setSelected
		// switches it to 0xffffcc00.
		textColor=unselected;
	}
	public void setUnselect(){
		textColor=unselected;
		theTextView.setTextColor(textColor);
	}
	public void setSelected(){
		textColor=selected;
		theTextView.setTextColor(textColor);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.tuzhu_hero_activity_customtab_bar, container,false);
		theTextView=(TextView) view.findViewById(R.id.custom_tabbar_title);
		theTextView.setText(theTitle);
		// Reapplies textColor so a recreated view shows the last selection state.
		theTextView.setTextColor(textColor);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		theTextView.setTag(index);
		
		// The listener is on the root view, so a tap anywhere in the tab counts, not only a tap on
		// the text.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onChangeTab(index,typeindex);
				}
			}
		});
		return view;
	}
}
