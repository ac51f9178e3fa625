/*
 * Lists products as rows with an image, title, price, a quantity control and an add button, and
 * passes user actions out through three ClickAdapter callbacks set by the caller. onBindViewHolder
 * records each product's max and default order count by id in mapMax and mapDefault, and the add
 * click reads them later, so a row must be bound before its button can work. Selectable products
 * (view type 0) take their quantity from a spinner whose choice is kept in map; the others take it
 * from a typed counter. The heart button in each holder reports its row to onClickDelete, and
 * removeRow then drops that row from the list.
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
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.Toaster;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Content} and makes a call to the
 * specified {@link ClickAdapter}.
 */
public class LikedProductAdapter extends RecyclerView.Adapter<LikedProductAdapter.productVc> {

    /**
     * Used for resources, toasts and the spinner adapters; productVc reads it too when a holder is
     * built.
     */
    private Context context;
    /**
     * Receives the product and the chosen quantity, but only after the add click passes its
     * buyable, available and limit checks.
     */
    private ClickAdapter<Content> clickAdd;
    /**
     * Receives the product and its bound position when the image is tapped, or the button of a
     * product with a non-zero default info id.
     */
    private ClickAdapter<Content> clickProduct;
    /**
     * Fired from the heart button with the product and the holder's current adapter position.
     */
    private ClickAdapter<Content> onClickDelete;
    /**
     * Held by reference, not copied, so clear and removeRow also change the caller's list.
     */
    private List<Content> items = new ArrayList<>();
    /**
     * The pattern "#,###" with both separators set to a comma prints whole numbers grouped by
     * thousands, so 1250000 becomes "1,250,000"; a fractional value is rounded to an integer
     * first.
     */
    private final DecimalFormat decimalFormat;
    private Handler handler = new Handler();
    /**
     * Quantity chosen in the spinner, keyed by product id, stored 1-based, so it stays with its
     * product when a row above is removed.
     */
    private HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * Max order count per product id, refreshed each time the product's row is bound; the counter
     * limit check and the spinner setup both read it.
     */
    private HashMap<Integer, Integer> mapMax = new HashMap<>();
    /**
     * Default order count per product id, 1-based, used as the first spinner choice or as the
     * counter text.
     */
    private HashMap<Integer, Integer> mapDefault = new HashMap<>();


    /**
     * Builds the price format once so that every bind shares it.
     */
    public LikedProductAdapter(Context context, List<Content> items) {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        decimalFormat = new DecimalFormat("#,###", symbols);
        this.context = context;
        this.items = items;
    }

    public void setClickAdd(ClickAdapter<Content> clickAdd) {
        this.clickAdd = clickAdd;
    }

    public void setClickProduct(ClickAdapter<Content> clickProduct) {
        this.clickProduct = clickProduct;
    }

    public void setOnClickDelete(ClickAdapter<Content> onClickDelete) {
        this.onClickDelete = onClickDelete;
    }


    /**
     * Removes by equality and then notifies the given index, so pos must be the content's index
     * before removal. The rows below are bound again, as their clicks read items by the bound
     * position.
     */
    public void removeRow(int pos, Content content) {

        items.remove(content);

        notifyItemRemoved(pos);
        // After removal, items.size() - pos is the number of rows from pos to the end: removing
        // pos 1 from five items leaves four, so rows 1 to 3 are bound again.
        notifyItemRangeChanged(pos, items.size() - pos);
    }

    @Override
    public productVc onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_st, parent, false);

        return new productVc(view);
    }

    /**
     * Empties the shared list and redraws every row; any exception is only printed.
     */
    public void clear() {

        try {
            items.clear();
            notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Every view is set again for this product because holders are recycled. The listeners capture
     * position as bound, which stays correct only as long as rows are bound again after the list
     * changes.
     */
    @Override
    public void onBindViewHolder(final productVc holder, final int position) {

        // Recorded before anything else so that the add click and the spinner block below find
        // this product's limits.
        mapMax.put(items.get(position).getId(), items.get(position).getMaxOrderCount());
        mapDefault.put(items.get(position).getId(), items.get(position).getDefaultOrderCount());
        // Every row shows the same liked drawable.
        holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));

        holder.image.setOnClickListener(v -> {
            if (clickProduct != null)
                clickProduct.clickAdapter(items.get(position), position);
        });

        // Disabling the frame stops taps on it. Unavailable rows also hide the quantity area with
        // INVISIBLE, which keeps its space, and show the soon label.
        holder.addToBasket.setEnabled(items.get(position).getAvailable());
        if (!items.get(position).getAvailable()) {
            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.gray_app, R.drawable.bg_btn);
            holder.soon.setVisibility(View.VISIBLE);
            holder.parentCount.setVisibility(View.INVISIBLE);
        } else {
            holder.soon.setVisibility(View.GONE);
            holder.parentCount.setVisibility(View.VISIBLE);
            holder.addToBsk.setVisibility(View.VISIBLE);

            GeneralHelper.setBackground(context.getResources(), holder.addToBsk, R.color.blue_dark_2, R.drawable.bg_btn);
        }

        // Shared add action, run once the click animation ends. The checks go in order: a product
        // that is not buyable shows the configured message and stops, one that is not available
        // stops silently, and then the quantity source depends on selectable.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AnimationHelper.clickAnimation(v, () -> {
                    if (!items.get(position).getBuyable()) {
                        Toaster.toast(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                        return;
                    }
                    if (!items.get(position).getAvailable()) {
                        return;
                    }

                    if (clickAdd != null) {
                        // Selectable items send the spinner quantity recorded for this product.
                        if (items.get(position).getSelectable()) {
                            clickAdd.clickAdapter(items.get(position), map.get(items.get(position).getId()));
                        } else {
                            if (!items.get(position).getBuyable()) {
                                Toaster.toastLong(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                                return;
                            }
                            // The counter text must parse as an integer, because Integer.parseInt
                            // throws otherwise. A value equal to the limit is still accepted: with
                            // a max of 5, entering 5 is sent and 6 shows the limit message.
                            int count = Integer.parseInt(holder.counter.getText().toString());
                            if (count <= mapMax.get(items.get(position).getId())) {
                                clickAdd.clickAdapter(items.get(position), count);
                            } else {
                                Toaster.toast(context, "شما از این محصول حد اکثر " + String.valueOf(mapMax.get(items.get(position).getId())) + " می توانید بخرید");
                            }


                        }
                    }
                });

            }
        };

        holder.addToBasket.setOnClickListener(clickListener);
        // Forwards taps to addToBasket so that both buttons run the same checks.
        holder.addToBsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addToBasket.performClick();
            }
        });


        ImageLoaderHelper.displayImage(context, holder.image, items.get(position).getImagePath(), holder.loading);
        holder.title.setText(items.get(position).getTitle());
        // Here the percent label is only made visible; the price-only branch below is the one that
        // hides it.
        if (items.get(position).getDiscountPercentage() != null) {
            holder.percent.setVisibility(View.VISIBLE);
            holder.percent.setText(items.get(position).getDiscountPercentage() + "%");
        }

        // A recycled row may have hidden the price block; only a product with no price hides it.
        holder.parentPrice.setVisibility(View.VISIBLE);
        // With an original price the row shows both prices: the current one with its unit suffix,
        // and the original one struck through in red. OR-ing the strike flag keeps the text's
        // other paint flags.
        if (items.get(position).getOrginalPrice() != null) {
            String price = decimalFormat.format(items.get(position).getPrice());

            holder.priceAfterDiscount.setText(price + " تومان");
            String originalPrice = decimalFormat.format(items.get(position).getOrginalPrice());

            holder.price.setText(originalPrice);
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setVisibility(View.VISIBLE);
            holder.priceAfterDiscount.setVisibility(View.VISIBLE);
        } else if (items.get(position).getPrice() != null) {
            holder.priceAfterDiscount.setVisibility(View.VISIBLE);

            String price = decimalFormat.format(items.get(position).getPrice());
            holder.priceAfterDiscount.setText(price + " تومان");
            holder.price.setVisibility(View.INVISIBLE);
            holder.percent.setVisibility(View.INVISIBLE);
        } else {
            holder.parentPrice.setVisibility(View.INVISIBLE);
        }
        // Spinner branch, with the typed counter hidden. The whole block is wrapped, so a failure
        // is printed and the bind carries on without a filled spinner.
        if (getItemViewType(position) == 0) { //selectable = true
            try {
                holder.count.setVisibility(View.VISIBLE);
                holder.arrwo.setVisibility(View.VISIBLE);
                holder.counter.setVisibility(View.GONE);

                // The spinner is filled only when this product has a non-zero max; otherwise no
                // adapter is set here.
                if (mapMax.containsKey(items.get(position).getId())
                        && mapMax.get(items.get(position).getId()) != 0) {
                    int maxCount = items.get(position).getMaxOrderCount();

                    // One label per allowed quantity, starting at 1: a max of 3 gives three
                    // labels, 1 to 3, at spinner indexes 0 to 2. A negative max throws when the
                    // array is created, and the outer catch takes it.
                    String[] countLabels = new String[maxCount];

                    if (maxCount > 1) {
                        for (int i = 0; i <= maxCount - 1; i++) {
                            countLabels[i] = (i + 1) + " عدد";
                        }
                    } else {
                        countLabels[0] = "1 عدد";
                    }
                    ArrayAdapter<String> adapterCount = new ArrayAdapter<String>(context, R.layout.row_spn_count, countLabels);
                    adapterCount.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                    holder.count.setAdapter(adapterCount);

                    // Registered before the selection below, so the quantity set there is also
                    // stored in map once the spinner reports it. Index i is stored as i + 1, so
                    // index 2 becomes 3.
                    holder.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                map.put(items.get(position).getId(), i + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }

                    });


                    // A stored choice is restored first; otherwise the default is selected, so a
                    // default of 2 with a max of 3 selects index 1. With a single label, index 0
                    // is the only choice. Failures are sent to sendEvent under a separate key for
                    // each level.
                    try {
                        if (map.containsKey(items.get(position).getId())) {
                            try {
                                // Reuses the earlier choice for this product, converting it back
                                // to a 0-based index.
                                holder.count.setSelection(map.get(items.get(position).getId()) - 1);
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
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // Counter branch, with the spinner and its arrow hidden. Only available products get
            // the default count as text, and the add click parses that text.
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
        // A non-zero default info id turns the button into a link to the product through
        // clickProduct, in place of the forwarding listener, and hides the add frame and the
        // quantity area. Otherwise the forwarding listener, the add label and both views are
        // restored, since a recycled row may have changed them.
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
     * Type 0 for selectable products and 1 otherwise; onBindViewHolder uses it to choose between
     * the spinner and the counter.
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

        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds one row's views, looked up once per inflated row. As an inner class it reads the
     * adapter's context, items and onClickDelete directly.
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

        TextView delete;
        View clickDelete;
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
            delete = v.findViewById(R.id.delete);
            clickDelete = v.findViewById(R.id.clickDelete);
            arrwo = v.findViewById(R.id.arrwo);
            addToBsk = v.findViewById(R.id.addToBsk);

            // The rating bar only displays a value. The spinner and counter get their backgrounds
            // here once rather than at each bind.
            ratingBar.setIsIndicator(true);
            GeneralHelper.setBackground(context.getResources(), count, R.color.gray_app_3, R.drawable.bg_btn);
            GeneralHelper.setBackground(context.getResources(), counter, R.color.gray_app, R.drawable.bg_btn);

            clickDelete.setVisibility(View.VISIBLE);
            // The heart reads the holder's adapter position when the animation finishes, not the
            // position from bind time, so it reports where the row is at that moment.
            addFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AnimationHelper.clickAnimation(heart, new Runnable() {
                        @Override
                        public void run() {
                            Content content = items.get(getAdapterPosition());
                            if (onClickDelete != null) {
                                onClickDelete.clickAdapter(content, getAdapterPosition());
                            }
                        }
                    });
                }
            });
        }
    }

    private HashMap<Integer, String> mapCount = new HashMap<>();
}
