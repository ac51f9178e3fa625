/*
 * Shows the payment step: the user's credit, the delivery price of the selected address, the order
 * total, and a list of payment types loaded for that address's city. Each time the fragment turns
 * visible, a handler first fills the prices and stores the total, then requests the payment types.
 * The chosen type is kept in PreferenceHandler and defaults to the first one returned. The shared
 * handler is emptied when the fragment is hidden and when its view is destroyed, so no queued step
 * runs against views that are gone.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.BankListAdapter;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.model.GetPaymentTypeRes;
import com.misano.digidental.model.PaymentType;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.PersianTextView;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends BaseFragment {

    PersianTextView credit;
    ListView listBank;
    PersianTextView delivery;
    PersianTextView creditUse;
    FrameLayout parentUseCredit;
    PersianTextView price;
    TextView tvAttention;
    private Handler handler = new Handler();
    private Integer selectedPayment;
    /**
     * Built in initView and read by the delayed price step, so initView must run before the
     * fragment becomes visible.
     */
    private DecimalFormat decimalFormat;
    private DecimalFormatSymbols symbols;

    void initView() {
        symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        // Groups thousands with commas: 1234567 formats as 1,234,567.
        decimalFormat = new DecimalFormat("#,###",symbols);


        credit.setText("میزان اعتبار: " + GeneralHelper.getPriceFormat(PreferenceHandler.getCredit()) + " تومان");
        Spannable word = new SpannableString(getResources().getString(R.string.tv_attention_1));
        // Colours characters 32 up to, but not including, 50 of the resource string; the string
        // must be at least 50 characters long or setSpan throws.
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_app30)), 32, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAttention.setText(word, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Prices are filled 50 ms after the fragment turns visible, and the payment-type
            // request follows 350 ms later, about 400 ms after showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Addresslist address = PreferenceHandler.getSelectedAddress();
                        delivery.setText(decimalFormat.format(address.getDeliveryPrice()) + " تومان");
                        // The total is items plus delivery: amountAll 120000 with delivery 15000
                        // shows 135,000 and stores 135000 as the total price.
                        price.setText(String.format("%s تومان", decimalFormat.format(PreferenceHandler.amountAll() + address.getDeliveryPrice())));
                        PreferenceHandler.setTotalPrice(PreferenceHandler.amountAll() + address.getDeliveryPrice());
                        handler.postDelayed(() -> getPaymentType(),350) ;
                    } catch (Exception ex) {
                        // A missing selected address fails at getDeliveryPrice and lands here, and
                        // then the payment-type request is never scheduled.
                        ex.printStackTrace();
                    }
                }
            }, 50);


        } else {
            // Hiding the fragment drops any loading dialog it left open, and the pending price and
            // payment-type steps, which run again when it is shown.
            handler.removeCallbacksAndMessages(null);
            dismissLoading();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued steps so none runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initListBank(List<PaymentType> list) {
        listBank.setVisibility(View.VISIBLE);
            int pos = 0;
            // Picks the first type as the default before any click; an empty list throws here,
            // which the caller's try block catches.
            PreferenceHandler.setPay(list.get(pos).getId());
        final BankListAdapter adapter = new BankListAdapter(getActivity(), list);
        listBank.setAdapter(adapter);
        adapter.setClickAdapter(new ClickAdapter<PaymentType>() {
            @Override
            public void clickAdapter(PaymentType paymentType, Integer position) {
                // A tap replaces the default with the tapped type's id.
                PreferenceHandler.setPay(paymentType.getId());
            }
        });
        // Size the list to show all items, since its scrolling is disabled below
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listBank);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listBank.getLayoutParams();
        // Adds one divider between each pair of rows: three 60 px rows with 2 px dividers give 180
        // + 2 × 2 = 184 px.
        params.height = totalHeight + (listBank.getDividerHeight() * (adapter.getCount() - 1));
        listBank.setLayoutParams(params);
        listBank.requestLayout();

        listBank.setOnTouchListener((v, event) -> {

            int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                // Consuming move events stops the list from scrolling, while taps still reach it.
                return true;
            }
            return false;
        });
    }


    private void getPaymentType() {
        // Without a selected address, no request is sent and no dialog is shown.
        if (PreferenceHandler.getSelectedAddress() != null) {
            loadingDialog = DialogHelper.showLoading(getFragmentManager());
            ServiceHelper.getInstance().getPaymentType(String.valueOf(PreferenceHandler.getSelectedAddress().getCityId())).enqueue(new Callback<GetPaymentTypeRes>() {
                @Override
                public void onResponse(Call<GetPaymentTypeRes> call, Response<GetPaymentTypeRes> response) {
                    try {
                        // A non-200 code or a false success flag leaves the list unchanged; a null
                        // body throws and is caught below.
                        if (response.code() == 200 && response.body().getIsSuccessful() ) {
                            initListBank(response.body().getPaymentTypeList());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissLoading();
                }

                @Override
                public void onFailure(Call<GetPaymentTypeRes> call, Throwable t) {

                    dismissLoading();

                }
            });
        }
    }




}
