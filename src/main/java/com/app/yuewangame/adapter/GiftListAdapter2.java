/*
 * Wraps GiftListAdapter so that it takes the click listener type from the view package and passes
 * it on to the one from the iview package.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.app.yuewangame.view.GiftItemClickListener;

import java.util.List;

/** The gift wall of the "more" page: GiftListAdapter with its click listener from the view package. */
public class GiftListAdapter2 extends GiftListAdapter {

    public GiftListAdapter2(List<GiftB> gifts, Context context, int userId, DetailsPresenter presenter) {
        super(gifts, context, userId, presenter);
    }

    /**
     * Passing null clears the listener, so taps are ignored.
     */
    public void setOnItemClickListener(final GiftItemClickListener listener) {
        if (listener == null) {
            setItemClickListener(null);
            return;
        }
        // Each click, with its view and the adapter's bound position, is passed on unchanged to
        // the given listener.
        setItemClickListener(new com.app.yuewangame.iview.GiftItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });
    }
}
