package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.app.model.protocol.BaseListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's adapter holding its rows' data, which its screen tells when the list is pulled down
 * (onRefresh) or up at its end (onLoadMore).
 */
public abstract class RefreshListAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<>();
    private BaseListProtocol lastPage;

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

    /** A first page replaces the rows, a later page adds its items to them; null empties them. */
    protected void setPage(BaseListProtocol page, List<T> items) {
        lastPage = page;
        if (page == null || page.getCurrent_page() <= 1) {
            data.clear();
        }
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The page after the last one loaded, or 0 when none follows. */
    protected int nextPage() {
        return BaseListProtocol.nextPage(lastPage);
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
