/*
 * Shows the result of an order each time the fragment becomes visible to the user.
 * setUserVisibleHint registers with the default EventBus. After 400 ms it shows the stored
 * factor's order id as tracking code and, based on the stored pay value, either queries the server
 * or writes a fixed text. getOrderStatus shows a loading dialog and sends the request. On HTTP 200
 * it waits another 400 ms, refreshes the basket count, sets the status views from isSuccessful and
 * clears the stored active order. Turning invisible unregisters from the bus, and initView only
 * wires the history button back to home.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.SubmitOrderRefreesh;
import com.misano.digidental.model.response.OrderResModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitOrderFragment  extends BaseFragment {

    @ViewById
    TextView code,status,description;
    @ViewById
    Button history;
    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates it, so the
     * delayed blocks below run on that thread and can update views.
     */
    private Handler handler=new Handler();

    @AfterViews
    void initView(){
        GeneralHelper.setBackground(getResources(),history,R.color.blue_dark_2,R.drawable.bg_btn);
        // The back listener is cleared before goToHome, so no back handling from this fragment
        // remains after leaving it.
        history.setOnClickListener(v -> AnimationHelper.clickAnimation(v, () -> {
            mainActivity.setOnBackPressedListener(null);
            mainActivity.goToHome();
        }));

    }


    @Subscribe
    public void getEvent(SubmitOrderRefreesh event) {
        if (event.from.equals("sendCrd")) {
            if (event.to.equals("submitOrderCard")) {

            }
        }
    }

    @Override
    public void doBack() {
        // Only clears the listener; unlike other fragments it does not pop itself.
        mainActivity.setOnBackPressedListener(null);
    }

    private void getOrderStatus(int orderId){
        // The dialog is dismissed by onFailure, on a code other than 200 or inside the delayed
        // block, not when the request is sent.
        loadingDialog= DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getOrderStatus(orderId).enqueue(new Callback<BaseResponse>(){
            @Override
            public void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                try {
                    // Any code other than 200 only dismisses the dialog; the body is not read and
                    // the views stay as they are.
                    if (response.code()==200) {
                        // Both the UI update and dismissing the dialog wait 400 ms after the
                        // response arrives.
                        handler.postDelayed(() -> {
                            if (mainActivity!=null){
                                mainActivity.showCountBasket();
                            }
                            dismissLoading();
                            try {
                                // An exception anywhere in this block is caught and only dismisses
                                // the dialog again. The remaining steps, including clearing the
                                // active order, are skipped.
                                if (response.body().getIsSuccessful()){
                                    status.setText("سفارش  شما با موفقیت پرداخت شد");
                                    GeneralHelper.setBackground(getResources(), status, R.color.green_app, R.drawable.bg_btn);
                                    // The configured register-order message replaces the
                                    // description only when a config exists and the message is
                                    // non-empty. Otherwise the description keeps its current text.
                                    if (PreferenceHandler.getConfig()!=null) {
                                        if (!TextUtils.isEmpty(PreferenceHandler.getConfig().getRegisterOrderMessage())) {
                                            description.setText(PreferenceHandler.getConfig().getRegisterOrderMessage());
                                        }
                                    }
                                }else {
                                    status.setText("پرداخت ناموفق");
                                    GeneralHelper.setBackground(getResources(), status, R.color.orange, R.drawable.bg_btn);
                                    description.setText("پرداخت شما ناموفق بوده است");
                                }
                                // Runs after both the success and the failure branch, so the
                                // stored active order is cleared whatever the payment outcome.
                                PreferenceHandler.setActiveOrder(null);
                            }catch (Exception e){
                                dismissLoading();
                            }
                        }, 400L);
                    } else {
                        dismissLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Recreates the handler if it is null so the post below cannot throw.
            if (handler==null){
                handler=new Handler();
            }
            // The visibility hint can arrive as true more than once, and EventBus throws when an
            // already registered subscriber registers again, so registration is guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            handler.postDelayed(() -> {

                OrderResModel orderResModel=PreferenceHandler.getFactor();
                if (orderResModel!=null){
                    try {
                        // A failure setting the tracking code is only printed, so the pay handling
                        // below still runs.
                        code.setText("کد رهگیری: " +orderResModel.getOrderId());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // 0 fetches the status of the stored active order from the server. 1, 2 and 3 show
                // a fixed text under the tracking code and hide the status view. Any other value
                // leaves the views as they are.
                if (PreferenceHandler.getPay()==0){
                    getOrderStatus(PreferenceHandler.getOrderActive());
                }else if (PreferenceHandler.getPay()==1){
                    description.setText("سفارش شما با موفقیت ثبت شد");
                    status.setVisibility(View.INVISIBLE);
                }else if (PreferenceHandler.getPay()==2){
                    description.setText("پرداخت شما با موفقیت انجام شد");
                    status.setVisibility(View.INVISIBLE);
                }else if (PreferenceHandler.getPay()==3){
                    description.setText("سفارش شما با موفقیت ثبت شد");
                    status.setVisibility(View.INVISIBLE);
                }
            }, 400L);
        } else {
            // Unregistering a subscriber that is not registered is avoided, since the fragment may
            // turn invisible without ever having been visible.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
