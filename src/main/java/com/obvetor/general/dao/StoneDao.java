/*
 * Reads stone records from the local database through xUtils DbUtils, either as pages or as
 * counts. Each listing method pairs with a count method over the same filter: all stones, stones
 * whose name contains a text, and stones matching a caller-written SQL condition. A caller can
 * therefore page with limit and offset and still know the total. Database errors are printed and
 * turn into an empty list or a count of 0.
 */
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

	/**
	 * The database handle comes from BaseData after init with the given context, so every query
	 * runs on that DbUtils instance.
	 */
	public StoneDao(Context context) {
		baseData.init(context);
        db = baseData.getDbUtils();
	}
    /**
     * number is the page size and start_id is a row offset, not a stone id: number 10 with
     * start_id 20 returns the 21st to 30th rows.
     */
    public List<StoneBean> queryStonementsAll(int number, int start_id) {
        List<StoneBean> Stone_list = new ArrayList<StoneBean>();
        try {
        	Stone_list = db.findAll(Selector.from(StoneBean.class).limit(number).offset(start_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return Stone_list;
    }
    /**
     * Counts by loading every StoneBean and taking the list size.
     */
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
    /**
     * The text is wrapped in % on both sides, so query "jade" matches any name containing jade; %
     * or _ inside query also act as wildcards.
     */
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
    public List<StoneBean> queryStonementTypeAll(String whereSql, int number, int start_id){
    	List<StoneBean> Stone_list = new ArrayList<StoneBean>();
        // whereSql is placed verbatim after the table name, so it must bring its own WHERE
        // keyword, for example "where type = 2", or be empty to page through all stones. Pass the
        // same text to queryStonementTypeAllCount to get a matching total.
        String sql = "select * from stone "+whereSql+" limit "+ number +" offset "+start_id;
        try {
        	Cursor cursor = db.execQuery(sql);
        	while (cursor.moveToNext()) {
                StoneBean stone = new StoneBean();
                // Columns are looked up by name, so the result must contain all ten columns read
                // here; getColumnIndex gives -1 for a missing one.
                stone.setId(cursor.getInt(cursor.getColumnIndex("id")));
                stone.setName(cursor.getString(cursor.getColumnIndex("name")));
                stone.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                stone.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                stone.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
                stone.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                stone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                stone.setMinGrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
                stone.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                stone.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
                Stone_list.add(stone);
            }
        	cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return Stone_list;
    }
	/**
	 * Runs the same query without limit and offset, and counts the rows by building a bean for
	 * each one.
	 */
	public int queryStonementTypeAllCount(String whereSql) {
		List<StoneBean> Stone_list = new ArrayList<StoneBean>();
        String sql = "select * from stone "+whereSql;
        try {
        	Cursor cursor = db.execQuery(sql);
        	while (cursor.moveToNext()) {
                StoneBean stone = new StoneBean();
                stone.setId(cursor.getInt(cursor.getColumnIndex("id")));
                stone.setName(cursor.getString(cursor.getColumnIndex("name")));
                stone.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                stone.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                stone.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
                stone.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                stone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                stone.setMinGrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
                stone.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                stone.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
                Stone_list.add(stone);
            }
        	cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return Stone_list.size();
	}
}
