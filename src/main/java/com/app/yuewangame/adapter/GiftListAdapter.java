package com.app.yuewangame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImageLoader;
import com.app.yuewangame.iview.GiftItemClickListener;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.bumptech.glide.Glide;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift wall of a profile. On another user's profile (userId != 0) position 0 is the "send a gift"
 * cell and gift i is at position i + 1; on the signed-in user's own profile (userId 0) gift i is at i.
 * getData() is the list backing the positions (null at 0 for the "send a gift" cell).
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftHolder> {
    private static final int TYPE_SEND_GIFT = 0;
    private static final int TYPE_GIFT = 1;
    private static final float EXPIRED_ALPHA = 0.4f;

    protected final Context context;
    protected final int userId;
    protected final DetailsPresenter presenter;
    private final List<GiftB> data = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_load_default);
    private GiftItemClickListener itemClickListener;

    public GiftListAdapter(List<GiftB> gifts, Context context, int userId, DetailsPresenter presenter) {
        this.context = context;
        this.userId = userId;
        this.presenter = presenter;
        fill(gifts);
    }

    /** The list backing the positions: for another user item 0 is null (the "send a gift" cell). */
    public List<GiftB> getData() {
        return data;
    }

    /** Rebuilds the list from the gifts the presenter has loaded so far and redraws. */
    public void refreshData() {
        fill(presenter != null ? presenter.getGiftList() : null);
        notifyDataSetChanged();
    }

    public void setItemClickListener(GiftItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void fill(List<GiftB> gifts) {
        // copy first: gifts may be the very list handed out earlier
        List<GiftB> copy = gifts == null ? new ArrayList<GiftB>() : new ArrayList<>(gifts);
        data.clear();
        if (userId != 0) {
            data.add(null);
        }
        data.addAll(copy);
    }

    private boolean isSendGiftCell(int position) {
        return userId != 0 && position == 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSendGiftCell(position) ? TYPE_SEND_GIFT : TYPE_GIFT;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false);
        final GiftHolder holder = new GiftHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the position this adapter bound, not the RecyclerView's (a wrapping adapter may add headers)
                if (itemClickListener != null && holder.boundPosition >= 0) {
                    itemClickListener.onItemClick(v, holder.boundPosition);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        holder.boundPosition = position;
        if (isSendGiftCell(position)) {
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.icon_details_add);
            holder.name.setText(R.string.txt_details_send_gift);
            holder.num.setVisibility(View.GONE);
            holder.itemView.setAlpha(1f);
            return;
        }
        GiftB gift = data.get(position);
        if (gift == null) {
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.name.setText("");
            holder.num.setVisibility(View.GONE);
            holder.itemView.setAlpha(1f);
            return;
        }
        imageLoader.displayImage(gift.getImage_url(), holder.image);
        holder.name.setText(gift.getName() == null ? "" : gift.getName());
        holder.num.setVisibility(View.VISIBLE);
        holder.num.setText("x" + gift.getNum());
        holder.itemView.setAlpha(gift.isIs_expired() ? EXPIRED_ALPHA : 1f);
    }

    public static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView num;
        int boundPosition = RecyclerView.NO_POSITION;

        GiftHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_gift_wall_icon);
            name = (TextView) itemView.findViewById(R.id.txt_gift_wall_name);
            num = (TextView) itemView.findViewById(R.id.txt_gift_wall_num);
        }
    }
}
