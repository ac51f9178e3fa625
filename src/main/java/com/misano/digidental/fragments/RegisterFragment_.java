/*
 * Builds the register screen on top of RegisterFragment by finding its views, wiring their clicks
 * and clearing them again when the view goes away. onCreate makes this fragment's own
 * OnViewChangedNotifier the current one while it registers itself, so the later notification
 * reaches only this fragment. onCreateView stores the root view, and onViewCreated fires the
 * notifier, which calls onViewChanged. onViewChanged fills the inherited view fields through
 * internalFindViewById, attaches the click handlers and then calls initView. onDestroyView nulls
 * the root and every field so no old view stays referenced.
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

import com.misano.digidental.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
    extends RegisterFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view of the fragment. It is null before onCreateView and after onDestroyView, and every
     * lookup in internalFindViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. It is made current only inside onCreate and is fired once
     * per view creation from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, so each class can hold at most one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ runs so that registerOnViewChangedListener adds
        // this fragment to its own notifier. The previous notifier is put back afterwards so that
        // registrations made elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or after it is destroyed. The unchecked cast means
        // a wrong view type fails only where the caller stores the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class is kept. Only when the parent returns null is
        // fragment_register inflated, with attachToRoot false because the fragment manager adds
        // the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView means that later lookups return null and the
        // fields are null until onViewChanged runs for a new view.
        contentView_ = null;
        submit = null;
        name = null;
        family = null;
        doctorCode = null;
        nationalCode = null;
        phone = null;
        mobile = null;
        email = null;
        inviteCode = null;
        temp = null;
        parent = null;
        imageDocKarteDr = null;
        imageNationalCode = null;
        remove = null;
        imageTebabat = null;
        remove2 = null;
        spinnerGender = null;
        parentGender = null;
        parentImage4 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, and leads to onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id, and the cast fails at once if
        // the view has another type.
        submit = ((Button) hasViews.internalFindViewById(R.id.submit));
        name = ((MaterialEditText) hasViews.internalFindViewById(R.id.name));
        family = ((MaterialEditText) hasViews.internalFindViewById(R.id.family));
        doctorCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.doctorCode));
        nationalCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.nationalCode));
        phone = ((MaterialEditText) hasViews.internalFindViewById(R.id.phone));
        mobile = ((MaterialEditText) hasViews.internalFindViewById(R.id.mobile));
        email = ((MaterialEditText) hasViews.internalFindViewById(R.id.email));
        inviteCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.inviteCode));
        temp = hasViews.internalFindViewById(R.id.temp);
        parent = ((LinearLayout) hasViews.internalFindViewById(R.id.parent));
        imageDocKarteDr = ((ImageView) hasViews.internalFindViewById(R.id.imageDocKarteDr));
        imageNationalCode = ((ImageView) hasViews.internalFindViewById(R.id.imageNationalCode));
        remove = ((ImageView) hasViews.internalFindViewById(R.id.remove));
        imageTebabat = ((ImageView) hasViews.internalFindViewById(R.id.imageTebabat));
        remove2 = ((ImageView) hasViews.internalFindViewById(R.id.remove2));
        spinnerGender = ((Spinner) hasViews.internalFindViewById(R.id.spinnerGender));
        parentGender = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentGender));
        parentImage4 = ((FrameLayout) hasViews.internalFindViewById(R.id.parentImage4));
        // These three views are only used to attach click handlers and are not kept as fields.
        View view_parent = hasViews.internalFindViewById(R.id.image);
        View view_image = hasViews.internalFindViewById(R.id.parentImage);
        View view2_parent = hasViews.internalFindViewById(R.id.parentImage2);
        // Each handler is attached only when its view was found, so a missing id means no handler
        // rather than a crash.
        if (submit!= null) {
            submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.sendData();
                }

            }
            );
        }
        if (view_parent!= null) {
            view_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.clickImage();
                }

            }
            );
        }
        if (view_image!= null) {
            view_image.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.clickUploadNationalCode();
                }

            }
            );
        }
        if (parentImage4 != null) {
            parentImage4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.clickUploadParvane();
                }

            }
            );
        }
        if (view2_parent!= null) {
            view2_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.clickImageDr();
                }

            }
            );
        }
        // Called last, so initView sees every field already bound and every click handler in
        // place.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegisterFragment> {


        @Override
        public RegisterFragment build() {
            // The builder creates this subclass rather than RegisterFragment, so the view binding
            // above applies, and it passes the arguments collected by FragmentBuilder.
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
