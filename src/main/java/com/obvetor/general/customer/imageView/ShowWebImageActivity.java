/*
 * Shows one image from a web address passed in the launching Intent under the key "image", lets
 * the user zoom it, and saves it to the system image gallery on request. onCreate reads the
 * address, wires the views and starts GetDataTask. That task downloads and decodes the image off
 * the main thread into the shared bitmap field, then shows it. dianji, bound from the layout,
 * saves that same bitmap, so it has something to save only after the task has succeeded.
 */
package com.obvetor.general.customer.imageView;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.zycq.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 显示大图片
 */
public class ShowWebImageActivity extends MyBaseActivity {

	private Button saveButton = null;
    private String imagePath = null;    // 图片地址
    private ZoomableImageView imageView = null;
    
    /**
     * Stays null until GetDataTask decodes the download; dianji tests it to tell a loaded image
     * from a failed or pending one.
     */
    public Bitmap bitmap = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_webimage);
        
        // 获取Intent传递的参数
        imagePath = getIntent().getStringExtra("image");
        
        saveButton = (Button) findViewById(R.id.button);
        saveButton.setText("保存图片");
        imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
        imageView.setOnImageTouchedListener(new OnImageTouchedListener() {
        	
            @Override
            public void onImageTouched() {
            	ZoomableImageView imageViewAd = new ZoomableImageView(getApplicationContext());
            	if(imageViewAd.mImageTouchedListener == null){
            		finish();
            	}
            }
		});
        
        new GetDataTask().execute();
    }
    

	/**
	 * Click handler for the save button. insertImage returns null when the gallery write fails, so
	 * the toast then shows the word null after the label.
	 */
	public void dianji(View view){
    	
    	ContentResolver cr=this.getContentResolver();
    	 if(bitmap==null)              
    	 {
    		 Toast.makeText(getApplicationContext(), "图片未加载成功", Toast.LENGTH_SHORT).show();
    	 } 
    	 else{
    		String url = MediaStore.Images.Media.insertImage(cr, bitmap,imagePath+"","");
    		
		    Toast.makeText(getApplicationContext(), "图片"+ url,Toast.LENGTH_SHORT).show();
    	 }
    }
    
    public static Drawable loadImageFromUrl(String url) throws IOException {
        URL imageUrl = new URL(url);
        // Try-with-resources closes the stream from the URL's content once decoding ends, and also
        // when decoding throws.
        try (InputStream in = (InputStream) imageUrl.getContent()) {
            return Drawable.createFromStream(in, "src");
        }
    }
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void initData() {
		
	}
	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... v) {
			Bitmap bitmapTemp = null;
			try {
				// Content that does not decode as an image gives no drawable and no bitmap.
				Drawable drawable = loadImageFromUrl(imagePath);
				if (drawable != null) bitmapTemp = ((BitmapDrawable)drawable).getBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Written on the background thread and read in onPostExecute on the main thread; stays
			// null when the download or decoding failed.
			bitmap = bitmapTemp;
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(bitmap != null)imageView.setImageBitmap(bitmap);
			super.onPostExecute(result);
		}
	}
}
