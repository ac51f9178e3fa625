/*
 * Shows a list of PaymentType rows with a single-choice radio icon and reports taps to a
 * ClickAdapter. getView reuses row views through a ViewHolder kept in the view's tag and draws the
 * check icon only on selectedPosition. A tap on a row first sets that position, which redraws the
 * list, and then calls the listener with the item and its position. selectedPosition starts at 0,
 * so the first row shows as chosen until another is picked.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter {
    private ClickAdapter<PaymentType> clickAdapter;
    private Context context;
    private LayoutInflater inflater;
    private List<PaymentType> items = new ArrayList<>();
    private int selectedPosition;

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public BankListAdapter(Context context, List<PaymentType> list) {
        this.context = context;
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setClickAdapter(ClickAdapter<PaymentType> clickAdapter) {
        this.clickAdapter = clickAdapter;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public PaymentType getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so one is inflated and its views are
        // cached in a ViewHolder on the tag; a recycled row reuses that holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            View inflate = this.inflater.inflate(R.layout.row_bank, viewGroup, false);
            viewHolder.layout = (RelativeLayout) inflate.findViewById(R.id.drawerListItem_layout);
            viewHolder.txtTitle = (TextView) inflate.findViewById(R.id.title);
            viewHolder.radio = (ImageView) inflate.findViewById(R.id.radio);
            inflate.setTag(viewHolder);
            view = inflate;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final PaymentType item = getItem(position);
        viewHolder.txtTitle.setText(item.getName());
        if (position == this.selectedPosition) {
            viewHolder.radio.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
        } else {
            viewHolder.radio.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_oval));
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setClickAdapter has been called, a tap does nothing, not even change the
                // selection.
                if (clickAdapter != null) {
                    setSelectedPosition(position);
                    clickAdapter.clickAdapter(item, position);
                }
            }
        });
        return view;
    }

    public void setSelectedPosition(int position) {
        // Negative positions other than -1, and the current position, are ignored; -1 only redraws
        // without changing the choice. For example, from 0, setSelectedPosition(2) selects row 2
        // and redraws, while setSelectedPosition(0) does nothing.
        if (position >= 0 && position != this.selectedPosition) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        } else if (position == -1) {
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        RelativeLayout layout;
        ImageView radio;
        TextView txtTitle;
    }
}
