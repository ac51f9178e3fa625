/*
 * Extends PaymentFragment to supply its layout, find its views and create instances through a
 * builder. During onCreate it swaps in its own OnViewChangedNotifier, registers itself and
 * restores the previous notifier. When the view is created, that notifier calls onViewChanged,
 * which assigns the view fields and then calls initView. onDestroyView clears those fields after
 * the parent has emptied its handler, and a small map holds beans by class for getBean and
 * putBean.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.util.PersianTextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentFragment_ extends PaymentFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap must come before init_
        // and be undone afterwards to leave the previous notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used if it returns one; otherwise fragment_payment is inflated
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_payment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the handler is emptied before these fields become null.
        super.onDestroyView();
        contentView_ = null;
        credit = null;
        listBank = null;
        delivery = null;
        creditUse = null;
        parentUseCredit = null;
        price = null;
        tvAttention = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so each new view rebinds the fields and reruns
        // initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        credit = (PersianTextView) hasViews.internalFindViewById(R.id.credit);
        listBank = (ListView) hasViews.internalFindViewById(R.id.listBank);
        delivery = (PersianTextView) hasViews.internalFindViewById(R.id.delivery);
        creditUse = (PersianTextView) hasViews.internalFindViewById(R.id.creditUse);
        parentUseCredit = (FrameLayout) hasViews.internalFindViewById(R.id.parentUseCredit);
        price = (PersianTextView) hasViews.internalFindViewById(R.id.price);
        tvAttention = (TextView) hasViews.internalFindViewById(R.id.tvAttention);
        // Runs last because initView writes to credit and tvAttention.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PaymentFragment> {

        @Override
        public PaymentFragment build() {
            PaymentFragment_ fragment_ = new PaymentFragment_();
            // Attaches the arguments collected on the builder to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
