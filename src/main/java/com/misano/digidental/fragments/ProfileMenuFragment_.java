/*
 * Supplies the view lifecycle for ProfileMenuFragment: inflates fragment_profile_menu, looks up
 * each view field by id once the view exists, and then calls initView. It nulls those fields again
 * when the view is destroyed. A per-instance OnViewChangedNotifier links onViewCreated to
 * onViewChanged, and the nested builder creates instances carrying arguments.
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
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.misano.digidental.R;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.PersianTextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileMenuFragment_
    extends ProfileMenuFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own during init_, so the registration
        // made there lands on onViewChangedNotifier_; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise it inflates the layout without
        // attaching it, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so the parent's cleanup still sees a non-null list and can cancel
        // pending taps; only then are the view references dropped.
        super.onDestroyView();
        contentView_ = null;
        image = null;
        placeHolder = null;
        txtPlace = null;
        parentPlace = null;
        parentImage = null;
        pickImage = null;
        name = null;
        codeDr = null;
        mobile = null;
        phone = null;
        email = null;
        list = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below, which binds the views and runs initView once for each
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup made then leaves
        // its field null.
        if (this.contentView_ == null) {
            return null;
        }
        return (T) this.contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned by id before initView, which relies on these views, list above
        // all, being set.
        image = ((RoundedImageView) hasViews.internalFindViewById(R.id.image));
        placeHolder = ((ImageView) hasViews.internalFindViewById(R.id.placeHolder));
        txtPlace = ((TextView) hasViews.internalFindViewById(R.id.txtPlace));
        parentPlace = ((LinearLayout) hasViews.internalFindViewById(R.id.parentPlace));
        parentImage = ((FrameLayout) hasViews.internalFindViewById(R.id.parentImage));
        pickImage = ((Button) hasViews.internalFindViewById(R.id.pickImage));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        codeDr = ((PersianTextView) hasViews.internalFindViewById(R.id.codeDr));
        mobile = ((PersianTextView) hasViews.internalFindViewById(R.id.mobile));
        phone = ((PersianTextView) hasViews.internalFindViewById(R.id.phone));
        email = ((PersianTextView) hasViews.internalFindViewById(R.id.email));
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        noData = ((NoDataPage) hasViews.internalFindViewById(R.id.noData));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileMenuFragment_.FragmentBuilder_, ProfileMenuFragment>
    {


        @Override
        public ProfileMenuFragment build() {
            ProfileMenuFragment_ fragment_ = new ProfileMenuFragment_();
            // Arguments collected by the builder are attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
