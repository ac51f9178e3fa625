/*
 * Shows the recipient name and the first saved address, and lets the user open the add or edit
 * address page and tick a check icon. initView uses the address list cached in PreferenceHandler
 * when one exists; otherwise it shows a loading dialog and fetches the list, and the loading
 * dialog is closed in every outcome. init fills the name and address labels and stores the first
 * address as the selected one. The tick state in isSelected survives recreation through the saved
 * state bundle. The fragment is on EventBus only while the pager reports it visible and its view
 * exists, and a BackEvent from the address detail page runs initView again.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misano.digidental.R;
import com.misano.digidental.adapter.SelectAddressAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.AddressModel;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_select_address)
public class SelectAddressFragment extends BaseFragment {

    @ViewById
    LinearLayout parentAdd;

    @ViewById
    ImageView addIcon, edit, check;

    @ViewById
    TextView name, state, city, address;

    /**
     * Toggled only by the check icon. It is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private boolean isSelected;
    private SelectAddressAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the flag starts as false.
        if (savedInstanceState != null) {
            isSelected = savedInstanceState.getBoolean("isSelected", false);
        }
    }

    @AfterViews
    void initView() {
        // A disabled view does not fire its click listener, so clinic users cannot open the edit
        // page.
        if (PreferenceHandler.getIsClinic()) {
            edit.setEnabled(false);
        }

        // A cached list avoids a request. A null list triggers getAddress, which caches a
        // non-empty result and calls init.
        if (PreferenceHandler.getListAddresses() != null) {
            init();
        } else {
            // getAddress closes this dialog in every outcome: no token, any reply, or a failure.
            loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
            getAddress();
        }

        // A tap on the add icon is forwarded to parentAdd, which opens the add address page.
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAdd.performClick();
            }
        });
        // Opens the add page with no bundle. The edit button instead passes the address as "item".
        parentAdd.setOnClickListener(v -> mainActivity.addFragment(true, new AddAddressFragment_(), null, true, 1, getString(R.string.add_address_fragment)));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSelected", isSelected);
    }

    private void init() {
        // Copies the cached list, and the first entry becomes the selected address.
        List<Addresslist> addresslists = new ArrayList<>();
        addresslists.addAll(PreferenceHandler.getListAddresses());
        PreferenceHandler.setSelectedAddress(addresslists.get(0));//default address

        //profile set data
        ProfileModel profile = PreferenceHandler.getProfile();
        String profileName = "";
        if (!TextUtils.isEmpty(profile.getFirstname())) {
            // A first name "A" and a last name "B" give profileName "A B". The last name is
            // appended only after a non-empty first name.
            profileName += profile.getFirstname();

            if (!TextUtils.isEmpty(profile.getLastname())) {
                profileName += " ";
                profileName += profile.getLastname();
            }
            name.setText("\u06af\u06cc\u0631\u0646\u062f\u0647: " + profileName);
        } else {
            if (!TextUtils.isEmpty(profile.getLastname())) {
                name.setText("\u06af\u06cc\u0631\u0646\u062f\u0647: " + profile.getLastname());
            }
        }

        // This runs after the branches above, so it sets the final label whenever profileName is
        // still empty.
        if (TextUtils.isEmpty(profileName)) {
            name.setText("\u06af\u06cc\u0631\u0646\u062f\u0647: \u0640\u0640");
        }
        //addresses set data
        state.setText(addresslists.get(0).getStateName());
        city.setText(addresslists.get(0).getCityName());
        address.setText(addresslists.get(0).getAddress());
        PreferenceHandler.setSelectedAddress(addresslists.get(0));

        //edit address
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit page opens after the click animation ends. Any exception while opening
                // it is printed and ignored.
                AnimationHelper.clickAnimation(addIcon, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("item", addresslists.get(0));
                            mainActivity.addFragment(true, new AddAddressFragment_(), bundle, true, 1, getString(R.string.add_address_fragment));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //loads the user's addresses; opens the add address page when there are none
    private void getAddress() {
        // Without a token no request is sent and only the loading dialog is closed.
        if (TextUtils.isEmpty(PreferenceHandler.getToken())) {
            dismissLoading();
        } else {
            ServiceHelper.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
                @Override
                public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                    try {
                        // A status other than 200 changes nothing except closing the loading
                        // dialog below.
                        if (response.code() == 200) {
                            if (response.body().getIsSuccessful()) {
                                //get my addresses and init
                                if (response.body().getAddresslist() != null && response.body().getAddresslist().size() != 0) {
                                    PreferenceHandler.setListAddress(response.body().getAddresslist());
                                    init();
                                } else {
                                    PreferenceHandler.setListAddress(null);
                                    mainActivity.addFragment(true, new AddAddressFragment_(), null, true, 1, getString(R.string.add_address_fragment));
                                }
                            } else {
                                // A reply marked unsuccessful also opens the add page.
                                mainActivity.addFragment(true, new AddAddressFragment_(), null, true, 1, getString(R.string.add_address_fragment));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply is printed. The dialog is still
                        // closed, because dismissLoading runs after the try.
                        e.printStackTrace();
                    }
                    dismissLoading();
                }

                @Override
                public void onFailure(Call<AddressModel> call, Throwable t) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Registers when the page becomes visible and unregisters when it is hidden, checking
        // first so that a register never runs twice.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * A view destroyed while visible gets no hint that it is hidden, so the fragment leaves the bus
     * here; the pager hints it visible again when the view comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent backEvent) {
        // Only a return from the address detail page reloads. initView reads the cache again, or
        // fetches the list when the cache is null.
        if (backEvent.from.equals("addressDetail")) {
            initView();
        }

    }

    @Click(R.id.check)
    void clickCheckFactor() {
        AnimationHelper.clickAnimation(check, new Runnable() {
            @Override
            public void run() {
                //radio button on click
                if (isSelected == false) {
                    isSelected = true;
                    check.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
                } else {
                    isSelected = false;
                    check.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked_gray_24dp));
                }
            }
        });
    }


}
