/*
 * Shows a swipeable gallery of the Picture list passed in the "image_urls" extra, opening at the
 * "image_index" page, with a "current/total" caption. The adapter builds one ImageView per page
 * and loads each picture through the loader and options from the base class. initData recomputes
 * the caption, both at start and on every page change.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 评论图片浏览: image_urls 从 image_index 开始
 */
public class ImagePagerActivity extends MyBaseActivity {

	@ViewInject(R.id.image_pager)
	private ViewPager pager;
	@ViewInject(R.id.image_pager_indicator)
	private TextView indicator;
	private List<Picture> pictures;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_image_pager);
		ViewUtils.inject(this);
		// The extra must be present, because getCount and initData read pictures without a null
		// check.
		pictures = (List<Picture>) getIntent().getSerializableExtra("image_urls");
		initView();
		// This runs after initView, so the adapter is already attached when the starting page is
		// chosen. The index defaults to 0.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		// This runs after setCurrentItem so that the caption shows the starting page rather than
		// the first one.
		initData();
	}

	@Override
	public void initView() {
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				initData();
			}
		});
	}

	/** 页码 */
	@Override
	public void initData() {
		// getCurrentItem is zero-based, hence the +1. For example, the third of five pictures
		// shows "3/5".
		indicator.setText((pager.getCurrentItem() + 1) + "/" + pictures.size());
	}

	@Override
	public void onClick(View v) {
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Picture p = pictures.get(position);
			ImageView iv = new ImageView(ImagePagerActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A null or empty big URL falls back to the small one.
			imageLoader.displayImage(TextUtils.isEmpty(p.getBig()) ? p.getSmall() : p.getBig(), iv, options);
			// The same view is added to the container and returned as the page key;
			// isViewFromObject matches it by identity and destroyItem removes it.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
