/*
 * Holds the image and text views of one menu grid item, looked up once in the constructor so a
 * reused item view skips repeated findViewById calls.
 */
package com.obvetor.general.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.zycq.R;

public class Menu_ViewHolder {
    public Menu_ViewHolder(View view) {
        image = (ImageView) view.findViewById(R.id.tz_main_activity_menu_gridView_item_image);
        menu_des = (TextView) view.findViewById(R.id.tz_main_activity_menu_gridView_item_text);
    }

    public ImageView image;
    public TextView menu_des;
}
