/*
 * Form for posting a comment on a product whose id comes in the ITEM argument. The sender label is
 * built from the stored profile. Sending goes through ServiceHelper with a loading dialog. On
 * success the text is cleared and doBack pops this screen, then refreshes the comment list found
 * by its tag.
 */
package com.misano.digidental.fragments;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_send_comment)
public class FragmentSendComment extends BaseFragment {
    public static final String ITEM = "ITEM";

    @ViewById
    EditText text;
    @ViewById
    TextView name;

    private int productId;

    @AfterViews
    void initView() {

        // The arguments must be set. Bundle.getInt returns 0 when the key is absent.
        productId = getArguments().getInt(ITEM);

        ProfileModel profileModel = PreferenceHandler.getProfile();
        String nameProfile = "";
        // With a first and last name, the label joins them with a space: first "Sara", last
        // "Ahmadi" gives "Sara Ahmadi".
        if (!TextUtils.isEmpty(profileModel.getFirstname())) {
            nameProfile = nameProfile + profileModel.getFirstname();
            if (!TextUtils.isEmpty(profileModel.getLastname()))
                nameProfile = nameProfile + " " + profileModel.getLastname();
            name.setText("فرستنده: " + nameProfile);
        } else {
            if (!TextUtils.isEmpty(profileModel.getLastname())) {
                name.setText("فرستنده: " + profileModel.getLastname());
            }
        }

        if (TextUtils.isEmpty(nameProfile))
            name.setText("فرستنده: نامشخص");

        mainActivity.setToolbarTitle("ارسال نظر");
        // Back presses come here until doBack hands them back.
        mainActivity.setOnBackPressedListener(this);
    }

    @Override
    public void doBack() {
        super.doBack();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
        // The refresh sits in a try, so a missing or differently typed list fragment only prints a
        // stack trace.
        try {
            ListCommentFragment listFragment =
                    (ListCommentFragment) getFragmentManager().findFragmentByTag(getString(R.string.list_comment));
            listFragment.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void sendComment() {
        // Empty text sends nothing. Text made only of spaces is not empty and is sent.
        if (!TextUtils.isEmpty(text.getText().toString())) {
            sendProductComment(text.getText().toString());
        }
    }

    private void sendProductComment(String comment) {
        // The dialog is dismissed in both callbacks. On success, doBack runs before the dismiss.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        Call<BaseResponse> call = serviceHelper.sendProductComment(productId, comment);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A reply that is not 200 or not flagged successful shows nothing and keeps the
                // form open with its text.
                if ((response.code() == 200) && (response.body().getIsSuccessful())) {
                    Toaster.toast(getActivity(), "نظر شما با موفقیت ارسال شد");
                    text.setText("");
                    doBack();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
            }
        });
    }
}
