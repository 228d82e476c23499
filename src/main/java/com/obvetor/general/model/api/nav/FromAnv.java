/*
 * Data holder for a navigation payload: item and stone menus, an article list, a menu list, a
 * class list and several string-to-string maps. Each field has a getter and setter, and toString
 * prints them all. There is no logic; nothing is checked or copied, so getters return the stored
 * references and setters replace them.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;
import java.util.Map;

public class FromAnv {
    private MyitemMenu ItemMenu;
    /**
     * Articles is public while the other fields are private, so it can also be read or replaced
     * without the accessors.
     */
    public List<MyArticles> Articles;
    private Map<String, String> Colors, Instance, tags, tags_desc;
    private List<MenuList> MenuList;
    private MyitemMenu StoneMenu;
    private List<Myclass> Class;

    public MyitemMenu getItemMenu() {
        return ItemMenu;
    }

    public void setItemMenu(MyitemMenu itemMenu) {
        ItemMenu = itemMenu;
    }

    public List<MyArticles> getArticles() {
        return Articles;
    }

    public void setArticles(List<MyArticles> articles) {
        Articles = articles;
    }

    public Map<String, String> getColors() {
        return Colors;
    }

    public void setColors(Map<String, String> colors) {
        Colors = colors;
    }

    public Map<String, String> getInstance() {
        return Instance;
    }

    public void setInstance(Map<String, String> instance) {
        Instance = instance;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public Map<String, String> getTags_desc() {
        return tags_desc;
    }

    public void setTags_desc(Map<String, String> tags_desc) {
        this.tags_desc = tags_desc;
    }

    public List<MenuList> getMenuList() {
        return MenuList;
    }

    public void setMenuList(List<MenuList> menuList) {
        MenuList = menuList;
    }

    /**
     * Named getClass1 because Object.getClass() is final and cannot be redeclared to return this
     * list. The setter keeps the plain name setClass, since it causes no such clash.
     */
    public List<Myclass> getClass1() {
        return Class;
    }

    public void setClass(List<Myclass> class1) {
        Class = class1;
    }

    public MyitemMenu getStoneMenu() {
        return StoneMenu;
    }

    public void setStoneMenu(MyitemMenu stoneMenu) {
        StoneMenu = stoneMenu;
    }

    @Override
    public String toString() {
        return "FromAnv [Articles=" + Articles + ", ItemMenu=" + ItemMenu + ", Colors=" + Colors + ", Instance="
                + Instance + ", tags=" + tags + ", tags_desc=" + tags_desc + ", MenuList=" + MenuList + ", StoneMenu="
                + StoneMenu + ", Class=" + Class + "]";
    }
}
