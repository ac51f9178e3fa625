/*
 * Stand-in for the BottomBar library, written for this app: a row of tabs read from the XML
 * resource that the layout names in bb_tabXmlResource (<tabs><tab id="@+id/.." icon="@.."
 * title="@string/.."/>...</tabs>). A tap selects a tab (OnTabSelectListener) or, on the selected
 * one, reselects it (OnTabReselectListener). The first tab is selected at start.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int current = -1;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int xml = resourceAttribute(attrs, "bb_tabXmlResource");
        if (xml != 0)
            readTabs(xml);
        if (!tabs.isEmpty())
            select(0, false);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean fireForCurrentTab) {
        selectListener = listener;
        if (fireForCurrentTab && listener != null && current >= 0)
            listener.onTabSelected(tabs.get(current).getId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public void setDefaultTab(int tabResId) {
        BottomBarTab tab = getTabWithId(tabResId);
        if (tab != null)
            selectTabAtPosition(tabs.indexOf(tab), false);
    }

    public void selectTabAtPosition(int position) {
        selectTabAtPosition(position, false);
    }

    /** Tabs switch without animation whatever animate says. */
    public void selectTabAtPosition(int position, boolean animate) {
        // A position outside the tabs is silently ignored in this stub, while the library's
        // selectTabAtPosition throws an IndexOutOfBoundsException.
        if (position >= 0 && position < tabs.size())
            select(position, true);
    }

    public BottomBarTab getTabWithId(int tabResId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabResId)
                return tab;
        }
        return null;
    }

    private void select(int position, boolean notify) {
        if (position == current)
            return;
        if (current >= 0)
            tabs.get(current).setSelectedLook(false);
        current = position;
        tabs.get(position).setSelectedLook(true);
        if (notify && selectListener != null)
            selectListener.onTabSelected(tabs.get(position).getId());
    }

    private void onTabTapped(int position) {
        if (position == current) {
            if (reselectListener != null)
                reselectListener.onTabReSelected(tabs.get(position).getId());
        } else {
            select(position, true);
        }
    }

    private void readTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName()))
                    continue;
                int icon = resourceAttribute(parser, "icon");
                int title = resourceAttribute(parser, "title");
                Drawable drawable = icon != 0 ? getContext().getDrawable(icon) : null;
                CharSequence text = title != 0 ? getResources().getText(title) : null;
                addTab(new BottomBarTab(getContext(), resourceAttribute(parser, "id"), drawable, text));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tab XML resource", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(BottomBarTab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabTapped(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static int resourceAttribute(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i)))
                    return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }
}
