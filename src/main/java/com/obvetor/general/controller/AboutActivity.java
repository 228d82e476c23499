/*
 * Shows an about and account screen: app version, player group number and link, login state,
 * unread message count, account actions and a grid of other apps fetched from a server. onCreate
 * injects the annotated views, reads the group settings in initData before initView draws them,
 * then starts a worker thread whose JSON result a main-thread Handler parses into the app grid.
 * changelogin rebuilds the shared User singleton from stored preferences and toggles the logged-in
 * views; it runs from initView, onResume and logout. onResume also refreshes the unread count
 * through getMsgCount when logged in, storing it in MainActivity's static messageCount.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.adapter.AboutAppAdapter;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.nav.About_activity_app_list_model;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.zycq.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;

	public List<CollectResultModel> collectList = new ArrayList<CollectResultModel>();
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;

	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;

	@ViewInject(R.id.tz_about_activity_logout_imageView)
	private TextView loginout_tv;

	@ViewInject(R.id.tz_about_version)
	private TextView tz_about_version;

	/**
	 * 意见提交
	 */
	@ViewInject(R.id.tz_yijian_sumbit)
	private LinearLayout tz_yijian_sumbit;

	/**
	 * QQ群
	 */
	@ViewInject(R.id.tz_about_qq_ll)
	private LinearLayout tz_about_qq_ll;
	/**
	 * QQ群
	 */
	@ViewInject(R.id.tz_about_qq)
	private TextView tz_about_qq;

	private User mUser;

	@ViewInject(R.id.tz_about_image)
	private ImageView user_icon;

	@ViewInject(R.id.tz_about_lonin_cotent)
	private TextView lonin_cotent;

	@ViewInject(R.id.tz_about_login)
	private View tz_about_login;

	@ViewInject(R.id.pass_ll)
	private LinearLayout pass_ll;
	/**
	 * 修改密码
	 */
	@ViewInject(R.id.tz_about_user_safe)
	private RelativeLayout tz_about_user_safe;
	/**
	 * 修改资料
	 */
	@ViewInject(R.id.tz_about_user_mibao)
	private RelativeLayout tz_about_user_mibao;

	/**
	 * 我的信箱
	 */
	@ViewInject(R.id.tz_ganeral_mymailbox_rl)
	private View mymailbox_rl;

	/**
	 * 信条数量
	 */
	@ViewInject(R.id.tz_ganeral_mymailbox_cuont_tv)
	private TextView mymailbox_cuont_tv;

	/**
	 * 我的收藏
	 */
	@ViewInject(R.id.tz_about_user_collect)
	private RelativeLayout user_collect;
	
	/**
	 * 更多应用视图
	 */
	@ViewInject(R.id.about_more_app)
	private GridView about_app;
	
	/**
	 * Replaced by the parsed server list in the Handler; grid item clicks index into it by
	 * position.
	 */
	public List<About_activity_app_list_model> app_list;
	
	/**
	 * Raw JSON written by the worker thread and read by the Handler after the empty message
	 * arrives.
	 */
	public String more;
	
	public String qq;
	
	public String qqLink;
	
	@ViewInject(R.id.about_more_app_line)
	private LinearLayout llMoreApp;
	
	private PreferencesService ps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_about_activity);
		// Injection must follow setContentView so the annotated fields find their views, and
		// precede initView, which uses them.
		ViewUtils.inject(AboutActivity.this);
		ps = new PreferencesService(AboutActivity.this);
		
		// initData runs first because fillView, reached through initView, reads qq.
		initData();
		initView();
		tz_about_version.setText("当前版本：V" + getAppVersionName(AboutActivity.this));
		app_list=new ArrayList<About_activity_app_list_model>();
		// Created on the main thread, so handleMessage runs there and may touch views.
		Handler handler_more = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				Gson more_gson = new Gson();
				// Parses the JSON array into app entries; an empty array hides the whole more-apps
				// section.
				app_list = more_gson.fromJson(more,new TypeToken<List<About_activity_app_list_model>>() {
				}.getType());
				
				about_app.setAdapter(new AboutAppAdapter(AboutActivity.this,app_list));
				if(app_list.size()<=0){
					llMoreApp.setVisibility(View.GONE);
				}
			};
		};
		// The network read happens off the main thread; a failure is only logged, so no adapter is
		// set and the section stays as laid out.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					more=GetJson.showWords("http://app.example/api/getadv/1").readString();
					handler_more.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
		// Tapping an item opens its URL with ACTION_VIEW; positions match app_list because the
		// adapter was built from that same list.
		about_app.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(app_list.get(position).getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}
	
   /**
    * Returns the package's versionName, or "" when it is missing or lookup fails; a versionName of
    * "2.1" is shown as "当前版本：V2.1".
    */
   public static String getAppVersionName(Context context) {    
		   String versionName = "";    
		   try {     
		       // ---get the package info---     
		       PackageManager pm = context.getPackageManager();     
		       PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);     
		       versionName = pi.versionName;     
		       if (versionName == null || versionName.length() <= 0) {      
		           return "";      
		        }     
		      } catch (Exception e) {    
		      }    
		    return versionName;   
   } 


	@Override
	public void initView() {
		changelogin();
		goback_iv.setOnClickListener(this);
		share_iv.setOnClickListener(this);
		tz_about_login.setOnClickListener(this);
		tz_yijian_sumbit.setOnClickListener(this);
		tz_about_qq_ll.setOnClickListener(this);
		loginout_tv.setOnClickListener(this);
		mymailbox_rl.setOnClickListener(this);
		tz_about_user_mibao.setOnClickListener(this);
		tz_about_user_safe.setOnClickListener(this);
		user_collect.setOnClickListener(this);

		fillView();
	}

	public void changelogin() {

		// Only the exact string "0" hides the badge; any other value, null included, shows it.
		if (TextUtils.equals(MainActivity.messageCount, "0")) {
			mymailbox_cuont_tv.setVisibility(View.GONE);
		} else {
			mymailbox_cuont_tv.setText(MainActivity.messageCount);
			mymailbox_cuont_tv.setVisibility(View.VISIBLE);
			mymailbox_cuont_tv.setText(MainActivity.messageCount);
		}
		mUser = User.getInstance();

		// When nothing is stored, the singleton keeps whatever values it already holds.
		Map<String, String> user_map = ps.read(mUser);
		if (user_map != null) {
			mUser.setName(user_map.get("name"));
			mUser.setClient_id(user_map.get("client_id"));
			mUser.setTimestamp(user_map.get("timestamp"));
			mUser.setUuid(user_map.get("uuid"));
			mUser.setUnique(user_map.get("Unique"));
			// The stored remember value must be a decimal integer string; Integer.valueOf throws
			// NumberFormatException otherwise.
			mUser.setRemember(Integer.valueOf(user_map.get("remember")));
			mUser.setPassword(user_map.get("password"));
			mUser.setUser_id(user_map.get("user_id"));
			mUser.setEmail(user_map.get("email"));
			mUser.setVcode(user_map.get("vcode"));
			mUser.setOldpassword(user_map.get("oldpassword"));
			mUser.setAvatar(user_map.get("avatar"));
			// Only the exact string "true" marks the user as logged in.
			if ("true".equals(user_map.get("isLogin"))) {
				mUser.setIsLogin(true);
			} else {
				mUser.setIsLogin(false);
			}
		}

		if (mUser.getIsLogin()) {
			try {
				// The stored name is URL-encoded; decoding as UTF-8 turns "a%20b" or "a+b" into "a
				// b".
				String name = URLDecoder.decode(mUser.getName(), "utf-8");
				lonin_cotent.setText(name);
				loginout_tv.setVisibility(View.VISIBLE);
				mymailbox_rl.setVisibility(View.VISIBLE);
				user_icon.setImageResource(R.drawable.about_user_icon);
				pass_ll.setVisibility(View.VISIBLE);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			// Logged out, the logout button, mailbox and password section are hidden and a prompt
			// replaces the name.
			lonin_cotent.setText("帐号登录");
			loginout_tv.setVisibility(View.GONE);
			mymailbox_rl.setVisibility(View.GONE);
			user_icon.setImageResource(R.drawable.about_user_icon_u);
			pass_ll.setVisibility(View.GONE);
		}

	}

	private void fillView() {
		// qq comes from initData, falling back to its default when no preference is stored.
		tz_about_qq.setText("玩家交流QQ群 ：\t" + qq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		// Clears stored preferences and the singleton's login flag, then redraws the login views
		// through changelogin.
		case R.id.tz_about_activity_logout_imageView:
			User mUse = User.getInstance();
			ps.clear();
			mUse.setIsLogin(false);
			changelogin();
			break;
		case R.id.tz_about_login:
			Intent login = new Intent(AboutActivity.this, Login_Activity_Main.class);
			Bundle bundle = new Bundle();
			// The login, password and profile entries all open Login_Activity_Main, passing 0, 12
			// and 5 respectively under "num".
			bundle.putInt("num", 0);
			login.putExtras(bundle);
			startActivity(login);
			break;
		case R.id.ttz_ganeral_share_iv:
			shareApplication();
			break;
		case R.id.tz_ganeral_mymailbox_rl:
			Intent mailboxIntent = new Intent(AboutActivity.this, MyUserMailboxActivity.class);
			startActivity(mailboxIntent);
			break;
		case R.id.tz_about_user_safe:
			Intent safe = new Intent(AboutActivity.this, Login_Activity_Main.class);
			Bundle safe_bundle = new Bundle();
			safe_bundle.putInt("num", 12);
			safe.putExtras(safe_bundle);
			startActivity(safe);
			break;
		case R.id.tz_about_user_mibao:
			Intent mibao = new Intent(AboutActivity.this, Login_Activity_Main.class);
			Bundle mibao_bundle = new Bundle();
			mibao_bundle.putInt("num", 5);
			mibao.putExtras(mibao_bundle);
			startActivity(mibao);
			break;
		case R.id.tz_about_user_collect:
			Intent collect = new Intent();
			collect.setClass(AboutActivity.this, MycollectWebView.class);
			startActivity(collect);
			break;
		case R.id.tz_yijian_sumbit:

			Intent inten = new Intent(AboutActivity.this, Yi_Jian_Sumbit.class);
			startActivity(inten);
			break;
		case R.id.tz_about_qq_ll:
			// qqLink defaults to "" in initData, so with no stored link the tap does nothing.
			if (qqLink.length() > 0) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(qqLink);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Each value falls back to its default when the key has never been stored.
		qq =SharePrefUtil.getString(this, "VERSION_QQ", "123456789");
		qqLink = SharePrefUtil.getString(this, "VERSION_QQLINK", "");
		Log.i("qq2",qqLink);
	}




	/**
	 * Fetches the unread count on a worker thread using the user id and device id, then posts the
	 * raw response as message 0; a failure is only logged and leaves the badge unchanged.
	 */
	private void getMsgCount() {

		Handler personCenterHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					// The response string is used directly as the count, and any value other than
					// "0" is displayed as is.
					MainActivity.messageCount = (String)msg.obj;
					if (TextUtils.equals(MainActivity.messageCount, "0")) {
						mymailbox_cuont_tv.setVisibility(View.GONE);
					} else {
						mymailbox_cuont_tv.setText(MainActivity.messageCount);
						mymailbox_cuont_tv.setVisibility(View.VISIBLE);
						mymailbox_cuont_tv.setText(MainActivity.messageCount);
					}
				}
				super.handleMessage(msg);
			};
		};
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String json = GetJson.UserMesCount(mUser.getUser_id(),
							AppUtils.getDeviceId(getApplicationContext()));
					personCenterHandler.sendMessage(personCenterHandler
							.obtainMessage(0, json));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Offers the app name and a download link as plain text to any app handling ACTION_SEND.
	 */
	private void shareApplication() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"快来下载" + getResources().getString(R.string.app_name) + ":http://app.example/news/cp-web.html");
		startActivity(intent);
	}

	/**
	 * Scans installed packages and returns true at the first one whose name is the Flash player
	 * package, false if none matches.
	 */
	private boolean check() {
		boolean flag = false;
		List<PackageInfo> infoList = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : infoList) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {

				return true;
			}
		}
		return flag;
	}

	/**
	 * Opens the store listing for the Flash player package through a market URI.
	 */
	private void down_flash() {
		Intent install_intent = new Intent(Intent.ACTION_VIEW);
		install_intent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(install_intent);
	}

	@Override
	public void onResume() {
		// mUser was set by changelogin during onCreate, and changelogin runs again afterwards to
		// pick up a login made in another screen.
		if (mUser.getIsLogin()) {
			getMsgCount();
		}
		changelogin();
		super.onResume();
	}
}
