/*
 * Lets a logged-in user post text with up to three photos. The grid's first two cells are
 * placeholders that act as the gallery and camera buttons. Each returned image is copied into the
 * app's files directory and decoded at reduced size. It is then appended to both the bitmap list
 * and the static ImageUtils.urls list, which the adapter shows side by side. SendTask sends the
 * post off the main thread and re-enables the button when the reply arrives. The static path list
 * is cleared at setup and on destroy so paths from another screen never mix in.
 */
package com.obvetor.general.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.adapter.CommentGVphotoAdapter;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.ImageUtils;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表: 文字加最多三张图片 (格子0 相册, 格子1 拍照)
 */
public class PublishedActivity extends MyBaseActivity implements CommentGVphotoAdapter.PhotoVideoGridListener {

	/**
	 * MAX counts the two placeholder cells, so a value of 5 allows three real photos.
	 */
	private static final int PICK = 1;
	private static final int CAMERA = 2;
	private static final int MAX = 5;

	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View share_ll;
	@ViewInject(R.id.published_edit)
	private EditText content_et;
	@ViewInject(R.id.published_gv)
	private GridView photo_gv;
	@ViewInject(R.id.published_send)
	private Button send_btn;

	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private CommentGVphotoAdapter adapter;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_published);
		ViewUtils.inject(this);
		// The post goes to the address in the url extra; when that extra is missing or empty, a
		// fixed default is used.
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = "http://app.example/question";
		}
		title_tv.setText("发表");
		share_ll.setVisibility(View.GONE);
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback_iv.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only cells 0 and 1 react; taps on photo thumbnails do nothing here.
				if (position > 1) {
					return;
				}
				// Two placeholders plus three photos give a size of 5, so a fourth photo is
				// refused with a toast.
				if (bitmaps.size() >= MAX) {
					showToast("最多只能上传三张图片");
				} else if (position == 0) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), PICK);
				} else {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
				}
			}
		});
	}

	/** 前两项是相册、拍照按钮的占位 */
	@Override
	public void initData() {
		// Cleared first so the two placeholders always sit at indexes 0 and 1, keeping bitmaps and
		// urls aligned by position.
		ImageUtils.urls.clear();
		for (int i = 0; i < 2; i++) {
			bitmaps.add(null);
			ImageUtils.urls.add("");
		}
		adapter = new CommentGVphotoAdapter(this, bitmaps, ImageUtils.urls, 0);
		adapter.setListener(this);
		photo_gv.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns before any file is created.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The millisecond timestamp gives each image its own file name.
		File file = new File(AppUtils.getAppFilesDir(this), "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			// The gallery returns a content URI whose bytes are copied; the camera branch instead
			// compresses the small bitmap in the result's data extra as JPEG at quality 90.
			if (requestCode == PICK) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.close();
		} catch (Exception e) {
			// Any failure, such as a missing extra or an unreadable URI, deletes the partial file
			// and adds nothing to the lists.
			file.delete();
			showToast("图片读取失败");
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the image size without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Samples toward about 200 pixels wide: a 1000-pixel-wide file gives 5. An image narrower
		// than 200 pixels, or a header that reports width -1, gives 1.
		opts.inSampleSize = Math.max(1, opts.outWidth / 200);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		// A file that still fails to decode is deleted so no orphan path is added.
		if (bitmap == null) {
			file.delete();
			showToast("图片读取失败");
			return;
		}
		// Bitmap and path are appended together so both lists keep matching indexes.
		bitmaps.add(bitmap);
		ImageUtils.urls.add(file.getPath());
		adapter.notifyDataSetChanged();
	}

	/** 适配器已把图片和路径一起移除 */
	@Override
	public void removeUrls(int position, int type) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		case R.id.published_send:
			if (!checkLogin()) {
				break;
			}
			// A size of 2 or less means only the placeholders are present, so a post needs text or
			// at least one photo.
			if (TextUtils.isEmpty(content_et.getText()) && bitmaps.size() <= 2) {
				showToast("请输入内容");
			} else {
				// Stays disabled until onPostExecute so repeated taps cannot start a second send.
				send_btn.setEnabled(false);
				new SendTask().execute(content_et.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static list so the next screen that uses ImageUtils.urls starts without these
		// paths.
		ImageUtils.urls.clear();
		super.onDestroy();
	}

	private class SendTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... text) {
			// Runs on a worker thread; any failure reading or parsing the response, including a
			// null stream, yields null.
			ResponseStream rs = GetJson.getWebComent(User.getInstance().getUser_id(), text[0], url);
			try {
				return new JSONObject(rs.readString());
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			send_btn.setEnabled(true);
			// Only code 0 counts as success; a missing code defaults to -1 and shows the server's
			// msg, while a null result shows a generic failure.
			if (result != null && result.optInt("code", -1) == 0) {
				showToast("发表成功");
				finish();
			} else {
				showToast(result == null ? "发表失败" : result.optString("msg"));
			}
		}
	}
}
