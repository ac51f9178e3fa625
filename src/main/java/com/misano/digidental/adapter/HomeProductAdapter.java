/*
 * Binds fixed-width product cards for a RecyclerView, each showing image, title, price block,
 * favourite heart and an add-to-basket control. Selectable products (view type 0) pick a quantity
 * from a spinner of 1..max, and other products type it into a counter prefilled with the default.
 * Three maps are shared across binds: map is keyed by adapter position and keeps the spinner
 * choice, while mapMax and mapDefault are keyed by product id and refreshed on each bind. The add
 * button passes the product and its chosen count to clickAdd, and the image and variant button
 * pass the product and position to clickProduct.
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

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.productVc> {

    private List<Content> items = new ArrayList<>();

    /**
     * Either listener may be null. Every click handler checks before calling it. clickAdd's second
     * argument is a quantity, while clickProduct's is the adapter position.
     */
    private ClickAdapter<Content> clickAdd;
    private ClickAdapter<Content> clickProduct;

    private Handler handler = new Handler();

    private RecyclerView recyclerView;
    private Context context;


    /**
     * Holds the 1-based count last chosen in a card's spinner, keyed by adapter position rather
     * than product id, so a rebind at that position restores the choice.
     */
    private HashMap<Integer,Integer> map = new HashMap<>();
    /**
     * Both are keyed by product id and rewritten at the start of every bind, before the spinner
     * and counter code below reads them.
     */
    private HashMap<Integer,Integer> mapMax = new HashMap<>();
    private HashMap<Integer,Integer> mapDefault = new HashMap<>();

    private final DecimalFormat decimalFormat;

    public HomeProductAdapter(Context context, List<Content> items, RecyclerView recyclerView) {

        // The pattern has no fraction digits, so only the grouping separator shows: 1250000
        // formats as "1,250,000".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');

        this.decimalFormat = new DecimalFormat("#,###", symbols);

        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    public void setClickAdd(ClickAdapter<Content> clickAdd) {
        this.clickAdd = clickAdd;
    }

    public void setClickProduct(ClickAdapter<Content> clickProduct) {
        this.clickProduct = clickProduct;
    }

    @Override
    public productVc onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_st, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Overrides the inflated width with the row_size dimension, so every card has the same
        // width whatever the row layout declares.
        params.width = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.row_size);
        view.setLayoutParams(params);
        return new productVc(view);
    }

    @Override
    public void onBindViewHolder(final productVc holder, final int position) {

        // These must be stored before the count branches further down, which look up the max and
        // default by product id.
        mapMax.put(items.get(position).getId(), items.get(position).getMaxOrderCount());
        mapDefault.put(items.get(position).getId(), items.get(position).getDefaultOrderCount());
        holder.image.setOnClickListener(view -> {
            if (clickProduct != null) {
                clickProduct.clickAdapter(items.get(position), position);
            }
        });

        holder.addToBasket.setEnabled(items.get(position).getAvailable());

        if (!items.get(position).getAvailable()) {
            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.gray_app, R.drawable.bg_btn);
            holder.soon.setVisibility(View.VISIBLE);
            holder.parentCount.setVisibility(View.INVISIBLE);
        } else {
            holder.soon.setVisibility(View.GONE);
            holder.parentCount.setVisibility(View.VISIBLE);
            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.blue_dark_2, R.drawable.bg_btn);
        }

        // The click logic runs after the click animation. A non-buyable product shows the config
        // message, and an unavailable one does nothing. Otherwise a selectable product sends the
        // spinner count from map, and a plain one sends the parsed counter value if it is within
        // mapMax.
        holder.addToBasket.setOnClickListener(view -> {

            AnimationHelper.clickAnimation(view,() -> {

                if (!items.get(position).getBuyable()) {
                    Toaster.toast(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                } else {
                    if (!items.get(position).getAvailable())
                        return;
                    if (clickAdd != null) {
                        if (items.get(position).getSelectable())
                            clickAdd.clickAdapter(items.get(position), map.get(position));
                        else {

                            if (!items.get(position).getBuyable()) {
                                Toaster.toastLong(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                            } else {
                                // The counter text must parse as an int, otherwise Integer.parseInt
                                // throws.
                                int count = Integer.parseInt(holder.counter.getText().toString());
                                // Example: with max 5, a counter of 3 sends 3 to clickAdd, while 7
                                // shows a toast that includes the limit 5 and sends nothing.
                                if (count <= mapMax.get(items.get(position).getId())) {
                                    clickAdd.clickAdapter(items.get(position), count);
                                } else {
                                    Toaster.toast(context, "شما از این محصول حد اکثر " + String.valueOf(mapMax.get(items.get(position).getId())) + " می توانید بخرید");
                                }
                            }

                        }
                    }
                }
            });

        });

        // The loading progress bar is handed to the loader along with the image view.
        ImageLoaderHelper.displayImage(context, holder.image, items.get(position).getImagePath(), holder.loading);

        holder.title.setText(items.get(position).getTitle());
        // The discount badge is only made visible here. The price-only branch below is where it
        // gets hidden.
        if (items.get(position).getDiscountPercentage() != null) {
            holder.percent.setVisibility(View.VISIBLE);
            holder.percent.setText(items.get(position).getDiscountPercentage() + "%");
        }

        // A recycled card may have hidden the price block; only a product with no price hides it.
        holder.parentPrice.setVisibility(View.VISIBLE);
        // With an original price, the current price is shown with the currency suffix and the
        // original price is drawn in red with a strike-through.
        if (items.get(position).getOrginalPrice() != null) {

            String price = decimalFormat.format(items.get(position).getPrice());

            holder.priceAfterDiscount.setText(price + " تومان");

            holder.price.setText(decimalFormat.format(items.get(position).getOrginalPrice()));
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setVisibility(View.VISIBLE);
            holder.priceAfterDiscount.setVisibility(View.VISIBLE);
        } else if (items.get(position).getPrice() != null) {
            holder.priceAfterDiscount.setVisibility(View.VISIBLE);
            holder.priceAfterDiscount.setText(decimalFormat.format(items.get(position).getPrice()) + " تومان");

            holder.price.setVisibility(View.INVISIBLE);
            holder.percent.setVisibility(View.INVISIBLE);
        } else
            holder.parentPrice.setVisibility(View.INVISIBLE);

        holder.heart.setImageResource(items.get(position).getFavourite() ? R.drawable.ic_like : R.drawable.ic_like_gr);
        holder.heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.clickAnimation(view, new Runnable() {
                    @Override
                    public void run() {
                        // The icon flips before the request; its answer changes nothing.
                        Content item = items.get(position);
                        item.setFavourite(!item.getFavourite());
                        holder.heart.setImageResource(item.getFavourite() ? R.drawable.ic_like : R.drawable.ic_like_gr);
                        ServiceHelper.getInstance().setFavourite(item.getStringId()).enqueue(new Callback<LikeModel>() {
                            @Override
                            public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                            }

                            @Override
                            public void onFailure(Call<LikeModel> call, Throwable t) {
                            }
                        });
                    }
                });
            }
        });

        // View type 0 means selectable. Those cards show the spinner and its arrow and hide the
        // counter.
        if (getItemViewType(position) == 0) {
            try {

                holder.count.setVisibility(View.VISIBLE);
                holder.arrwo.setVisibility(View.VISIBLE);
                holder.counter.setVisibility(View.GONE);

                // The count spinner is only filled when a positive max order count is known
                if (mapMax.containsKey(items.get(position).getId()) && mapMax.get(items.get(position).getId()) != 0) {

                    // One label per count from 1 to maxCount: with maxCount 3 the spinner offers
                    // three entries whose selected indexes 0, 1 and 2 stand for counts 1, 2 and 3.
                    int maxCount = items.get(position).getMaxOrderCount();

                    String[] countLabels = new String[maxCount];

                    if (maxCount > 1) {
                        for (int i = 0; i <= maxCount - 1; i++) {
                            countLabels[i] = ((i + 1) + " عدد");
                        }
                    } else {
                        countLabels[0] = "1 عدد";
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.row_spn_count, countLabels);
                    dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);

                    holder.count.setAdapter(dataAdapter);

                    holder.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {

                                // The spinner index is 0-based, so i+1 is stored to make the map
                                // hold the actual count. The setSelection calls below also fire
                                // this listener, which records the restored or default count.
                                map.put(position, i+1);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    try {

                    // A previously chosen count is restored first. Otherwise the product's default
                    // count is selected, so a default of 2 selects index 1. Failures are reported
                    // through sendEvent with their own tags rather than thrown.
                    if (map.containsKey(position)) {
                        try {
                            holder.count.setSelection(map.get(position) - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (maxCount > 1) {
                                holder.count.setSelection(mapDefault.get(items.get(position).getId()) - 1);
                            } else {
                                holder.count.setSelection(0);
                            }
                        } catch (Exception e) {
                            GeneralHelper.sendEvent("homeAdapterE1", e.getMessage());
                        }
                    }
                    } catch (Exception e) {
                        GeneralHelper.sendEvent("homeAdapterE2", e.getMessage());
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {

            // Non-selectable cards use the counter. It is prefilled with the default count only
            // for available products, and the add button later parses this text.
            holder.count.setVisibility(View.GONE);
            holder.arrwo.setVisibility(View.GONE);
            holder.counter.setVisibility(View.VISIBLE);

            if (items.get(position).getAvailable()) {
                try {
                    holder.counter.setText(String.valueOf(mapDefault.get(items.get(position).getId())));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


        // A non-zero defaultInfoId turns the card's button into a link that opens the product
        // through clickProduct. It also hides the add control and the count area, overriding the
        // visibility set above.
        if (items.get(position).getDefaultInfoId() != 0) {
            holder.addToBsk.setText("مشاهده رنگ و سایز");
            holder.addToBasket.setVisibility(View.GONE);
            holder.addToBsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickProduct != null) {
                        clickProduct.clickAdapter(items.get(position), position);
                    }
                }
            });

            holder.parentCount.setVisibility(View.INVISIBLE);
        } else {

            // The button reuses the add control's click handling, including its buyable,
            // availability and max-count checks.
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
    }

    /**
     * Selectable products get type 0 and others type 1. Both types inflate the same row layout,
     * and onBindViewHolder uses the type only to choose which count control to show.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getSelectable()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of throwing.
        return items == null ? 0 : items.size();
    }


    /**
     * Caches the row's child views. It is an inner class because the constructor uses the
     * adapter's context to tint the count controls' backgrounds.
     */
    class productVc extends RecyclerView.ViewHolder {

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
        Button addToBsk;

        public productVc(View v) {
            super(v);
            parentCount = v.findViewById(R.id.parentCount);
            parentPrice = v.findViewById(R.id.parentPrice);
            loading = v.findViewById(R.id.loading);
            counter = v.findViewById(R.id.counter);
            count = v.findViewById(R.id.count);
            addToBasket = v.findViewById(R.id.addToBasket);
            image = v.findViewById(R.id.image);
            soon = v.findViewById(R.id.soon);
            title = v.findViewById(R.id.title);
            addFav = v.findViewById(R.id.addFav);
            heart = v.findViewById(R.id.heart);
            ratingBar = v.findViewById(R.id.ratingBar);
            priceAfterDiscount = v.findViewById(R.id.priceAfterDiscount);
            price = v.findViewById(R.id.price);
            percent = v.findViewById(R.id.percent);
            arrwo = v.findViewById(R.id.arrwo);
            addToBsk = v.findViewById(R.id.addToBsk);
            // The rating bar only displays a value and ignores touches.
            ratingBar.setIsIndicator(true);
            GeneralHelper.setBackground(context.getResources(), count, R.color.gray_app_3, R.drawable.bg_btn);


            GeneralHelper.setBackground(context.getResources(), counter, R.color.gray_app, R.drawable.bg_btn);

        }

        private HashMap<Integer, String> mapCount = new HashMap<>();
    }

}
