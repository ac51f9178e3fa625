/*
 * A RecyclerView adapter builds the home screen as a vertical list of DataContent rows. Each row's
 * type is mapped to a layout resource id, and that id doubles as the view type: onCreateViewHolder
 * inflates it and picks a holder class, and onBindViewHolder sends the row to that holder. Slider,
 * banner and hint rows handle their own taps: they post an AdapterEvent on the default EventBus
 * when the entry has both an intent type and an intent id, and otherwise open the entry's link if
 * it is non-empty. Product rows show a nested horizontal product list and forward its taps to the
 * callbacks registered through the setters.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ceryle.fitgridview.FitGridView;

import com.misano.digidental.R;
import com.misano.digidental.model.enums.HomeItemTypeEnum;
import com.misano.digidental.model.event.AdapterEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DataContent;
import com.misano.digidental.model.response.ProductDetail;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.date.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int SLIDER = 0;
    public static final int PRODUCT = 1;
    public static final int BANNER = 2;
    public static final int GRID = 3;
    public static final int HINT = 4;
    /**
     * Starts as an empty list so counting and adding work when the constructor receives null; a
     * non-null list passed in is kept by reference, not copied.
     */
    private List<DataContent> items = new ArrayList<>();
    private Context context;
    private ClickAdapter<Content> addToBasketClick;
    private ClickAdapter<Content> productAdapterClick;
    private ClickAdapter<DataContent> clickGoToCategory;
    private Handler handler = new Handler();

    public HomeAdapter(Context context, List<DataContent> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    public void setClickGoToCategory(ClickAdapter<DataContent> clickGoToCategory) {
        this.clickGoToCategory = clickGoToCategory;
    }

    public void setAddToBasketClick(ClickAdapter<Content> addToBasketClick) {
        this.addToBasketClick = addToBasketClick;
    }

    public void setProductAdapter(ClickAdapter<Content> productAdapterClick) {
        this.productAdapterClick = productAdapterClick;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the new one at the end.
     */
    public void addItem(DataContent datum) {
        items.add(datum);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is passed straight to
        // inflate and then matched against the same ids to pick the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.slider_view:
                return new sliderVc(view);

            case R.layout.banner_view:
                return new BannerVc(view);

            case R.layout.row_grid:
                return new gridVc(view);

            case R.layout.row_hint:
                return new hintVc(view);

            // row_home_product reaches this branch, as does any other id.
            default:
                return new productVc(view);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is called again here rather than reading the holder's type; both come
        // from the same row, so they agree.
        switch (getItemViewType(position)) {
            case R.layout.slider_view:
            case R.layout.banner_view:
            case R.layout.row_grid:
            case R.layout.row_hint:
                ((MyViewHolder) holder).bind(items.get(position), context);

                break;
            // The three callbacks are read from the fields at bind time, so setters should be
            // called before rows are bound for product rows to receive them.
            case R.layout.row_home_product:
                ((ProductViewHolder) holder).bindClick(items.get(position), context, productAdapterClick, addToBasketClick, clickGoToCategory);
                break;

        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the four listed enum values get their own layouts. Any other type, for example
        // Special or New, falls through to the product row layout.
        switch (items.get(position).getType()) {
            case Slider:
                return R.layout.slider_view;
            case Banner:

                return R.layout.banner_view;
            case GridBanner:
                return R.layout.row_grid;
            case Hint:
                return R.layout.row_hint;
        }
        return R.layout.row_home_product;
    }

    public static class sliderVc extends MyViewHolder {
        private AutoScrollViewPager sliderView;
        private CircleIndicator indicator;

        public sliderVc(View v) {
            super(v);
            sliderView = (AutoScrollViewPager) v.findViewById(R.id.sliderView);
            indicator = (CircleIndicator) v.findViewById(R.id.indicator);

        }

        @Override
        void bind(DataContent item, Context context) {
            // Each content entry becomes one slide holding only its image path, with 0 as the id,
            // in the same order as item.getContent(). That shared order is what lets the click
            // handler below use the slide position as an index into the content list.
            List<Content> content = item.getContent();
            List<ProductDetail.Images> slides = new ArrayList<>();
            for (Content entry : content) {
                slides.add(new ProductDetail.Images(0, entry.getImagePath()));
            }
            // Each bind creates a new slider adapter and restarts auto-scroll. With an interval of
            // 4000 ms, cycling on and stop-on-touch on, a three-slide row advances every four
            // seconds and wraps from the last slide to the first.
            HomeSliderAdapter adapter = new HomeSliderAdapter(context, slides);
            sliderView.setAdapter(adapter);
            sliderView.setCycle(true);
            sliderView.setBorderAnimation(true);
            sliderView.setStopScrollWhenTouch(true);
            sliderView.setInterval(4000);
            sliderView.startAutoScroll();
            // An exception from attaching the indicator is printed and bind continues, so the
            // slider and its click handler are still set up.
            try {
                indicator.setViewPager(sliderView);

            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setOnClickAdapter(new ClickAdapter<String>() {
                @Override
                public void clickAdapter(String image, Integer position) {
                    try {


                        // Both the intent type and the intent id must be non-null to post the
                        // event; if either is missing, the link is tried instead, and an empty
                        // link does nothing. Exceptions are printed, not thrown.
                        if (item.getContent().get(position).getIntentType() != null && item.getContent().get(position).getIntentId() != null) {

                            EventBus.getDefault().post(new AdapterEvent(item.getContent().get(position)));
                        } else {
                            if (!TextUtils.isEmpty(item.getContent().get(position).getLink())) {
                                GeneralHelper.openLink(context, item.getContent().get(position).getLink());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        }
    }

    public static abstract class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(DataContent item, Context context);
    }

    public static abstract class ProductViewHolder extends RecyclerView.ViewHolder {


        public ProductViewHolder(View itemView) {
            super(itemView);

        }

        abstract void bindClick(DataContent item, Context context, ClickAdapter<Content> productAdapterClick, ClickAdapter<Content> addToBasketClick, ClickAdapter<DataContent> clickGoToCategory);
    }

    static class BannerVc extends MyViewHolder {
        private ImageView banner;

        public BannerVc(View v) {
            super(v);
            banner = (ImageView) v.findViewById(R.id.banner);
        }

        @Override
        void bind(DataContent item, Context context) {
            // A banner row uses only the first content entry, for both its image and its click
            // action.
            ImageLoaderHelper.displayImage(context, banner, item.getContent().get(0).getImagePath());
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // Same routing rule as the slider: event when both intent fields are set,
                        // otherwise a non-empty link, and exceptions are printed.
                        if (item.getContent().get(0).getIntentType() != null && item.getContent().get(0).getIntentId() != null) {

                            EventBus.getDefault().post(new AdapterEvent(item.getContent().get(0)));
                        } else {
                            if (!TextUtils.isEmpty(item.getContent().get(0).getLink())) {
                                GeneralHelper.openLink(context, item.getContent().get(0).getLink());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static class gridVc extends MyViewHolder {
        private FitGridView gridView;

        public gridVc(View v) {
            super(v);
            gridView = (FitGridView) v.findViewById(R.id.gridView);
        }

        @Override
        void bind(DataContent item, Context context) {
            // The grid adapter gets the whole row item, and a new one is made on every bind.
            gridView.setFitGridAdapter(new GridOfferAdapter(context, item));
        }
    }

    public static class hintVc extends MyViewHolder {
        private ImageView icon1;
        private TextView title;
        private CardView parent;
        private TextView description;

        public hintVc(View v) {
            super(v);
            icon1 = (ImageView) v.findViewById(R.id.icon1);
            title = (TextView) v.findViewById(R.id.title);
            parent = v.findViewById(R.id.parent);
            description = v.findViewById(R.id.description);
        }

        @Override
        void bind(DataContent item, Context context) {


            // The title and the description are each set only when the first entry's value is
            // non-empty.
            if (!TextUtils.isEmpty(item.getContent().get(0).getTitle())) {

                title.setText(item.getContent().get(0).getTitle());
            }
            if (!TextUtils.isEmpty(item.getContent().get(0).getSubTitle())) {
                description.setText(item.getContent().get(0).getSubTitle());
            }
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same event-or-link routing as the banner, but without a try block, so an
                    // exception here propagates out of onClick.
                    if (item.getContent().get(0).getIntentType() != null && item.getContent().get(0).getIntentId() != null) {

                        EventBus.getDefault().post(new AdapterEvent(item.getContent().get(0)));
                    } else {
                        if (!TextUtils.isEmpty(item.getContent().get(0).getLink())) {
                            GeneralHelper.openLink(context, item.getContent().get(0).getLink());
                        }
                    }
                }
            });


        }
    }

    public static class productVc extends ProductViewHolder {
        /**
         * Keyed by the adapter position seen at bind time; the map belongs to this holder
         * instance, so other holders keep their own caches.
         */
        HashMap<Integer, HomeProductAdapter> adapterHashMap = new HashMap<>();
        private TextView title;
        private RecyclerView listProduct;
        private RelativeLayout parentTitle;
        private LinearLayout parentRow;

        public productVc(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            listProduct = (RecyclerView) v.findViewById(R.id.listProduct);
            parentTitle = v.findViewById(R.id.parentTitle);
            parentRow = v.findViewById(R.id.parentRow);

        }

        @Override
        void bindClick(DataContent item, Context context, ClickAdapter<Content> productAdapterClick, ClickAdapter<Content> addToBasketClick, ClickAdapter<DataContent> clickGoToCategory) {

            // The row background follows the type: Special and New each get their own drawable,
            // and every other type shares a third one.
            if (item.getType() == HomeItemTypeEnum.Special) {

                parentRow.setBackgroundResource(R.drawable.gr_red);
            } else if (item.getType() == HomeItemTypeEnum.New) {
                parentRow.setBackgroundResource(R.drawable.gr_blue);
            } else {
                parentRow.setBackgroundResource(R.drawable.gr_perpule);

            }
            final LinearLayoutManager manager;

            // Both branches lay out horizontally with reverseLayout true. Rows that are not
            // selectable get a manager that drops horizontal scroll requests while the list is
            // settling, and returns 0 as the distance scrolled.
            if (!item.isSelectable())

                manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true) {
                    // Ignores horizontal scroll requests while the list is settling
                    @Override
                    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                        if (listProduct.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                            return 0;
                        } else {
                            return super.scrollHorizontallyBy(dx, recycler, state);
                        }


                    }
                };
            else {
                manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);

            }
            Log.e("productVc", "create adapter");

            listProduct.setLayoutManager(manager);
            // The nested list's size can change with its content.
            listProduct.setHasFixedSize(false);

            // An empty title is cleared explicitly, so a recycled holder does not keep the text of
            // the row it showed before.
            if (!TextUtils.isEmpty(item.getTitle())) {
                title.setText(item.getTitle());
            } else {
                title.setText("");
            }
            // Set on every bind, so a holder that showed another row opens this row's category.
            parentTitle.setOnClickListener((view) -> {
                if (clickGoToCategory != null) {
                    // getAdapterPosition is read when the tap happens, not when the row was bound.
                    clickGoToCategory.clickAdapter(item, getAdapterPosition());

                }
            });
            // Each holder caches one HomeProductAdapter per adapter position it has bound.
            // Rebinding a position it has already seen reattaches that adapter, and the product
            // click listeners below are not set again.
            if (!adapterHashMap.containsKey(getAdapterPosition())) {
                HomeProductAdapter adapter = new HomeProductAdapter(context, item.getContent(), listProduct);
                listProduct.setAdapter(adapter);
                // The lambdas capture the callbacks passed to this bind and test them for null
                // only at click time. A cached adapter keeps the callbacks from its first bind,
                // even if the setters replace them later.
                adapter.setClickProduct((content, position) -> {
                    if (productAdapterClick != null) {
                        productAdapterClick.clickAdapter(content, position);
                    }
                });

                adapter.setClickAdd((content, position) -> {
                    if (addToBasketClick != null) {
                        addToBasketClick.clickAdapter(content, position);
                    }
                });


                // Stored after the listeners are attached, so a cache hit returns an adapter that
                // is already wired.
                adapterHashMap.put(getAdapterPosition(), adapter);


            } else {
                // A cache hit reuses the cached adapter; item.getContent() from this bind is not
                // passed to it.
                listProduct.setAdapter(adapterHashMap.get(getAdapterPosition()));

            }



        }
    }
}
