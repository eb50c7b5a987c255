/*
 * Lists hot searches through ArrayAdapter with the item_hot_search layout, which has to be a
 * TextView on its own, since ArrayAdapter shows each item's toString() in it.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.app.model.protocol.bean.HotSearchB;
import com.hiyuyin.main.R;

import java.util.List;

/** The hot searches, each shown by its type. */
public class HotSearchAdapter extends ArrayAdapter<HotSearchB> {

    public HotSearchAdapter(Context context, List<HotSearchB> hotSearches) {
        super(context, R.layout.item_hot_search, hotSearches);
    }

    /**
     * Returns the same item as getItem.
     */
    public HotSearchB getHotSearch(int position) {
        return getItem(position);
    }
}
