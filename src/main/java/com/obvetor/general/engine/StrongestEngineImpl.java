/*
 * Fetches the strongest-hero card list for a module with one blocking POST, then turns the JSON
 * array answer into Strongest_card objects.
 */
package com.obvetor.general.engine;

import android.content.Context;

import com.obvetor.general.model.api.Strongest_Card.Strongest_card;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class StrongestEngineImpl extends BaseEngine {

	public StrongestEngineImpl(Context c) {
		super(c);
	}

	/**
	 * 获取最强英雄列表, null when the call fails
	 */
	public List<Strongest_card> getStrongest_card(int moduleid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("moduleid", String.valueOf(moduleid));
		try {
			// sendSync blocks the calling thread, so call this off the main thread; 5000 ms is the
			// timeout handed to HttpUtils.
			ResponseStream responseStream = new HttpUtils(5000).sendSync(HttpRequest.HttpMethod.POST,
					"http://game.example/api/strongest", params);
			return GsonTools.changeGsonToList(responseStream.readString(), Strongest_card.class);
		} catch (Exception e) {
			// Network errors and a body that is not a JSON array both end here, giving null.
			e.printStackTrace();
		}
		return null;
	}
}
