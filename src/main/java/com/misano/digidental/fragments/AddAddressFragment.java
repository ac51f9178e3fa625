/*
 * Builds a screen for adding a delivery address or editing an existing one, with text fields plus
 * cascading state and city spinners. initView decides between edit and add mode from the fragment
 * arguments and fills the state spinner, using cached states or fetching them with getStates.
 * Picking a state calls getCities, which fills the city spinner; picking a city writes its id into
 * the sendData request. On submit, setData validates the input and sends sendData through
 * editMyAddress or addNewAddress. On success these call doBack, which pops this screen and
 * refreshes the address list fragment underneath.
 */
package com.misano.digidental.fragments;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.Address;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.AddressModel;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressFragment extends BaseFragment {

    public static final String ITEM = "item";
    Button submit;
    MaterialEditText name, address, code, phone, mobile, postalCode;
    Spinner spinnerState, spinnerCity;
    RelativeLayout parentState, parentCity;
    TextView tvAttention;
    /**
     * Id of the state picked in the state spinner; getCities sends it, so it must be set before
     * that call.
     */
    private Integer stateId, cityId;
    /**
     * The address being edited, or an empty Addresslist when adding, so the later name lookups and
     * clearing calls always have an object to work on.
     */
    private Addresslist addressModel;
    private boolean isEdit = false;
    /**
     * Request body for the save call: its id is set only in edit mode, and its city id only
     * through the city spinner listener.
     */
    private Address sendData;

    /**
     * Runs once the views are bound, so every view field is non-null here.
     */
    void initView() {
        Spannable mSpannable = new SpannableString(getResources().getString(R.string.tv_attention_2)  );
        // Each span colours a fixed, end-exclusive character range of the attention string, and
        // each range must stay within the string's length or setSpan throws.
        mSpannable.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.red2)), 29, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.red2)), 53, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.red2)), 65, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvAttention.setText(
                mSpannable ,
                TextView.BufferType.SPANNABLE);

        // Created before the edit branch so the edited address's id can be written into it.
        sendData = new Address();
        // code for edit address; when editmode
        if (getArguments() != null) {
            addressModel = getArguments().getParcelable(ITEM);
            if (addressModel != null) {
                // Called before isEdit is set; it only fills the fields and the state spinner, so
                // the order does not matter to it.
                initViewData(addressModel);
                isEdit = true;
                sendData.setId(Long.valueOf(addressModel.getId()));
            } else {
                isEdit = false;
                addressModel = new Addresslist();
            }
        } else {
            isEdit = false;
            addressModel = new Addresslist();
        }

        GeneralHelper.setBackground(getResources(), parentState, R.color.gray_app_2, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(), parentCity, R.color.gray_app_2, R.drawable.bg_btn);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData();
            }
        });

        // Routes back presses to doBack, which unregisters this listener again.
        mainActivity.setOnBackPressedListener(this);

        if (isEdit) {
            mainActivity.setToolbarTitle("ویرایش آدرس");
        } else {
            mainActivity.setToolbarTitle("اضافه کردن آدرس");
        }

        // When the address has a state name, the matching cached state is swapped toward index 0,
        // which becomes spinner position 1, the one initSpinnerState selects. For example, with
        // the match at index 3, [a,b,c,S] becomes [S,b,c,a] and then [S,a,c,b].
        if (PreferenceHandler.getStates() != null) {
            List<PublicModel> states = PreferenceHandler.getStates();
            if (addressModel.getStateName() != null) {
                for (PublicModel m : states) {
                    if (m.getName().equals(addressModel.getStateName())) {
                        int ind = states.indexOf(m);
                        Collections.swap(states, ind, 0);
                        Collections.swap(states, ind, 1);
                    }
                }
            }

            initSpinnerState(spinnerState, states, "state", "استان");
        } else {
            // No cached states yet, so fetch them. getStates dismisses this dialog on both success
            // and failure.
            loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
            getStates();
        }
    }

    /**
     * Caches a 200 response's states and fills the spinner. Other status codes show an error
     * toast, and exceptions in that handling are only logged. The loading dialog is dismissed on
     * every path.
     */
    private void getStates() {
        ServiceHelper.getInstance().getStates().enqueue(new Callback<List<PublicModel>>() {
            @Override
            public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            PreferenceHandler.setStates(response.body());
                            initSpinnerState(spinnerState, response.body(), "state", "استان");
                        }
                    } else {
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Pops this screen and clears the back listener, then looks up the list fragment by tag to
     * re-init and refresh it and to restore its title.
     */
    @Override
    public void doBack() {
        super.doBack();

        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);

        // refresh the address list fragment we return to
        try {
            ListAddressFragment_ nextFrag = (ListAddressFragment_) getFragmentManager().findFragmentByTag(getString(R.string.ListAddressFragment));
            nextFrag.initView();
            nextFrag.refresh();
            mainActivity.setToolbarTitle(getString(R.string.address));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The back event is posted even when the list fragment lookup or refresh throws.
            EventBus.getDefault().post(new BackEvent("addressDetail", "setOrder"));
        }
    }

    /**
     * Checks, in order, the address text, the postal code and the chosen city, stopping at the
     * first failure. Only when all three pass does it send the request through the call that
     * matches the mode.
     */
    private void setData() {
        if (!TextUtils.isEmpty(address.getText().toString())) {
            sendData.setFullAddress(address.getText().toString());
        } else {
            Toaster.toast(getActivity(), "آدرس را وارد کنید");
            return;
        }
        if (!TextUtils.isEmpty(postalCode.getText().toString())) {
            // The length must be exactly 10; for example, "12345" gets a field error and nothing
            // is sent.
            if (postalCode.getText().toString().length() == 10) {
                sendData.setPostalCode(postalCode.getText().toString());
            } else {
                postalCode.setError("کد پستی ۱۰ رقمی است");
                return;
            }
        } else {
            postalCode.setError("کد پستی اجباری است");
            return;
        }
        // The city id is written only when a real city is picked in the city spinner, so this
        // check means a city was chosen.
        if (sendData.getCityId() == null) {
            Toaster.toast(getActivity(), "شهر انتخاب نشده است");
            return;
        }

        if (isEdit) {
            editMyAddress();
        } else {
            addNewAddress();
        }
    }

    /**
     * On success this chains into getAddress and leaves the loading dialog open until the
     * refreshed list arrives. Every other path dismisses the dialog here.
     */
    private void editMyAddress() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().updateAddress(sendData).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            getAddress();
                        } else {
                            dismissLoading();
                            Toaster.toast(getActivity(), response.body().getMessage());
                        }
                    } else {
                        dismissLoading();
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    /**
     * Re-fetches the user's addresses after an edit and caches them. On a 200 it shows a success
     * toast and goes back, then dismisses the loading dialog whatever the outcome.
     */
    private void getAddress() {
        ServiceHelper.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
            @Override
            public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                try {
                    if (response.code() == 200) {
                        PreferenceHandler.setListAddress(response.body().getAddresslist());
                        Toaster.toast(getActivity(), "آدرس شما با موفقیت به روز شد");
                        // doBack runs before dismissLoading below, so the dialog is closed after
                        // this screen is popped.
                        doBack();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<AddressModel> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * On a 200 success it clears the form, drops the cached address list, goes back and asks the
     * list fragment to reload. The loading dialog is dismissed afterwards in every outcome, and
     * non-success bodies produce no message.
     */
    private void addNewAddress() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().updateAddress(sendData).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            name.setText("");
                            address.setText("");
                            code.setText("");
                            phone.setText("");
                            mobile.setText("");
                            postalCode.setText("");
                            Toaster.toast(getActivity(), "آدرس شما با موفقیت اضافه شد");
                            // The cached list lacks the new address: dropped, so the screens
                            // below fetch it again.
                            PreferenceHandler.setListAddress(null);
                            doBack();

                            // reload address data list
                            try {
                                ListAddressFragment_ nextFrag = (ListAddressFragment_) getFragmentManager().findFragmentByTag(getString(R.string.ListAddressFragment));
                                nextFrag.getAddress();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }


    /**
     * Shared by the state and city spinners; kind ("state" or "city") selects the behaviour.
     * Position 0 is the hint label, so spinner position p maps to items.get(p - 1). A null list
     * leaves the spinner untouched.
     */
    private void initSpinnerState(Spinner spinner, final List<PublicModel> items, final String kind, String lblHint) {
        if (items == null) {
            return;
        }
        try {
            // One slot longer than the list for the hint. For example, three states give [hint,
            // s1, s2, s3], and position 2 maps to items.get(1).
            String[] stringArray = new String[items.size() + 1];
            stringArray[0] = lblHint;
            for (int i = 1; i <= items.size(); i++) {
                stringArray[i] = items.get(i - 1).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.row_spn_wh, stringArray);
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);

            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Picking a state loads its cities. Picking the hint clears the state/city ids
                    // on the model and the request, and stateId.
                    if (kind.equals("state")) {
                        if (position != 0) {
                            stateId = items.get(position - 1).getId();
                            getCities();
                        } else {
                            addressModel.setStatedId(null);
                            addressModel.setCityId(null);
                            sendData.setCityId(null);
                            stateId = null;
                        }
                    } else if (kind.equals("city")) {
                        if (position != 0) {
                            // This is the only place the request's city id is set; a hint clears it.
                            sendData.setCityId(Long.valueOf(items.get(position - 1).getId()));
                        } else {
                            addressModel.setStatedId(null);
                            addressModel.setCityId(null);
                            sendData.setCityId(null);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Selecting position 1 fires the listener, so loading states immediately requests the
            // first state's cities, and loading cities immediately sets the request's city id.
            // With an empty list only the hint is shown.
            if (stringArray.length > 1) {
                spinner.setSelection(1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the loading dialog and requests the cities of stateId. If the edited address has a
     * city name, the matching city is moved to index 0 so the automatic selection picks it, and
     * the result then fills the city spinner.
     */
    private void getCities() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getCities(stateId).enqueue(new Callback<List<PublicModel>>() {
            @Override
            public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                List<PublicModel> cities = response.body();
                if (addressModel.getCityName() != null) {
                    for (PublicModel m : cities) {
                        if (m.getName().equals(addressModel.getCityName())) {
                            int ind = cities.indexOf(m);
                            Collections.swap(cities, ind, 0);
                            // With the match already at index 0, the second swap is skipped. For
                            // example, a match at index 2 turns [a,b,C] into [C,b,a] and then
                            // [C,a,b].
                            if (ind > 0)
                                Collections.swap(cities, ind, 1);
                        }
                    }
                }
                initSpinnerState(spinnerCity, cities, "city", "شهر");
                dismissLoading();
            }

            @Override
            public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                dismissLoading();
            }
        });

    }

    /**
     * Copies the receiver name, address and postal code into the fields, moves the cached state
     * with the saved id to the front and fills the state spinner. Exceptions, such as no cached
     * states, are only logged.
     */
    private void initViewData(Addresslist addressModel) {
        name.setText(addressModel.getReceiverName());
        address.setText(addressModel.getAddress());
        postalCode.setText(addressModel.getPostalCode());

        try {
            if (addressModel.getStatedId() != null) {
                PublicModel state = PreferenceHandler.getState(addressModel.getStatedId());
                List<PublicModel> states = PreferenceHandler.getStates();
                states.remove(state);
                states.add(0, state);
                initSpinnerState(spinnerState, states, "state", "استان");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
