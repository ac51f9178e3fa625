/*
 * Fills the about-us screen from the stored ConfigModel: a fixed version label, the about text,
 * two images and an optional footer. It also wires the terms, privacy and contact buttons.
 * initView runs once the views are bound, and it registers the fragment as the main activity's
 * back-pressed listener. doBack reverses that registration.
 */
package com.misano.digidental.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about_us)
public class AboutUsFragment extends BaseFragment {
    @ViewById
    TextView version;
    @ViewById
    ImageView image, imageSupport;
    @ViewById
    CardView connect;
    @ViewById
    TextView blog, privateBtn, term, termBtn;

    @AfterViews
    void initView() {
        // Read once per view creation. The click listeners capture this instance, so they use the
        // values present when the view was built.
        final ConfigModel configModel = PreferenceHandler.getConfig();
        // A fixed literal, not read from the config or from package info.
        version.setText("نسخه: 3.2.5");
        blog.setText(configModel.getAboutUsContent());
        mainActivity.setOnBackPressedListener(this);
        ImageLoaderHelper.displayImage(getActivity(), imageSupport, configModel.getContactUsImagePath());
        ImageLoaderHelper.displayImage(getActivity(), image, configModel.getAboutUsImagePath());

        termBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so a missing link makes the tap do
                // nothing.
                if (!TextUtils.isEmpty(configModel.getTermsAndConditionsLinkFa()))
                    GeneralHelper.openLink(getActivity(), configModel.getTermsAndConditionsLinkFa());
            }
        });

        privateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(configModel.getPrivacyLinkFa()))
                    GeneralHelper.openLink(getActivity(), configModel.getPrivacyLinkFa());
            }
        });

        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs only after the click animation finishes its Runnable.
                AnimationHelper.clickAnimation(view, new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.addFragment(true, new SupportFragment_(), null, false, 1, "SupportFragment_");
                    }
                });
            }
        });
        // When the footer is empty, the layout's own text stays.
        if (!TextUtils.isEmpty(configModel.getAboutUsFooter()))
            term.setText(configModel.getAboutUsFooter());
    }

    @Override
    public void doBack() {
        // The activity is restored only after the base handling runs. The listener is cleared
        // last, so this fragment stops receiving back presses once it is popped.
        super.doBack();
        mainActivity.showLogo();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
    }

}
