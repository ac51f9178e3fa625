package com.misano.digidental.model;

/**
 * A row of the profile menu: its tag, title, icon and icon colour.
 */
public class MenuItem {

    private String tag;
    private int titleRes;
    private int iconRes;
    private int colorRes;

    public MenuItem(String tag, int titleRes, int iconRes, int colorRes) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public String getTag() {
        return tag;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
