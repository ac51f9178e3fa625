/*
 * Checkout screen that walks the basket through three pages of a non-swipeable pager (address,
 * payment method, payment), with a StepView mirroring the step. The footer moves from page 0 to 1
 * once an address is stored and on page 1 calls registerOrder, which sends the stored address,
 * products and payment type. A successful reply is routed by PreferenceHandler.getPay(): 0 opens
 * the bank link, 3 opens the card-transfer screen, 2 refreshes the credit, and every non-zero
 * value jumps to the last page. BackEvent and PaymentRefresh arrive through EventBus, registered
 * in onResume and unregistered in onDestroyView.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.BasketTabAdapter;
import com.misano.digidental.model.GetCreditModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.event.PaymentRefresh;
import com.misano.digidental.model.response.OrderReqModel;
import com.misano.digidental.model.response.OrderResModel;
import com.misano.digidental.util.CustomViewPager;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.util.dialog.onClickDialog;
import com.misano.digidental.util.stepview.StepView;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetOrderFragment extends BaseFragment {
    StepView stepView;

    CustomViewPager pager;

    FrameLayout footer;

    TextView txtFooter;
    /**
     * Bound to the looper of the thread that creates the fragment; delays opening the bank link
     * and the jump to the done page.
     */
    private Handler handler = new Handler();

    void initView() {
        mainActivity.setToolbarTitle("ارسال سفارش");
        BasketTabAdapter adapter = new BasketTabAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // A limit of 3 keeps all three pages alive, so their state survives page changes.
        pager.setOffscreenPageLimit(3);

        // Swiping is off, so the page changes only through the footer, registerOrder, goToTheDone
        // and doBack.
        pager.setPagingEnabled(false);
        stepView.setStepsNumber(3);
        List<String> list = new ArrayList<>();
        list.add("انتخاب ادرس");
        list.add("شیوه پرداخت");
        list.add("پرداخت");
        stepView.setSteps(list);
        // The code pairs step numbers with pages one apart: step 1 with page 0, step 2 with page
        // 1, step 3 with page 2.
        stepView.go(1, false);

        footer.setOnClickListener(v -> {
            // Checked on every tap, so the address page cannot be left without a stored address.
            if (PreferenceHandler.getSelectedAddress() == null) {
                Toaster.toast(getActivity(), "لطفا یک آدرس انتخاب کنید");
                return;
            }


            // Example: on page 0 getCurrentItem() is 0, so the pager moves to 1 and case 1
            // advances the step view to 2 and relabels the footer; the next tap sees 1 and calls
            // registerOrder.
            if (pager.getCurrentItem() < 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), false);
                switch (pager.getCurrentItem()) {
                    case 0:
                        txtFooter.setText(getString(R.string.submit_info_basket));
                        break;
                    case 1:
                        stepView.go(2, true);
                        txtFooter.setText("تکمیل سفارش");
                        break;
                    default:
                        break;
                }
            } else {
                registerOrder();
            }
        });

        mainActivity.setOnBackPressedListener(this);


    }

    private void registerOrder() {
        if (footer != null) {
            // Disabled so a second tap cannot submit twice while the request runs; both callbacks
            // re-enable it.
            footer.setEnabled(false);
        }

        // Without a stored address nothing is sent and the pager returns to the address page.
        if (PreferenceHandler.getSelectedAddress() == null) {
            Toaster.toast(getActivity(), "لطفا یک آدرس انتخاب کنید");
            if (pager != null) {
                pager.setCurrentItem(0);
            }
            return;
        }

        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());


        // Built entirely from PreferenceHandler: the selected address id, the basket products and
        // the chosen payment type id.
        OrderReqModel order = new OrderReqModel();
        order.setAddressId(PreferenceHandler.getSelectedAddress().getId());
        order.setProducts(PreferenceHandler.getListProduct());
        order.setPaymentTypeId(PreferenceHandler.getPay());


        ServiceHelper.getInstance().registerOrder(order).enqueue(new Callback<OrderResModel>() {
            @Override
            public void onResponse(Call<OrderResModel> call, Response<OrderResModel> response) {

                try {
                    // Re-enabled first; if anything below throws, the catch block handles it and
                    // only the body's bank link is examined.
                    footer.setEnabled(true);

                    if (response.code() == 200) {


                        if (response.body().getIsSuccessful()) {

                            // The order proceeds without asking only when the server total equals
                            // the stored basket total; otherwise a dialog shows the new total and
                            // the same steps run only after the user confirms.
                            if (response.body().getTotalPrice().equals(PreferenceHandler.getToatalPrice())) {
                                // Integer.valueOf throws on a non-numeric order id, sending
                                // control to the outer catch, which may still open the bank link.
                                PreferenceHandler.setActiveOrder(Integer.valueOf(response.body().getOrderId()));

                                if (PreferenceHandler.getPay() == 0) {
                                    // Payment type 0 opens the bank link 200 ms later and leaves
                                    // the step view on step 2; a PaymentRefresh with an id later
                                    // moves to the last page through goToTheDone.
                                    handler.postDelayed(() -> GeneralHelper.openLink(getActivity(), response.body().getBankLink()), 200);
                                } else {

                                    // Types 3 and 2 are checked independently; any other non-zero
                                    // type just moves to the last page.
                                    if (PreferenceHandler.getPay() == 3) {
                                        PreferenceHandler.setOrderIdCard(response.body().getOrderId());
                                        mainActivity.addFragment(true, new SendCardDataFragment_(), null, false, 1, getString(R.string.SendCardDataFragment));
                                    }

                                    if (PreferenceHandler.getPay() == 2) {
                                        getCredit();
                                    }


                                    // Marks all steps done, shows page 2 and hides the footer, so
                                    // no further submit is possible from this screen.
                                    stepView.go(3, true);
                                    stepView.done(true);
                                    pager.setCurrentItem(2);
                                    footer.setVisibility(View.GONE);
                                }

                                // Runs for every payment type, including 0; a failure here is only
                                // logged and does not undo the navigation above.
                                try {
                                    PreferenceHandler.clearBasket();
                                    PreferenceHandler.setFactor(response.body());
                                    PreferenceHandler.setTotalPrice(response.body().getTotalPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // Example: a server total of 1250000 is formatted by
                                // getPriceFormat into the message; declining leaves the basket and
                                // stored total untouched and the footer enabled.
                                DialogHelper.showAlertMsgDialog(getChildFragmentManager(), "مبلغ فاکتور شما به " + GeneralHelper.getPriceFormat(response.body().getTotalPrice().intValue()) + " تومان تغییر یافته است در  صورت تمایل بر روی ادامه خرید کلیک کنید", null, new onClickDialog<Boolean>() {
                                    @Override
                                    public void onClickDialog(Boolean item, int count) {
                                        if (item) {

                                            // Repeats the matching-total branch for the confirmed
                                            // case, so a change to one needs the same change in
                                            // the other.
                                            PreferenceHandler.setActiveOrder(Integer.valueOf(response.body().getOrderId()));

                                            if (PreferenceHandler.getPay() == 0) {
                                                handler.postDelayed(() -> GeneralHelper.openLink(getActivity(), response.body().getBankLink()), 200);
                                            } else {

                                                if (PreferenceHandler.getPay() == 3) {
                                                    PreferenceHandler.setOrderIdCard(response.body().getOrderId());
                                                    mainActivity.addFragment(true, new SendCardDataFragment_(), null, false, 1, getString(R.string.SendCardDataFragment));
                                                }

                                                if (PreferenceHandler.getPay() == 2) {
                                                    getCredit();
                                                }
                                                stepView.go(3, true);
                                                stepView.done(true);
                                                pager.setCurrentItem(2);
                                                footer.setVisibility(View.GONE);
                                            }

                                            try {
                                                PreferenceHandler.clearBasket();
                                                PreferenceHandler.setFactor(response.body());
                                                PreferenceHandler.setTotalPrice(response.body().getTotalPrice());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }, "ادامه خرید");
                            }


                        } else {
                            // A reply with isSuccessful false shows the server message, or a
                            // generic connection message when it is empty.
                            if (!TextUtils.isEmpty(response.body().getMessage())) {
                                Toaster.toast(getActivity(), response.body().getMessage());
                            } else {
                                Toaster.toast(getActivity(), "مشکل در ارتباط با سرور");
                            }


                        }


                    } else {

                        // Retrofit gives no body for a code outside 2xx.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                            Toaster.toast(getActivity(), response.body().getMessage());
                        } else {
                            Toaster.toast(getActivity(), "مشکل در ارتباط با سرور");
                        }

                    }
                } catch (Exception e) {


                    // Any exception in the handling above is reported through
                    // GeneralHelper.sendEvent when it has a message, and the bank link is still
                    // opened 200 ms later if the body carries one.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        GeneralHelper.sendEvent("registerOrder", e.getMessage());
                    }


                    try {
                        if (!TextUtils.isEmpty(response.body().getBankLink())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GeneralHelper.openLink(getActivity(), response.body().getBankLink());
                                }
                            }, 200);
                        }
                    } catch (Exception k) {
                        k.printStackTrace();
                    }
                    e.printStackTrace();
                }


                // Reached on every onResponse path, including after an exception, so the loading
                // dialog always closes.
                dismissLoading();


            }

            @Override
            public void onFailure(Call<OrderResModel> call, Throwable t) {

                // Network failure closes the dialog and re-enables the footer without a message.
                dismissLoading();

                footer.setEnabled(true);

            }
        });

    }

    private void getCredit() {
        // Only a 200 reply with isSuccessful updates the stored credit; other replies and failures
        // are ignored.
        ServiceHelper.getInstance().getCredit().enqueue(new Callback<GetCreditModel>() {
            @Override
            public void onResponse(Call<GetCreditModel> call, Response<GetCreditModel> response) {
                if (response.code() == 200) {

                    if (response.body().getIsSuccessful()) {
                        PreferenceHandler.setCredit(response.body().getAccountCharge());
                    }

                }
            }

            @Override
            public void onFailure(Call<GetCreditModel> call, Throwable t) {

            }
        });
    }

    @Override
    public void doBack() {
        super.doBack();

        // Page 2 means the order was placed, so back clears the whole fragment stack and shows the
        // logo. From page 1 back returns to the address page; from page 0 it leaves checkout and
        // posts setOrder to basket.
        if (pager.getCurrentItem() != 2) {

            if (pager.getCurrentItem() == 0) {

                mainActivity.popUpFragment();
                mainActivity.setOnBackPressedListener(null);
                mainActivity.setToolbarTitle(getString(R.string.basket));

                EventBus.getDefault().post(new BackEvent("setOrder","basket"));

            } else {
                pager.setCurrentItem(0);
                stepView.go(1, true);
            }

        } else {
            mainActivity.setOnBackPressedListener(null);
            mainActivity.popUpAllFragment();
            mainActivity.showLogo();
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent backEvent) {
        // Matches the event SendCardDataFragment posts on success and on back, so this fragment
        // takes back presses and its title again after that screen closes.
        if (backEvent.to.equals("setOrder")) {
            if (backEvent.from.equals("addressDetail")) {

                mainActivity.setOnBackPressedListener(this);
                mainActivity.setToolbarTitle("ارسال سفارش");

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because onResume runs on every return to the foreground while unregistering
        // happens only in onDestroyView, and EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe
    public void getRefresh(PaymentRefresh paymentRefresh) {
        // A PaymentRefresh with a null or empty id is ignored.
        if (!TextUtils.isEmpty(paymentRefresh.id)) {
            goToTheDone();
        }
    }

    private void goToTheDone() {
        // Acts only when registerOrder has stored an active order; errors from the step view or
        // pager after the 400 ms delay are logged, not thrown.
        if (PreferenceHandler.getOrderActive() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        stepView.go(3, true);
                        stepView.done(true);
                        pager.setCurrentItem(2);
                        footer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
