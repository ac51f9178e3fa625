/*
 * Binds product rows for a RecyclerView. Each row shows an image, title, discount, prices, a
 * favourite heart and an add-to-basket control, and its quantity comes from a spinner or a typed
 * counter. onBindViewHolder records each item's max and default order count in maps keyed by item
 * id. The basket click, the spinner set-up and the counter all read those maps, which hold values
 * for every item bound so far. getItemViewType picks the quantity control: selectable items get
 * the spinner, others the counter. Clicks leave through two ClickAdapter callbacks, one adding
 * with a quantity and one opening the product with its position, and the heart sends a favourite
 * request through ServiceHelper.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.LikeModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.webservice.ServiceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailCategoryAdapter extends RecyclerView.Adapter<DetailCategoryAdapter.productVc> {

    private ClickAdapter<Content> clickAdd;
    private ClickAdapter<Content> clickProduct;
    private List<Content> items = new ArrayList<>();
    private Context context;
    private Handler handler = new Handler();
    /**
     * Formats whole prices with a comma between groups of three digits, e.g. 1250000 becomes
     * "1,250,000"; the pattern has no fraction digits.
     */
    private final DecimalFormat decimalFormat;
    /**
     * Spinner choice as a 1-based quantity, keyed by item id, so a row showing another item does
     * not take its choice.
     */
    private HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * Max order count per item id, filled at bind time and read when a basket click checks a typed
     * quantity and when the spinner is set up.
     */
    private HashMap<Integer, Integer> mapMax = new HashMap<>();
    /**
     * Default order count per item id, used for the spinner's first selection when the item has no
     * stored choice, and for the counter's starting text.
     */
    private HashMap<Integer, Integer> mapDefault = new HashMap<>();

    public DetailCategoryAdapter(Context context, List<Content> items) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        this.decimalFormat = new DecimalFormat("#,###", symbols);
        this.context = context;
        // The list is kept by reference, so clear() also empties the caller's list.
        this.items = items;
    }


    /**
     * This callback receives the item and the chosen quantity, not a position.
     */
    public void setClickAdd(ClickAdapter<Content> clickAdd) {
        this.clickAdd = clickAdd;
    }

    /**
     * This callback receives the item and its adapter position when the image or the options
     * button is tapped.
     */
    public void setClickProduct(ClickAdapter<Content> clickProduct) {
        this.clickProduct = clickProduct;
    }

    @Override

    public productVc onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_st, parent, false);
        return new productVc(view);
    }

    public void clear() {
        // Exceptions, for example from a list that cannot be changed, are printed and do not reach
        // the caller.
        try {
            items.clear();
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Holds one row's views. As an inner class it reads the adapter's context, so the spinner and
     * counter get their backgrounds once per created row rather than on every bind.
     */
    class productVc extends RecyclerView.ViewHolder {
        private HashMap<Integer, String> mapCount = new HashMap<>();
        Button addToBsk;
        RelativeLayout parentCount;
        LinearLayout parentPrice;
        ProgressBar loading;
        EditText counter;
        Spinner count;
        FrameLayout addToBasket;
        ImageView image;
        TextView soon;
        TextView title;
        FrameLayout addFav;
        ImageView heart;
        RatingBar ratingBar;
        TextView priceAfterDiscount;
        TextView price;
        TextView percent;
        ImageView arrwo;

        public productVc(View v) {
            super(v);
            this.addToBsk = (Button) v.findViewById(R.id.addToBsk);
            this.parentCount = (RelativeLayout) v.findViewById(R.id.parentCount);
            this.parentPrice = (LinearLayout) v.findViewById(R.id.parentPrice);
            this.loading = (ProgressBar) v.findViewById(R.id.loading);
            this.counter = (EditText) v.findViewById(R.id.counter);
            this.count = (Spinner) v.findViewById(R.id.count);
            this.addToBasket = (FrameLayout) v.findViewById(R.id.addToBasket);
            this.image = (ImageView) v.findViewById(R.id.image);
            this.soon = (TextView) v.findViewById(R.id.soon);
            this.title = (TextView) v.findViewById(R.id.title);
            this.addFav = (FrameLayout) v.findViewById(R.id.addFav);
            this.heart = (ImageView) v.findViewById(R.id.heart);
            this.ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            this.priceAfterDiscount = (TextView) v.findViewById(R.id.priceAfterDiscount);
            this.price = (TextView) v.findViewById(R.id.price);
            this.percent = (TextView) v.findViewById(R.id.percent);
            this.arrwo = (ImageView) v.findViewById(R.id.arrwo);
            // In indicator mode the bar shows the rating but ignores touches.
            this.ratingBar.setIsIndicator(true);
            GeneralHelper.setBackground(context.getResources(), count, R.color.gray_app_3, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), counter, R.color.gray_app, R.drawable.bg_btn);
        }
    }

    /**
     * Sends the favourite toggle asynchronously. The body is read only on HTTP 200, and any
     * exception while reading it, such as from a null body, is printed. onFailure does nothing, so
     * the heart keeps the state it was given before the call.
     */
    private void setFavourite(String id, productVc holder) {
        Call<LikeModel> call = ServiceHelper.getInstance().setFavourite(id);
        call.enqueue(new Callback<LikeModel>() {
            @Override
            public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                try {
                    if (response.code() == 200) {
                        response.body().getIsSuccessful().booleanValue();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LikeModel> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBindViewHolder(productVc holder, int position) {
        Content item = items.get(position);
        // Both counts are stored before any listener is attached, so a later basket click or the
        // spinner set-up below finds an entry for this item id.
        mapMax.put(item.getId(), item.getMaxOrderCount());
        mapDefault.put(item.getId(), item.getDefaultOrderCount());
        if (item.getFavourite()) {
            holder.heart.setImageResource(R.drawable.ic_like);
        } else {
            holder.heart.setImageResource(R.drawable.ic_like_gr);
        }

        holder.image.setOnClickListener(view -> {
            if (clickProduct != null) {
                clickProduct.clickAdapter(item, position);
            }
        });


        // An unavailable item gets a disabled basket frame, a gray button and the "soon" label.
        // The parentCount visibility set here is set again by the default-info block below, and
        // that later block decides it.
        holder.addToBasket.setEnabled(item.getAvailable());
        if (!item.getAvailable()) {
            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.gray_app, R.drawable.bg_btn);
            holder.soon.setVisibility(View.VISIBLE);
            holder.parentCount.setVisibility(View.INVISIBLE);
        } else {
            holder.soon.setVisibility(View.GONE);
            holder.parentCount.setVisibility(View.VISIBLE);
            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.blue_dark_2, R.drawable.bg_btn);
        }

        // Checks run in this order. A non-buyable item shows the configured message, and an
        // unavailable item does nothing. Selectable items send the spinner quantity stored in map.
        // Others parse the counter and compare it with the max: with max 5, typed 3 sends 3, while
        // typed 7 shows a toast naming 5.
        holder.addToBasket.setOnClickListener(view -> AnimationHelper.clickAnimation(view, () -> {
            if (item.getBuyable()) {
                if (!item.getAvailable()) return;
                if (clickAdd != null) {
                    if (item.getSelectable()) {
                        clickAdd.clickAdapter(item, map.get(item.getId()));
                    } else {
                        if (!item.getBuyable()) {
                            Toaster.toastLong(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                        } else {
                            int selectedCount = Integer.parseInt(holder.counter.getText().toString());
                            if (selectedCount <= mapMax.get(item.getId())) {
                                clickAdd.clickAdapter(item, selectedCount);
                            } else {
                                Toaster.toast(context, "شما از این محصول حد اکثر " + String.valueOf(mapMax.get(item.getId())) + " می توانید بخرید");
                            }
                        }
                    }
                }
            } else {
                Toaster.toast(context, PreferenceHandler.getConfig().getNotBuyableMessage());
            }
        }));


        // Items with a non-zero default info id relabel the button so it opens the product through
        // clickProduct instead of adding; the basket frame and the count controls are hidden.
        if (item.getDefaultInfoId() != 0) {
            holder.addToBsk.setText("مشاهده رنگ و سایز");
            holder.addToBasket.setVisibility(View.GONE);
            holder.addToBsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickProduct != null) {
                        clickProduct.clickAdapter(item, position);
                    }
                }
            });
            holder.parentCount.setVisibility(View.INVISIBLE);
        } else {
            // Forwarding to addToBasket makes the button run the same buyable, availability and
            // quantity checks as the frame.
            holder.addToBsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.addToBasket.performClick();
                }
            });
            holder.addToBsk.setText("افزودن به سبد خرید");
            holder.addToBasket.setVisibility(View.VISIBLE);
            holder.parentCount.setVisibility(View.VISIBLE);
        }

        ImageLoaderHelper.displayImage(context, holder.image, item.getImagePath(), holder.loading
        );

        holder.title.setText(item.getTitle());
        // A discount above zero shows as a label, e.g. 15 becomes "15%"; zero or null hides the
        // label but keeps its space.
        if (item.getDiscountPercentage() != null) {
            if (item.getDiscountPercentage() > 0) {
                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText(item.getDiscountPercentage() + "%");
            } else {
                holder.percent.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.percent.setVisibility(View.INVISIBLE);
        }
        // A recycled row may have hidden the price block; only an item with no price hides it.
        holder.parentPrice.setVisibility(View.VISIBLE);
        // When the original price is above zero, the current price is shown with the currency word
        // and the original is shown beside it, struck through in red.
        if (item.getOrginalPrice() != null) {
            if (item.getOrginalPrice() > 0) {
                String price = decimalFormat.format(item.getPrice());
                holder.priceAfterDiscount.setText(price + " تومان");

                String oldPrice = decimalFormat.format(item.getOrginalPrice());
                holder.price.setText(oldPrice);

                holder.price.setTextColor(context.getResources().getColor(R.color.red));
                // OR-ing adds the strike-through while keeping the text view's other paint flags.
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setVisibility(View.VISIBLE);
                holder.priceAfterDiscount.setVisibility(View.VISIBLE);
            }
        } else {
            // Without an original price only the current price shows, and the discount label is
            // hidden; a null price hides the whole price block.
            if (item.getPrice() != null) {
                if (item.getPrice() > 0) {
                    holder.priceAfterDiscount.setVisibility(View.VISIBLE);
                    holder.priceAfterDiscount.setText(decimalFormat.format(item.getPrice()) + " تومان");
                    holder.price.setVisibility(View.INVISIBLE);
                    holder.percent.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.parentPrice.setVisibility(View.INVISIBLE);
            }
        }

        holder.heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.clickAnimation(view, new Runnable() {
                    @Override
                    public void run() {
                        // The flag and icon change at once, before the request is sent;
                        // notifyItemChanged then rebinds the row, and the rebind sets the heart
                        // from the new flag.
                        if (item.getFavourite()) {
                            item.setFavourite(false);
                            holder.heart.setImageResource(R.drawable.ic_like_gr);
                        } else {
                            item.setFavourite(true);
                            holder.heart.setImageResource(R.drawable.ic_like);
                        }
                        setFavourite(item.getStringId(), holder);
                        notifyItemChanged(position);
                    }
                });


            }
        });
        // View type 0 (selectable) uses the spinner with its arrow; type 1 uses the editable
        // counter.
        if (getItemViewType(position) == 0) {
            try {
                holder.count.setVisibility(View.VISIBLE);
                holder.arrwo.setVisibility(View.VISIBLE);
                holder.counter.setVisibility(View.GONE);
                if (mapMax.containsKey(item.getId())) {
                    // A max of zero ends binding here, before a spinner adapter is built. A
                    // negative max throws when the label array is created, and the outer catch
                    // prints it.
                    if (mapMax.get(item.getId()) == 0) {
                        return;
                    }
                    int maxCount = item.getMaxOrderCount();
                    // Each label is a quantity followed by a unit word, at index quantity - 1; for
                    // example, a max of 3 gives labels for 1, 2 and 3.
                    String[] countLabels = new String[maxCount];
                    if (maxCount > 1) {
                        for (int i = 0; i <= maxCount - 1; i++) {
                            countLabels[i] = (i + 1) + " عدد";
                        }
                    } else
                        countLabels[0] = 1 + " عدد";
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                            R.layout.row_spn_count, countLabels);
                    dataAdapter
                            .setDropDownViewResource(R.layout.row_spn_dropdown_count);

                    // attaching data adapter to spinner
                    holder.count.setAdapter(dataAdapter);
                    holder.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                            try {
                                // Index 0 is stored as quantity 1 under the item id, and that
                                // stored value is what a basket click sends for selectable items.
                                map.put(item.getId(), index + 1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Restores this item's earlier choice; otherwise selects the default
                    // count, e.g. default 2 selects index 1. An out-of-range default throws and is
                    // reported through sendEvent.
                    try {
                        if (map.containsKey(item.getId())) {
                            try {
                                holder.count.setSelection(map.get(item.getId()) - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (maxCount > 1) {
                                    holder.count.setSelection(mapDefault.get(item.getId()) - 1);
                                } else
                                    holder.count.setSelection(0);
                            } catch (Exception e) {
                                GeneralHelper.sendEvent("homeAdapterE1", e.getMessage());
                            }
                        }
                    } catch (Exception e1) {
                        GeneralHelper.sendEvent("homeAdapterE2", e1.getMessage());
                        e1.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.count.setVisibility(View.GONE);
            holder.arrwo.setVisibility(View.GONE);
            holder.counter.setVisibility(View.VISIBLE);
            try {
                // The default count is written into the counter only for available items.
                if (item.getAvailable()) {

                    holder.counter.setText(String.valueOf(mapDefault.get(item.getId())));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 0 and 1 drive the branch in onBindViewHolder that chooses between the spinner and the
        // counter.
        if (items.get(position).getSelectable()) {
            return 0;
        } else
            return 1;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (items == null)
            return 0;
        return items.size();
    }
}
