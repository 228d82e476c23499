/*
 * Builds the home screen from a fixed list of seven menu entries shown in a grid. Before building
 * the menu, it parses the bundled nav.json into a static FromAnv, prepares the local database and
 * loads any saved login into the User singleton. Each entry carries the class name of the screen
 * it opens. A tap launches that class by name, with the entry's moduleid and name as extras.
 * onCreate injects the views before initData and initView run, because initView needs the injected
 * grid and the list that initData fills.
 */
package com.obvetor.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvetor.general.adapter.MenuAdapter;
import com.obvetor.general.controller.AboutActivity;
import com.obvetor.general.controller.CommentActivity;
import com.obvetor.general.controller.EquipmentList;
import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.controller.StrongestHeroActivity;
import com.obvetor.general.controller.TuZhuAnswerActivity;
import com.obvetor.general.controller.TuzhuStonementActivity;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.model.api.nav.MenuList;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.zycq.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Main menu: reads the nav file, readies the database, restores the saved login and opens each section.
 */
public class MainActivity extends MyBaseActivity {

	/**
	 * Static so other screens can read the parsed navigation data; it stays null if nav.json
	 * cannot be read on a fresh start.
	 */
	public static FromAnv fromAnv;
	public static String messageCount = "0";

	@ViewInject(R.id.tz_main_activity_menu_gridView)
	private GridView menu_gv;

	private List<MyMenu> myMenus = new ArrayList<MyMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuzhu_activity_main);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	public void initData() {
		try {
			// Reads the asset as UTF-8 so non-ASCII text in the JSON parses correctly; a read
			// failure is only logged and startup continues.
			InputStreamReader reader = new InputStreamReader(getAssets().open("nav.json"), "utf-8");
			fromAnv = new Gson().fromJson(reader, FromAnv.class);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BaseData.getInstance().init(getApplicationContext());
		// Fills the shared User instance from stored preferences before any menu screen can be
		// opened.
		new PreferencesService(this).read(User.getInstance());

		List<MenuList> menuLists = new ArrayList<MenuList>();
		// The grid shows entries in the order they are added here; the colour strings are plain
		// hex with no leading '#'.
		menuLists.add(new MenuList("local", "英雄图鉴", "hero", "", "", "FFCA28", R.drawable.menu_hero, HeroCardsActivity.class.getName()));
		menuLists.add(new MenuList("local", "装备图鉴", "equipment", "", "", "66BB6A", R.drawable.menu_equipment, EquipmentList.class.getName()));
		menuLists.add(new MenuList("local", "宝石大全", "stone", "", "", "42A5F5", R.drawable.menu_stone, TuzhuStonementActivity.class.getName()));
		MenuList strongest = new MenuList("local", "最强英雄", "strongest", "", "", "EF5350", R.drawable.menu_strongest, StrongestHeroActivity.class.getName());
		// Only this entry sets a moduleid, 1; the others keep the MenuList default, and every
		// entry's moduleid is passed on as an extra when tapped.
		strongest.setModuleid(1);
		menuLists.add(strongest);
		menuLists.add(new MenuList("local", "问答", "answer", "", "", "AB47BC", R.drawable.menu_answer, TuZhuAnswerActivity.class.getName()));
		menuLists.add(new MenuList("local", "辩论会", "comment", "", "", "FFA726", R.drawable.menu_comment, CommentActivity.class.getName()));
		menuLists.add(new MenuList("local", "关于", "about", "", "", "ECEFF1", R.drawable.menu_about, AboutActivity.class.getName()));
		for (MenuList menuList : menuLists) {
			myMenus.add(new MyMenu(menuList));
		}
	}

	@Override
	public void initView() {
		menu_gv.setAdapter(new MenuAdapter(this, myMenus));
		menu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes myMenus directly because the adapter was built on the same list
				// in the same order.
				MenuList menuList = myMenus.get(position).getMenuList();
				Intent i = new Intent();
				// The target is chosen by its stored class name rather than a class literal, so
				// each entry decides its own screen.
				i.setClassName(MainActivity.this, menuList.getStrclass());
				i.putExtra("moduleid", menuList.getModuleid());
				// The name extra lets the target use the menu label as its title, as
				// CommentActivity and HeroCardsActivity do when it is non-empty.
				i.putExtra("name", menuList.getName());
				startActivity(i);
			}
		});
	}

	/**
	 * Left empty; this screen registers no click listeners on itself.
	 */
	@Override
	public void onClick(View v) {
	}
}
