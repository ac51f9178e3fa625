/*
 * Contact screen that fills its text views and image from the stored ConfigModel and makes four
 * cards act on it. The email card opens a mail chooser addressed to the contact email, and the web
 * card opens the site URL. The mobile and phone cards each show a dialog with a fixed text, and
 * the dialog's button places the call to that number. The mobile card is hidden when no mobile
 * number is configured. Registering as the back-press listener makes doBack pop this fragment and
 * then clear the listener.
 */
package com.misano.digidental.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.util.dialog.onClickDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_support)
public class SupportFragment extends BaseFragment {

    @ViewById
    ImageView image;
    @ViewById
    CardView parentTell;
    @ViewById
    CardView parentEmail;
    @ViewById
    CardView parentWeb;
    @ViewById
    CardView parentMobile;
    @ViewById
    TextView web,phone,mail,mobile,address;

    @AfterViews
    void initView(){
        // Expects a stored config: a null one fails at the first getter call. The click listeners
        // below capture this same instance, so later config changes do not reach them.
        ConfigModel configModel= PreferenceHandler.getConfig();
        // Website and phone are always set, while address, email and mobile are set only when
        // non-empty so their layout text stays otherwise.
        web.setText(configModel.getWebSiteUrl());
        phone.setText(configModel.getPhoneNumber());
        // Registering as the back listener is what makes the activity call doBack for this screen.
        mainActivity.setOnBackPressedListener(this);

        ImageLoaderHelper.displayImage(getActivity(), image, configModel.getContactUsImagePath());
        if (!TextUtils.isEmpty(configModel.getContactAddress()))
            address.setText(configModel.getContactAddress());
        if (!TextUtils.isEmpty(configModel.getContactEmail()))
            mail.setText(configModel.getContactEmail());
        // With an empty or null mobile the card is set to GONE, which removes it from the layout
        // and so also makes its listener unreachable.
        if (!TextUtils.isEmpty(configModel.getMobile()))
            mobile.setText(configModel.getMobile());
        else
            parentMobile.setVisibility(View.GONE);

        parentEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // fromParts with the mailto scheme builds a mailto URI for the contact
                            // email, and ACTION_SENDTO with that URI is answered by mail apps. Any
                            // exception from building or starting the chooser is printed and the
                            // tap does nothing more.
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO , Uri.fromParts("mailto", configModel.getContactEmail(), null));
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                            startActivity(Intent.createChooser(sendIntent, "Send email..."));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        parentWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        // Opens the same configured URL that is shown in the web text view.
                        GeneralHelper.openLink(getActivity(),configModel.getWebSiteUrl());
                    }
                });

            }
        });

        parentMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        // Shown in the child fragment manager with the primary dark color. Only
                        // the dialog's click callback dials the configured mobile number, so
                        // dismissing the dialog places no call.
                        DialogHelper.showAlertMsgDialog(getChildFragmentManager(), "ساعت کار پشتیبانی:\nشنبه تا چهارشنبه ساعت 9:30 الی 17:00\nپنج شنبه ساعت 9:30 الی 13:00", null, getResources().getColor(R.color.colorPrimaryDark), new onClickDialog<Boolean>() {
                            @Override
                            public void onClickDialog(Boolean item, int count) {
                                GeneralHelper.sendIntentCall(getActivity(), configModel.getMobile());
                            }
                        },"تماس با پشتیبانی");
                    }
                });
            }
        });
        parentTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showAlertMsgDialog(getChildFragmentManager(), "ساعت کار پشتیبانی:\nشنبه تا چهارشنبه ساعت 9:30 الی 17:00\nپنج شنبه ساعت 9:30 الی 13:00", null, getResources().getColor(R.color.colorPrimaryDark), new onClickDialog<Boolean>() {
                            @Override
                            public void onClickDialog(Boolean item, int count) {
                                // Same dialog as the mobile card, but the call goes to the
                                // configured phone number.
                                GeneralHelper.sendIntentCall(getActivity(), configModel.getPhoneNumber());
                            }
                        },"تماس با پشتیبانی");
                    }
                });
            }
        });

    }

    private void setPermission(final String phone) {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        GeneralHelper.sendIntentCall(getActivity(), phone);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }


    @Override
    public void doBack() {
        // The superclass handling runs first, then this fragment is popped, and the listener is
        // cleared so later back presses no longer reach it.
        super.doBack();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
    }
}
