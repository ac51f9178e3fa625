/*
 * Shows the user's card orders as a vertical list loaded from the card-orders endpoint, with a
 * loading dialog until the call answers or fails. initView reads the "isFrom" argument, sets up
 * the list, takes over back presses and starts the fetch. Each successful answer builds a new
 * adapter with two click callbacks: one opens the card-data form, the other opens the order detail
 * screen. While the fragment is registered on EventBus (from onResume to onDestroyView), events
 * trigger a refetch or return back-press handling to it when a child screen closes. doBack uses
 * the stored isFrom to choose between posting a back event and showing the logo, then pops the
 * fragment.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.HistoryCardAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.RefreshListCard;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.HistoryOrderModel;
import com.misano.digidental.model.response.OrderList;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryCardFragment extends BaseFragment {


    RecyclerView list;

    /**
     * Empty default so doBack has a value to compare when the fragment is opened without
     * arguments.
     */
    private String isFrom = "";

    void initView() {


        try {

            if (getArguments() != null) {
                // Stores the caller tag for doBack whatever it is; only the "submitOrder" caller
                // also gets the card-history toolbar title here.
                if ((isFrom = getArguments().getString("isFrom")).equals("submitOrder"))
                    mainActivity.setToolbarTitle(getString(R.string.histor_card_card));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        // Claims back presses for this fragment; doBack releases them, and the BackEvent
        // subscribers below claim them again when a child screen returns.
        mainActivity.setOnBackPressedListener(this);

        getMyOrders();
    }

    private void getMyOrders() {
        // Kept in the base-class field that dismissLoading closes in both callbacks below.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());


        ServiceHelper.getInstance().GetCardOrders().enqueue(new Callback<HistoryOrderModel>() {
            @Override
            public void onResponse(Call<HistoryOrderModel> call, Response<HistoryOrderModel> response) {

                try {

                    // Only HTTP 200 with a successful flag replaces the list; any other answer
                    // leaves the current adapter in place and just closes the dialog.
                    if (response.code() == 200) {

                        if (response.body().getIsSuccessful()) {
                            // A fresh adapter on every fetch, so a refresh replaces the whole list
                            // instead of merging into it.
                            HistoryCardAdapter historyAdapter = new HistoryCardAdapter(getActivity(), response.body().getOrderList());
                            list.setAdapter(historyAdapter);

                            historyAdapter.setOnClickPayAdapter(new ClickAdapter<OrderList>() {
                                @Override
                                public void clickAdapter(OrderList item, Integer position) {
                                    if (item != null) {


                                        // The order id goes to PreferenceHandler as a string, and
                                        // the form fragment is opened with a null bundle.
                                        PreferenceHandler.setOrderIdCard("" + item.getId());
                                        mainActivity.addFragment(true, new SendCardDataFragment_(), null, true, 1, getString(R.string.SendCardDataFragment));


                                    }
                                }
                            });

                            historyAdapter.setOnClickAdapter(new ClickAdapter<OrderList>() {
                                @Override
                                public void clickAdapter(OrderList item, Integer position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("item", item);
                                    // The "card" flag is what separates this entry into the detail
                                    // screen from the one in HistoryFragment, which opens the same
                                    // screen without it.
                                    bundle.putBoolean("card", true);
                                    mainActivity.addFragment(true, new DetailHistoreOrderFragment_(), bundle, true, 2, getString(R.string.fragment_detail_order));
                                }
                            });


                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes even when reading the body or building
                // the adapter throws.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<HistoryOrderModel> call, Throwable t) {

                dismissLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if a subscriber registers twice, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view stops events from reaching the fragment after its
        // list is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A RefreshListCard event reruns the fetch, showing the loading dialog again and rebuilding
     * the adapter.
     */
    @Subscribe
    public void getRefresh(RefreshListCard e) {
        getMyOrders();
    }
    @Subscribe
    public void getRefresh(BackEvent e) {
        // Every BackEvent reaches both BackEvent subscribers, and each acts only on its own
        // to/from pair; this one handles the return from the card-data screen.
        if (e.to.equals("hCard") && e.from.equals("sendCrd")) {
            mainActivity.setOnBackPressedListener(this);
        }
    }
    @Subscribe
    public void getBackEvent(BackEvent e) {
        // Return from the order detail screen: back handling comes back here, and so does the
        // card-history title.
        if (e.to.equals("historyOrder") && e.from.equals("historyOrderDetail")) {
            mainActivity.setOnBackPressedListener(this);
            mainActivity.setToolbarTitle(getString(R.string.histor_card_card));
        }
    }

    @Override
    public void doBack() {
        super.doBack();
        // The listener is released before popping so later back presses no longer route to this
        // fragment.
        mainActivity.setOnBackPressedListener(null);
        // Any caller other than "submitOrder", including the empty default, is notified through a
        // BackEvent; the submitOrder path shows the logo instead.
        if (!isFrom.equals("submitOrder"))
            EventBus.getDefault().post(new BackEvent("historyOrder", "profileMenu"));
        else
            mainActivity.showLogo();
        mainActivity.popUpFragment();
    }
}
