/*
 * Builds a main-menu entry from a MenuList, copying its drawable id, name and colour when
 * constructed and keeping the MenuList itself.
 */
package com.obvetor.general.model.main;

import com.obvetor.general.model.api.nav.MenuList;

/**
 * One main-menu entry: icon, label, label colour (hex without "#") and the entry it opens.
 */
public class MyMenu {
	private int image_Id;
	private String menu_Name;
	private String menu_Color;
	private MenuList menuList;

	/**
	 * The three values are copied once, so later changes to the MenuList do not reach them; a null
	 * menuList throws here.
	 */
	public MyMenu(MenuList menuList) {
		this.menuList = menuList;
		this.image_Id = menuList.getDrawble();
		this.menu_Name = menuList.getName();
		this.menu_Color = menuList.getColor();
	}

	public int getImage_Id() {
		return image_Id;
	}

	public String getMenu_Name() {
		return menu_Name;
	}

	public String getMenu_Color() {
		return menu_Color;
	}

	public MenuList getMenuList() {
		return menuList;
	}
}
