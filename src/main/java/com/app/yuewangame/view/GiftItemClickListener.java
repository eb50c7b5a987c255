package com.app.yuewangame.view;

import android.view.View;

/** A tap on a cell of the gift wall (GiftListAdapter2); position is the adapter position of the cell. */
public interface GiftItemClickListener {
    void onItemClick(View view, int position);
}
