/*
 * Subclass of SupportFragment that supplies its view, binds its widgets and then runs initView.
 * onCreate makes this instance's notifier current while init_ registers the fragment, and
 * onViewCreated fires it. onCreateView keeps the superclass root or inflates fragment_support.
 * onViewChanged then binds the image, four cards and five text views by id before calling
 * initView. onDestroyView nulls the root and each bound field, and a bean map and an
 * argument-carrying builder complete the class.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportFragment_
    extends SupportFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored at 504, so only this fragment's own notifier receives
        // the registration in init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no root exists, that is before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and not attached
        // because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_support, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and fields releases the destroyed view tree; any use of them after this
        // point sees null.
        contentView_ = null;
        image = null;
        parentTell = null;
        parentEmail = null;
        parentWeb = null;
        parentMobile = null;
        web = null;
        phone = null;
        mail = null;
        mobile = null;
        address = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, after contentView_ has
        // been set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SupportFragment_.FragmentBuilder_ builder() {
        return new SupportFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the last put for a class wins.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        parentTell = ((CardView) hasViews.internalFindViewById(R.id.parentTell));
        parentEmail = ((CardView) hasViews.internalFindViewById(R.id.parentEmail));
        parentWeb = ((CardView) hasViews.internalFindViewById(R.id.parentWeb));
        parentMobile = ((CardView) hasViews.internalFindViewById(R.id.parentMobile));
        web = ((TextView) hasViews.internalFindViewById(R.id.web));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        mail = ((TextView) hasViews.internalFindViewById(R.id.mail));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        // Runs after all fields are bound, because initView dereferences the text views and cards
        // directly.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SupportFragment_.FragmentBuilder_, SupportFragment>
    {


        @Override
        public SupportFragment build() {
            // Creating this subclass ensures the view binding above takes place; args carries
            // whatever the builder collected.
            SupportFragment_ fragment_ = new SupportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
