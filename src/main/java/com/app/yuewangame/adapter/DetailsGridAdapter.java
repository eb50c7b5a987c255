package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.presenter.ImageLoader;
import com.bumptech.glide.Glide;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grids of a profile (cars, ornaments, medals): each cell shows an image, a name and the days left.
 * With a mall cell, position 0 is the "go to the mall" cell and item i is at position i + 1.
 * Mode MODE_PREVIEW (0) shows one row of at most PREVIEW_MAX cells, MODE_ALL (1) shows everything.
 * The adapter keeps the list it is given, so callers may change that list and call notifyDataSetChanged().
 */
public abstract class DetailsGridAdapter<T> extends BaseAdapter {
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_ALL = 1;
    public static final int PREVIEW_MAX = 4;
    private static final int TYPE_MALL = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context context;
    protected List<T> items;
    private final boolean hasMallCell;
    private final int mode;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);

    protected DetailsGridAdapter(Context context, List<T> items, boolean hasMallCell, int mode) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
        this.hasMallCell = hasMallCell;
        this.mode = mode;
    }

    protected abstract String getName(T item);

    protected abstract String getImageUrl(T item);

    /** The days left; below 0 for none shown. */
    protected abstract int getExpireDay(T item);

    /** Whether position is the "go to the mall" cell. */
    public boolean isMallCell(int position) {
        return hasMallCell && position == 0;
    }

    @Override
    public int getCount() {
        int count = items.size() + (hasMallCell ? 1 : 0);
        return mode == MODE_PREVIEW ? Math.min(count, PREVIEW_MAX) : count;
    }

    /** The item at position; null for the "go to the mall" cell. */
    @Override
    public T getItem(int position) {
        if (isMallCell(position)) {
            return null;
        }
        return items.get(position - (hasMallCell ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isMallCell(position) ? TYPE_MALL : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_grid, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.img_details_grid_icon);
        TextView name = ViewHolder.get(convertView, R.id.txt_details_grid_name);
        TextView expire = ViewHolder.get(convertView, R.id.txt_details_grid_expire);
        if (isMallCell(position)) {
            Glide.clear(image);
            image.setImageResource(R.drawable.icon_details_add);
            name.setText(R.string.txt_details_go_mall);
            expire.setVisibility(View.GONE);
            return convertView;
        }
        T item = getItem(position);
        imageLoader.displayImage(getImageUrl(item), image);
        String itemName = getName(item);
        name.setText(itemName == null ? "" : itemName);
        int expireDay = getExpireDay(item);
        if (expireDay >= 0) {
            expire.setVisibility(View.VISIBLE);
            expire.setText(context.getString(R.string.txt_details_expire_day, expireDay));
        } else {
            expire.setVisibility(View.GONE);
        }
        return convertView;
    }
}
