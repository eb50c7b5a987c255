/*
 * Lists the rooms a search found. setRooms either replaces or extends the ArrayAdapter's backing
 * list, and getView binds each row's avatar, name and lock icon, sending taps on the row and on
 * the avatar to the listener given at construction.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImageLoader;
import com.app.yuewangame.iview.ISearchRoomListener;
import com.hiyuyin.main.R;

import java.util.List;

/** The rooms a search found, with their owner's avatar, name and lock. */
public class SearchRoomAdapter extends ArrayAdapter<RoomListB> {
    private final ISearchRoomListener listener;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);

    public SearchRoomAdapter(Context context, List<RoomListB> rooms, ISearchRoomListener listener) {
        // Resource id 0 is passed because getView inflates item_search_room itself, so
        // ArrayAdapter's own layout is never used.
        super(context, 0, rooms);
        this.listener = listener;
    }

    /** Puts the rooms in place of the list's (refresh) or after them. */
    public void setRooms(boolean refresh, List<RoomListB> rooms) {
        // With refresh, clearing first makes the new rooms replace the old list; without it they
        // are appended, e.g. a second page after the first.
        if (refresh) {
            clear();
        }
        addAll(rooms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_room, parent, false);
        }
        final RoomListB room = getItem(position);
        ImageView avatar = ViewHolder.get(convertView, R.id.img_avatar);
        imageLoader.displayImage(room.getAvatar_small_url(), avatar);
        ((TextView) ViewHolder.get(convertView, R.id.txt_room_name)).setText(room.getName());
        ViewHolder.get(convertView, R.id.icon_room_lock).setVisibility(room.isLock() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // this position's room, so a reused row never reports the room it showed before.
        convertView.setOnClickListener(v -> listener.onRoomClick(room));
        avatar.setOnClickListener(v -> listener.onUserClick(room));
        return convertView;
    }
}
