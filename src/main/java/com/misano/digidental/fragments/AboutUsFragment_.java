/*
 * Concrete AboutUsFragment that inflates its layout, binds the annotated view fields by id and
 * then calls initView. During onCreate this instance's notifier is made current, so init_
 * registers the fragment as its listener. onViewCreated then notifies it, which runs
 * onViewChanged. onDestroyView nulls the content view and every bound field, so the old view tree
 * is not held after destruction. FragmentBuilder_ creates instances with arguments attached.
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

public final class AboutUsFragment_
    extends AboutUsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterward, so only registrations made during init_ go
        // to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong view type fails where the result is assigned.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one. Otherwise it inflates without attaching,
        // since the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_us, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners that run after this point see null fields.
        contentView_ = null;
        version = null;
        image = null;
        imageSupport = null;
        connect = null;
        blog = null;
        privateBtn = null;
        term = null;
        termBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs binding and then initView, so initView repeats every time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutUsFragment_.FragmentBuilder_ builder() {
        return new AboutUsFragment_.FragmentBuilder_();
    }

    /**
     * Beans are keyed by exact Class, and an unknown class yields null.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Every field is assigned before initView dereferences it. An id absent from the layout leaves
     * its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        version = ((TextView) hasViews.internalFindViewById(R.id.version));
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        imageSupport = ((ImageView) hasViews.internalFindViewById(R.id.imageSupport));
        connect = ((CardView) hasViews.internalFindViewById(R.id.connect));
        blog = ((TextView) hasViews.internalFindViewById(R.id.blog));
        privateBtn = ((TextView) hasViews.internalFindViewById(R.id.privateBtn));
        term = ((TextView) hasViews.internalFindViewById(R.id.term));
        termBtn = ((TextView) hasViews.internalFindViewById(R.id.termBtn));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AboutUsFragment>
    {


        @Override
        public AboutUsFragment build() {
            AboutUsFragment_ fragment_ = new AboutUsFragment_();
            // The builder's argument bundle is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
