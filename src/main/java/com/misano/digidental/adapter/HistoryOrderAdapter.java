/*
 * Shows the products of one order as read-only rows in the row_basket layout. Each row shows the
 * image, unit price, line total, optional size and colour swatch, title, subtitle, and a one-entry
 * spinner with the quantity. The view holder hides the delete button and disables the spinner, so
 * no row can be edited or removed. Each row's width is set from the parent's width when the holder
 * is created. No click callbacks exist here.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.basketVh> {
    /**
     * The constructor replaces this with the caller's list, which may be null.
     */
    private List<Content> items = new ArrayList<>();
    private Context context;

    public HistoryOrderAdapter(Context context, List<Content> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public basketVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket, parent, false);

        // Each row takes about half of the parent's width
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // This uses the parent's width at creation time, so a 1080-pixel parent gives 1080 / 2 -
        // 20 = 520 pixels per row.
        lp.width = parent.getWidth() / 2 - 20;
        view.setLayoutParams(lp);

        return new basketVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final basketVh holder, final int position) {
        // The image loads asynchronously through ImageLoaderHelper into the holder's ImageView,
        // keyed by the product's image path.
        ImageLoaderHelper.displayImage(context, holder.image, items.get(position).getImagePath());
        int count = items.get(position).getCount();

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator(',');
        long price = items.get(position).getPrice();
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        holder.price.setText(formatter.format((price)) + " تومان");
        // count is an int and price is a long, so the product is computed as a long. For example,
        // 3 units at 150000 give 450000, shown as 450,000.
        holder.amountAll.setText(formatter.format((count * price)) + " تومان");

        Log.e("Code : ", "Color code : " + items.get(position).getDefaultSize());

        // INVISIBLE, not GONE, keeps the size slot in the layout when a product has none, so rows
        // stay aligned. Both branches set visibility, so a recycled holder never keeps an earlier
        // row's size.
        if (!TextUtils.isEmpty(items.get(position).getDefaultSize())) {
            holder.tv_size.setText("سایز: " + items.get(position).getDefaultSize());
            holder.tv_size.setVisibility(View.VISIBLE);
        } else {
            holder.tv_size.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(items.get(position).getDefaultColorCode())) {
            // The swatch is tinted with the product's colour code over the oval_wh drawable, using
            // BasketAdapter's static helper. It too becomes INVISIBLE when there is no code.
            BasketAdapter.setBackground(context.getResources(), holder.iv_color, items.get(position).getDefaultColorCode(), R.drawable.oval_wh);
            holder.iv_color.setVisibility(View.VISIBLE);
        } else {
            holder.iv_color.setVisibility(View.INVISIBLE);
        }

        // An empty title or subtitle leaves the view empty.
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            holder.titleProduct.setText(items.get(position).getTitle());
        } else {
            holder.titleProduct.setText("");
        }

        // If reading or setting the subtitle throws, the error is only printed and binding
        // continues with the spinner.
        try {
            if (!TextUtils.isEmpty(items.get(position).getSubTitle())) {
                holder.name.setText(items.get(position).getSubTitle());
            } else {
                holder.name.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner gets exactly one entry: the quantity with its unit suffix. The row only
        // displays the quantity; it cannot be changed here.
        final String[] stringArray = {String.valueOf(count) + " عدد"};
        try {
            // A new ArrayAdapter is built on every bind. If this fails, the error is printed and
            // the spinner keeps its previous adapter.
            final ArrayAdapter<String> spnAdapter = new ArrayAdapter<>(context, R.layout.row_spn_wh, stringArray);
            spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            holder.count.setAdapter(spnAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never indexes into it.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    class basketVh extends RecyclerView.ViewHolder {
        private View clickDelete, iv_color;
        private TextView name, price, amountAll, delete, titleProduct, tv_size;
        private ImageView image;
        private Spinner count;

        public basketVh(View v) {
            super(v);
            clickDelete = v.findViewById(R.id.clickDelete);
            delete = (TextView) v.findViewById(R.id.delete);
            image = (ImageView) v.findViewById(R.id.image);
            count = (Spinner) v.findViewById(R.id.count);
            titleProduct = (TextView) v.findViewById(R.id.titleProduct);
            iv_color = v.findViewById(R.id.iv_color);
            name = (TextView) v.findViewById(R.id.name);
            price = (TextView) v.findViewById(R.id.price);
            amountAll = (TextView) v.findViewById(R.id.amountAll);
            tv_size = (TextView) v.findViewById(R.id.tv_size);
            // Delete and the spinner are styled once per holder using the adapter's context. Right
            // after, delete is hidden and the spinner disabled, which keeps each row display-only.
            GeneralHelper.setBackground(context.getResources(), delete, R.color.red2, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), count, R.color.gray_app, R.drawable.bg_btn);
            delete.setVisibility(View.GONE);
            count.setEnabled(false);
        }
    }
}
