/*
 * Shows equipment items as a pull-to-refresh grid of icons and names, filtered by a colour label
 * (itemColors) and by the static EquipmentList.item_type. onResume starts GetDataTask, which runs
 * intit_data in the background to load myItems from Equipmen_Dao. Its onPostExecute then notifies
 * MyGridAdapter, which takes the new list on the UI thread. A tapped cell's item and id go into
 * the static mItem and Items_Id before EquipmentList_Dalog_Activity starts. The colour label
 * survives recreation through onSaveInstanceState and onCreate under KEY_CONTENT.
 */
package com.obvetor.general.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.obvetor.general.controller.EquipmentList;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.model.db.Item;
import com.obvetor.zycq.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EquipmentListFragment extends Fragment {
	public DisplayImageOptions options;
	 public ImageLoader imageLoader = ImageLoader.getInstance();
	private PullToRefreshGridView mPullRefreshGridView;
	private MyGridAdapter mAdapter;
	private LinkedList<String> mListItems;
	private View myView;
	public List<Item> myItems=new ArrayList<Item>();
	/**
	 * Static, so they outlive this fragment and hold the last tapped item for whatever runs after
	 * the tap; onItemClick sets both.
	 */
	public static int Items_Id;
	public  static  Item mItem;

	/**
	 * Matched exactly against the labels in intit_data; a value that matches none of them leaves
	 * myItems as it was.
	 */
	public String itemColors="";
	/**
	 * The colour lives in a field, not in arguments; onSaveInstanceState keeps it, so a
	 * framework-recreated instance loads the same colour.
	 */
	public static EquipmentListFragment newInstance(String colors){
		EquipmentListFragment myFragment=new EquipmentListFragment();
		myFragment.itemColors=colors;
		return myFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		 // Placeholders cover loading, an empty icon URI and a failed load. Memory and disk
		 // caching let recycled grid cells reuse an icon that was already fetched.
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) 
		.showImageForEmptyUri(R.drawable.ic_empty) 
		.showImageOnFail(R.drawable.ic_error) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.build(); 
        // Restore saved content
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
        	itemColors = savedInstanceState.getString(KEY_CONTENT);
        }
	}
	
	/**
	 * Picks the query in two steps. itemColors chooses a colour code (橙色 "5", 紫色 "4", 蓝色 "3", 绿色
	 * "2", 白色 "1") or the "exclusive=1" condition for 专属装备, and EquipmentList.item_type narrows by
	 * type unless it is 全部. For example, 紫色 with item_type "2" calls find_by_ColorAndType("4",
	 * "2"). With the 全部 colour label, only types "1" to "5" are handled; any other type leaves
	 * myItems unchanged. myItems is replaced, not edited, which lets the adapter keep its old list
	 * until it is notified.
	 */
	public void intit_data(){
		Equipmen_Dao con=Equipmen_Dao.getInstance();
		if(itemColors.equals("全部")){
			if(EquipmentList.item_type.equals("全部"))
				myItems=con.find_all_Item();
			else 
				if(EquipmentList.item_type.equals("1"))
				{
					myItems=con.find_All_Item_Bytype("1");
					Log.i("myItems1", myItems.toString());
				}
				else
					if(EquipmentList.item_type.equals("2"))
					{
						myItems=con.find_All_Item_Bytype("2");
						Log.i("myItems2", myItems.toString());
					}
					else
						if(EquipmentList.item_type.equals("3"))
						{
							myItems=con.find_All_Item_Bytype("3");
							Log.i("myItems3", myItems.toString());
						}
						else
							if(EquipmentList.item_type.equals("4"))
							{
								myItems=con.find_All_Item_Bytype("4");
								Log.i("myItems4", myItems.toString());
							}
							else
								if(EquipmentList.item_type.equals("5"))
								{
									myItems=con.find_All_Item_Bytype("5");
									Log.i("myItems4", myItems.toString());
								}
		}
		else
			if(itemColors.equals("橙色")){
					if(EquipmentList.item_type.equals("全部"))
						myItems=con.find_by_Color("5");
					else
						myItems=con.find_by_ColorAndType("5", EquipmentList.item_type);
			}else
				if(itemColors.equals("紫色")){
					if(EquipmentList.item_type.equals("全部"))
						myItems=con.find_by_Color("4");
					else
						myItems=con.find_by_ColorAndType("4", EquipmentList.item_type);
					
				}
				else
					if(itemColors.equals("蓝色")){
						if(EquipmentList.item_type.equals("全部"))
							myItems=con.find_by_Color("3");
						else
							myItems=con.find_by_ColorAndType("3", EquipmentList.item_type);
					}
					else
						if(itemColors.equals("绿色")){
							if(EquipmentList.item_type.equals("全部"))
								myItems=con.find_by_Color("2");
							else
								myItems=con.find_by_ColorAndType("2", EquipmentList.item_type);
						}
						else
							if(itemColors.equals("白色")){
								if(EquipmentList.item_type.equals("全部"))
									myItems=con.find_by_Color("1");
								else
									myItems=con.find_by_ColorAndType("1", EquipmentList.item_type);
							}else
								if(itemColors.equals("专属装备")){
									if(EquipmentList.item_type.equals("全部"))
										myItems=con.find_by_Other("exclusive=1");
									else
										myItems=con.find_by_OtherAndType("exclusive=1", EquipmentList.item_type);
								}
		

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = View.inflate(getActivity(), R.layout.tz_activity_equipment_list_fragment_ptr_grid, null);
		mPullRefreshGridView=(PullToRefreshGridView) myView.findViewById(R.id.pull_refresh_grid);
		mListItems = new LinkedList<String>(); 
		mAdapter = new MyGridAdapter();
		mPullRefreshGridView.setAdapter(mAdapter);
		// A pull does not query the database. It waits 20 ms in the background, then notifies the
		// adapter, which re-reads myItems, so the grid shows whatever the last intit_data loaded.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				new AsyncTask<Void, Void, String[]>() {
					@Override
					protected String[] doInBackground(Void... params) {
						// Simulates a background job.
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(String[] result) {
					
						mAdapter.notifyDataSetChanged();
						// Ends the pull gesture; without this call the header stays in its
						// refreshing state.
						mPullRefreshGridView.onRefreshComplete();
						super.onPostExecute(result);
					}
				}.execute();
				
			}
		});

		
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes the adapter's items, the list the grid shows.
				Items_Id=((Item) mAdapter.getItem(position)).getId();
				mItem=(Item) mAdapter.getItem(position);
				Intent i=new Intent(getActivity(),EquipmentList_Dalog_Activity.class);
				startActivity(i);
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
			 * Takes myItems only on notifyDataSetChanged, on the UI thread, so a list that
			 * intit_data swaps in on a background thread is not read before the grid is told.
			 */
			private List<Item> items = myItems;

			@Override
			public void notifyDataSetChanged() {
				items = myItems;
				super.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the row id; onItemClick reads the real item id from the
				// Item itself.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells keep their ViewHolder in the tag, so each call must set both icon
				// and name to replace the previous row's content.
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = View.inflate(getActivity(),
							R.layout.tz_activity_equipment_list_fragment_grid_item, null);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				imageLoader.displayImage(items.get(position).getIcon(), viewHolder.myIcon, options, new SimpleImageLoadingListener() {
						
					@Override 
					public void onLoadingStarted(String imageUri, View view) { 
					} 
					@Override 
					public void onLoadingFailed(String imageUri, View view, 
					FailReason failReason) { 
					} 
					@Override 
					public void onLoadingComplete(String imageUri, View view, 
					Bitmap loadedImage) { 
					} 
					}, new ImageLoadingProgressListener() { 
			
					@Override 
					public void onProgressUpdate(String imageUri, View view, int 
					current, int total) { 
					} 
			
				});
				viewHolder.name.setText(items.get(position).getName());
				return convertView;
			}
		}
		
	public class ViewHolder {
			private ImageView myIcon;
			private TextView name;

			public ViewHolder(View itemView) {
				myIcon = (ImageView) itemView
						.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_imageView_icon);
				name = (TextView) itemView
						.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_name);
			}
		}
	
	

	
	/**
	 * Uses the same key as HeroCardsFragment without a clash, since each fragment saves into its
	 * own Bundle.
	 */
	private String KEY_CONTENT = "HeroCardsFragment:Content";
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, itemColors);
	}
	
	@Override
	public void onResume() {
		// Both are set only in onCreateView, so a fragment without a view does not start a reload.
		if(mAdapter!=null&&mPullRefreshGridView != null){
			//刷新
			new GetDataTask().execute();
		}
		super.onResume();
	}
	/**
	 * Runs intit_data off the UI thread, then on the UI thread hands the new list to the adapter
	 * and ends any pull refresh in progress.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// intit_data runs on the background thread. The adapter takes the new list when
			// onPostExecute notifies it.
			intit_data();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(mAdapter==null){
				super.onPostExecute(result);
			}
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Queries on the caller's thread, not in the background. Before onCreateView it only replaces
	 * myItems, and the adapter built later takes that list in its field initializer. Once the view
	 * exists, it also makes the adapter take the new list and ends any refresh.
	 */
	public void UpdateDataSource(){
		intit_data();
		if(mAdapter!=null)
		{
			
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
		}
		
	}
	
}
