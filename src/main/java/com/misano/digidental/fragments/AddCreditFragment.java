/*
 * Lets the user top up account credit. An amount is typed in or picked from a grid of preset
 * packages and sent to the server, which answers with a bank payment link that is opened and a
 * charge id that is stored under "ChargeIds". The package amounts and the minimum price come from
 * a model cached in PreferenceHandler, which is fetched from the server when absent. A
 * CreditRefresh with a non-empty id closes the screen, and on resume a stored charge id triggers a
 * status request. Both network calls open the inherited loading dialog and close it through
 * dismissLoading.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.ceryle.fitgridview.FitGridView;

import com.orhanobut.hawk.Hawk;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.CreditPackageAdapter;
import com.misano.digidental.model.CreditPackageModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.CreditRefresh;
import com.misano.digidental.model.response.OrderResModel;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.PersianTextView;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCreditFragment extends BaseFragment {

    /**
     * Holds the amount as typed digits; each edit is mirrored, formatted, into view, and a package
     * tap overwrites it.
     */
    EditText inputCredit;
    /**
     * Shows the formatted amount, and is emptied when the input is empty.
     */
    PersianTextView view;
    PersianTextView title;
    Button pay;
    FitGridView list;
    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed label updates
     * below run on it.
     */
    private Handler handler = new Handler();

    /**
     * Wires the input, the pay button and the package grid. The minimum-amount title is set only
     * when a cached model exists; the network fetch at the end does not set it.
     */
    void initView() {
        if (PreferenceHandler.getCreditPackage() != null) {
            // intValue drops any fractional part of the stored minimum before it is formatted.
            title.setText("حداقل میزان قابل قبول برای شارژ حساب " +
                    GeneralHelper.getPriceFormat(PreferenceHandler.getCreditPackage().getMimimumPrice().intValue())
                    + " تومان میباشد");
        }

        inputCredit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit posts its own update 50 ms later and none is cancelled, so fast typing
                // queues several; each one reads the field's live Editable when it runs, so all of
                // them show the latest text.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!TextUtils.isEmpty(editable.toString())) {
                            try {
                                // Text that does not parse as an int, such as a value above
                                // 2147483647, is caught here and the label keeps its previous
                                // text.
                                view.setText(GeneralHelper.getPriceFormat(Integer.parseInt(editable.toString())) + " تومان");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.setText("");
                        }
                    }
                }, 50);


            }
        });
        inputCredit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both a hardware Enter key and the keyboard's Done action; event is null
                // for plain IME actions, hence the null check first.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Empty input sends nothing; an amount too large for an int is refused.
                    if (!TextUtils.isEmpty(inputCredit.getText().toString())) {
                        try {
                            ChargeCredit(Integer.parseInt(inputCredit.getText().toString()));
                        } catch (NumberFormatException e) {
                            Toaster.toast(getActivity(), "مبلغ وارد شده معتبر نیست");
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });

        // Same parse-and-send path as the Done action; an empty field does nothing.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(inputCredit.getText().toString())) {
                    try {
                        ChargeCredit(Integer.parseInt(inputCredit.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toaster.toast(getActivity(), "مبلغ وارد شده معتبر نیست");
                    }
                }
            }
        });

        // Uses the cached model when present, so only a missing cache costs a network round trip.
        if (PreferenceHandler.getCreditPackage() != null) {
            initListBank(PreferenceHandler.getCreditPackage().getPackages());
        } else {
            GetChargePackage();
        }
    }

    /**
     * Fetches the package amounts and the minimum price. The body is cached and the grid built
     * only for HTTP 200 with isSuccessful true; otherwise the grid is left without an adapter.
     */
    private void GetChargePackage() {
        loadingDialog = DialogHelper.showLoading(getFragmentManager());
        ServiceHelper.getInstance()
                .GetChargePackage()
                .enqueue(new Callback<CreditPackageModel>() {
                    @Override
                    public void onResponse(Call<CreditPackageModel> call, Response<CreditPackageModel> response) {
                        if (response.code() == 200) {
                            if (response.body().getIsSuccessful()) {
                                PreferenceHandler.setCreditPackage(response.body());
                                initListBank(response.body().getPackages());
                            }
                        }
                        // Runs whether or not the body was accepted, so a rejected response also
                        // closes the dialog opened above.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call<CreditPackageModel> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Each grid item is an amount. Tapping it writes that amount into inputCredit, which fires the
     * text watcher and updates the label; paying still needs the button or Done.
     */
    private void initListBank(List<Integer> creditPackages) {
        CreditPackageAdapter adapter = new CreditPackageAdapter(getActivity(), creditPackages);
        adapter.setOnclickAdapter(new ClickAdapter<Integer>() {
            @Override
            public void clickAdapter(Integer model, Integer pos) {
                inputCredit.setText(String.valueOf(model));
            }
        });
        list.setFitGridAdapter(adapter);
    }


    /**
     * The fragment stays registered with EventBus until its view goes, so the CreditRefresh that
     * arrives while the bank's page covers the app still reaches it. The isRegistered check avoids
     * EventBus throwing on a second register. A stored "ChargeIds" value triggers a status request
     * every time the screen resumes. The catch covers failures from both steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            if (Hawk.get("ChargeIds", null) != null) {
                GetChargeStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This is paired with the register in onResume, so no events reach a fragment without views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The cast expects the value ChargeCredit stored to be an Integer. Neither callback changes
     * any state, so the id stays stored and the request repeats on every resume.
     */
    private void GetChargeStatus() {
        ServiceHelper.getInstance()
                .GetChargeStatus((Integer) Hawk.get("ChargeIds"))
                .enqueue(new Callback<OrderResModel>() {
                    @Override
                    public void onResponse(Call<OrderResModel> call, Response<OrderResModel> response) {
                        response.code();
                    }

                    @Override
                    public void onFailure(Call<OrderResModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Sends the whole amount to the server. On HTTP 200 with a successful body the field is
     * cleared, the bank link opened and the charge id stored; otherwise the server's message is
     * shown as a toast. A non-200 response only closes the dialog.
     */
    private void ChargeCredit(int pay) {
        loadingDialog = DialogHelper.showLoading(getFragmentManager());
        ServiceHelper.getInstance()
                .ChargeCredit(pay)
                .enqueue(new Callback<OrderResModel>() {
                    @Override
                    public void onResponse(Call<OrderResModel> call, Response<OrderResModel> response) {
                        try {
                            if (response.code() == 200) {
                                if (response.body().getIsSuccessful()) {
                                    // Clearing the field also empties the formatted label through
                                    // the text watcher.
                                    inputCredit.setText("");
                                    GeneralHelper.openLink(getActivity(), response.body().getBankLink());
                                    // Stored after the link is opened; onResume checks this key
                                    // when the screen comes back into view.
                                    Hawk.put("ChargeIds", response.body().getChargeId());
                                } else {
                                    Toaster.toast(getActivity(), response.body().getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call<OrderResModel> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * EventBus calls this on the posting thread, its default mode. A null or empty id is ignored;
     * any other id makes the host activity pop this screen.
     */
    @Subscribe
    public void getRefresh(CreditRefresh event) {
        if (!TextUtils.isEmpty(event.id)) {
            mainActivity.popUpFragment();
        }
    }
}
