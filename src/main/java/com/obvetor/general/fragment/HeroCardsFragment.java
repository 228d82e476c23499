/*
 * Shows cards from Cards_Dao in a pull-to-refresh grid, filtered by the static
 * HeroCardsActivity.title_like and by place. onResume and searchWithlike start GetDataTaskss,
 * which reloads myCards in the background and then shows either the grid or the ser_tv_des text,
 * depending on whether any card came back. When type is -1, a tap opens HeroDetailsMainActivity
 * with the card's id. Otherwise the tap stores the id and type in the CardsSelected_Instance
 * singleton and finishes act. A pull only re-notifies the adapter without querying.
 */
package com.obvetor.general.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.utils.CardsSelected_Instance;
import com.obvetor.zycq.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HeroCardsFragment extends Fragment {
	public DisplayImageOptions options;
	 public ImageLoader imageLoader = ImageLoader.getInstance();
	private PullToRefreshGridView mPullRefreshGridView;
	private MyGridAdapter mAdapter;
	private LinkedList<String> mListItems;
	private View myView;
	/**
	 * -1 means browse mode; any other value means pick mode, in which act must be set, since a tap
	 * calls act.finish().
	 */
	public int type=-1;
	private TextView ser_tv_des;
	private List<Cards> myCards=new ArrayList<Cards>();
	public Activity act=null;//用于处理选择数据时关闭对象
	/**
	 * Passed as the second filter to findAllCardsCover2_like on every reload.
	 */
	public String place="";
	public static HeroCardsFragment newInstance(String place){
		HeroCardsFragment myFragment=new HeroCardsFragment();
		myFragment.place=place;
		return myFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.hero_main_gird_item_load) 
		.showImageForEmptyUri(R.drawable.hero_main_gird_item_load) 
		.showImageOnFail(R.drawable.hero_main_gird_item_load) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.build(); 
        // Restore saved content
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
        	mContent = savedInstanceState.getString(KEY_CONTENT);
        }
	}
	/**
	 * Reads the filter text from HeroCardsActivity.title_like as it is when the task runs, so a
	 * search takes effect through that static. myCards is replaced rather than edited, so the
	 * adapter keeps its old list until it is notified on the UI thread.
	 */
	public void innitdata(Cards_Dao con){
		//查询title类似
		myCards=Cards_Dao.findAllCardsCover2_like(HeroCardsActivity.title_like,place);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = View.inflate(getActivity(), R.layout.tz_activity_hero_details_card_ptr_grid, null);
		mPullRefreshGridView=(PullToRefreshGridView) myView.findViewById(R.id.pull_refresh_grid);
		ser_tv_des=(TextView) myView.findViewById(R.id.ser_tv_des);
		mListItems = new LinkedList<String>(); 
		mAdapter = new MyGridAdapter();
		mPullRefreshGridView.setAdapter(mAdapter);
		// Runs GetDataTask, which does not query: after a 20 ms wait it re-notifies the adapter
		// with the current myCards and ends the refresh.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
				
				new GetDataTask().execute();
			}
		});

		mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(type==-1){
					Log.i("One", "HeroCardsFragment type = -1");
				Intent i=new Intent(getActivity(),HeroDetailsMainActivity.class);
				i.putExtra("id", ((Cards) mAdapter.getItem(position)).getId());
				startActivity(i);
				}else{
					Log.i("One", "HeroCardsFragment type != -1");
					// The id is stored as text, via +"", together with type, and then act is
					// closed; the singleton keeps both values after act is gone.
					CardsSelected_Instance.getInstance().card_id=((Cards) mAdapter.getItem(position)).getId()+"";
					CardsSelected_Instance.getInstance().type=type;
					act.finish();
				}
			}
		});
		return myView;
	}
	
	
/**
 * 
 * @Description mygridviewadapter
 *
 */
	
		public class MyGridAdapter extends BaseAdapter {
			/**
			 * Takes myCards only on notifyDataSetChanged, on the UI thread, so a list that
			 * innitdata swaps in on a background thread is not read before the grid is told.
			 */
			private List<Cards> cards = myCards;

			@Override
			public void notifyDataSetChanged() {
				cards = myCards;
				super.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				// A null list counts as empty here, as it does in GetDataTaskss.
				return cards==null?0:cards.size();
			}

			@Override
			public Object getItem(int position) {
				return cards.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = View.inflate(getActivity(),
							R.layout.tz_activity_hero_details_cards_grid_item, null);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				 
				// Recycled cells keep their ViewHolder in the tag, so both cover and title are set
				// on every call to replace the previous row's content.
				imageLoader.displayImage(cards.get(position).getCover(), viewHolder.myImageView, options);
				viewHolder.hero_name_tv.setText(cards.get(position).getTitle()+"");
				return convertView;
			}
		}
		
	public class ViewHolder {
			private ImageView myImageView;
			private TextView hero_name_tv;
			public ViewHolder(View itemView) {
				myImageView = (ImageView) itemView
						.findViewById(R.id.lv_hero_main_picture);
				hero_name_tv= (TextView) itemView
						.findViewById(R.id.tv_hero_main_name);
			}
		}
	private String KEY_CONTENT = "HeroCardsFragment:Content";
	private String mContent=place;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}
	
	/**
	 * Runs the same background reload as onResume.
	 */
	public void searchWithlike(String keyword){
		new GetDataTaskss().execute();
	}

	
	/**
	 * 刷新数据task
	 */
	 
	private class GetDataTaskss extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			Cards_Dao con=Cards_Dao.getInstance();
			innitdata(con);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A null or empty result hides the grid and shows ser_tv_des instead; any card brings
			// the grid back.
			if(myCards!=null&&myCards.size()>0){
				ser_tv_des.setVisibility(View.GONE);
				mPullRefreshGridView.setVisibility(View.VISIBLE);
			}else{
				ser_tv_des.setVisibility(View.VISIBLE);
				mPullRefreshGridView.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(20);
				
			} catch (InterruptedException e) {
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();

			super.onPostExecute(result);
		}

	}
	@Override
	public void onResume() {
		// mAdapter is set only in onCreateView, so no reload starts before the view exists.
		if(mAdapter!=null){
			//刷新
			new GetDataTaskss().execute();
		}
		super.onResume();
	}
	/**
	 * Writes into the app's private files directory, so the fragment must be attached;
	 * getActivity() is null otherwise.
	 */
	public void write(String lock){
		String path=getActivity().getFilesDir()+"/time.txt"; 
		writeText(lock,path);
	}
	/**
	 * FileWriter without append mode truncates, so the file holds only the latest text. An
	 * IOException is logged and swallowed, not thrown.
	 */
	public void writeText(String text,String path){  
		   StringBuffer sb=new StringBuffer(text);  
		   try{  
		        FileWriter fw=new FileWriter(path);  
		        fw.write(sb.toString());  
		        fw.close();             
		    }  
		    catch(IOException e){  
		    	Log.i("One", e.toString());
		        e.printStackTrace();
		    }  
		}   
}
