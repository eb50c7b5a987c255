/*
 * Adapts a list of RoomListB items to grid cells that show a cover, a name, an online count, lock
 * and red-packet markers, and optionally a follow button. Each cell's views are held by a
 * ViewHolder stored as the cell's tag. On every call, bindView refills those views and attaches
 * click listeners for the current position and room. Cover taps go to the OnRoomClickListener and
 * follow-button taps to the OnFollowClickListener, with the whole cell passed so the listener can
 * find its child views.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImageLoader;
import com.app.utils.ObjectUtil;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表Adapter
 */
public class RoomListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as given, not copied, so addRooms appends to the caller's own list while
     * that list is non-empty.
     */
    private List<RoomListB> rooms;
    /**
     * When false, the follow button and its spacer are hidden and no follow listener is attached.
     */
    private boolean showFollow;
    public interface OnFollowClickListener {
        void onFollowClick(int position, RoomListB room, View view);
    }

    public interface OnRoomClickListener {
        void onRoomClick(RoomListB room);
    }

    private OnFollowClickListener followListener;
    private OnRoomClickListener roomClickListener;
    private ImageLoader        imageLoader;

    public RoomListAdapter(Context context, boolean showFollow, List<RoomListB> rooms, OnFollowClickListener listener, OnRoomClickListener roomListener) {
        this.context = context;
        this.rooms = rooms;
        this.showFollow = showFollow;
        this.followListener = listener;
        this.roomClickListener = roomListener;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
    }

    /**
     * The argument must be non-null, since addAll throws on null. When the held list is null or
     * empty by ObjectUtil.isEmpty, a new list replaces it before appending, and the grid is
     * notified at the end.
     */
    public void addRooms(List<RoomListB> rooms) {
        if (ObjectUtil.isEmpty(this.rooms)) {
            this.rooms = new ArrayList<>();
        }
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so an adapter built with null shows nothing instead of
        // throwing.
        return ObjectUtil.isEmpty(rooms) ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return getRoom(i);
    }

    public RoomListB getRoom(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView gets a new holder, which inflates its own cell; otherwise the holder
        // comes back from the tag set here.
        if (ObjectUtil.isEmpty(convertView)) {
            holder = new ViewHolder();
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder, getRoom(position));
        return convertView;
    }

    private void bindView(final int position, final ViewHolder holder, final RoomListB room) {
        // The drawable follows the bean's follow flag, so a cell recycled from another room is
        // restyled to match.
        if (showFollow) {
            holder.followBtn.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.VISIBLE);
            if (room.isIs_follow()) {
                holder.followBtn.setBackgroundResource(com.hiyuyin.main.R.drawable.img_follow_add);
            } else {
                holder.followBtn.setBackgroundResource(com.hiyuyin.main.R.drawable.img_follow_add_normal);
            }
            // Listeners are replaced on each bind, so a recycled cell reports its current position
            // and room.
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followListener.onFollowClick(position, room, holder.rootView);
                }
            });
        } else {
            holder.followBtn.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        }

        if (!ObjectUtil.isEmpty(room.getAvatar_small_url())) {
            imageLoader.displayImage(room.getAvatar_small_url(), holder.cover, com.hiyuyin.main.R.drawable.img_default_photo);
        } else {
            holder.cover.setImageResource(com.hiyuyin.main.R.drawable.img_default_photo);
        }

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomClickListener.onRoomClick(room);
            }
        });

        if (room.isLock()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        if (room.isHasRedPacket()) {
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.redPacketIcon.setVisibility(View.GONE);
        }
        holder.onlineCount.setText(String.valueOf(room.getUser_num()));
        // String.valueOf turns a null name into the text null rather than throwing.
        holder.roomName.setText(String.valueOf(room.getName()));
    }

    class ViewHolder {
        final View rootView;
        final CircleImageView cover;
        final TextView onlineCount;
        final TextView roomName;
        final View followBtn;
        final View spaceView;
        final View redPacketIcon;
        final View lockIcon;


        public ViewHolder() {
            // Inflated without a parent, so the layout attributes on the layout's root are not
            // applied at this point.
            rootView = LayoutInflater.from(context).inflate(com.hiyuyin.main.R.layout.item_home_follow_list, null);
            cover = (CircleImageView) rootView.findViewById(com.hiyuyin.main.R.id.iv_back);
            cover.setCornerRadius(5, 5); /* 设置圆角弧度 */
            onlineCount = (TextView) rootView.findViewById(com.hiyuyin.main.R.id.tv_online_count);
            roomName = (TextView) rootView.findViewById(com.hiyuyin.main.R.id.tv_room_name);
            followBtn = rootView.findViewById(com.hiyuyin.main.R.id.ll_follow_btn);
            spaceView = rootView.findViewById(com.hiyuyin.main.R.id.v_space);
            redPacketIcon = rootView.findViewById(com.hiyuyin.main.R.id.icon_room_redpacket_1);
            lockIcon = rootView.findViewById(com.hiyuyin.main.R.id.icon_room_lock);
        }
    }
}
