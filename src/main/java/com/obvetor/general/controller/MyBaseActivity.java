/*
 * Base for the app's screens. It initialises the shared ImageLoader singleton once and builds
 * display options with placeholder drawables and memory plus disk caching. It declares initView
 * and initData, which the subclasses call from their own onCreate after inflating and injecting
 * views. It also provides toasts on the application context and a login gate that opens the login
 * screen.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of every screen: click handling, toasts and the shared image loader.
 */
public abstract class MyBaseActivity extends FragmentActivity implements View.OnClickListener {

	public static String name_menu;
	public Intent intent;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// The loader is a process-wide singleton, so only the first activity to be created
		// initialises it; later activities skip init.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// The options are rebuilt for each activity. The stub, empty and error drawables cover
		// three cases: while loading, a null or empty URL, and a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public abstract void initView();

	public abstract void initData();

	/** True when someone is logged in; otherwise asks for a login and opens the login screen. */
	public boolean checkLogin() {
		// Reads the User singleton. When no one is logged in it returns false after starting the
		// login screen; the calling screen stays open unless the caller finishes it.
		if (User.getInstance().getIsLogin()) {
			return true;
		}
		showToast("请先登录");
		startActivity(new Intent(this, Login_Activity_Main.class));
		return false;
	}

	public void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(getApplicationContext(), msg, duration).show();
	}
}
