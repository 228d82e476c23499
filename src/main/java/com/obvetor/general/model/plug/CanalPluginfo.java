/*
 * Immutable holder for an installed channel build: all three values are set once in the
 * constructor, and there are no setters.
 */
package com.obvetor.general.model.plug;

import android.graphics.drawable.Drawable;

/**
 * An installed channel build: its package name, channel name and icon.
 */
public class CanalPluginfo {
	private String canalPackageName;
	private String plugCanal;
	/**
	 * appIcon holds the Drawable object itself rather than a resource id.
	 */
	private Drawable appIcon;

	public CanalPluginfo(String canalPackageName, String plugCanal, Drawable appIcon) {
		this.canalPackageName = canalPackageName;
		this.plugCanal = plugCanal;
		this.appIcon = appIcon;
	}

	public String getCanalPackageName() {
		return canalPackageName;
	}

	public String getPlugCanal() {
		return plugCanal;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
}
