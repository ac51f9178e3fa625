/*
 * Subclass of DetailHistoreOrderFragment, built on the AndroidAnnotations API, that inflates the
 * layout, binds the view fields by id and then calls initView. During onCreate it registers itself
 * with its own OnViewChangedNotifier. onViewCreated fires that notifier, and onViewChanged then
 * looks up each view and runs initView, so the lookups finish before initView uses the fields.
 * onDestroyView clears every bound field, and FragmentBuilder_ creates instances carrying an
 * arguments bundle.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.util.NoDataPage;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailHistoreOrderFragment_
    extends DetailHistoreOrderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewCreated fires it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; while it is null,
     * internalFindViewById returns null.
     */
    private View contentView_;

    public static DetailHistoreOrderFragment_.FragmentBuilder_ builder() {
        return new DetailHistoreOrderFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ goes to it, then puts the
        // previous notifier back so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view if it creates one; otherwise fragment_basket is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_basket, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root and every bound view so no view references outlive the view;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        list = null;
        price = null;
        icArrow = null;
        title = null;
        txtForm = null;
        footer = null;
        noData = null;
        header = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout has no view with that id.
        list = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        icArrow = (ImageView) hasViews.internalFindViewById(R.id.icArrow);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        txtForm = (TextView) hasViews.internalFindViewById(R.id.txtForm);
        footer = (FrameLayout) hasViews.internalFindViewById(R.id.footer);
        noData = (NoDataPage) hasViews.internalFindViewById(R.id.noData);
        header = (CardView) hasViews.internalFindViewById(R.id.header);
        // initView runs only from here, after all eight fields have been looked up.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DetailHistoreOrderFragment_.FragmentBuilder_, DetailHistoreOrderFragment>
    {


        @Override
        public DetailHistoreOrderFragment build() {
            // Creates the subclass so the view binding above applies; args must carry "item",
            // which initView reads, and may carry "card".
            DetailHistoreOrderFragment_ fragment_ = new DetailHistoreOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
