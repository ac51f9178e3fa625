/*
 * Screen where the user reports a card-to-card transfer for an order by sending the payer's card
 * number and payment tracking id with a stored order id. initView fills the recipient account
 * number and holder name from the saved config, reads the order id that SetOrderFragment stores
 * through setOrderIdCard, and wires the send button. A successful reply posts a list refresh and
 * several BackEvents for other screens, then pops this fragment; doBack posts a subset of the same
 * events. The send button stays disabled while a request is in flight.
 */
package com.misano.digidental.fragments;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.misano.digidental.model.CreditPackageModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.RefreshListCard;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.PersianTextView;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendCardDataFragment extends BaseFragment {
    EditText cardNumber;

    EditText paymentNumber;

    PersianTextView ownerName;

    PersianTextView ownerCard;

    Button sendBtn;

    /**
     * Read once in initView from PreferenceHandler; every submit from this screen uses this value.
     */
    private String orderId;
    void initView() {
        // Makes back presses reach doBack while this screen is shown.
        mainActivity.setOnBackPressedListener(this);

        ConfigModel configModel = PreferenceHandler.getConfig();

        // Without a config, or with empty fields, the labels keep the text the layout gives them.
        if (configModel != null) {
            if (!TextUtils.isEmpty(configModel.getAccountNumber())) {
                ownerCard.setText(configModel.getAccountNumber());
            }

            if (!TextUtils.isEmpty(configModel.getAccountHolderName())){
                ownerName.setText(configModel.getAccountHolderName());
            }

        }

        orderId = PreferenceHandler.getOrderIdCard();

        sendBtn.setOnClickListener(v -> AnimationHelper.clickAnimation(v, new Runnable() {
            @Override
            public void run() {

                // Each empty field stops the send with a message; TextUtils.isEmpty only checks
                // length, so whitespace-only input passes.
                if (TextUtils.isEmpty(cardNumber.getText().toString())) {
                    Toaster.toast(getActivity(), "شماره کارت پرداخت کننده خالی است");
                    return;
                }

                if (TextUtils.isEmpty(paymentNumber.getText().toString())){
                    Toaster.toast(getActivity(), "شناسه پرداخت خالی است");
                    return;
                }


                // Disabling before the request blocks a second submit; both callbacks enable the
                // button again.
                sendBtn.setEnabled(false);
                RegisterCardOrderData(orderId, cardNumber.getText().toString(),paymentNumber.getText().toString());


            }
        }));

    }

    private void RegisterCardOrderData(String orderId,String transferPaymentCardNumber , String transferPaymentTrackingNumber) {
        // Stored in the base class field so dismissLoading in either callback can close it.
        loadingDialog = DialogHelper.showLoading(getFragmentManager());
        ServiceHelper.getInstance().RegisterCardOrderData(orderId,transferPaymentCardNumber,transferPaymentTrackingNumber).enqueue(new Callback<CreditPackageModel>() {
            @Override
            public void onResponse(Call<CreditPackageModel> call, Response<CreditPackageModel> response) {

                // Kept in its own try so an exception touching the button does not skip the
                // response handling below.
                try {
                    sendBtn.setEnabled(true);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only HTTP 200 is handled; any other code closes the loading dialog with no
                    // message to the user.
                    if (response.code() == 200) {


                        // A null body throws here and is caught below, so dismissLoading still
                        // runs.
                        if (response.body().getIsSuccessful()) {

                            Toaster.toast(getActivity(), "اطلاعات واریز شما با موفقیت ارسال شد");

                            // The addressDetail/setOrder event is the one
                            // SetOrderFragment.getBackEvent matches, handing back-press handling
                            // and the toolbar title back to the checkout screen once this one
                            // closes.
                            EventBus.getDefault().post(new RefreshListCard());
                            EventBus.getDefault().post(new BackEvent("sendCrd","historyOrderDetail"));
                            EventBus.getDefault().post(new BackEvent("addressDetail","setOrder"));
                            EventBus.getDefault().post(new BackEvent("sendCrd","detailBack"));
                            EventBus.getDefault().post(new BackEvent("sendCrd","hCard"));
                            mainActivity.popUpFragment();

                        } else {
                            // On an unsuccessful reply the server's message is shown and the
                            // screen stays open with the inputs intact for another try.
                            Toaster.toast(getActivity(), response.body().getMessage());
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoading();

            }

            @Override
            public void onFailure(Call<CreditPackageModel> call, Throwable t) {
                try {
                    sendBtn.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoading();

            }
        });
    }

    @Override
    public void doBack() {
        super.doBack();
        // Released before popping so later back presses no longer reach this fragment; unlike a
        // successful send, no RefreshListCard or historyOrderDetail event is posted.
        mainActivity.setOnBackPressedListener(null);
        EventBus.getDefault().post(new BackEvent("addressDetail","setOrder"));
        EventBus.getDefault().post(new BackEvent("sendCrd","detailBack"));
        EventBus.getDefault().post(new BackEvent("sendCrd","hCard"));
        mainActivity.popUpFragment();
    }
}
