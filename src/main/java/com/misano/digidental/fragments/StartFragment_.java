/*
 * Subclass of StartFragment that supplies its view, binds its widgets and wires two click
 * handlers. onCreate makes this instance's notifier the current one just long enough for init_ to
 * register the fragment as its listener. onCreateView keeps or inflates the root, and
 * onViewCreated then fires the notifier. That reaches onViewChanged, which looks up each widget
 * field by id, attaches the login and register handlers and finally calls initView. onDestroyView
 * nulls the root and every widget field, so they stay null until a new view is created. A
 * class-keyed bean map and a builder that attaches arguments complete the class.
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
import android.widget.TextView;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartFragment_
    extends StartFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView sets the root and after onDestroyView clears it. The
        // cast is unchecked, so a wrong widget type only fails at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins, and the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment manager adds the root to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.start_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these references are dropped to avoid holding the
        // old view tree. Code that reads these fields after this point sees null.
        contentView_ = null;
        imageBg = null;
        bgGradient = null;
        logo = null;
        register = null;
        login = null;
        parentBtnLogin = null;
        doctor = null;
        clinic = null;
        parentBtnType = null;
        parentLogo = null;
        help = null;
        parentBtm = null;
        container = null;
        textLogo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this as HasViews makes every lookup in onViewChanged go through
        // internalFindViewById against contentView_, which is set by now.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StartFragment_.FragmentBuilder_ builder() {
        return new StartFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put. A second put for the same class replaces
        // the first.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageBg = ((ImageView) hasViews.internalFindViewById(R.id.imageBg));
        bgGradient = hasViews.internalFindViewById(R.id.bgGradient);
        logo = ((ImageView) hasViews.internalFindViewById(R.id.logo));
        register = ((Button) hasViews.internalFindViewById(R.id.register));
        login = ((Button) hasViews.internalFindViewById(R.id.login));
        parentBtnLogin = ((LinearLayout) hasViews.internalFindViewById(R.id.parentBtnLogin));
        doctor = ((Button) hasViews.internalFindViewById(R.id.doctor));
        clinic = ((Button) hasViews.internalFindViewById(R.id.clinic));
        parentBtnType = ((LinearLayout) hasViews.internalFindViewById(R.id.parentBtnType));
        parentLogo = ((LinearLayout) hasViews.internalFindViewById(R.id.parentLogo));
        help = ((Button) hasViews.internalFindViewById(R.id.help));
        parentBtm = ((FrameLayout) hasViews.internalFindViewById(R.id.parentBtm));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        textLogo = ((TextView) hasViews.internalFindViewById(R.id.textLogo));
        // A layout without one of these ids leaves that field null and skips its listener instead
        // of throwing.
        if (login!= null) {
            login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StartFragment_.this.clickLogin();
                }

            });
        }
        if (register!= null) {
            register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StartFragment_.this.clickRegister();
                }

            });
        }
        // Called last so that initView sees every field bound and both click handlers attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StartFragment_.FragmentBuilder_, StartFragment>
    {


        @Override
        public StartFragment build() {
            // The builder creates this subclass rather than StartFragment, so view binding
            // happens. args is the bundle gathered through FragmentBuilder.
            StartFragment_ fragment_ = new StartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
