/*
 * Stand-in for the BottomBar library's reselect listener, written for this app: called with the id
 * of the selected tab when it is tapped again.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
