package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's adapter holding its rows' data, which its screen tells when the list is pulled down
 * (onRefresh) or up at its end (onLoadMore).
 */
public abstract class RefreshListAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<>();

    /** listView: the list the adapter is set on. */
    public RefreshListAdapter(ListView listView) {
    }

    public T getDataItem(int position) {
        return data.get(position);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Loads the first page again. */
    protected abstract void onRefresh();

    /** Loads the next page. */
    protected abstract void onLoadMore();
}
