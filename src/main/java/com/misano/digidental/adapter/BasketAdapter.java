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

/**
 * Selectable products pick a count from a spinner of 1..maxOrderCount. Others take a typed count
 * in an EditText. Each change is saved with PreferenceHandler.setBasket. When that returns false,
 * the previous count is restored.
 */
public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.basketVh> {
    private ClickAdapter<Integer> changeCount;
    private Context context;
    private Handler handler = new Handler();
    private List<BasketModel> items = new ArrayList();
    private HashMap<Integer, Integer> mapCount = new HashMap<>();
    private ClickAdapter<Boolean> onClickDelete;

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
        // Each row is half the RecyclerView width minus 10 px, e.g. a 720 px list gives 350 px
        // rows.
        layoutParams.width = (viewGroup.getWidth() / 2) - 10;
        inflate.setLayoutParams(layoutParams);
        return new basketVh(inflate);
    }

    /**
     * Color.parseColor throws on an unparsable string. The catch then leaves the view's background
     * as it was.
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
    public void onBindViewHolder(final basketVh basketvh, final int position) {
        try {
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setGroupingSeparator(',');
            decimalFormatSymbols.setDecimalSeparator('.');
            // Separators are fixed whatever the locale. No fraction digits are shown, e.g. 1250000
            // formats as "1,250,000".
            final DecimalFormat decimalFormat = new DecimalFormat("#,###", decimalFormatSymbols);
            final long price = this.items.get(position).getDataProduct().getPrice();
            final int count = this.items.get(position).getCount();
            if (this.items.get(position).getColorInfo() == null) {
                // 4 is INVISIBLE, so the color/size area keeps its space. It is shown only when
                // both color code and size are non-empty.
                basketvh.li_color_size.setVisibility(4);
            } else if (!TextUtils.isEmpty(this.items.get(position).getColorInfo().getColorCode()) && !TextUtils.isEmpty(this.items.get(position).getColorInfo().getSize())) {
                String colorCode = this.items.get(position).getColorInfo().getColorCode();
                String size = this.items.get(position).getColorInfo().getSize();
                basketvh.li_color_size.setVisibility(0);
                setBackground(this.context.getResources(), basketvh.iv_color, colorCode, R.drawable.oval_wh);
                basketvh.tv_size.setText("سایز: " + size);
            } else {
                basketvh.li_color_size.setVisibility(4);
            }
            ImageLoaderHelper.displayImage(this.context, basketvh.image, this.items.get(position).getDataProduct().getImagePath());
            basketvh.price.setText(decimalFormat.format(price) + " تومان");
            // count is int and price is long, so the product is computed in long, e.g. 3 × 45000 =
            // 135000.
            basketvh.amountAll.setText(decimalFormat.format(count * price) + " تومان");
            if (!TextUtils.isEmpty(this.items.get(position).getDataProduct().getTitle())) {
                basketvh.titleProduct.setText(this.items.get(position).getDataProduct().getTitle());
            }
            if (getItemViewType(position) == 0) {
                int intValue = this.items.get(position).getDataProduct().getMaxOrderCount().intValue();
                // Spinner index i holds count i + 1. A maxOrderCount of 0 gives an empty spinner.
                // A negative one throws, and the outer catch skips the rest of this binding.
                String[] strArr = new String[intValue];
                int i2 = 0;
                while (i2 <= intValue - 1) {
                    int i3 = i2 + 1;
                    strArr[i2] = i3 + " عدد";
                    i2 = i3;
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.row_spn_count, strArr);
                arrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                basketvh.count.setAdapter(arrayAdapter);
                try {
                    // The spinner index is count - 1.
                    basketvh.count.setSelection(count - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                basketvh.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        int position = basketvh.getAdapterPosition();
                        try {
                            ((BasketModel) BasketAdapter.this.items.get(position)).setCount(pos + 1);
                            if (PreferenceHandler.setBasket((BasketModel) BasketAdapter.this.items.get(position), BasketAdapter.this.context)) {
                                // In the spinner path mapCount is keyed by product id and holds the
                                // spinner index.
                                BasketAdapter.this.mapCount.put(((BasketModel) BasketAdapter.this.items.get(position)).getDataProduct().getId(), Integer.valueOf(pos));
                                basketvh.amountAll.setText(decimalFormat.format((pos + 1) * price) + " تومان");
                                // changeCount is called without a null check, so it must be set
                                // before a user can change a count.
                                BasketAdapter.this.changeCount.clickAdapter(Integer.valueOf(pos + 1), position);
                                return;
                            }
                            ((BasketModel) BasketAdapter.this.items.get(position)).setCount(count);
                            basketvh.count.setSelection(count - 1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                // 0 is VISIBLE, 8 is GONE. This path shows the arrow and spinner and hides the
                // EditText.
                basketvh.arrwo.setVisibility(0);
                basketvh.count.setVisibility(0);
                basketvh.counter.setVisibility(8);
                // A selection recorded earlier for this product overrides count - 1 taken from
                // the model.
                Integer productId = this.items.get(position).getDataProduct().getId();
                if (this.mapCount != null && this.mapCount.containsKey(productId) && this.mapCount.get(productId) != null) {
                    basketvh.count.setSelection(this.mapCount.get(productId).intValue());
                }
            } else {
                basketvh.counter.setVisibility(0);
                basketvh.arrwo.setVisibility(8);
                basketvh.count.setVisibility(8);
                // A recycled row drops the watcher of the row it showed before.
                basketvh.counter.removeTextChangedListener(basketvh.watcher);
                basketvh.counter.setText(String.valueOf(count));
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
                        BasketAdapter.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The row's place now: rows above it may have been deleted
                                // since the bind.
                                int position = basketvh.getAdapterPosition();
                                // The typed text must be non-empty and no more than maxOrderCount.
                                // Zero passes this check. Anything else, also a number too long for
                                // an int, shows the limit toast instead.
                                if (!TextUtils.isEmpty(editable.toString()) && new BigInteger(editable.toString()).compareTo(BigInteger.valueOf(((BasketModel) BasketAdapter.this.items.get(position)).getDataProduct().getMaxOrderCount().intValue())) <= 0) {
                                    try {
                                        if (!TextUtils.isEmpty(editable.toString())) {
                                            int intValue2 = Integer.valueOf(editable.toString()).intValue();
                                            ((BasketModel) BasketAdapter.this.items.get(position)).setCount(intValue2);
                                            if (PreferenceHandler.setBasket((BasketModel) BasketAdapter.this.items.get(position), BasketAdapter.this.context)) {
                                                basketvh.amountAll.setText(decimalFormat.format(intValue2 * price) + " تومان");
                                                BasketAdapter.this.changeCount.clickAdapter(Integer.valueOf(intValue2), position);
                                            } else {
                                                ((BasketModel) BasketAdapter.this.items.get(position)).setCount(count);
                                                basketvh.counter.setText(String.valueOf(count));
                                            }
                                        } else {
                                            ((BasketModel) BasketAdapter.this.items.get(position)).setCount(count);
                                            if (PreferenceHandler.setBasket((BasketModel) BasketAdapter.this.items.get(position), BasketAdapter.this.context)) {
                                                basketvh.amountAll.setText(decimalFormat.format(count * price) + " تومان");
                                                BasketAdapter.this.changeCount.clickAdapter(Integer.valueOf(count), position);
                                            }
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    if (!TextUtils.isEmpty(editable.toString())) {
                                        // In the typed-count path mapCount is keyed by product id
                                        // and holds the count itself.
                                        BasketAdapter.this.mapCount.put(((BasketModel) BasketAdapter.this.items.get(position)).getDataProduct().getId(), Integer.valueOf(basketvh.counter.getText().toString()));
                                    }
                                    // Once two or more digits are typed, the keyboard is hidden
                                    // and focus cleared.
                                    if (editable.length() >= 2) {
                                        GeneralHelper.hideKeyboardFrom(BasketAdapter.this.context, basketvh.count);
                                        basketvh.count.clearFocus();
                                        return;
                                    }
                                    return;
                                }
                                Toaster.toast(BasketAdapter.this.context, "شما از این محصول حد اکثر " + String.valueOf(((BasketModel) BasketAdapter.this.items.get(position)).getDataProduct().getMaxOrderCount()) + " می توانید بخرید");
                            }
                        }, 200L);
                    }
                };
                basketvh.counter.addTextChangedListener(textWatcher);
                basketvh.watcher = textWatcher;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The subtitle is bound in its own try so it is still set when the main binding throws.
        try {
            if (!TextUtils.isEmpty(this.items.get(position).getDataProduct().getSubTitle())) {
                basketvh.name.setText(this.items.get(position).getDataProduct().getSubTitle());
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Non-selectable products get type 1 (EditText). Selectable ones, or any exception
            // such as a missing product, get type 0 (spinner).
            return !this.items.get(position).getDataProduct().getSelectable() ? 1 : 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        List<BasketModel> list = this.items;
        // A null list counts as no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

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
            GeneralHelper.setBackground(BasketAdapter.this.context.getResources(), this.delete, R.color.red2, R.drawable.bg_btn);
            GeneralHelper.setBackground(BasketAdapter.this.context.getResources(), this.count, R.color.gray_app, R.drawable.bg_btn);
            GeneralHelper.setBackground(BasketAdapter.this.context.getResources(), this.counter, R.color.gray_app, R.drawable.bg_btn);
            this.clickDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationHelper.clickAnimation(basketVh.this.delete, new Runnable() {
                        @Override
                        public void run() {
                            // The position is read when the click animation ends. The entry is
                            // removed from stored preferences by product id, then from the list.
                            BasketModel basketModel = (BasketModel) BasketAdapter.this.items.get(basketVh.this.getAdapterPosition());
                            PreferenceHandler.deleteFromBasket(basketModel.getDataProduct().getId());
                            BasketAdapter.this.items.remove(basketModel);
                            BasketAdapter.this.notifyItemRemoved(basketVh.this.getAdapterPosition());
                            if (BasketAdapter.this.onClickDelete != null) {
                                BasketAdapter.this.onClickDelete.clickAdapter(true, basketVh.this.getAdapterPosition());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * items is the list given to the constructor, so clear() also empties it for the caller.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
