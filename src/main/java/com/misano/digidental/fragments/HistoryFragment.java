/*
 * Lists the user's past orders from the my-orders endpoint, with one click action per row.
 * initView reads the "isFrom" argument, sets a vertical layout, takes over back presses and starts
 * the fetch under a loading dialog. A successful answer sets a fresh adapter whose item click
 * opens the order detail screen with the order parcelled in a bundle. While the fragment is
 * registered on EventBus, a back event from that detail screen returns back handling and the
 * toolbar title to it. doBack releases back handling and pops the fragment.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.HistoryAdapter;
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

public class HistoryFragment extends BaseFragment {


    RecyclerView list;

    /**
     * Here the value only decides whether initView sets the toolbar title; doBack does not read
     * it.
     */
    private String isFrom = "";

    void initView() {


        try {

            if (getArguments() != null) {
                // Only the "submitOrder" caller sets the history title at this point.
                if ((isFrom = getArguments().getString("isFrom")).equals("submitOrder"))
                    mainActivity.setToolbarTitle(getString(R.string.history));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        // Claims back presses; getBackEvent claims them again after the detail screen closes.
        mainActivity.setOnBackPressedListener(this);

        getMyOrders();
    }

    private void getMyOrders() {
        // Kept in the base-class field that dismissLoading closes in both callbacks.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());


        ServiceHelper.getInstance().getMyOrders().enqueue(new Callback<HistoryOrderModel>() {
            @Override
            public void onResponse(Call<HistoryOrderModel> call, Response<HistoryOrderModel> response) {

                try {

                    // Answers that are not 200, or that are flagged unsuccessful, leave the list
                    // as it was.
                    if (response.code() == 200) {

                        if (response.body().getIsSuccessful()) {
                            // A new adapter per fetch replaces any earlier rows entirely.
                            HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), response.body().getOrderList());
                            list.setAdapter(historyAdapter);


                            historyAdapter.setOnClickAdapter(new ClickAdapter<OrderList>() {
                                @Override
                                public void clickAdapter(OrderList item, Integer position) {
                                    Bundle bundle = new Bundle();
                                    // No "card" flag is added, unlike the card history screen that
                                    // opens the same detail fragment.
                                    bundle.putParcelable("item", item);
                                    mainActivity.addFragment(true, new DetailHistoreOrderFragment_(), bundle, true, 2, getString(R.string.fragment_detail_order));
                                }
                            });


                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes even when handling the answer throws.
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
        // onResume can repeat, and EventBus rejects a second registration, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view so events stop once the list is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent e) {
        // Acts only on the detail-to-history back event and restores both the back listener and
        // the title.
        if (e.to.equals("historyOrder") && e.from.equals("historyOrderDetail")) {
            mainActivity.setOnBackPressedListener(this);
            mainActivity.setToolbarTitle(getString(R.string.history));
        }
    }

    @Override
    public void doBack() {
        super.doBack();
        // The listener is released before popping so back presses no longer reach this fragment.
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
    }
}
