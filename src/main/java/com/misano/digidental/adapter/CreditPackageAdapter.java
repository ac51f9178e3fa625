/*
 * Fills a fitted grid of credit package cells from a list of integer amounts, each cell showing
 * its amount as formatted by GeneralHelper.getPriceFormat. Tapping a cell passes its amount and
 * index to the ClickAdapter set with setOnclickAdapter.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.ceryle.fitgridview.FitGridAdapter;

import com.misano.digidental.R;
import com.misano.digidental.util.GeneralHelper;

import java.util.ArrayList;
import java.util.List;

public class CreditPackageAdapter extends FitGridAdapter {

    private Context context;
    private List<Integer> items = new ArrayList<>();
    private ClickAdapter<Integer> onclickAdapter;

    public CreditPackageAdapter(Context context, List<Integer> items) {
        super(context, R.layout.row_package);
        this.items = items;
    }

    public void setOnclickAdapter(ClickAdapter<Integer> onclickAdapter) {
        this.onclickAdapter = onclickAdapter;
    }

    @Override
    public void onBindView(final int i, View view) {

        TextView price = (TextView) view.findViewById(R.id.price);
        price.setText(GeneralHelper.getPriceFormat(items.get(i)));

        // A new listener is set on each bind, replacing the one a reused cell view had. It reads
        // onclickAdapter at tap time, so a listener set after binding is still called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onclickAdapter != null)
                    onclickAdapter.clickAdapter(items.get(i), i);
            }
        });
    }


}
