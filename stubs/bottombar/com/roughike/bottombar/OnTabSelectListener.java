/*
 * Stand-in for the BottomBar library's select listener, written for this app: called with the id of
 * a tab that becomes selected.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
