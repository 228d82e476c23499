/*
 * Fetches the advertisement list for a device type with a POST and parses the JSON array into
 * Article_Adv objects with Gson. sendSync blocks, so callers must run this off the main thread.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.ad.Article_Adv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdImpl extends BaseEngine {

	 
	public AdImpl(Context c) {
		super(c);
	}
	
	/**
	 * Returned unchanged when the request or reading fails, so a failed call gives the previous
	 * result, or an empty list on first use.
	 */
	public List<Article_Adv> mArticle_Advs = new ArrayList<Article_Adv>();
	public String device = "android";
	
	ResponseStream responseStream =null;
	RequestParams params = new RequestParams();
	HttpUtils http = new HttpUtils(5000);
	
	/**
	 * 获取广告数据
	 * @param device 设备类型
	 */
    public List<Article_Adv> getArticle_adv(String device){
        this.device = device;
		params = new RequestParams();
		params.addBodyParameter("device", device);
		http.configCurrentHttpCacheExpiry(10*1000);
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"http://game.example/api/article_adv",params);
			String json =  responseStream.readString();
			if(json!=null){
				Gson gson=new Gson();
				// TypeToken keeps the generic element type, so Gson builds Article_Adv objects
				// rather than plain maps.
				Type type=new TypeToken<ArrayList<Article_Adv>>(){}.getType();    
				mArticle_Advs =gson.fromJson(json, type);

				Log.i("engin",mArticle_Advs.toString());
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mArticle_Advs;
	}
}
