/*
 * Wraps the app's calls to one remote API. Each static method builds a form body with
 * RequestParams and sends it through a new xUtils HttpUtils with sendSync, which blocks the
 * calling thread until the reply arrives. Depending on the method, the result is the raw
 * ResponseStream, the body as a string, or a bean parsed by GsonTools. The only outside state read
 * is the static ImageUtils.urls list, which getWebComent uses for attachments. Most methods
 * swallow failures and return null (or "0" for the message count) rather than throwing, so callers
 * must check the result; only showWords lets HttpException through.
 */
package com.obvetor.general.getjson;

import android.text.TextUtils;
import android.util.Log;

import com.obvetor.general.model.api.MailboxMsgBean;
import com.obvetor.general.model.api.MessageBean;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetJson {

    /**
     * Plain GET on the given URL with default HttpUtils settings. Unlike every other method here,
     * it hands HttpException to the caller instead of catching it.
     */
    public static ResponseStream showWords(String url) throws HttpException {
        return new HttpUtils().sendSync(HttpRequest.HttpMethod.GET, url);
    }

    /**
     * POSTs keywords and page to the caller-supplied search URL. The page is sent as its decimal
     * string, so 2 goes out as "2". Returns null when sendSync throws HttpException.
     */
    public static ResponseStream getSearchNei(String searchUrl, String key, int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("keywords", key);
        params.addBodyParameter("page", page + "");

        ResponseStream responseStream = null;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, searchUrl, params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return responseStream;
    }

    /**
     * Sends a collect request of the fixed type "article". The id argument goes out under the
     * "url" key, not "id". Returns null on HttpException.
     */
    public static ResponseStream getCollect(String url, String user_id, String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "article");
        params.addBodyParameter("url", id);

        ResponseStream responseStream = null;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);

        } catch (HttpException e) {
            e.printStackTrace();
        }
        return responseStream;
    }

    /**
     * Fetches one page of the user's collected articles, passing the page string through
     * unchanged. Returns null on HttpException.
     */
    public static ResponseStream getCollectlist(String url, String user_id, String page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "article");
        params.addBodyParameter("page", page);

        ResponseStream responseStream = null;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);

        } catch (HttpException e) {
            e.printStackTrace();
        }
        return responseStream;
    }

    public static ResponseStream getWebComent(String user_id, String content, String url) {

        Log.i("huang", "url:" + url);
        // A null or empty content is replaced by a fixed default text, so the content field is
        // never blank, for example when only images are posted.
        if (TextUtils.isEmpty(content)) {
            content = "分享图片";
        }
        // Uses a timeout of 10 * 1000 ms (10 s), where the plain fetchers above use default
        // HttpUtils settings.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("content", content);
        params.addBodyParameter("referrer_id", url);
        // attached images are numbered from Filedata1 upwards
        int index = 0;
        // index advances only for non-empty paths, so urls ["a", "", "b"] yield Filedata1=a and
        // Filedata2=b with no gap. This method only reads ImageUtils.urls, so the list's contents
        // at call time decide which files are attached.
        for (int i = 0; i < ImageUtils.urls.size(); i++) {
            String path = ImageUtils.urls.get(i);
            if (path == null || path.equals("")) {
                continue;
            }
            File file = new File(path);
            Log.i("hwq", file + "path:" + path);
            index++;
            params.addBodyParameter("Filedata" + index, file);
        }


        ResponseStream responseStream = null;
        // Both HttpException and any other Exception are logged and turn into a null return, so a
        // null stream is the only failure signal the caller gets.
        try {
            responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/comment/add", params);
        } catch (HttpException e) {
            e.printStackTrace();
            Log.e("huang", "HttpException:" + e.getMessage());
        } catch (Exception e) {
            Log.e("huang", "Exception:" + e.getMessage());
        }
        return responseStream;

    }

    /**
     * Loads one page of comments for referrer_id, taking page size and page number from pager,
     * which must not be null. The body is parsed into ArticleCommentModel. Returns null if the
     * request or the read fails, or if the body is empty.
     */
    public static ArticleCommentModel getAllWebComent(String user_id, String uuid, String referrer_id, Pager pager) {
        ArticleCommentModel articleCommentModel = null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("referrer_id", referrer_id);
        params.addBodyParameter("number", pager.getPage_size());
        params.addBodyParameter("page", pager.getPage());

        ResponseStream responseStream;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/comment", params);
            String json = responseStream.readString();
            if (!TextUtils.isEmpty(json)) {
                articleCommentModel = GsonTools.
                        changeGsonToBean(json, ArticleCommentModel.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return articleCommentModel;
    }

    /**
     * Posts a reply (content aimed at tweet_id and reply_id under referrer_id) and parses the
     * server's answer into the same ArticleCommentModel shape as the comment list. Returns null on
     * HTTP or read failure, or on an empty body.
     */
    public static ArticleCommentModel getAllWebComent_back(String user_id, String referrer_id, String content, String tweet_id, String reply_id) {
        ArticleCommentModel articleCommentModel = null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("referrer_id", referrer_id);
        params.addBodyParameter("content", content);
        params.addBodyParameter("tweet_id", tweet_id);
        params.addBodyParameter("reply_id", reply_id);

        ResponseStream responseStream;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/comment/reply", params);
            String json = responseStream.readString();
            Log.i("huang", "回复json:" + json);
            if (!TextUtils.isEmpty(json)) {
                articleCommentModel = GsonTools.
                        changeGsonToBean(json, ArticleCommentModel.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            Log.i("One", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return articleCommentModel;
    }

    /**
     * 获取系统消息统计
     */
    public static String UserMesCount(String user_id, String uuid) {
        // Starts at "0" so that every failure path returns "0" rather than null.
        String count = "0";
        Log.i("huang", "params：" + user_id + " uuid:" + uuid);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("domain", "zyzz");
        params.addBodyParameter("uuid", uuid);
        ResponseStream responseStream;
        try {
            // Uses the same 10 * 1000 ms timeout as the comment upload.
            HttpUtils httpUtils = new HttpUtils(10 * 1000);
            responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/message/count", params);
            String strResult = responseStream.readString();
            Log.i("wen", strResult);
            // 提升强制类型转换
            JSONObject root = (JSONObject) new JSONTokener(strResult)
                    .nextValue();
            System.out.println("root=======" + root);
            // Expects a body like {"data":{"count":"3"}}, which gives "3". A body that is not a
            // JSON object fails the cast, and a missing data or count throws JSONException; both
            // end in the catch below.
            JSONObject data = root.getJSONObject("data");
            count = data.getString("count");
            Log.i("wen", "count:" + count);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("huang", e.getMessage());
            count = "0";
        }
        return count;

    }

    /**
     * Deletes message id and returns the raw response body. Returns null when the request or the
     * read fails, so callers must treat null as failure.
     */
    public static String delMessage(String user_id, String uuid, String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("id", id);
        params.addBodyParameter("domain", "zyzz");

        ResponseStream responseStream;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/message/delete", params);
            return responseStream.readString();
        } catch (HttpException e) {
            e.printStackTrace();
            Log.e("huang", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("huang", e.getMessage());
        }
        return null;

    }

    /**
     * Marks message id as read, with the same contract as delMessage: the raw body on success,
     * null on HTTP or read failure.
     */
    public static String readMseeage(String user_id, String uuid, String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("id", id);
        params.addBodyParameter("domain", "zyzz");
        ResponseStream responseStream;
        try {
            responseStream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/message/read", params);
            return responseStream.readString();
        } catch (HttpException e) {
            e.printStackTrace();
            Log.e("huang", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("huang", e.getMessage());
        }
        return null;

    }

    /**
     * 获得消息列表
     */
    public static MailboxMsgBean getAllMailboxList(String user_id, String uuid, Pager pager) {
        // Stays null unless a non-empty body arrives and parses. The catch-all below also turns
        // parse errors into null.
        MailboxMsgBean mailboxMsgBean = null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("domain", "zyzz");
        // Page size and page come from pager, which must not be null. They are sent with the same
        // fixed domain value that the other message calls use.
        params.addBodyParameter("number", pager.getPage_size());
        params.addBodyParameter("page", pager.getPage());
        params.addBodyParameter("uuid", uuid);

        ResponseStream responseStream;
        try {
            // Uses a shorter 5 * 1000 ms timeout than the count and comment calls.
            HttpUtils httpUtils = new HttpUtils(5 * 1000);
            responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/message", params);
            String json = responseStream.readString();
            Log.i("huang", "消息json:" + json);
            if (!TextUtils.isEmpty(json)) {
                mailboxMsgBean = GsonTools.
                        changeGsonToBean(json, MailboxMsgBean.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("huang", e.toString());
            mailboxMsgBean = null;
        }
        return mailboxMsgBean;
    }

    /**
     * 消息详情
     */
    public static MessageBean mailBoxDetalis(String user_id, String id, String uuid) {
        // Fetches one message by id and parses it into MessageBean. Any exception, including a
        // parse error, is logged and the method returns null, as it also does for an empty body.
        MessageBean messageBean = null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("id", id);
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("domain", "zyzz");
        ResponseStream responseStream;
        try {
            HttpUtils httpUtils = new HttpUtils(5 * 1000);
            responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, "http://api.service.example/client/message/detail", params);
            String json = responseStream.readString();
            Log.i("huang", "消息json:" + json);
            if (!TextUtils.isEmpty(json)) {
                messageBean = GsonTools.
                        changeGsonToBean(json, MessageBean.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("huang", e.toString());
        }
        return messageBean;
    }
}
