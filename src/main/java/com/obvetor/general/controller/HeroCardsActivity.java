/*
 * Hosts HeroCardsFragment for browsing hero cards, plus a search box that filters them by name. A
 * search trims the typed text and stores it in the static title_like. It then passes the same text
 * to the fragment's searchWithlike, so an empty search passes an empty string.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.fragment.HeroCardsFragment;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 英雄图鉴: 卡牌网格和按名称搜索
 */
public class HeroCardsActivity extends MyBaseActivity {

	/**
	 * Static so other code can read the current search text.
	 */
	public static String title_like = "";

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.hero_cards_search_et)
	private EditText search_et;
	@ViewInject(R.id.hero_cards_search_bt)
	private Button search_bt;

	private HeroCardsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_hero_cards);
		ViewUtils.inject(this);
		// Reset on every creation so a search from an earlier visit does not carry over.
		title_like = "";
		initView();
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			initData();
		} else {
			fragment = (HeroCardsFragment) getSupportFragmentManager().findFragmentById(R.id.hero_cards_fl);
		}
	}

	@Override
	public void initView() {
		String name = getIntent().getStringExtra("name");
		title_tv.setText(TextUtils.isEmpty(name) ? "英雄图鉴" : name);
		share_ll.setVisibility(View.GONE);
		goback_iv.setOnClickListener(this);
		search_bt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Starts with an empty filter, the same value title_like was reset to.
		fragment = HeroCardsFragment.newInstance("");
		getSupportFragmentManager().beginTransaction()
				.add(R.id.hero_cards_fl, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.hero_cards_search_bt:
			title_like = search_et.getText().toString().trim();
			// Relies on onCreate having set fragment on both the fresh path and the recreated
			// path.
			fragment.searchWithlike(title_like);
			break;
		default:
			break;
		}
	}
}
