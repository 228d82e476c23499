/*
 * Talks to two web services about cards. The game service supplies per-card comment summaries and
 * the user's card collection; the comment service handles likes, comment counts, new comments,
 * replies and paged comment lists. Every method builds fresh POST parameters, sends them with a
 * blocking sendSync call, and turns the response text into a model object through GsonTools or
 * org.json. The params and responseStream fields are shared by all methods, so calls on one
 * instance must run one after another and off the main thread. Failures are printed and give null,
 * except the comment count, which falls back to "0".
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.Mycards;
import com.obvetor.general.model.api.Mycardsupdate;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.GoodBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CardEnginImpl extends BaseEngine{



	
	public CardEnginImpl (Context c){
        super(c);
    }	
	
	ResponseStream responseStream = null;
	// Each request method starts with fresh params, so no field of an earlier call is sent again.
	RequestParams params = new RequestParams();
	/**
	 * Connection timeout of 5000 ms, shared by every request made through this instance.
	 */
	HttpUtils http = new HttpUtils(5000);
	
	
	
    public List<CommentCardsPost> ids;
    /**
     * 从服务器获取卡片的评论数据
     * @param ids
     * @return
     */
	public List<CommentCards> getCommentCards(List<CommentCardsPost> ids){
    	this.ids = ids;
    	params = new RequestParams();
    	responseStream = null;
    	http.configCurrentHttpCacheExpiry(10*1000);
    	params.addBodyParameter("device","android");
    	// The whole id list is sent as one JSON string in the ids field.
    	params.addBodyParameter("ids", GsonTools.createGsonString(ids));
    	
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://game.example/api/CommentCards", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// Stays null when sending failed, so null means no usable response while a list means the
		// server answered.
		List<CommentCards> mCommentCards=null;
		try {
			if(responseStream!=null){
				responseStream.readString();
				mCommentCards=new ArrayList<CommentCards>();
				mCommentCards = GsonTools.changeGsonToList(responseStream.readString(), CommentCards.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
			mCommentCards = null;
		}
		return mCommentCards;
    }
	
	/**
	 * Set by several methods to the last user id they were given; each request itself sends its
	 * own parameter.
	 */
	public String user_id;
	/**
	 * 从服务器获取我的卡片数据
	 * @param user_id
	 * @return 
	 */
	public Mycards getMycards(String user_id){
    	params = new RequestParams();
    	responseStream = null;
    	params.addBodyParameter("user_id", user_id);
    	http.configCurrentHttpCacheExpiry(10*1000);
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"http://game.example/api/mycards",params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		String json;
		Mycards mycards=null;
		try {
			if(responseStream!=null){
				json = responseStream.readString();
				// These replacements undo arrays sent as escaped JSON strings:
				// "list":"[{\"a\":1}]" loses its backslashes and the quotes around the brackets
				// and becomes "list":[{"a":1}], which Gson can map to a list. They also strip
				// every other backslash in the text.
				json= json.replace("\\", "");
				json= json.replace("\"[", "[");
				json= json.replace("]\"", "]");
				Log.i("respos",json);
				mycards= GsonTools.changeGsonToBean(json,Mycards.class);
				Log.i("respos1",String.valueOf(mycards));
			 
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mycards;
	}
	
	public String ids_id;
	
	/**
	 * 更新我的卡片数据
	 * @param user_id
	 * @param ids_id
	 * @return
	 */
	public Mycardsupdate getMycardsupdate(String user_id,String ids_id){
		this.user_id = user_id;
		this.ids_id = ids_id;
		params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ids", ids_id);
		params.addBodyParameter("device", "android");
    	try {
			// A failed send ends in the outer catch and a failed read in the inner one; both fall
			// through to the final return null.
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"http://game.example/api/mycardsupdate",params);
			
		try {
			if(responseStream!=null){
			return  GsonTools.changeGsonToBean(responseStream.readString(),Mycardsupdate.class);
				
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return null;
    }
	

	
	
	/**
	 * 卡牌点赞
	 * @param user_id
	 * @param reply_id
	 * @return
	 */
	public GoodBean resposeCardGood(String user_id,final String reply_id){
		this.user_id = user_id;
		params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("reply_id", reply_id);
		params.addBodyParameter("device", "android");
		// The uuid field carries the value of AppUtils.getAppFilesDir for the context, as in every
		// comment-service request here.
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		try {
			responseStream=http.sendSync(HttpRequest.HttpMethod.POST,"http://ucenter.example/client/comment/good",params);
			Log.e("wen", responseStream.readString());
			
			return  GsonTools.changeGsonToBean(responseStream.readString(),GoodBean.class);
		 
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.e("huang",e.getMessage());
		}
		return null;
	}
	
	
	
	
	/**
	 * 获取卡片评论个数
	 * @param referrer_id
	 * @return
	 */
	public String resposeCommentCount(final String referrer_id){
		params = new RequestParams();
	 	params.addBodyParameter("referrer_id", String.format("http://game.example/cards/%d.html",Integer.valueOf(referrer_id)));
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		
		String count = null;
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.example/client/comment/count", params);
			
			String strData = responseStream.readString();
			Log.i("wen", strData);
			
			JSONTokener jsonParser = new JSONTokener(strData);
			JSONObject root = (JSONObject) jsonParser.nextValue();  
			System.out.println("root=======" + root); 
			// The response must be an object with a data object holding count; any other shape
			// throws, and the catch returns "0".
			JSONObject data = root.getJSONObject("data");
			
			count = data.getString("count");
			Log.i("wen","count:" + count);
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.e("huang",e.getMessage());
			count = "0";
		}
		return count;
	}
	/**
	 * 增加卡片评论
	 * @param user_id
	 * @param content
	 * @param referrer_id
	 * @return
	 */
	public NewCommentBean addCardComment(String user_id,String content,final String referrer_id){
	    this.user_id = user_id;
	    params = new RequestParams();
	    params.addBodyParameter("user_id", user_id);
	    params.addBodyParameter("content",content);
	    // The comment service identifies a card by its page address, built from the numeric card
	    // id as in resposeCommentCount.
	    params.addBodyParameter("referrer_id",String.format("http://game.example/cards/%d.html",Integer.valueOf(referrer_id)));
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
	    
	    try {
	    	responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.example/client/comment/add" , params);
			Log.i("wen", responseStream.readString());
	 		return GsonTools.changeGsonToBean(responseStream.readString(), NewCommentBean.class);
    	} catch (Exception e) {
	     	e.printStackTrace();
	     	Log.e("huang",e.getMessage());
	    }
	    return null;
	}
	/**
	 * 评论回复
	 * @param strs 依次为用户ID、卡片ID、评论内容、tweet_id、reply_id
	 * @return
	 */
	public ReplyCommentBean replyCardComment(String... strs){
		// strs must hold at least five values in the documented order; fewer throw
		// ArrayIndexOutOfBoundsException here, outside the try. strs[1] must also be numeric.
		params = new RequestParams();
		params.addBodyParameter("user_id", strs[0]);
		params.addBodyParameter("referrer_id",String.format("http://game.example/cards/%d.html",Integer.valueOf(strs[1])));
		params.addBodyParameter("content", strs[2]);
		params.addBodyParameter("tweet_id", strs[3]);
		params.addBodyParameter("reply_id", strs[4]);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
    	try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.example/client/comment/reply" , params);
			Log.i("wen", responseStream.readString());
			return GsonTools.changeGsonToBean(responseStream.readString(), ReplyCommentBean.class);
			} catch (Exception e) {
			     e.printStackTrace();
			     Log.e("huang",e.getMessage());
		}
		return null;
	}
	
	/**
	 * 获取卡片评论回复列表
	 * @param userId
	 * @param referrer_id
	 * @param pager
	 * @return
	 */
	public CommentBean CardCommentList(String userId, int referrer_id, Pager pager){
		String uri;
		CommentBean cardComment=null;
		params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		// referrer_id is already an int here, so no parsing can fail as it can in the methods that
		// take a string.
		uri = String.format("http://game.example/cards/%d.html",referrer_id);
		params.addBodyParameter("referrer_id",uri);
		// The page size and page number are read from pager before the try, so a null pager throws
		// to the caller.
		params.addBodyParameter("number", pager.getPage_size());
		params.addBodyParameter("page", pager.getPage());
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.example/client/comment", params);
			Log.i("wen", responseStream.readString());
			cardComment = GsonTools.changeGsonToBean(responseStream.readString(), CommentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang",e.getMessage());
		}
		return cardComment;
	}
    
}
