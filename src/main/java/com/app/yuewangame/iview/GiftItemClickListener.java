package com.app.yuewangame.iview;

import android.view.View;

/** A tap on a cell of the gift wall (GiftListAdapter); position is the adapter position of the cell. */
public interface GiftItemClickListener {
    void onItemClick(View view, int position);
}
