/*
 * Shows a pull-to-refresh list of cards for the module id passed in the launching intent, and
 * keeps the last good download as JSON in SharedPreferences for offline use. onCreate wires the
 * views, then loadcache either fetches through the engine in initData or falls back to the saved
 * JSON in cacheData. Both paths end in filldata, which binds an adapter to the static
 * strongest_cards list and opens WebviewActivity with the title and url of a tapped card. The
 * adapter cycles green, red and blue themes by row index and shows up to four points per card,
 * each with a tick icon or a wrong icon. The static list is shared by the fetch, the cache load,
 * the adapter and the click listener, and the "strongest_cards" key is written by initData and
 * read by cacheData.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.engine.StrongestEngineImpl;
import com.obvetor.general.model.api.Strongest_Card.MyPoint;
import com.obvetor.general.model.api.Strongest_Card.Strongest_card;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.zycq.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StrongestHeroActivity extends MyBaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate from the ViewInject ids, so they stay null until that
	 * call; initView and the title code run after it.
	 */
	@ViewInject(value = R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(value = R.id.tz_activity_title)
	private TextView title_tv;

	@ViewInject(value = R.id.tz_activity_strongest_hero_listview)
	private PullToRefreshListView tz_activity_strongest_hero_listview;

	private WebSettings settings;
	/**
	 * Shared by the fetch, the cache load and the click listener, and replaced on each successful
	 * load; as a static field it outlives any one activity instance.
	 */
	public static List<Strongest_card> strongest_cards;

	/**
	 * Rebuilt by each filldata call; GetDataTask only asks it to redraw.
	 */
	StrongestHeroAdapter mStrongestHeroAdapter;

	/**
	 * getView never writes these: its string4 and type4 are locals that shadow them.
	 */
	public String string4;
	public String type4;

	/**
	 * Stays -1 when the intent has no "moduleid" extra, and is passed unchanged to the engine.
	 */
	private int moduleid = -1;
	/**
	 * Overwritten in onCreate by the "name" extra, which is null when absent; the title then keeps
	 * the layout's text.
	 */
	private String name = "最强英雄";

	/**
	 * Order matters: the layout must be set before inject can find views, inject must run before
	 * initView uses them, and moduleid must be read before loadcache may start a fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_strongest_hero);
		ViewUtils.inject(this);
		moduleid = getIntent().getIntExtra("moduleid", -1);
		name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			title_tv.setText(name);
		}
		initView();
		loadcache();
	}

	/**
	 * 加载缓存
	 */
	public void loadcache() {
		// Serves both the first load and every pull refresh: with a connection the list is
		// fetched, without one the saved JSON is shown after a toast.
		if (NetUtil.checkNetWork(this)) {
			initData();
		} else {
			showToast("无网络连接,加载历史数据!");
			cacheData();
		}

	}

	/**
	 * 缓存
	 */
	private void cacheData() {
		// Reads the JSON that initData saved under the same key; the "" default means nothing has
		// been saved yet, so only the "no history" toast appears.
		String cached_json = SharePrefUtil.getString(this, "strongest_cards", "");
		if (cached_json == null || StringUtils.isEmpty(cached_json)) {
			showToast("暂无历史数据!");
		} else {
			Gson gson = new Gson();
			strongest_cards = new ArrayList<Strongest_card>();
			// The TypeToken keeps the element type, which plain ArrayList.class would lose to
			// erasure, so Gson builds Strongest_card objects rather than maps.
			Type type = new TypeToken<ArrayList<Strongest_card>>() {
			}.getType();

			strongest_cards = gson.fromJson(cached_json, type);
			// A null parse leaves the shared list null and draws nothing.
			if (strongest_cards != null) {
				filldata();
			}
		}
	}

	@Override
	public void initView() {
		// The activity is the listener, so taps arrive in onClick.
		goback.setOnClickListener(this);
		if (tz_activity_strongest_hero_listview != null) {

			// Replaces the pull header's spinner with the app's drawable.
			tz_activity_strongest_hero_listview.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.android));

			tz_activity_strongest_hero_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

					// The header label shows the abbreviated date and time of this pull.
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),

							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// A pull runs loadcache and then GetDataTask; only GetDataTask's onPostExecute
					// calls onRefreshComplete, which closes the pulled header.
					loadcache();
					new GetDataTask().execute();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it closes the screen.
		switch (v.getId()) {
			case R.id.tz_activity_goback:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * doInBackground asks the engine for the cards of moduleid; onPostExecute handles the result.
	 * A null result is taken as a failed fetch and falls back to the saved JSON.
	 */
	@Override
	public void initData() {
		// 联网
		new MyHttpTask<Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				StrongestEngineImpl engine = new StrongestEngineImpl(StrongestHeroActivity.this);

				return engine.getStrongest_card(moduleid);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (null != result) {

					// Unchecked cast: the engine result must be a list of Strongest_card, or this
					// line throws ClassCastException.
					List<Strongest_card> loaded = (List<Strongest_card>) result;
					// Only a non-empty result is saved and shown. An empty list leaves the current
					// rows, the list the click listener reads and the old cache untouched, and shows
					// no message.
					if (loaded != null && loaded.size() > 0) {
						// Saving here replaces the JSON that cacheData shows later when offline or
						// after a failed fetch.
						strongest_cards = loaded;
						// 保存
						SharePrefUtil.saveString(StrongestHeroActivity.this, "strongest_cards", GsonTools.createGsonString(strongest_cards));
						filldata();
					}

				} else {

					// The toast comes first, then cacheData may add its own "no history" toast if
					// nothing was saved.
					showToast("网络联接出现问题，即将加载历史数据");
					cacheData();
				}
			}

		}.execute();
	}

	/**
	 * 填充
	 */
	public void filldata() {

		// A new adapter is built on every call, so reloaded data replaces the rows at once; the
		// adapter keeps its own reference, so a later change to the static list shows only after
		// the next filldata.
		mStrongestHeroAdapter = new StrongestHeroAdapter(this, strongest_cards);
		tz_activity_strongest_hero_listview.setAdapter(mStrongestHeroAdapter);
		ListView mListView = tz_activity_strongest_hero_listview.getRefreshableView();

		// Build.VERSION.SDK is a string and is parsed here; the selector drawable is set only
		// below API 16.
		if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN) {
			mListView.setSelector(this.getResources().getDrawable(R.drawable.btn_operation_selector));
		}

		// Set again on each call, replacing the previous listener.
		tz_activity_strongest_hero_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(StrongestHeroActivity.this, WebviewActivity.class);
				// The check uses position - 1 while the extras use id; getItemId returns the
				// card's index, so both name the same card when the list holds one row before the
				// cards. Cards with an empty url open nothing.
				if (!TextUtils.isEmpty(strongest_cards.get(position - 1).getUrl())) {
					i.putExtra("title", strongest_cards.get((int) id).getTitle());
					i.putExtra("url", strongest_cards.get((int) id).getUrl());
					// The static target is set before the start so WebviewActivity reads 0 for
					// this launch.
					WebviewActivity.target = 0;
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Draws each card as a themed row; the theme comes only from the row index, not from the card.
	 */
	public class StrongestHeroAdapter extends BaseAdapter {

		public Context ct;
		public List<Strongest_card> strongest_cards;
		/**
		 * img and colorvalue are reused across getView calls. Both are set again at the start of
		 * each row. img stays the row's tick: each type 2 point takes the wrong icon in a local.
		 */
		Drawable img;
		int colorvalue = 0;

		public StrongestHeroAdapter(Context cont, List<Strongest_card> strongest_cards) {
			this.ct = cont;
			this.strongest_cards = strongest_cards;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so getView and getItem are never called on it.
			return strongest_cards != null ? strongest_cards.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return strongest_cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The index doubles as the id that the click listener uses to find the card.
			return position;
		}

		private LayoutInflater mInflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view; its ViewHolder rides in
			// the tag so later reuse skips the findViewById calls.
			if (convertView == null) {

				convertView = View.inflate(this.ct, R.layout.tz_activity_strongest_hero_listitem, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Rows 0, 3, 6 get green and colorvalue 1, rows 1, 4 get red and 2, rows 2, 5 get blue
			// and 3; position is never negative, so the default is not reached.
			switch (position % 3) {
				case 0:
					holder.linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tz_stronglineup_listiterm_green_bg));
					colorvalue = 1;
					break;

				case 1:
					holder.linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tz_stronglineup__listiterm_red_bg));
					colorvalue = 2;
					break;

				case 2:
					holder.linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tz_stronglineup_listiterm_blue_bg));
					colorvalue = 3;
					break;

				default:
					colorvalue = 1;
					break;
			}

			// The points are cleared first, so a card with fewer points shows none of the last card's.
			for (TextView point : new TextView[] { holder.points1, holder.points2, holder.points3, holder.points4 }) {
				point.setText("");
				point.setCompoundDrawables(null, null, null, null);
			}

			// getCard_id and getUrl below are called without using their results.
			String cover = strongest_cards.get(position).getCover();
			String title = strongest_cards.get(position).getTitle();
			strongest_cards.get(position).getCard_id();
			String sicon = strongest_cards.get(position).getSicon();
			strongest_cards.get(position).getUrl();

			// returnDes and returnType give "" for a missing point; for a card with two points,
			// indexes 2 and 3 return "", so points3 and points4 stay blank after the clearing
			// loop.
			String string1 = returnDes(strongest_cards.get(position).getPoints(), 0);

			String type1 = returnType(strongest_cards.get(position).getPoints(), 0);
			String string2 = returnDes(strongest_cards.get(position).getPoints(), 1);

			String type2 = returnType(strongest_cards.get(position).getPoints(), 1);
			String string3 = returnDes(strongest_cards.get(position).getPoints(), 2);

			String type3 = returnType(strongest_cards.get(position).getPoints(), 2);
			String string4 = returnDes(strongest_cards.get(position).getPoints(), 3);

			String type4 = returnType(strongest_cards.get(position).getPoints(), 3);

			// The title is set here and again after the colour block, with the same text.
			holder.title.setText(strongest_cards.get(position).getTitle());

			/************************************************ 颜色处理 *********************************************************/

			switch (colorvalue) {
				case 1:
					holder.title.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lv));
					img = getResources().getDrawable(R.drawable.tz_stronglineup_druihao_green);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// from the minimum size first; without it the icon would have no size.
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

					if (!TextUtils.isEmpty(string1)) {
						holder.points1.setText(string1);

						// Whenever a point has a description, its type must parse as an integer,
						// or Integer.valueOf throws. Type 1 shows the point in the row colour with
						// the row's tick icon. Type 2 shows it in grey with the wrong icon. Any
						// other value keeps the text with no icon, in the colour the recycled
						// view had.
						switch (Integer.valueOf(type1)) {
							case 1:
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lv));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string2)) {
						holder.points2.setText(string2);

						switch (Integer.valueOf(type2)) {
							case 1:
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lv));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string3)) {
						holder.points3.setText(string3);

						switch (Integer.valueOf(type3)) {
							case 1:
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lv));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string4)) {

						holder.points4.setText(string4);

						switch (Integer.valueOf(type4)) {
							case 1:
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lv));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					} else {
						holder.points4.setText("");
						holder.points4.setCompoundDrawables(null, null, null, null);
					}
					break;

				// Red theme, with the same per-point rules as the green case but red text and
				// tick.
				case 2:
					holder.title.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hong));
					img = getResources().getDrawable(R.drawable.tz_stronglineup_druihao_red);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

					if (!TextUtils.isEmpty(string1)) {
						holder.points1.setText(string1);

						switch (Integer.valueOf(type1)) {
							case 1:
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hong));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string2)) {
						holder.points2.setText(string2);

						switch (Integer.valueOf(type2)) {
							case 1:
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hong));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string3)) {
						holder.points3.setText(string3);

						switch (Integer.valueOf(type3)) {
							case 1:
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hong));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string4)) {

						holder.points4.setText(string4);

						switch (Integer.valueOf(type4)) {
							case 1:
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hong));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}
					break;

				// Blue theme, with the same per-point rules; the tick is loaded again inside the
				// first point's branch.
				case 3:

					holder.title.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lan));
					img = getResources().getDrawable(R.drawable.tz_stronglineup_druihao_blue);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

					if (!TextUtils.isEmpty(string1)) {
						holder.points1.setText(string1);
						img = getResources().getDrawable(R.drawable.tz_stronglineup_druihao_blue);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

						switch (Integer.valueOf(type1)) {
							case 1:
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lan));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points1.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points1.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string2)) {
						holder.points2.setText(string2);

						switch (Integer.valueOf(type2)) {
							case 1:
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lan));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points2.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points2.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string3)) {
						holder.points3.setText(string3);

						switch (Integer.valueOf(type3)) {
							case 1:
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lan));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points3.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points3.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}

					if (!TextUtils.isEmpty(string4)) {
						holder.points4.setText(string4);

						switch (Integer.valueOf(type4)) {
							case 1:
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_lan));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							case 2:
								Drawable img = getResources().getDrawable(R.drawable.tz_stronglineup_wrong);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								holder.points4.setTextColor(getResources().getColor(R.color.tz_zuiqiangyinxiong_hui));
								holder.points4.setCompoundDrawables(img, null, null, null);
								break;
							default:
								break;
						}
					}
					break;

				default:
					break;
			}

			/************************************************ 颜色处理 *********************************************************/

			holder.title.setText(title);
			// The cover and sicon strings go to the image loader for the large picture and the
			// small icon, with the same display options.
			imageLoader.displayImage(cover, holder.cover, options);
			imageLoader.displayImage(sicon, holder.icon, options);
			return convertView;
		}

		/**
		 * Returns "" when the list is null or index is at least its size; for a list of 3 points,
		 * index 3 gives "". The point's own string may be null, which TextUtils.isEmpty in getView
		 * treats as empty.
		 */
		private String returnDes(List<MyPoint> myPoints, int index) {
			String str = "";
			if (myPoints != null && myPoints.size() > index) {
				str = myPoints.get(index).getString();

			}
			return str;

		}

		/**
		 * Same bounds rule as returnDes; the type is only parsed when the description is
		 * non-empty, so a point with text but a missing or "" type makes Integer.valueOf throw.
		 */
		private String returnType(List<MyPoint> myPoints, int index) {
			String type = "";
			if (myPoints != null && myPoints.size() > index) {
				type = myPoints.get(index).getType();

			}
			return type;

		}

	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	private static class ViewHolder {

		public ImageView cover;
		public TextView title;

		public TextView points1;
		public TextView points2;
		public TextView points3;
		public TextView points4;

		public LinearLayout linearLayout;

		public ImageView icon;

		ViewHolder(View view) {

			icon = (ImageView) view.findViewById(R.id.tz_strongest_hero_activity_hexin);
			cover = (ImageView) view.findViewById(R.id.tz_strongestHero_activity_big_image);
			title = (TextView) view.findViewById(R.id.tz_strongest_hero_activity__title);

			points1 = (TextView) view.findViewById(R.id.tz_strongest_hero_activity_textview1);
			points2 = (TextView) view.findViewById(R.id.tz_strongest_hero_activity_textview2);
			points3 = (TextView) view.findViewById(R.id.tz_strongest_hero_activity_textview3);
			points4 = (TextView) view.findViewById(R.id.tz_strongest_hero_activity_textview4);

			// This layout takes the row's themed background in getView.
			linearLayout = (LinearLayout) view.findViewById(R.id.stronglineupactivity_item);
		}
	}

	/**
	 * Drives the end of a pull refresh: doInBackground waits 5 ms and calls initData, which starts
	 * its own fetch task, so new rows arrive through that task and not through this one's null
	 * result.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		// 后台处理部分
		@Override
		protected String[] doInBackground(Void... params) {
			// 在这里实现异步加载部分。
			try {
				Thread.sleep(5);
				initData();
			} catch (InterruptedException e) {
			}

			return null;
		}

		// 这里是对刷新的进行页面的改变
		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the UI thread: redraws the current adapter and closes the pull header,
			// independent of when the fetch started by initData returns.
			if (mStrongestHeroAdapter != null) {
				mStrongestHeroAdapter.notifyDataSetChanged();
			}
			if (tz_activity_strongest_hero_listview != null) {
				tz_activity_strongest_hero_listview.onRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}
}
