package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.OrnamentInfoB;

import java.util.List;

/**
 * The ornaments of a profile. For another user (userId != 0) position 0 is the "go to the mall" cell and
 * ornament i is at position i + 1; for the signed-in user (userId 0) ornament i is at i.
 * mode: 0 the profile's preview row (at most 4 cells), 1 all ornaments.
 */
public class OrnamentAdapter extends DetailsGridAdapter<OrnamentInfoB> {

    public OrnamentAdapter(Context context, int userId, List<OrnamentInfoB> ornaments, int mode) {
        super(context, ornaments, userId != 0, mode);
    }

    @Override
    protected String getName(OrnamentInfoB item) {
        return item.getName();
    }

    @Override
    protected String getImageUrl(OrnamentInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected int getExpireDay(OrnamentInfoB item) {
        return item.getExpire_day();
    }
}
