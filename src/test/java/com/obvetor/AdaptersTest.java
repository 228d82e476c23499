/*
 * Robolectric tests that build two adapters directly from in-memory data and inspect the rows
 * their getView returns. The first parses two Weblist entries with Gson: a selected picture entry
 * and a plain text entry. It checks titles, text colours and icon visibility, then checks that a
 * text row handed back as convertView comes out as a correct picture row. The second builds
 * MyCanalAdapter with two CanalPluginfo entries. A known package must show a mapped display name
 * and its icon, and an unknown package must show the channel name it was given.
 */
package com.obvetor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.adapter.MyCanalAdapter;
import com.obvetor.general.adapter.WeblistHlvAdapter;
import com.obvetor.general.model.api.nav.Weblist;
import com.obvetor.general.model.plug.CanalPluginfo;
import com.obvetor.zycq.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The two adapters that no screen hosts: web entries and channel builds. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	@Test
	public void weblistShowsPictureOrTextAndColoursTheSelected() {
		Application app = RuntimeEnvironment.getApplication();
		// The ImageLoader singleton is shared by the whole JVM and is set up here with its
		// defaults before any getView call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		// Gson's fromJson reads this single-quoted, unquoted-key text leniently, and the anonymous
		// TypeToken keeps the List<Weblist> element type.
		List<Weblist> list = new Gson().fromJson(
				"[{name:'图集',type:'picture',picture:'http://game.example/images/a.png',select:true},{name:'攻略',type:'text'}]",
				new TypeToken<List<Weblist>>() {}.getType());
		WeblistHlvAdapter adapter = new WeblistHlvAdapter(app, list);
		assertEquals(2, adapter.getCount());
		View picture = adapter.getView(0, null, new FrameLayout(app));
		View text = adapter.getView(1, null, new FrameLayout(app));
		TextView pictureName = (TextView) picture.findViewById(R.id.weblist_item_title);
		assertEquals("图集", pictureName.getText().toString());
		// The first entry has select:true and gets 0xffffcc00; the second has no select field and
		// gets 0xffffffff.
		assertEquals(0xffffcc00, pictureName.getCurrentTextColor());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.weblist_item_icon).getVisibility());
		assertEquals(0xffffffff, ((TextView) text.findViewById(R.id.weblist_item_title)).getCurrentTextColor());
		assertEquals(View.GONE, text.findViewById(R.id.weblist_item_icon).getVisibility());
		// a picture entry in a row that showed text shows its icon at the usual size
		View reused = adapter.getView(0, text, new FrameLayout(app));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.weblist_item_icon).getVisibility());
		// A delta of 0 makes this an exact float comparison.
		assertEquals(pictureName.getTextSize(), ((TextView) reused.findViewById(R.id.weblist_item_title)).getTextSize(), 0);
	}

	@Test
	public void canalLabelsKnownPackagesAndFallsBackToTheChannelName() {
		Application app = RuntimeEnvironment.getApplication();
		ColorDrawable icon = new ColorDrawable(0xff00ff00);
		// The second CanalPluginfo has a null icon; only the first row's icon is checked.
		MyCanalAdapter adapter = new MyCanalAdapter(app, null, Arrays.asList(
				new CanalPluginfo("org.cocos2dx.CoaLOL.mi", "mi", icon),
				new CanalPluginfo("com.example.other", "其他渠道", null)));
		View known = adapter.getView(0, null, new FrameLayout(app));
		// For package org.cocos2dx.CoaLOL.mi the raw channel "mi" is replaced by the label 小米. The
		// other package keeps its own channel text.
		assertEquals("小米", ((TextView) known.findViewById(R.id.list_item_popupwindow_name)).getText().toString());
		assertEquals(icon, ((ImageView) known.findViewById(R.id.list_item_popupwindow_icon)).getDrawable());
		View other = adapter.getView(1, null, new FrameLayout(app));
		assertEquals("其他渠道", ((TextView) other.findViewById(R.id.list_item_popupwindow_name)).getText().toString());
	}
}
