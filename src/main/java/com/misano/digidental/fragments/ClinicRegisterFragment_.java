/*
 * Concrete subclass of ClinicRegisterFragment that supplies its views. It inflates
 * fragment_register_clinic when the parent returns no view, looks up each widget by id once the
 * view exists, assigns it to the inherited fields and then calls initView. onCreate registers the
 * fragment with a private OnViewChangedNotifier, onViewCreated fires that notifier, and
 * onViewChanged does the binding, so the fields are filled only between onViewCreated and
 * onDestroyView. A class-keyed map holds beans, and a nested builder creates instances with
 * arguments attached.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.misano.digidental.R;
import com.misano.digidental.util.AutoScaleTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClinicRegisterFragment_
        extends ClinicRegisterFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds only the registration made in init_, so notifyViewChanged calls back just this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this fragment's
        // notifier is swapped in before init_ and the previous one put back afterwards, leaving
        // other registrations on their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; because the cast is unchecked,
        // a wrong widget type fails at the caller's cast.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class takes precedence, and inflation is the fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the view to container
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_register_clinic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared so that the fragment, for example while on the back
        // stack, no longer holds the destroyed hierarchy; the next onViewChanged binds fresh
        // views.
        contentView_ = null;
        name = null;
        family = null;
        nationalCode = null;
        mobile = null;
        financialCode = null;
        clinicCode = null;
        address = null;
        postalCode = null;
        phone = null;
        phoneAccounting = null;
        nameWorker = null;
        mobileWorker = null;
        inviteCode = null;
        expireDate = null;
        error = null;
        box2 = null;
        temp3 = null;
        imageParvane = null;
        remove = null;
        parentImage = null;
        box = null;
        temp4 = null;
        imageFani = null;
        remove2 = null;
        parentImage2 = null;
        units = null;
        box22 = null;
        temp44 = null;
        imagePoshteParvane = null;
        parentImage4 = null;
        temp = null;
        document = null;
        parent = null;
        submit = null;
        spinnerState = null;
        spinnerCity = null;
        parentState = null;
        parentCity = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated returns, so the view fields are not yet
        // set while super.onViewCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
            "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; keys are exact classes, so a bean is found
        // only under the class it was stored with.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout leaves its field null without any error.
        name = ((MaterialEditText) hasViews.internalFindViewById(R.id.name));
        family = ((MaterialEditText) hasViews.internalFindViewById(R.id.family));
        nationalCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.nationalCode));
        mobile = ((MaterialEditText) hasViews.internalFindViewById(R.id.mobile));
        financialCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.financialCode));
        clinicCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.clinicCode));
        address = ((MaterialEditText) hasViews.internalFindViewById(R.id.address));
        postalCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.postalCode));
        phone = ((MaterialEditText) hasViews.internalFindViewById(R.id.phone));
        phoneAccounting = ((MaterialEditText) hasViews.internalFindViewById(R.id.phoneAccounting));
        nameWorker = ((MaterialEditText) hasViews.internalFindViewById(R.id.nameWorker));
        mobileWorker = ((MaterialEditText) hasViews.internalFindViewById(R.id.mobileWorker));
        inviteCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.inviteCode));
        expireDate = ((TextView) hasViews.internalFindViewById(R.id.expireDate));
        error = ((TextView) hasViews.internalFindViewById(R.id.error));
        box2 = ((TextView) hasViews.internalFindViewById(R.id.box2));
        temp3 = ((TextView) hasViews.internalFindViewById(R.id.temp3));
        imageParvane = ((RoundedImageView) hasViews.internalFindViewById(R.id.imageParvane));
        remove = ((ImageView) hasViews.internalFindViewById(R.id.remove));
        parentImage = ((FrameLayout) hasViews.internalFindViewById(R.id.parentImage));
        box = ((AutoScaleTextView) hasViews.internalFindViewById(R.id.box));
        temp4 = ((TextView) hasViews.internalFindViewById(R.id.temp4));
        imageFani = ((RoundedImageView) hasViews.internalFindViewById(R.id.imageFani));
        remove2 = ((ImageView) hasViews.internalFindViewById(R.id.remove2));
        parentImage2 = ((FrameLayout) hasViews.internalFindViewById(R.id.parentImage2));
        units = ((MaterialEditText) hasViews.internalFindViewById(R.id.units));
        box22 = ((TextView) hasViews.internalFindViewById(R.id.box22));
        temp44 = ((TextView) hasViews.internalFindViewById(R.id.temp44));
        imagePoshteParvane = ((RoundedImageView) hasViews.internalFindViewById(R.id.imagePoshteParvane));
        parentImage4 = ((FrameLayout) hasViews.internalFindViewById(R.id.parentImage4));
        temp = hasViews.internalFindViewById(R.id.temp);
        document = ((RoundedImageView) hasViews.internalFindViewById(R.id.document));
        parent = ((LinearLayout) hasViews.internalFindViewById(R.id.parent));
        submit = ((Button) hasViews.internalFindViewById(R.id.submit));
        spinnerState = ((Spinner) hasViews.internalFindViewById(R.id.spinnerState));
        spinnerCity = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCity));
        parentState = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentState));
        parentCity = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentCity));
        // Runs only after every field above is assigned, so initView can use them.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClinicRegisterFragment> {

        @Override
        public ClinicRegisterFragment build() {
            ClinicRegisterFragment_ fragment_ = new ClinicRegisterFragment_();
            // args is the Bundle the builder collected before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
