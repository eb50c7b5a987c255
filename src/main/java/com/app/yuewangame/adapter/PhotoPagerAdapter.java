/*
 * Hands a fixed list of ready-made views to a ViewPager, one per page; each view also serves as
 * its page's key object, so isViewFromObject matches them by identity and destroyItem detaches the
 * same view.
 */
package com.app.yuewangame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/** Pages of the profile album: each page is a ready-made view. */
public class PhotoPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public PhotoPagerAdapter(List<View> pages) {
        // A null list becomes an empty one, so getCount gives 0 rather than failing.
        this.pages = pages != null ? pages : new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        ViewParent parent = page.getParent();
        // A view can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView below would throw.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
