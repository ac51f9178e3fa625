/*
 * Binds OrderList entries to cards from row_history_card, each showing the date, count, status and
 * formatted total, with two buttons. The submit button reports its item and position to one
 * optional ClickAdapter. The send button plays a click animation through AnimationHelper, then
 * reports to a second optional callback, and it is hidden for orders that already have card
 * information. Both buttons are styled once per holder with GeneralHelper.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.OrderList;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class HistoryCardAdapter extends RecyclerView.Adapter<HistoryCardAdapter.historyVh> {
    /**
     * These two callbacks are independent: onClickAdapter serves submit and onClickPayAdapter
     * serves send. Either may be null, and then that button's tap does nothing except send's
     * animation.
     */
    private ClickAdapter<OrderList> onClickAdapter, onClickPayAdapter;
    private List<OrderList> items = new ArrayList<>();
    private Context context;

    public HistoryCardAdapter(Context context, List<OrderList> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnClickPayAdapter(ClickAdapter<OrderList> onClickPayAdapter) {
        this.onClickPayAdapter = onClickPayAdapter;
    }

    public void setOnClickAdapter(ClickAdapter<OrderList> onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    @NonNull
    @Override
    public historyVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_card, parent, false);
        return new historyVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final historyVh holder, final int position) {
        final OrderList item = items.get(position);
        holder.date.setText(item.getRegistrationDate());
        holder.count.setText(item.getCount() + " عدد");
        holder.status.setText(item.getStatus());
        // The item and position are captured at bind time and reported as they were when this
        // holder was last bound.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdapter != null)
                    onClickAdapter.clickAdapter(item, position);
            }
        });

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator(',');
        // This uses the same grouping as the other history rows, so 2500000 is shown as 2,500,000
        // followed by the currency suffix.
        DecimalFormat formatter = new DecimalFormat("#,###", otherSymbols);
        holder.amount.setText(formatter.format(item.getTotalPrice()) + " تومان");

        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The pay callback sits inside the Runnable given to
                // AnimationHelper.clickAnimation. It fires when that helper runs the Runnable, not
                // directly in onClick.
                AnimationHelper.clickAnimation(view, new Runnable() {
                    @Override
                    public void run() {
                        if (onClickPayAdapter != null)
                            onClickPayAdapter.clickAdapter(item, position);
                    }
                });
            }
        });
        // Both branches set visibility, so a recycled holder shows send only for orders without
        // card info.
        if (item.getHasCardInfo()) {
            holder.send.setVisibility(View.GONE);
        } else {
            holder.send.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no bind calls.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    class historyVh extends RecyclerView.ViewHolder {
        private Button submit;
        private Button send;
        private TextView date, count, amount, status;

        public historyVh(View v) {
            super(v);
            submit = (Button) v.findViewById(R.id.submit);
            date = (TextView) v.findViewById(R.id.date);
            count = (TextView) v.findViewById(R.id.count);
            amount = (TextView) v.findViewById(R.id.amount);
            status = (TextView) v.findViewById(R.id.status);
            send = (Button) v.findViewById(R.id.send);
            // Both buttons are styled once per holder. This uses the adapter's context, which the
            // inner holder class can reach.
            GeneralHelper.setBackground(context.getResources(), submit, R.color.blue_dark_2, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), send, R.color.green_app30, R.drawable.bg_btn);
        }
    }
}
