/*
 * Adapts a list of PublicModel rows to a ListView, each row a stock single-line text item showing
 * getName().
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.digidental.model.PublicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list: one row per category showing its name.
 */
public class CategoryAdapter extends BaseAdapter {
    private List<PublicModel> items = new ArrayList<>();
    private LayoutInflater inflater;

    public CategoryAdapter(List<PublicModel> items, Context context) {
        // A null list keeps the empty default, so getCount returns 0 instead of failing. A
        // non-null list is kept by reference.
        if (items != null) {
            this.items = items;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PublicModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The stock layout's root is a TextView, which is
        // why the cast below holds.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getName());
        return convertView;
    }
}
