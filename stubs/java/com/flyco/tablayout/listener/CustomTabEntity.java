/* Part of a small working replacement of the FlycoTabLayout UI library (not served by a registry): one tab's data. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown when the tab is selected, or 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown when the tab is not selected, or 0 for none. */
    int getTabUnselectedIcon();
}
