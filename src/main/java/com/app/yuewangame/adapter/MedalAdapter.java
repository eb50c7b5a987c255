package com.app.yuewangame.adapter;

import android.content.Context;

import com.app.model.protocol.bean.MedalsInfoB;

import java.util.ArrayList;
import java.util.List;

/**
 * The medals of a profile: medal i at position i (no mall cell).
 * mode: 0 the profile's preview row (at most 4 medals), 1 all medals.
 */
public class MedalAdapter extends DetailsGridAdapter<MedalsInfoB> {

    public MedalAdapter(Context context, List<MedalsInfoB> medals, int mode) {
        super(context, medals, false, mode);
    }

    /** Shows the given medals from now on (the adapter keeps this list) and redraws. */
    public void setData(List<MedalsInfoB> medals) {
        items = medals != null ? medals : new ArrayList<MedalsInfoB>();
        notifyDataSetChanged();
    }

    @Override
    protected String getName(MedalsInfoB item) {
        return item.getName();
    }

    @Override
    protected String getImageUrl(MedalsInfoB item) {
        return item.getImage_url();
    }

    @Override
    protected int getExpireDay(MedalsInfoB item) {
        return item.getExpire_day();
    }
}
