/*
 * Binds basket entries to RecyclerView rows. Each row shows the product image, title, subtitle,
 * optional color and size, unit price, and a line total of count times price. getItemViewType
 * picks how a row's count is edited: a Spinner of 1 to maxOrderCount for selectable products, or
 * an EditText whose edits are applied after a 200 ms delay for the others. Both paths save the new
 * count with PreferenceHandler.setBasket. On success they update the total and call changeCount
 * with the count and position; on failure they restore the count from bind time. mapCount
 * remembers counts per product id across rebinds, and the delete button removes an entry from
 * preferences and the list, then calls onClickDelete.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.BasketModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.AutoScaleTextView;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.Toaster;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.basketVh> {
    /**
     * Called with the new count and the row's position after each saved count change.
     */
    private ClickAdapter<Integer> changeCount;
    private Context context;
    /**
     * Bound to the looper of the thread that builds the adapter; the count watchers post their
     * delayed work here.
     */
    private Handler handler = new Handler();
    private List<BasketModel> items = new ArrayList<>();
    private HashMap<Integer, Integer> mapCount = new HashMap<>();
    /**
     * Called with true after a row has been deleted.
     */
    private ClickAdapter<Boolean> onClickDelete;

    /**
     * The list is held by reference, so deletes and clear() change the caller's list too.
     */
    public BasketAdapter(Context context, List<BasketModel> list) {
        this.context = context;
        this.items = list;
    }

    public void setChangeCount(ClickAdapter<Integer> clickAdapter) {
        this.changeCount = clickAdapter;
    }

    public void setOnClickDelete(ClickAdapter<Boolean> clickAdapter) {
        this.onClickDelete = clickAdapter;
    }

    @Override
    public basketVh onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_basket, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Each row is made half the parent's width minus 10 pixels, for example 530 px in a parent
        // 1080 px wide.
        layoutParams.width = (viewGroup.getWidth() / 2) - 10;
        inflate.setLayoutParams(layoutParams);
        return new basketVh(inflate);
    }

    /**
     * Tints the drawable with the parsed color. A color string that Color.parseColor rejects is
     * caught and printed, and the view's background stays as it was.
     */
    public static void setBackground(Resources resources, View view, String color, int source) {
        try {
            Log.e("color", color);
            Drawable drawable = resources.getDrawable(source);
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final basketVh holder, final int position) {
        try {
            // Fixed separators make the output independent of the device locale: "#,###" turns
            // 1250000 into 1,250,000 with no decimal part.
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setGroupingSeparator(',');
            decimalFormatSymbols.setDecimalSeparator('.');
            final DecimalFormat decimalFormat = new DecimalFormat("#,###", decimalFormatSymbols);
            // Price and count as of this bind; the listeners below use them for totals and to roll
            // back a failed save.
            final long price = this.items.get(position).getDataProduct().getPrice();
            final int count = this.items.get(position).getCount();
            if (this.items.get(position).getColorInfo() == null) {
                // INVISIBLE, so the color/size area keeps its space. It is shown only when
                // both color code and size are non-empty.
                holder.li_color_size.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty(this.items.get(position).getColorInfo().getColorCode()) && !TextUtils.isEmpty(this.items.get(position).getColorInfo().getSize())) {
                String colorCode = this.items.get(position).getColorInfo().getColorCode();
                String size = this.items.get(position).getColorInfo().getSize();
                holder.li_color_size.setVisibility(View.VISIBLE);
                setBackground(this.context.getResources(), holder.iv_color, colorCode, R.drawable.oval_wh);
                holder.tv_size.setText("سایز: " + size);
            } else {
                holder.li_color_size.setVisibility(View.INVISIBLE);
            }
            ImageLoaderHelper.displayImage(this.context, holder.image, this.items.get(position).getDataProduct().getImagePath());
            holder.price.setText(decimalFormat.format(price) + " تومان");
            // Line total, for example count 3 at price 150000 shows 450,000; multiplying by price
            // widens count to long.
            holder.amountAll.setText(decimalFormat.format(count * price) + " تومان");
            if (!TextUtils.isEmpty(this.items.get(position).getDataProduct().getTitle())) {
                holder.titleProduct.setText(this.items.get(position).getDataProduct().getTitle());
            }
            // Type 0 (selectable) rows edit their count with the spinner.
            if (getItemViewType(position) == 0) {
                int maxOrderCount = this.items.get(position).getDataProduct().getMaxOrderCount();
                // Label i is the count i + 1, so a maxOrderCount of 3 gives labels for 1, 2 and 3.
                // A negative maxOrderCount throws here, and the outer catch then skips the rest of
                // this bind except the subtitle.
                String[] countLabels = new String[maxOrderCount];
                int i = 0;
                while (i <= maxOrderCount - 1) {
                    int next = i + 1;
                    countLabels[i] = next + " عدد";
                    i = next;
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.context, R.layout.row_spn_count, countLabels);
                arrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                holder.count.setAdapter(arrayAdapter);
                try {
                    // The spinner index is count - 1; this call has its own try so that a failure
                    // here does not skip the listener set up below.
                    holder.count.setSelection(count - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Spinner also reports selections made in code, so this can run after bind with
                // the unchanged count and save it again.
                holder.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        // Uses the row's current place, not the bound position. After removal it
                        // is NO_POSITION (-1), which makes items.get throw, and the catch below
                        // absorbs that.
                        int position = holder.getAdapterPosition();
                        try {
                            items.get(position).setCount(pos + 1);
                            // Only a successful save records the choice, updates the total and
                            // notifies changeCount; the return skips the rollback below.
                            if (PreferenceHandler.setBasket(items.get(position), context)) {
                                // In the spinner path mapCount is keyed by product id and holds the
                                // spinner index.
                                mapCount.put(items.get(position).getDataProduct().getId(), pos);
                                holder.amountAll.setText(decimalFormat.format((pos + 1) * price) + " تومان");
                                changeCount.clickAdapter(pos + 1, position);
                                return;
                            }
                            // When the save is refused, the model and the spinner go back to the
                            // bind-time count; for example, 2 at bind and 5 picked leaves 2 shown.
                            items.get(position).setCount(count);
                            holder.count.setSelection(count - 1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                // This path shows the arrow and spinner and hides the EditText.
                holder.arrwo.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.VISIBLE);
                holder.counter.setVisibility(View.GONE);
                // A selection recorded earlier for this product overrides count - 1 taken from
                // the model.
                Integer productId = this.items.get(position).getDataProduct().getId();
                if (this.mapCount != null && this.mapCount.containsKey(productId) && this.mapCount.get(productId) != null) {
                    holder.count.setSelection(this.mapCount.get(productId));
                }
            } else {
                // Other rows use the EditText, and GONE removes the spinner and its arrow from the
                // layout.
                holder.counter.setVisibility(View.VISIBLE);
                holder.arrwo.setVisibility(View.GONE);
                holder.count.setVisibility(View.GONE);
                // A recycled row drops the watcher of the row it showed before.
                holder.counter.removeTextChangedListener(holder.watcher);
                // The text is set while no watcher is attached, so showing the bound count does
                // not trigger a save.
                holder.counter.setText(String.valueOf(count));
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int changed, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int changed) {
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Apply the typed count after a short delay
                        handler.postDelayed(new Runnable() {
                            // Each keystroke posts its own run and none are cancelled. Each run
                            // reads editable only when it runs, so typing 1 then 2 quickly makes
                            // two runs that both see "12".
                            @Override
                            public void run() {
                                // The row's place now: rows above it may have been deleted
                                // since the bind.
                                int position = holder.getAdapterPosition();
                                // The typed text must be non-empty and no more than maxOrderCount.
                                // Zero passes this check. Anything else, also a number too long for
                                // an int, shows the limit toast instead.
                                if (!TextUtils.isEmpty(editable.toString()) && new BigInteger(editable.toString()).compareTo(BigInteger.valueOf(items.get(position).getDataProduct().getMaxOrderCount())) <= 0) {
                                    try {
                                        if (!TextUtils.isEmpty(editable.toString())) {
                                            // For example, with a limit of 5, "3" saves count 3
                                            // and shows 3 times price as the total, while "7" gets
                                            // the toast below.
                                            int typedCount = Integer.parseInt(editable.toString());
                                            items.get(position).setCount(typedCount);
                                            if (PreferenceHandler.setBasket(items.get(position), context)) {
                                                holder.amountAll.setText(decimalFormat.format(typedCount * price) + " تومان");
                                                changeCount.clickAdapter(typedCount, position);
                                            } else {
                                                // When the save is refused, the bind-time count goes
                                                // back into the model and the field.
                                                items.get(position).setCount(count);
                                                holder.counter.setText(String.valueOf(count));
                                            }
                                        } else {
                                            items.get(position).setCount(count);
                                            if (PreferenceHandler.setBasket(items.get(position), context)) {
                                                holder.amountAll.setText(decimalFormat.format(count * price) + " تومان");
                                                changeCount.clickAdapter(count, position);
                                            }
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    // In this path the stored value is the count itself, read back
                                    // from the field.
                                    if (!TextUtils.isEmpty(editable.toString())) {
                                        mapCount.put(items.get(position).getDataProduct().getId(), Integer.valueOf(holder.counter.getText().toString()));
                                    }
                                    // Two or more characters, for example "12", close the keyboard
                                    // and clear the spinner's focus; a single digit leaves the
                                    // keyboard up for another.
                                    if (editable.length() >= 2) {
                                        GeneralHelper.hideKeyboardFrom(context, holder.count);
                                        holder.count.clearFocus();
                                        return;
                                    }
                                    return;
                                }
                                // Reached for empty text as well as for values above
                                // maxOrderCount; the message includes that limit.
                                Toaster.toast(context, "شما از این محصول حد اکثر " + String.valueOf(items.get(position).getDataProduct().getMaxOrderCount()) + " می توانید بخرید");
                            }
                        }, 200L);
                    }
                };
                holder.counter.addTextChangedListener(textWatcher);
                // Kept on the holder so that the next bind of this view can remove it first.
                holder.watcher = textWatcher;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // In its own try so the subtitle is still set when the bind above fails part-way.
        try {
            if (!TextUtils.isEmpty(this.items.get(position).getDataProduct().getSubTitle())) {
                holder.name.setText(this.items.get(position).getDataProduct().getSubTitle());
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Non-selectable products are type 1 and use the EditText; selectable ones, and any
            // entry whose product cannot be read, are type 0.
            return !this.items.get(position).getDataProduct().getSelectable() ? 1 : 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's items, callbacks
     * and notify methods, and the constructor can use context.
     */
    class basketVh extends RecyclerView.ViewHolder {
        private ImageView arrwo;
        private EditText counter;
        private View clickDelete;
        private Spinner count;
        private TextView delete;
        private ImageView image;
        private View iv_color;
        private LinearLayout li_color_size;
        private TextView name;
        private TextView price;
        private TextView amountAll;
        private AutoScaleTextView titleProduct;
        private TextView tv_size;
        private TextWatcher watcher;

        public basketVh(View view) {
            super(view);
            this.arrwo = (ImageView) view.findViewById(R.id.arrwo);
            this.counter = (EditText) view.findViewById(R.id.counter);
            this.clickDelete = view.findViewById(R.id.clickDelete);
            this.delete = (TextView) view.findViewById(R.id.delete);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.count = (Spinner) view.findViewById(R.id.count);
            this.titleProduct = (AutoScaleTextView) view.findViewById(R.id.titleProduct);
            this.name = (TextView) view.findViewById(R.id.name);
            this.price = (TextView) view.findViewById(R.id.price);
            this.amountAll = (TextView) view.findViewById(R.id.amountAll);
            this.iv_color = view.findViewById(R.id.iv_color);
            this.tv_size = (TextView) view.findViewById(R.id.tv_size);
            this.li_color_size = (LinearLayout) view.findViewById(R.id.li_color_size);
            // Backgrounds are tinted once per holder when it is created, not on each bind.
            GeneralHelper.setBackground(context.getResources(), this.delete, R.color.red2, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), this.count, R.color.gray_app, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), this.counter, R.color.gray_app, R.drawable.bg_btn);
            this.clickDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is removed only after the click animation, and its position is
                    // read when the runnable runs.
                    AnimationHelper.clickAnimation(delete, new Runnable() {
                        @Override
                        public void run() {
                            // The model is looked up by its current position and removed from the
                            // list by identity, after its preference entry is removed by product
                            // id.
                            BasketModel basketModel = items.get(getAdapterPosition());
                            PreferenceHandler.deleteFromBasket(basketModel.getDataProduct().getId());
                            items.remove(basketModel);
                            notifyItemRemoved(getAdapterPosition());
                            if (onClickDelete != null) {
                                onClickDelete.clickAdapter(true, getAdapterPosition());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Empties the same list the caller passed in and redraws; the stored basket in preferences is
     * not touched here.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
