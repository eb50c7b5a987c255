package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.AlbumB;
import com.app.presenter.ImageLoader;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the profile album: the photos page * pageSize .. page * pageSize + pageSize - 1 of the list
 * (the "more" page passes page 0 and a size of 1000, i.e. all photos). getItemId(position) is the photo's
 * index in the whole list, which the activities read through GridView.getItemIdAtPosition.
 * The adapter keeps the list it is given, so callers may change it and call notifyDataSetChanged().
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumB> albums;
    private final int page;
    private final int pageSize;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public AlbumAdapter(Context context, List<AlbumB> albums, int page, int pageSize) {
        this.context = context;
        this.albums = albums != null ? albums : new ArrayList<AlbumB>();
        this.page = Math.max(page, 0);
        this.pageSize = Math.max(pageSize, 0);
    }

    private int firstIndex() {
        return page * pageSize;
    }

    @Override
    public int getCount() {
        int left = albums.size() - firstIndex();
        return left <= 0 ? 0 : Math.min(left, pageSize);
    }

    @Override
    public AlbumB getItem(int position) {
        return albums.get(firstIndex() + position);
    }

    /** The photo's index in the whole album list. */
    @Override
    public long getItemId(int position) {
        return firstIndex() + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_album, parent, false);
        }
        AlbumB album = getItem(position);
        imageLoader.displayImage(album == null ? null : album.getImage_url(),
                (ImageView) ViewHolder.get(convertView, R.id.img_details_album));
        return convertView;
    }
}
