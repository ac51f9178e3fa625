/*
 * Supplies ProfileFragment's layout, view binding and click wiring through the AndroidAnnotations
 * runtime. onCreate registers this instance with its own notifier. onCreateView inflates
 * profile_test unless the parent returned a view. onViewCreated fires the notifier, whose
 * onViewChanged finds each view, wires the click and then calls initView. onDestroyView clears
 * every view reference, and builder() creates instances with their arguments set.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class ProfileFragment_ extends ProfileFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the beans stored through putBean. getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());
    private View contentView_;

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made then yields
        // null.
        return ((T)(((contentView_) == null)?null:contentView_.findViewById(id)));
    }

    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while init_ registers the listener, and the
        // previous one is restored afterwards. Registration therefore reaches only this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent takes precedence over inflating the layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.misano.digidental.R.layout.profile_test, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        image = null;
        temp = null;
        parent = null;
        parentPlace = null;
        name = null;
        codeDr = null;
        email = null;
        phone = null;
        mobile = null;
        parentEmail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T)beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(com.misano.digidental.R.id.image));
        temp = hasViews.internalFindViewById(com.misano.digidental.R.id.temp);
        parent = ((LinearLayout) hasViews.internalFindViewById(com.misano.digidental.R.id.parent));
        parentPlace = ((LinearLayout) hasViews.internalFindViewById(com.misano.digidental.R.id.parentPlace));
        name = ((TextView) hasViews.internalFindViewById(com.misano.digidental.R.id.name));
        codeDr = ((TextView) hasViews.internalFindViewById(com.misano.digidental.R.id.codeDr));
        email = ((TextView) hasViews.internalFindViewById(com.misano.digidental.R.id.email));
        phone = ((TextView) hasViews.internalFindViewById(com.misano.digidental.R.id.phone));
        mobile = ((TextView) hasViews.internalFindViewById(com.misano.digidental.R.id.mobile));
        parentEmail = ((RelativeLayout) hasViews.internalFindViewById(com.misano.digidental.R.id.parentEmail));
        View view_parentImage = hasViews.internalFindViewById(com.misano.digidental.R.id.parentImage);
        // The click is wired only when the layout contains a parentImage view.
        if (view_parentImage!= null) {
            view_parentImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.clickImage();
                }

            }
            );
        }
        // initView runs last, after every field above has been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfileFragment>
    {


        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
