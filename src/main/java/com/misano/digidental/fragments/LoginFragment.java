/*
 * Runs a two-step sign-in. clickSendMobile sends the typed number through ServiceHelper.login; on
 * success it stores the returned token and swaps the mobile panel for the code panel.
 * clickSendCode then sends the typed code through verifyMobile; on success it saves the token,
 * phone, login flag, clinic flag and profile in PreferenceHandler and moves the activity to its
 * home screen. Both callbacks branch the same way: a status other than 200 or a network failure
 * shows the generic error toast. A 200 reply with isSuccessful false shows the server message when
 * one is present.
 */
package com.misano.digidental.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.LoginRes;
import com.misano.digidental.model.response.ProfileRes;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in inside the start screen: the mobile number gets an activation code by SMS, the code
 * signs the user in as a dentist or, with "type" 1, as a clinic.
 */
public class LoginFragment extends BaseFragment {
    /**
     * Compared with the "type" argument; any other value, including the 0 left when no arguments
     * are given, signs the user in as a dentist.
     */
    private static final int TYPE_CLINIC = 1;

    LinearLayout parentMobile;
    EditText mobile;
    LinearLayout parentCode;
    EditText code;

    /**
     * Read once in initView and consulted only when the code is verified, to set the clinic flag.
     */
    private int type;

    void initView() {
        if (getArguments() != null)
            type = getArguments().getInt("type");
        // Makes this fragment the activity's back handler; doBack and a successful verification
        // both clear it again.
        mainActivity.setOnBackPressedListener(this);
    }

    void clickSendMobile() {
        // Only an empty string is rejected; a field holding just spaces passes this check and is
        // sent as typed.
        if (TextUtils.isEmpty(mobile.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.error_phone_number));
            return;
        }
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().login(mobile.getText().toString()).enqueue(new Callback<LoginRes>() {
            @Override
            public void onResponse(Call<LoginRes> call, Response<LoginRes> response) {
                // Dismissed before anything else so the loading dialog closes on every outcome,
                // including the paths below that throw.
                dismissLoading();
                try {
                    // Any status other than exactly 200, such as 201 or 500, goes to the generic
                    // error toast without the body being read.
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            // verifyMobile sends this token with the code.
                            PreferenceHandler.setToken(response.body().getToken());
                            parentMobile.setVisibility(View.GONE);
                            parentCode.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(response.body().getMessage()))
                            Toaster.toast(getActivity(), response.body().getMessage());
                    } else
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                } catch (Exception e) {
                    // An exception here, for example from a null body, is only printed; the mobile
                    // panel stays visible and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LoginRes> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    void clickSendCode() {
        if (TextUtils.isEmpty(code.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.error_activation_code));
            return;
        }
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().verifyMobile(code.getText().toString()).enqueue(new Callback<ProfileRes>() {
            @Override
            public void onResponse(Call<ProfileRes> call, Response<ProfileRes> response) {
                dismissLoading();
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            // An empty token in this reply keeps the one stored by clickSendMobile
                            // instead of overwriting it.
                            if (!TextUtils.isEmpty(response.body().getToken()))
                                PreferenceHandler.setToken(response.body().getToken());
                            // Read from the mobile field, which step one hid but did not clear, so
                            // the number sent by clickSendMobile is the one saved unless the field
                            // was edited while hidden.
                            PreferenceHandler.setPhone(mobile.getText().toString());
                            PreferenceHandler.setLogin(true);
                            // Example: a fragment built with "type" 1 stores true; one built with
                            // "type" 2, or without arguments, stores false.
                            PreferenceHandler.setIsClinic(type == TYPE_CLINIC);
                            PreferenceHandler.setProfile(response.body().getProfile());
                            // Enters the app as the start screen does for a signed-in user.
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.setfcm();
                            mainActivity.showHome();
                            mainActivity.visibilityTabs(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(response.body().getMessage()))
                            Toaster.toast(getActivity(), response.body().getMessage());
                    } else
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProfileRes> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    /**
     * Pops this screen from the start screen's container and hands back control to it.
     */
    @Override
    public void doBack() {
        // The superclass step runs first, then the listener is cleared and the pop requested; the
        // BackEvent with "login" and "start" is posted only after that request.
        super.doBack();
        mainActivity.setOnBackPressedListener(null);
        getFragmentManager().popBackStack();
        EventBus.getDefault().post(new BackEvent("login", "start"));
    }
}
