/* Part of a small working replacement of the FlycoTabLayout UI library (not served by a registry): tab clicks. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    /** Called instead of onTabSelect when the clicked tab was already the current one. */
    void onTabReselect(int position);
}
