/*
 * Hosts one HeroDetailsFragment under a title bar whose share area is hidden and whose back button
 * finishes the screen. The hero id from the "id" extra is passed to the fragment as a string. The
 * view used as the comment-popup dim layer is kept in a public static field, which is reassigned
 * on every creation.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.fragment.HeroDetailsFragment;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 英雄详情, 评论弹窗打开时显示半透明遮罩 hero_detalis_main_fl_bg
 */
public class HeroDetailsMainActivity extends MyBaseActivity {

	public static View hero_detalis_main_fl_bg;

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;

	public HeroDetailsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_hero_details_main);
		ViewUtils.inject(this);
		// This view is looked up by hand rather than injected, so the static field always points
		// at the view of the most recently created instance.
		hero_detalis_main_fl_bg = findViewById(R.id.hero_detalis_main_fl_bg);
		// initView runs after ViewUtils.inject; before that call the injected fields are still
		// null.
		initView();
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			initData();
		} else {
			fragment = (HeroDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.hero_details_main_fl);
		}
	}

	@Override
	public void initView() {
		title_tv.setText("英雄详情");
		share_ll.setVisibility(View.GONE);
		goback_iv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing "id" extra defaults to 0, so the fragment then receives "0". For example, id
		// 12 becomes "12".
		fragment = new HeroDetailsFragment(getIntent().getIntExtra("id", 0) + "");
		getSupportFragmentManager().beginTransaction()
				.add(R.id.hero_details_main_fl, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_ganeral_goback_iv) {
			finish();
		}
	}
}
