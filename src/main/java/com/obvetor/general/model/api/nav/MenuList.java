/*
 * Describes one menu entry: strings for type, name, key, url, icon and color, a drawble int, a
 * strclass string, a module id and a nested Weblist list, each with a getter and setter. Three
 * constructors cover partial creation. Fields a constructor does not set keep Java defaults: null
 * for references and 0 for ints.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;

public class MenuList {
    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public String getStrclass() {
        return strclass;
    }

    public void setStrclass(String strclass) {
        this.strclass = strclass;
    }

    public String type;
    public String name;
    public String key;
    public String url;
    public String icon;
    public String color;
    /**
     * drawble stays 0 unless it is set through the eight-argument constructor or setDrawble.
     */
    public int drawble;
    public String strclass;
    public int moduleid;

    private List<Weblist> weblist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public List<Weblist> getWeblist() {
        return weblist;
    }

    public void setWeblist(List<Weblist> weblist) {
        this.weblist = weblist;
    }

    /**
     * Six-argument form: drawble and moduleid stay 0, and strclass and weblist stay null.
     */
    public MenuList(String type, String name, String key, String url, String icon, String color) {
        this.type = type;
        this.name = name;
        this.key = key;
        this.url = url;
        this.icon = icon;
        this.color = color;
    }

    @Override
    public String toString() {
        return "MenuList [type=" + type + ", name=" + name + ", key=" + key + ", url=" + url + ", icon=" + icon
                + ", color=" + color + ", drawble=" + drawble + ", strclass=" + strclass + ", moduleid=" + moduleid
                + ", weblist=" + weblist + "]";
    }

    /**
     * Eight-argument form adds drawble and strclass. moduleid and weblist are still left at 0 and
     * null until their setters are called.
     */
    public MenuList(String type, String name, String key, String url, String icon, String color, int drawble,
                    String strclass) {
        this.type = type;
        this.name = name;
        this.key = key;
        this.url = url;
        this.icon = icon;
        this.color = color;
        this.drawble = drawble;
        this.strclass = strclass;
    }

    /**
     * No-argument form leaves every field at its default, so all values come from setters or
     * direct field writes.
     */
    public MenuList() {

    }


}
