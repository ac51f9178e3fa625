/*
 * Shows one past order: a header with the formatted total and the status, a two-column grid of the
 * order's lines loaded by order id, and a footer for card payments that still lack card info.
 * initView reads the "card" flag and the OrderList from the arguments, sets footer and arrow
 * visibility, fills the header text and starts getData. The footer stores the order id and opens
 * SendCardDataFragment_. Through EventBus, that screen's "sendCrd" events either hide the footer
 * or give this fragment the back button again. doBack notifies the order history before popping.
 */
package com.misano.digidental.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.irozon.library.HideKey;
import com.misano.digidental.R;
import com.misano.digidental.adapter.HistoryOrderAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.OrderDetailModel;
import com.misano.digidental.model.response.OrderList;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.RtlGridLayoutManager;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailHistoreOrderFragment extends BaseFragment {
    public static final String ITEM = "item";
    RecyclerView list;
    TextView price;
    FrameLayout footer;
    NoDataPage noData;
    CardView header;
    ImageView icArrow;
    boolean isCard;
    TextView txtForm;
    TextView title;

    void initView() {
        // getArguments() must be non-null here; a missing "card" key reads as false, which hides
        // the footer.
        isCard = getArguments().getBoolean("card");
        mainActivity.setOnBackPressedListener(this);
        OrderList order = getArguments().getParcelable(ITEM);
        // Not a card order: footer hidden. Card order with card info: footer hidden. Card order
        // without card info: footer shown with a fixed label. In card mode the arrow icon is
        // always hidden.
        if (!isCard) {
            footer.setVisibility(View.GONE);
        } else {
            if (order.getHasCardInfo()) {
                footer.setVisibility(View.GONE);
            }else {
                txtForm.setText("ارسال اطلاعات واریز");
            }
            icArrow.setVisibility(View.GONE);
        }
        mainActivity.setOnBackPressedListener(this);
        try {
            if (getView() != null) {
                // Any failure while setting up HideKey on the root view is printed and ignored.
                HideKey.initialize(getActivity(), getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both separators are ',', but the "#,###" pattern has no fraction digits, so only
        // grouping appears: 1234567 formats as "1,234,567".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,###", otherSymbols);
        title.setText("جمع کل: " + String.format("%s تومان", decimalFormat.format(order.getTotalPrice())));
        price.setText("وضعیت: " + order.getStatus());


        RtlGridLayoutManager manager = new RtlGridLayoutManager(getActivity(), 2);
        list.setLayoutManager(manager);
        footer.setOnClickListener(view -> mainActivity.showSetOrder());
        // The toolbar arrow goes through doBack, the same path as the back button.
        mainActivity.setClickArrow(view -> {
            doBack();
        });
        getData(String.valueOf(order.getId()));
        // The order id is stored in preferences because the card-data screen is opened with a null
        // bundle.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHandler.setOrderIdCard(String.valueOf(order.getId()));
                mainActivity.addFragment(true, new SendCardDataFragment_(),null , true, 1, getString(R.string.SendCardDataFragment));

            }
        });
    }

    /**
     * Reacts only to events from "sendCrd": "historyOrderDetail" hides the footer after card data
     * is sent, and "detailBack" gives this fragment the back button again. Any exception is
     * printed and dropped.
     */
    @Subscribe
    public void getEv(BackEvent event) {
        try {
            if (event.from.equals("sendCrd")) {
                if (event.to.equals("historyOrderDetail")) {
                    footer.setVisibility(View.GONE);
                } else if (event.to.equals("detailBack")) {
                    mainActivity.setOnBackPressedListener(this);
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against EventBus throwing on a second registration, because onResume can run many
        // times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void doBack() {
        super.doBack();
        // The back listener is cleared and the history screen is notified before the fragment is
        // popped.
        mainActivity.setOnBackPressedListener(null);
        EventBus.getDefault().post(new BackEvent("historyOrderDetail", "historyOrder"));
        mainActivity.popUpFragment();
    }

    /**
     * Loads the order's lines by id and shows them only for a 200 response whose body reports
     * success. Exceptions are caught inside the try, so dismissLoading after it still closes the
     * dialog.
     */
    private void getData(String id) {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getOrderDetail(id).enqueue(new Callback<OrderDetailModel>() {
            @Override
            public void onResponse(@NonNull Call<OrderDetailModel> call,
                                   @NonNull Response<OrderDetailModel> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            HistoryOrderAdapter adapter = new HistoryOrderAdapter(getActivity(), response.body().getContent());
                            list.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(@NonNull Call<OrderDetailModel> call, @NonNull Throwable t) {
                dismissLoading();
            }
        });
    }
}
