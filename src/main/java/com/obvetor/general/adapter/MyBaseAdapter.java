package com.obvetor.general.adapter;

import android.widget.BaseAdapter;

/**
 * Abstract BaseAdapter that adds nothing; subclasses implement every adapter method.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
}
