/*
 * Binds a list of OrderList entries to order-history cards inflated from row_history, showing each
 * order's date, count, status and formatted total. Taps on a card's submit button are passed to an
 * optional ClickAdapter callback. The status text chooses one of three colour schemes for the card
 * and its date strip.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.OrderList;
import com.misano.digidental.util.GeneralHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.historyVh> {
    /**
     * Optional, and null means submit taps are ignored. The listener reads this field at click
     * time, so it can be set before or after rows are bound.
     */
    private ClickAdapter<OrderList> onClickAdapter;
    /**
     * The constructor replaces this with the caller's list, which may be null; getItemCount then
     * reports zero rows.
     */
    private List<OrderList> items = new ArrayList<>();
    private Context context;

    public HistoryAdapter(Context context, List<OrderList> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnClickAdapter(ClickAdapter<OrderList> onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    @NonNull
    @Override
    public historyVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
        return new historyVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final historyVh holder, final int position) {
        final OrderList item = items.get(position);
        holder.date.setText(item.getRegistrationDate());
        holder.count.setText(item.getCount() + " عدد");
        holder.status.setText(item.getStatus());
        // The listener captures the item and the position from this bind. A tap therefore reports
        // the values from the last time this holder was bound.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdapter != null)
                    onClickAdapter.clickAdapter(item, position);
            }
        });

        // A new formatter is built on every bind. With the "#,###" pattern, a total of 1234567 is
        // shown as 1,234,567 followed by the currency suffix.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);

        // The status is compared as an exact string. The two known literals each get a gray card,
        // with a yellow or a primary-colour date strip. Any other status gets a white card with a
        // green strip. Every branch sets both colours, so a recycled holder never keeps the
        // previous row's scheme.
        if (item.getStatus().equals("پرداخت نشده")) {
            holder.parentAll.setCardBackgroundColor(context.getResources().getColor(R.color.gray_app));
            holder.parentDate.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        } else if (item.getStatus().equals("ثبت شده")) {
            holder.parentAll.setCardBackgroundColor(context.getResources().getColor(R.color.gray_app));
            holder.parentDate.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.parentAll.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.parentDate.setBackgroundColor(context.getResources().getColor(R.color.green_app3));
        }

        // When the total is null, the amount view is left empty.
        if (item.getTotalPrice() != null)
            holder.amount.setText(formatter.format(item.getTotalPrice()) + " تومان");
        else
            holder.amount.setText("");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    class historyVh extends RecyclerView.ViewHolder {
        private Button submit;
        private TextView date, count, amount, status;
        private RelativeLayout parentDate;
        private CardView parentAll;

        public historyVh(View v) {
            super(v);
            submit = (Button) v.findViewById(R.id.submit);
            date = (TextView) v.findViewById(R.id.date);
            count = (TextView) v.findViewById(R.id.count);
            amount = (TextView) v.findViewById(R.id.amount);
            status = (TextView) v.findViewById(R.id.status);
            parentDate = (RelativeLayout) v.findViewById(R.id.parentDate);
            parentAll = (CardView) v.findViewById(R.id.parentAll);
            // The submit button is styled once per holder, not on each bind. This reads the
            // adapter's context, which works because historyVh is a non-static inner class.
            GeneralHelper.setBackground(context.getResources(), submit, R.color.green_app_3, R.drawable.bg_btn);
        }
    }
}
