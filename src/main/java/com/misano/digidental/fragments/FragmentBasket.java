/*
 * Shows the shopping basket kept in PreferenceHandler, either as a two-column grid with a
 * total-price footer or as an empty-state page. initNoData decides which view is shown, and init
 * builds the grid only when the basket has items. init runs again 400 ms after each time the
 * fragment becomes visible. Delete and count-change callbacks from BasketAdapter refresh the total
 * and the basket badge. EventBus registration follows visibility, resume and view destruction, and
 * a BackEvent addressed to "basket" takes back handling again. doBack finds the screen to return
 * to by looking up fragment tags.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.irozon.library.HideKey;
import com.misano.digidental.R;
import com.misano.digidental.adapter.BasketAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.RtlGridLayoutManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.setting_fragment)
public class FragmentBasket extends BaseFragment {
    @ViewById
    RecyclerView list;
    @ViewById
    TextView price;
    @ViewById
    NoDataPage noData;
    @ViewById
    FrameLayout footer;
    @ViewById
    CardView header;

    /**
     * Stays null until init finds a non-empty basket; initNoData clears it once it exists.
     */
    private BasketAdapter adapter;

    /**
     * Created with the looper of the thread that constructs the fragment; it runs the delayed
     * rebuild in setUserVisibleHint.
     */
    private Handler handler = new Handler();

    @AfterViews
    void initView() {
        mainActivity.setOnBackPressedListener(this);
        // The active order is cleared every time this view is built.
        PreferenceHandler.setActiveOrder(null);

        try {
            // Set-up of keyboard hiding is wrapped so that a failure there does not stop the rest
            // of the view set-up.
            if (getView() != null)
                HideKey.initialize(getActivity(), getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initNoData();
        init();

    }

    private void init() {
        // initNoData returns false only for a non-null basket with a non-zero count. Otherwise it
        // has already shown the empty page, and init does nothing.
        if (!initNoData()) {
            noData.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);


            // Both separators are commas and the pattern has no fraction digits, so a total of
            // 1250000 shows as "1,250,000" followed by the currency label.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            symbols.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("#,###", symbols);
            price.setText(String.format("%s تومان", formatter.format(PreferenceHandler.amountAll())));

            RtlGridLayoutManager layoutManager = new RtlGridLayoutManager(getActivity(), 2);
            list.setLayoutManager(layoutManager);

            adapter = new BasketAdapter(getActivity(), PreferenceHandler.getBasket());
            Log.i("log", "PreferenceHandler.getBasket(): " + new Gson().toJson(PreferenceHandler.getBasket()));
            list.setAdapter(adapter);

            // When the flag is true, the badge and the total are refreshed from the stored basket.
            // The empty check below runs whatever the flag is.
            adapter.setOnClickDelete((aBoolean, integer) -> {
                if (aBoolean) {
                    mainActivity.showCountBasket();
                    price.setText(String.format("%s تومان", formatter.format(PreferenceHandler.amountAll())));

                    try {
                        if (mainActivity != null)
                            mainActivity.showCountBasket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Removing the last item switches to the empty page, which also clears the
                // adapter.
                if (adapter.getItemCount() == 0) {
                    initNoData();
                }
            });

            // Both arguments are ignored, and the badge and total are read again from
            // PreferenceHandler.
            adapter.setChangeCount((integer, aInteger) -> {
                mainActivity.showCountBasket();
                price.setText(String.format("%s تومان", formatter.format(PreferenceHandler.amountAll())));
            });

            // The footer opens order set-up, and the toolbar arrow takes the same path as the back
            // button.
            footer.setOnClickListener(view -> mainActivity.showSetOrder());
            mainActivity.setClickArrow(view -> doBack());

            // The address and delivery type are reset on every build, so order set-up starts with
            // neither chosen.
            PreferenceHandler.setSelectedAddress(null);
            PreferenceHandler.setDeliveryType(null);
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent event) {
        // Only events to "basket" from "home" or "setOrder" are handled. These only recheck for an
        // empty basket and do not rebuild the grid.
        if (event.to.equals("basket")) {
            if (event.from.equals("home") || event.from.equals("setOrder")) {
                mainActivity.setOnBackPressedListener(this);
                mainActivity.setToolbarTitle(getString(R.string.basket));
                mainActivity.showCountBasket();

                PreferenceHandler.setSelectedAddress(null);
                PreferenceHandler.setDeliveryType(null);

                initNoData();
            }
        }
    }

    /**
     * Returns true and shows the empty page when the stored basket is null or its count is zero.
     */
    private boolean initNoData() {

        if ((PreferenceHandler.getBasket() != null) && (PreferenceHandler.getBasketCount() != 0)) {
            return false;
        } else {

            noData.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);

            noData.setButtonText("ثبت سفارش");
            noData.setText("سبد خرید شما خالی است");

            if (adapter != null)
                adapter.clear();

            // The empty page's button goes to the home screen.
            noData.setOnBackClickListener(new NoDataPage.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    mainActivity.goToHome();
                }
            });

            return true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the fragment registers for events and rebuilds after 400 ms, so
        // changes made on other screens show up. Exceptions from the rebuild are caught and
        // printed.
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        init();
                        if (mainActivity != null)
                            mainActivity.showCountBasket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 400);
        } else {
            // When hidden, the fragment stops receiving BackEvents but still refreshes the badge.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

            try {
                if (mainActivity != null)
                    mainActivity.showCountBasket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check matters because EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps events from reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBack() {
        super.doBack();
        try {
            // With a single back-stack entry, back returns to the home screen with the logo shown.
            if (getFragmentManager().getBackStackEntryCount() == 1) {
                mainActivity.showLogo();
                mainActivity.setOnBackPressedListener(null);
                mainActivity.popUpFragment();
            } else {
                // Tags are checked in a fixed order: inner product, detail category, liked
                // products, then category. The first one found is popped back to and refreshed,
                // even if others are also on the stack.
                InnerProductFragment innerProduct = (InnerProductFragment) getFragmentManager().findFragmentByTag(getString(R.string.inner_product_fragment));
                if (innerProduct != null) {
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.popUpFragment();
                    innerProduct.initBack();
                } else {
                    DetailCategoryFragment detailCategory = (DetailCategoryFragment) getFragmentManager().findFragmentByTag(getString(R.string.detail_category_fragment));
                    if (detailCategory != null) {
                        mainActivity.setOnBackPressedListener(null);
                        mainActivity.popUpFragment();
                        detailCategory.initBack();
                    } else {
                        LikedProductFragment likedProducts = (LikedProductFragment) getFragmentManager().findFragmentByTag(getString(R.string.fragment_liked));
                        if (likedProducts != null) {
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.popUpFragment();
                            likedProducts.refresh();
                        } else {
                            FragmentCategory category = (FragmentCategory) getFragmentManager().findFragmentByTag(getString(R.string.category_fragment));
                            if (category != null) {
                                mainActivity.setOnBackPressedListener(null);
                                mainActivity.popUpFragment();
                                category.initBack();
                            } else {
                                // If none of the tagged screens exists, back falls back to the
                                // home behaviour.
                                mainActivity.showLogo();
                                mainActivity.setOnBackPressedListener(null);
                                mainActivity.popUpFragment();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup or the pop is printed, and the back press has no
            // further effect.
            e.printStackTrace();
        }
    }
}
