/*
 * Subclass of SelectAddressFragment that binds its views and click handler through the
 * AndroidAnnotations runtime. onCreate installs this instance's notifier while init_ registers the
 * fragment as a listener on it. onCreateView inflates the address layout unless the parent already
 * returns a view, and onViewCreated then fires the notifier. That calls onViewChanged, which looks
 * up each view in contentView_, attaches the check click and calls initView. onDestroyView drops
 * every view reference so the next view creation binds them again, and instances come from
 * builder(), which sets the fragment arguments.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectAddressFragment_
    extends SelectAddressFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, so lookups return
     * null before creation and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean store keyed by class: getBean returns null for a class never put, and
     * putting the same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T>T getBean(Class<T> clazz) {
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this fragment's notifier; restoring the
        // previous notifier afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view,bundle);
        // Fired after the parent's onViewCreated, when contentView_ is set, so every lookup in
        // onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the parent returns no view; attachToRoot is false because the fragment
            // manager attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_select_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the inherited view fields stops the fragment from holding views of a destroyed
        // hierarchy; onViewChanged assigns them again.
        check = null;
        parentAdd = null;
        addIcon = null;
        name = null;
        state = null;
        city = null;
        address = null;
        edit = null;
    }

    @SuppressWarnings("unused")
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        check = ((ImageView) hasViews.internalFindViewById(R.id.check));
        parentAdd = ((LinearLayout) hasViews.internalFindViewById(R.id.parentAdd));
        addIcon = ((ImageView) hasViews.internalFindViewById(R.id.addIcon));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        state = ((TextView) hasViews.internalFindViewById(R.id.state));
        city = ((TextView) hasViews.internalFindViewById(R.id.city));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        edit = ((ImageView) hasViews.internalFindViewById(R.id.edit));
        // Only check gets a click handler, and a layout without that id leaves it null, so no
        // listener is set.
        if (check!= null) {
            check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectAddressFragment_.this.clickCheckFactor();
                }

            }
            );
        }
        // Called last, once every view field has been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectAddressFragment>
    {


        @Override
        public SelectAddressFragment build() {
            // Returns the underscore subclass, typed as the parent, so the lifecycle binding above
            // is active on every built fragment.
            SelectAddressFragment_ fragment_ = new SelectAddressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
