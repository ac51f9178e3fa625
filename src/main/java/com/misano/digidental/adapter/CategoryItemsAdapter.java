/*
 * Renders a vertical feed of sections, each a DataContent, where a product row shows a titled
 * horizontal list built from the section's Content items by a HomeProductAdapter. Each section's
 * type picks a view type in getItemViewType, and onBindViewHolder fills only product rows. Taps on
 * a product or on its add-to-basket control come up from the inner adapter through the two
 * ClickAdapter callbacks set with the setters. These callbacks can be set before or after binding,
 * because they are read when a tap happens.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DataContent;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; SLIDER is also the result for any section type
     * not matched there.
     */
    public static final int SLIDER = 0;
    public static final int PRODUCT = 1;
    public static final int BANNER = 2;
    public static final int GRID = 3;
    public static final int HINT = 4;

    private Context context;
    /**
     * The constructor replaces this with the caller's list, and getItemCount treats a null list as
     * zero sections.
     */
    private List<DataContent> items = new ArrayList<>();
    private ClickAdapter<Content> productAdapterClick;
    private ClickAdapter<Content> addToBasketClick;

    public CategoryItemsAdapter(Context context, List<DataContent> items) {
        this.context = context;
        this.items = items;
    }

    public void setAddToBasketClick(ClickAdapter<Content> addToBasketClick) {
        this.addToBasketClick = addToBasketClick;
    }

    public void setProductAdapter(ClickAdapter<Content> adapter) {
        this.productAdapterClick = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same product row, so every holder is a productVc and the
        // cast in onBindViewHolder succeeds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_product, parent, false);
        return new productVc(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        List<Content> content = items.get(position).getContent();


        if (getItemViewType(position) == PRODUCT) {

            productVc viewHolder = (productVc) holder;

            viewHolder.listProduct.setFocusable(false);
            // Reverse layout starts the horizontal list from its end. Returning false from
            // requestChildRectangleOnScreen, together with the non-focusable list, stops a focused
            // child from scrolling the list.
            viewHolder.listProduct.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true) {
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                    return false;
                }
            });

            // A new inner adapter is made on each bind, so a recycled row shows the new section's
            // products.
            HomeProductAdapter productAdapter = new HomeProductAdapter(context, content, viewHolder.listProduct);
            viewHolder.listProduct.setAdapter(productAdapter);

            if (!TextUtils.isEmpty(items.get(position).getTitle()))
                viewHolder.title.setText(items.get(position).getTitle());

            // The outer field is read at tap time, so a listener set after binding is still used,
            // and a null listener makes the tap do nothing.
            productAdapter.setClickProduct(new ClickAdapter<Content>() {
                @Override
                public void clickAdapter(Content data, Integer position) {

                    if (productAdapterClick != null)
                        productAdapterClick.clickAdapter(data, position);
                }
            });

            productAdapter.setClickAdd(new ClickAdapter<Content>() {
                @Override
                public void clickAdapter(Content data, Integer position) {


                    if (addToBasketClick != null)
                        addToBasketClick.clickAdapter(data, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {

        if (items == null)
            return 0;


        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        switch (items.get(position).getType()) {

            case Product:
                return PRODUCT;

            case Banner:
                return BANNER;

            case GridBanner:
                return GRID;

            case Hint:
                return HINT;

        }

        return SLIDER;
    }


    class productVc extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView listProduct;

        public productVc(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.title);
            listProduct = (RecyclerView) v.findViewById(R.id.listProduct);
        }
    }
}
