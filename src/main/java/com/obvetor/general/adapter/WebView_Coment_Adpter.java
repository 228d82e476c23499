/*
 * Binds a list of comment items into list rows, each showing the poster's avatar, nickname, floor
 * number with time, body text, a top marker and a reply button. getView reuses the holder kept in
 * the row's tag and picks one of two content layouts. A comment that answers another gets the
 * quoted reply appended as grey HTML and, when it has pictures, a link that opens
 * ImagePagerActivity; a plain comment shows its pictures in a nested grid instead. Reply taps call
 * the listener given to setListener, so it must be set before any tap, and the image loader is
 * static, configured once by the first constructor.
 */
package com.obvetor.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.controller.ImagePagerActivity;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.utils.BitmapHelp;
import com.obvetor.zycq.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class WebView_Coment_Adpter extends BaseAdapter {
	
	private Context context;
	private List<list> list;
	private ComentAdpterListener listener;
	/**
	 * Shared by every instance; it is built and configured only while still null, so contexts
	 * passed to later constructors are not used for it.
	 */
	public static BitmapUtils bitmapUtils;
	public WebView_Coment_Adpter(Context context,
	        List<list> list) {
		super();
		this.context = context;
		this.list = list;
		if(bitmapUtils==null){
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_empty);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView still index the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setListener(ComentAdpterListener listener){
		this.listener=listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_article_comment_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// A null or empty icon URL falls back to the default avatar background instead of a
		// network load.
		if(TextUtils.isEmpty(list.get(position).getUser().getIcon())){
			// Clears an image a recycled row still shows, so the background is what shows.
			mode.icon.setImageDrawable(null);
			mode.icon.setBackgroundResource(R.drawable.about_user_icon);
		}else{
			bitmapUtils.display(mode.icon, list.get(position).getUser().getIcon());
		}
		mode.user_name.setText(list.get(position).getUser().getNickname());
		// For floor 3 this gives "第 3 楼    " followed by the creation time string.
		mode.lou.setText("第 "+list.get(position).getFloor()+" 楼    "+list.get(position).getCreate_time());
		
		// The grid and its wrapper are looked up on every bind rather than kept in the holder.
		GridView comment_img_gv=(GridView)convertView.findViewById(R.id.comment_img_gv);
		View comment_gv_ll= convertView.findViewById(R.id.comment_gv_ll);
		
		// In the reply branch the picture grid is always hidden, so pictures are reachable only
		// through the link appended below.
		if(list.get(position).getReply()!=null){
			comment_gv_ll.setVisibility(View.GONE);
			// The comment and reply text are placed inside HTML and parsed, so any markup they
			// contain is interpreted rather than shown.
			String content=list.get(position).getContent()+"<font color='#939393'> 回复:// "+list.get(position).getReply().getNickname()+": " +
			    		 list.get(position).getReply().getContent()+"</font>";
			if(list.get(position).getPicture()!=null&&list.get(position).getPicture().size()>0){
			 // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan built
			 // in getClickableHtml.
			 mode.dui_name_context.setMovementMethod(LinkMovementMethod.getInstance());
			 // Only the anchor text matters; getClickableHtml replaces the href with a span that
			 // opens this item's pictures.
			 mode.dui_name_context.setText(getClickableHtml(content+"  <a href='http://www.w3school.com.cn'>查看</a>",position));
			}else{
				mode.dui_name_context.setText(Html.fromHtml(content));
			}
			
		}else{
			// Plain comments are set as text, with no HTML parsing.
			mode.dui_name_context.setText(list.get(position).getContent()); 
			if(list.get(position).getPicture()!=null&&list.get(position).getPicture().size()>0 ){
			comment_img_gv.setAdapter(new BrowsePhotoGridviewAdapter(context, list.get(position).getPicture()));
			comment_gv_ll.setVisibility(View.VISIBLE);
			}else{
				comment_gv_ll.setVisibility(View.GONE);
			}
		}
		// The click listener is rebuilt on every bind, so a recycled row reports the item at its
		// current position.
		mode.reply.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				listener.replyComment(list.get(position));
			}
		});
		
		// Only the exact value "0" hides the top marker; any other value, null included, shows it.
		if(TextUtils.equals(list.get(position).getRecommend(),"0")){
			mode.comment_top_iv.setVisibility(View.GONE);
		}else{
			mode.comment_top_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * 为超链接指定相应的响应事件
	 * @param html
	 * @param position
	 * @return
	 */
	private CharSequence getClickableHtml(String html,int position) {  
		  Spanned spannedHtml = Html.fromHtml(html); //解析html成超文本  
		  SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);  //SpannableStringBuilder利用setSpan来解决不同的样式
		  URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class); //include the all spans  
		  // Every anchor in the parsed text is rewired the same way, including any inside the
		  // comment or reply text, so each opens the picture pager.
		  for(URLSpan span : urls) {  
		   Log.i("wen",span.getURL());
		   setLinkClickable(clickableHtmlBuilder, span,position);  
		  }  
		  return clickableHtmlBuilder;  
	}
	
	/**
	 * 加载链接样式
	 * @param clickableHtmlBuilder
	 * @param urlSpan
	 * @param position
	 */
	private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan,final int position) {  
		 // Start, end and flags are read before the URLSpan is removed, so the new span covers the
		 // same text with the same flags.
		 int start = clickableHtmlBuilder.getSpanStart(urlSpan);  
		 int end = clickableHtmlBuilder.getSpanEnd(urlSpan);  
		 int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);  
		 ClickableSpan clickableSpan = new ClickableSpan() {  
		  @Override  
		  public void onClick(View widget) {
		   Log.i("wen","setLinkClickable");
		   // The pager always opens at the first picture of the item whose position was captured
		   // at bind time.
		   imageBrower(0, list.get(position).getPicture());
		  }  
		 
		 };  
		 // The link's own span goes, so a tap can only open the pager.
		 clickableHtmlBuilder.removeSpan(urlSpan);
		 clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);  
	}
	
	/**
	 * 图片浏览
	 * @param position
	 * @param urls
	 */
	public void imageBrower(int position, List<Picture> urls) {  
			Bundle bundle=new Bundle();
			// The cast requires the runtime list to be Serializable; otherwise it throws
			// ClassCastException.
			bundle.putSerializable("image_urls", (Serializable) urls);
			bundle.putInt("image_index", position);
	        Intent intent = new Intent(context, ImagePagerActivity.class);
	        intent.putExtras(bundle);
	        context.startActivity(intent);
	}
	
	/**
	 * Holder stored in the row's tag so rebinds reuse views looked up once at inflation.
	 */
	class model_view {
		public ImageView icon;
		public ImageView comment_top_iv;
		public TextView lou;
		private TextView reply; 
		public TextView user_name, dui_name_context;
		public TextView time;

		public model_view(View view) {
			icon=(ImageView)view.findViewById(R.id.iv_user_icon);
			comment_top_iv=(ImageView)view.findViewById(R.id.comment_top_iv);
			lou=(TextView)view.findViewById(R.id.tv_ranking);
			user_name = (TextView) view
					.findViewById(R.id.tv_user_name);
			dui_name_context = (TextView) view
					.findViewById(R.id.tv_aite_txt);
			reply = (TextView) view
					.findViewById(R.id.tv_comment_reply);
		}
	}
	
	/**
	 * Receives the comment item whose reply button was tapped.
	 */
	public interface ComentAdpterListener{
		public void replyComment(list list);
	}
	

}
