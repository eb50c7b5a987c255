package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.UserCarGift;

import java.util.List;

/**
 * The cars of a profile. For another user (userId != 0) position 0 is the "go to the mall" cell and
 * car i is at position i + 1; for the signed-in user (userId 0) car i is at i.
 * mode: 0 the profile's preview row (at most 4 cells), 1 all cars.
 */
public class CarGiftAdapter extends DetailsGridAdapter<UserCarGift> {

    public CarGiftAdapter(Context context, int userId, List<UserCarGift> carGifts, int mode) {
        super(context, carGifts, userId != 0, mode);
    }

    @Override
    protected String getName(UserCarGift item) {
        return item.getName();
    }

    @Override
    protected String getImageUrl(UserCarGift item) {
        return item.getImage_url();
    }

    @Override
    protected int getExpireDay(UserCarGift item) {
        return item.getExpire_day();
    }
}
