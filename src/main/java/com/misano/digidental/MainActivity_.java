/*
 * Binds MainActivity's views and basket clicks once a layout is set. During onCreate this activity
 * makes its own notifier current, registers itself as the listener, runs the parent's onCreate and
 * then restores the previous notifier. Only after that does it set activity_main. Every
 * setContentView overload fires the notifier, which calls onViewChanged to look up each view,
 * attach the two click handlers and run initView. As a result, the parent's onCreate runs while
 * every view field is still null.
 */
package com.misano.digidental;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.library.bubbleview.BubbleTextView;
import com.misano.digidental.util.CustomViewPager;
import com.roughike.bottombar.BottomBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MainActivity that sets activity_main as the content view, binds the @ViewById
 * fields once it is set, wires the two basket clicks and then calls initView().
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is made current before
        // init_ and restored after super.onCreate. Without the restore, later registrations would
        // keep landing on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is set after super.onCreate, so the parent's onCreate cannot use the bound views.
        // This call is what triggers the binding.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting another content view looks up every field again and
        // runs initView a second time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose class differs from the field's type throws
        // ClassCastException at its assignment in onViewChanged, and an id absent from the layout
        // gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomBar = ((BottomBar) hasViews.internalFindViewById(R.id.bottom_bar));
        pager = ((CustomViewPager) hasViews.internalFindViewById(R.id.pager));
        parentToolbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_toolbar_main));
        parentSearch = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_search));
        mainToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.main_toolbar));
        goSearch = ((ImageView) hasViews.internalFindViewById(R.id.goSearch));
        closeSearch = ((ImageView) hasViews.internalFindViewById(R.id.closeSearch));
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edtSearch));
        titleToolbar = ((TextView) hasViews.internalFindViewById(R.id.title_toolbar_main));
        search = ((ImageView) hasViews.internalFindViewById(R.id.search));
        logoToolbar = ((ImageView) hasViews.internalFindViewById(R.id.logoToolbar));
        basket = ((ImageView) hasViews.internalFindViewById(R.id.basket));
        contactUs = ((ImageView) hasViews.internalFindViewById(R.id.contactUs));
        countBasket = ((TextView) hasViews.internalFindViewById(R.id.countBasket));
        messageBasket = ((BubbleTextView) hasViews.internalFindViewById(R.id.txtCountBasket));
        // A layout without the basket view leaves the field null, and no listener is attached.
        if (basket!= null) {
            basket.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.clickOnBasket();
                }

            });
        }
        if (countBasket!= null) {
            countBasket.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.clickOnCountBasket();
                }

            });
        }
        // This runs last, so initView sees every field already looked up and both listeners in
        // place.
        initView();
    }

}
