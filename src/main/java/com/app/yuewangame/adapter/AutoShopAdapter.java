/*
 * Lists the user's cars in rows, each with its image, name, days left and price, plus a mark on
 * the car in use. The in-use marks come from a SparseBooleanArray that the screen sets. Taps on a
 * row, its purchase button or its try area all go to one OnItemActionListener, together with the
 * row's car and the fixed source tag.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.ImageLoader;
import com.app.yuewangame.presenter.AutoShopPresenter;
import com.hiyuyin.main.R;

import java.util.List;

/** The user's cars: each with its days left, price, whether it is in use, a try and a renew button. */
public class AutoShopAdapter extends BaseAdapter {
    /** Where a renew is asked from, handed on with each action. */
    private static final String SOURCE = "my_autos";
    private final Context context;
    private final List<UserCarGift> gifts;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);
    /**
     * Starts empty, so before setSelectedStates is called no row shows the in-use mark.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        /**
         * view is the tapped view; the receiver reads its id to tell the row, purchase button and
         * try area apart.
         */
        void onAction(View view, UserCarGift gift, String pendingSource);
    }

    public AutoShopAdapter(Context context, List<UserCarGift> gifts, AutoShopPresenter presenter) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /** Which positions hold the car in use. */
    public void setSelectedStates(SparseBooleanArray selectedStates) {
        // Keeps the given array, not a copy, and does not redraw; call notifyDataSetChanged after
        // setting or changing it.
        this.selectedStates = selectedStates;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public UserCarGift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_autoshop, parent, false);
        }
        final UserCarGift gift = getItem(position);
        imageLoader.displayImage(gift.getImage_url(), (ImageView) ViewHolder.get(convertView, R.id.img_autoshop));
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_name)).setText(gift.getName());
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_days)).setText(context.getString(R.string.txt_details_expire_day, gift.getExpire_day()));
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_price)).setText(String.valueOf(gift.getAmount()));
        // SparseBooleanArray.get returns false for a position it does not hold, so only the
        // positions set true show the mark.
        ViewHolder.get(convertView, R.id.txt_autoshop_using).setVisibility(selectedStates.get(position) ? View.VISIBLE : View.GONE);
        // A new listener is made on every bind so that a recycled view always acts on the car it
        // shows now, not on the one it showed before.
        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on a tap, and it needs setOnItemActionListener to have been called
                // before that.
                listener.onAction(v, gift, SOURCE);
            }
        };
        for (int id : new int[]{R.id.rl_myauto, R.id.btn_autoshop_purchase, R.id.ll_autoshop_test}) {
            ViewHolder.get(convertView, id).setOnClickListener(action);
        }
        return convertView;
    }
}
