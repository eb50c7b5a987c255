package com.app.yuewangame.adapter;

import android.widget.BaseAdapter;

/** A list of search results that update() shows again; no screen makes one yet. */
public abstract class SearchListAdapter extends BaseAdapter {

    public void update() {
        notifyDataSetChanged();
    }
}
