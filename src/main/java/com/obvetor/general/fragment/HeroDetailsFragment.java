/*
 * Shows the details of one hero card, identified by the string id given to the constructor or
 * restored from saved state. onCreateView injects the views, then initData loads the card from
 * Cards_Dao and fills the header, skills, ability numbers, recommended equipment, fuwen tags and
 * groups. Each list section is hidden when its query returns nothing. The comment count is fetched
 * on a worker thread and handed back through a Handler to the view thread. onClick opens a web
 * page for the card's source, or a comment popup keyed by the id parsed as an integer.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetor.general.adapter.EquipmentTuijianListviewAdapter;
import com.obvetor.general.adapter.MyFuwenGvAdapter;
import com.obvetor.general.adapter.MyGroupLvAdapter;
import com.obvetor.general.adapter.MyHeroAbilityNumAdapter;
import com.obvetor.general.adapter.MyHeroSkillAdapter;
import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.bean.Cards_group;
import com.obvetor.general.bean.Fuwentag;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.ui.progressdialog.HeroCommentPopWindow;
import com.obvetor.zycq.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the no-argument constructor next to the one taking a card id; the default constructor
 * leaves id null until onCreate takes it back from the saved state of a recreated fragment.
 */
@SuppressLint("ValidFragment")
public class HeroDetailsFragment extends Fragment implements View.OnClickListener {

	public HeroDetailsFragment() {
		super();

	}

	@ViewInject(R.id.tz_activity_hero_details_top_big_image)
	private ImageView cover;

	@ViewInject(R.id.tz_activity_hero_details_top_class)
	private ImageView myClass;

	@ViewInject(R.id.tz_activity_hero_details_top_class1)
	private ImageView myClass1;

	@ViewInject(R.id.tz_activity_hero_details_ratingBar1)
	private RatingBar recStar;

	@ViewInject(R.id.tz_activity_hero_details_des)
	private TextView Description;

	@ViewInject(R.id.tz_activity_hero_details_name)
	private TextView myTitle;

	@ViewInject(R.id.tz_activity_hero_details_ds2)
	private TextView source;

	@ViewInject(R.id.hero_skill_lv)
	private ListView hero_skill_lv;

	@ViewInject(R.id.tz_activity_hero_details_equip_ll)
	private View equip_ll;

	@ViewInject(R.id.tz_activity_hero_details_fuwen_ll)
	private View fuwen_ll;

	@ViewInject(R.id.tz_activity_hero_details_mingke_ll)
	private View mingke_ll;

	@ViewInject(R.id.tz_activity_hero_details_skill_ll)
	private View skill_ll;

	@ViewInject(R.id.tz_activity_hero_details_attribute_ll)
	private View attribute_ll;

	@ViewInject(R.id.hero_equip_gv)
	private ListView hero_equip_gv;

	@ViewInject(R.id.hero_fuwen_gv)
	private GridView hero_fuwen_gv;

	@ViewInject(R.id.hero_mingke_lv)
	private ListView hero_mingke_lv;

	@ViewInject(R.id.fuwen_order_tv)
	private TextView fuwen_order_tv;

	@ViewInject(R.id.tz_activity_hero_details_attribute_gridView)
	private GridView attribute_gv;
	@ViewInject(R.id.kills_order_tv)
	private TextView kills_order_tv;

	@ViewInject(R.id.hero_dtalis_comment)
	private TextView hero_dtalis_comment;

	@ViewInject(R.id.hero_dtalis_comment_count)
	private TextView hero_dtalis_comment_count;

	@ViewInject(R.id.hero_main_svid)
	private ScrollView mScrollView;

	@ViewInject(R.id.hero_skill_comment_tv)
	private TextView comment_tv;

	/**
	 * Reused for every source click; it holds only the most recent WebviewActivity intent.
	 */
	private Intent i;

	/**
	 * Set in initData and then replaced by the result of Cards_Dao.fillSkillByCardId in fillData;
	 * onClick reads the title and source URL from it.
	 */
	private Cards myCards;

	private List<cards_skill> skillList;

	private MyHeroAbilityNumAdapter abilityNumAdapter;

	private List<CardItemModel> cardItemModels;

	/**
	 * Scratch buffer shared by all equipment models in initData; it is copied into each model and
	 * cleared, so it is empty between models.
	 */
	private List<Item> Items;

	/**
	 * Application context taken in onCreateView; the comment-count thread and the list adapters
	 * use it, so it must be set before getCommentCount runs.
	 */
	private Context context;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public DisplayImageOptions options;

	/**
	 * Card id as a string; initData, the fuwen and group queries and the comment popup all use it.
	 */
	private String id = null;
	private View rootView;

	private HeroCommentPopWindow heroPopWindow=null;
	public HeroDetailsFragment(String card_id) {
		super();
		// Concatenation turns a null card_id into the text "null" rather than a null reference.
		this.id = card_id + "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_hero_details_ds2:
			if (!StringUtils.isEmpty(myCards.getSourceUrl())) {
				i = new Intent(getActivity(), WebviewActivity.class);
				i.putExtra("title", myCards.getTitle());
				// WebviewActivity receives the card title and source URL as the "title" and "url"
				// extras.
				i.putExtra("url", myCards.getSourceUrl());
				startActivity(i);
			} else {
				((MyBaseActivity)getActivity()).showToast("详细介绍正在整理中");
			}

			break;
		case R.id.hero_dtalis_comment:
			// The activity's background overlay is made visible before the popup opens. parseInt
			// throws NumberFormatException unless id holds a decimal integer.
			HeroDetailsMainActivity.hero_detalis_main_fl_bg.setVisibility(View.VISIBLE);
			heroPopWindow = new HeroCommentPopWindow(getActivity(),Integer.parseInt(id));
			heroPopWindow.showPopupWindow(rootView);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the id written by onSaveInstanceState, which is the only way an instance built
		// with the no-argument constructor gets one.
		if (savedInstanceState != null) {
			id = savedInstanceState.getString("id");
		}
		// 初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Loading, empty-URI and failure placeholders, with memory and disk caching; fillData uses
		// these options for the cover image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tz_activity_hero_details_fragment, null);
		// Fills the @ViewInject fields from rootView; initView and initData dereference them, so
		// this must run first.
		ViewUtils.inject(this, rootView);
		
		context = inflater.getContext().getApplicationContext();
		initView(rootView);
		initData();
		// Posted so the scroll happens after the lists filled below have been laid out, leaving
		// the page at its top.
		mScrollView.post(new Runnable() {
						 @Override
						 public void run() {
							 mScrollView.scrollTo(0, 0);
						 }
					 }
		);
		getCommentCount();
		return rootView;
	}

	public void initView(View rootView) {
		hero_dtalis_comment.setOnClickListener(this);
		source.setOnClickListener(this);
	}

	public void getCommentCount(){
		// A no-argument Handler binds to the Looper of the thread that creates it, here the view
		// thread, so handleMessage may touch the TextView.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hero_dtalis_comment_count.setText((String) msg.obj);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {

				CardEnginImpl cardEnginImpl = new CardEnginImpl(context);
				// Runs off the view thread; the resulting string travels as msg.obj with what set
				// to 0.
				String count = cardEnginImpl.resposeCommentCount(id);
				handler.sendMessage(handler.obtainMessage(0, count));
			}
		}).start();
	}

	public void initData() {



		myCards = Cards_Dao.findCardsById(id);

		// The attribute section is made visible only when some entry is not "0". For example,
		// ["0","0","3"] shows it on the third entry. If every entry is "0", the adapter is still
		// set but the section keeps its layout visibility.
		if (myCards.getNenglis() != null && myCards.getNenglis().size() > 0) {
			Log.i("wen", "属性：" + myCards.getNenglis().toString());
			abilityNumAdapter = new MyHeroAbilityNumAdapter(getActivity(),
					myCards.getNenglis());
			for (int x = 0; x < myCards.getNenglis().size(); x++) {
				if (!myCards.getNenglis().get(x).equals("0")) {
					attribute_ll.setVisibility(View.VISIBLE);
					break;
				}
			}

			attribute_gv.setAdapter(abilityNumAdapter);
		} else {
			attribute_ll.setVisibility(View.GONE);
		}


		fillData();

		cardItemModels = Cards_Dao.queryTuijianEquipment(myCards.getId()
				+ "");
		if (cardItemModels != null && cardItemModels.size() > 0) {
			Items = new ArrayList<Item>();
			// For each model, every item id in card_items is resolved through Equipmen_Dao. The
			// results are copied into a fresh list before the buffer is cleared. Without the copy,
			// clearing Items would empty the list the model holds. Models whose card_items is null
			// get no items set.
			for (int x1 = 0; x1 < cardItemModels.size(); x1++) {
				if (cardItemModels.get(x1).getCard_items() != null) {
					for (int y1 = 0; y1 < cardItemModels.get(x1)
							.getCard_items().size(); y1++) {
						Item item = Equipmen_Dao.getInstance()
								.find_Item_ByID(
										cardItemModels.get(x1)
												.getCard_items().get(y1)
												+ "");
						Items.add(item);
					}

					if (Items.size()>0) {
						List<Item> listtemp = new ArrayList<Item>();
						listtemp.addAll(Items);

						cardItemModels.get(x1).setItems(listtemp);
						Items.clear();
					}
				}

			}

			EquipmentTuijianListviewAdapter equipmentTuijianlistAdapter = new EquipmentTuijianListviewAdapter(
					context, cardItemModels);
			hero_equip_gv
					.setAdapter(equipmentTuijianlistAdapter);
		} else {
			equip_ll.setVisibility(View.GONE);
		}


		// Keyed by the fragment's id string, while the equipment query above uses myCards.getId().
		List<Fuwentag> fuwentags = Cards_Dao.findFuwentagByCardid(id);

		if (fuwentags!=null&&fuwentags.size()>0) {
			MyFuwenGvAdapter fuwenaAdapter = new MyFuwenGvAdapter(context,
					fuwentags);
			hero_fuwen_gv.setAdapter(fuwenaAdapter);
		}else {
			fuwen_ll.setVisibility(View.GONE);
		}


		List<Cards_group> cards_groupList = Cards_Dao
				.find_heroGroupByCardid(id);
		if(cards_groupList!=null&&cards_groupList.size()>0){
			MyGroupLvAdapter groupLvAdapter = new MyGroupLvAdapter(cards_groupList, context);
			hero_mingke_lv.setAdapter(groupLvAdapter);
		}else {
			mingke_ll.setVisibility(View.GONE);
		}


	}

	private void fillData() {
		imageLoader.displayImage(myCards.getCover(), cover, options);

		// intValue drops any fractional part before the rating is set.
		recStar.setRating(myCards.getRecStar().intValue());
		if (TextUtils.isEmpty(myCards.getDescription())) {
			Description.setText("");
		} else {
			Description.setText("简介:" + myCards.getDescription());
		}

		myTitle.setText(myCards.getTitle());
		// Each full-width semicolon becomes a line break, so every source entry shows on its own
		// line.
		source.setText(myCards.getSource().replace("；", "\n"));
		myCards = Cards_Dao.fillSkillByCardId(myCards);
		skillList = myCards.getCardskills();

		// The skill-order label is shown when at least one skill has a nonzero recorder; a null
		// skill list hides it.
		boolean isRecorder = false;
		if (skillList!=null) {
			for (int x = 0; x < skillList.size(); x++) {
				if (skillList.get(x).getRecorder()!=0) {
					isRecorder = true;
				}
			}
		}
		if (isRecorder) {
			kills_order_tv.setVisibility(View.VISIBLE);
		} else {
			kills_order_tv.setVisibility(View.GONE);
		}

		int myclassId = cardTypeImg(myCards.getMyClass());
		// An unknown class yields resource 0, and its side effect of hiding myClass1 is undone on
		// the next line.
		myClass.setImageResource(myclassId);
		myClass1.setVisibility(View.VISIBLE);
		int myclassId1 = cardTypeImg(myCards.getPlace());
		myClass1.setImageResource(myclassId1);

		MyHeroSkillAdapter adapter = new MyHeroSkillAdapter(context,
				skillList);
		hero_skill_lv.setAdapter(adapter);

		// Reports a "hero_touch" analytics event carrying the hero title under the key "name".
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", myCards.getTitle());
		MobclickAgent.onEvent(getActivity(), "hero_touch", map);
	}

	/**
	 * Maps values 1 to 6 to title icons. Any other value returns 0 and hides myClass1; fillData
	 * shows it again before it maps the place, so only an unknown place hides it.
	 */
	private int cardTypeImg(int type) {
		// Stays 0 for any type outside 1 to 6.
		int imgId = 0;
		switch (type) {
		case 1:
			imgId = R.drawable.card_title_icon11;
			break;
		case 2:
			imgId = R.drawable.card_title_icon22;
			break;
		case 3:
			imgId = R.drawable.card_title_icon33;
			break;
		case 4:
			imgId = R.drawable.card_title_icon44;
			break;
		case 5:
			imgId = R.drawable.card_title_icon55;
			break;
		case 6:
			imgId = R.drawable.card_title_icon66;
			break;
		default:
			myClass1.setVisibility(View.GONE);
			break;
		}

		return imgId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate recover the id when the fragment is recreated through the no-argument
		// constructor.
		outState.putString("id", id);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
