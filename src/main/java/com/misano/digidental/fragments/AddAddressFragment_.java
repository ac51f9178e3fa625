/*
 * Subclass that wires the layout's views into AddAddressFragment. During onCreate it registers
 * itself on its own view-change notifier. onCreateView inflates fragment_add_address when the
 * parent returns no view, and onViewCreated fires the notifier, so onViewChanged binds each view
 * by id and then calls initView. onDestroyView drops the view references again. A nested builder
 * creates instances carrying an arguments bundle.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.misano.digidental.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddAddressFragment_
    extends AddAddressFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and view fields so the destroyed view hierarchy is not kept alive by
        // this fragment.
        super.onDestroyView();
        contentView_ = null;
        submit = null;
        name = null;
        address = null;
        code = null;
        phone = null;
        mobile = null;
        postalCode = null;
        spinnerState = null;
        spinnerCity = null;
        parentState = null;
        parentCity = null;
        tvAttention = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the binding and initView run again on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddAddressFragment_ .FragmentBuilder_ builder() {
        return new AddAddressFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        submit = ((Button) hasViews.internalFindViewById(R.id.submit));
        name = ((MaterialEditText) hasViews.internalFindViewById(R.id.name));
        address = ((MaterialEditText) hasViews.internalFindViewById(R.id.address));
        code = ((MaterialEditText) hasViews.internalFindViewById(R.id.code));
        phone = ((MaterialEditText) hasViews.internalFindViewById(R.id.phone));
        mobile = ((MaterialEditText) hasViews.internalFindViewById(R.id.mobile));
        postalCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.postalCode));
        spinnerState = ((Spinner) hasViews.internalFindViewById(R.id.spinnerState));
        spinnerCity = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCity));
        parentState = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentState));
        parentCity = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentCity));
        tvAttention = ((TextView) hasViews.internalFindViewById(R.id.tvAttention));
        // Runs last because initView reads the views bound above.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddAddressFragment_.FragmentBuilder_, AddAddressFragment >
    {


        @Override
        public AddAddressFragment build() {
            AddAddressFragment_ fragment_ = new AddAddressFragment_();
            // The arguments may carry an Addresslist under ITEM, which switches the screen into
            // edit mode.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
