/*
 * Wires LoginFragment into the fragment lifecycle through an OnViewChangedNotifier. onCreate
 * installs this fragment's notifier just long enough for init_ to register the fragment on it, and
 * onCreateView keeps the root view in contentView_. onViewCreated then fires the notifier so
 * onViewChanged can look views up through internalFindViewById. Instances come from builder(),
 * whose build() copies the builder's argument bundle onto the new fragment; this is how the "type"
 * value reaches initView.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LoginFragment that inflates its layout, binds the view fields and wires the clicks,
 * then calls initView. The fields are cleared when the view is destroyed.
 */
public final class LoginFragment_
    extends LoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private to this fragment, so the call in onViewCreated reaches just the listener registered
     * during this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder methods; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so init_ registers on this
        // fragment's notifier and whatever notifier was current before is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, which is why the click wiring
        // below tests for null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplies no view; attachToRoot false
        // leaves adding it to the container to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment object stays on the back stack; onViewChanged binds them again for the next
        // view.
        contentView_ = null;
        parentMobile = null;
        mobile = null;
        parentCode = null;
        code = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged search the current view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; a view of another type makes the
        // cast throw.
        parentMobile = ((LinearLayout) hasViews.internalFindViewById(R.id.parentMobile));
        mobile = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        parentCode = ((LinearLayout) hasViews.internalFindViewById(R.id.parentCode));
        code = ((EditText) hasViews.internalFindViewById(R.id.code));
        View view_sendMobile = hasViews.internalFindViewById(R.id.sendMobile);
        if (view_sendMobile!= null) {
            view_sendMobile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.clickSendMobile();
                }

            });
        }
        View view_sendCode = hasViews.internalFindViewById(R.id.sendCode);
        if (view_sendCode!= null) {
            view_sendCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.clickSendCode();
                }

            });
        }
        // Called last so mobile, code and both panels are bound before initView runs and before
        // any click can reach the handlers.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // args holds whatever was put on the builder, for example a "type" int of 1 for a
            // clinic sign-in.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
