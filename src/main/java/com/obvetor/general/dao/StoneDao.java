package com.obvetor.general.dao;

import android.content.Context;
import android.database.Cursor;

import com.obvetor.general.bean.StoneBean;
import com.obvetor.general.model.db.BaseData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝石
 */
public class StoneDao implements Serializable {
    private BaseData baseData = new BaseData();
    private DbUtils db;

	public StoneDao(Context context) {
		baseData.init(context);
        db = baseData.getDbUtils();
	}
    public List<StoneBean> queryStonementsAll(int number, int start_id) {
        List<StoneBean> Stone_list = new ArrayList<StoneBean>();
        try {
        	Stone_list = db.findAll(Selector.from(StoneBean.class).limit(number).offset(start_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return Stone_list;
    }
    public int queryStonementsAllCount() {
    	List<StoneBean> Stone_list = new ArrayList<StoneBean>();
    	int l = 0;
    	try {
            Stone_list = db.findAll(Selector.from(StoneBean.class));
            l = Stone_list.size();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return l;
    }
    public List<StoneBean> queryStonementsLikeAll(String query ,int number, int start_id){
    	List<StoneBean> Stone_list = new ArrayList<StoneBean>();
    	try {
    		Stone_list = db.findAll(Selector
    				.from(StoneBean.class)
    				.where("name", "like", "%"+query+"%")
    				.limit(number)
    				.offset(start_id)
				);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return Stone_list;
    }
    public int queryStonementsLikeAllCount(String query){
    	List<StoneBean> Stone_list = new ArrayList<StoneBean>();
    	int l = 0;
    	try {
    		Stone_list = db.findAll(Selector
    				.from(StoneBean.class)
    				.where("name", "like", "%"+query+"%")
				);
    		l = Stone_list.size();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return l;
    }	
    public List<StoneBean> queryStonementTypeAll(String orderType, int number, int start_id){
    	List<StoneBean> equipment_list = new ArrayList<StoneBean>();
        String orderSql = "select * from stone "+orderType+" limit "+ number +" offset "+start_id;
        try {
        	Cursor query = db.execQuery(orderSql);
        	while (query.moveToNext()) {
                StoneBean slide = new StoneBean();
                slide.setId(query.getInt(query.getColumnIndex("id")));
                slide.setName(query.getString(query.getColumnIndex("name")));
                slide.setIcon(query.getString(query.getColumnIndex("icon")));
                slide.setDescription(query.getString(query.getColumnIndex("description")));
                slide.setEffect(query.getString(query.getColumnIndex("effect")));
                slide.setPrice(query.getInt(query.getColumnIndex("price")));
                slide.setType(query.getInt(query.getColumnIndex("type")));
                slide.setMinGrade(query.getInt(query.getColumnIndex("minGrade")));
                slide.setColor(query.getInt(query.getColumnIndex("color")));
                slide.setEnchant(query.getString(query.getColumnIndex("enchant")));
                equipment_list.add(slide);
            }
        	query.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return equipment_list;
    }
	public int queryStonementTypeAllCount(String orderType) {
		List<StoneBean> equipment_list = new ArrayList<StoneBean>();
        String orderSql = "select * from stone "+orderType;
        try {
        	Cursor query = db.execQuery(orderSql);
        	while (query.moveToNext()) {
                StoneBean slide = new StoneBean();
                slide.setId(query.getInt(query.getColumnIndex("id")));
                slide.setName(query.getString(query.getColumnIndex("name")));
                slide.setIcon(query.getString(query.getColumnIndex("icon")));
                slide.setDescription(query.getString(query.getColumnIndex("description")));
                slide.setEffect(query.getString(query.getColumnIndex("effect")));
                slide.setPrice(query.getInt(query.getColumnIndex("price")));
                slide.setType(query.getInt(query.getColumnIndex("type")));
                slide.setMinGrade(query.getInt(query.getColumnIndex("minGrade")));
                slide.setColor(query.getInt(query.getColumnIndex("color")));
                slide.setEnchant(query.getString(query.getColumnIndex("enchant")));
                equipment_list.add(slide);
            }
        	query.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return equipment_list.size();
	}
}
