/*
 * Subclass of InnerProductFragment that supplies its layout, finds its views by id, hooks up click
 * handlers and then calls initView. During onCreate it registers itself with its own
 * OnViewChangedNotifier. After onViewCreated that notifier calls onViewChanged, which reads every
 * view field from contentView_, attaches the listeners and runs initView. onDestroyView clears
 * contentView_ and every view field, so the next view creation fills them again. The nested
 * FragmentBuilder_ creates instances with arguments, and a class-keyed map stores beans for the
 * BeanHolder interface.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InnerProductFragment_
    extends InnerProductFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The listener is added to it in init_ while it is installed as the
     * current notifier, and it fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, held from onCreateView until onDestroyView. internalFindViewById searches only
     * inside it.
     */
    private View contentView_;
    /**
     * One bean per class key. Calling putBean again with the same class replaces the earlier
     * value.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view (before onCreateView or after onDestroyView) every lookup returns
        // null. onViewChanged would then store null in each field and set no listener.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. Only when it returns null is
        // fragment_inner_product inflated, with attachToRoot false, because the fragment framework
        // adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_inner_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps destroyed views from being held while the fragment
        // instance lives on without a view. Each field is set again in onViewChanged.
        contentView_ = null;
        titleProduct = null;
        titleList = null;
        name = null;
        value = null;
        soon = null;
        originalPrice = null;
        type = null;
        percent = null;
        price = null;
        btnDetail = null;
        btnComments = null;
        addToBasket = null;
        ratingBar = null;
        ratingLvl1 = null;
        ratingLvl2 = null;
        ratingLvl3 = null;
        ratingLvl4 = null;
        listProduct = null;
        listFeature = null;
        count = null;
        arrwo = null;
        parentAll = null;
        parentRow = null;
        sliderView = null;
        parentIndicator = null;
        indicator = null;
        parentNoteThree = null;
        parentNoteTwo = null;
        parentNoteOne = null;
        noteOne = null;
        noteTwo = null;
        noteThree = null;
        goToBasket = null;
        parentAdd = null;
        counter = null;
        like = null;
        share = null;
        temp = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and delivers this fragment to onViewChanged, with
        // contentView_ already set, so the lookups below find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a fresh builder. Its build() creates an InnerProductFragment_ carrying the
     * builder's argument bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked. An unregistered class yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleProduct = ((TextView) hasViews.internalFindViewById(R.id.titleProduct));
        // The field titleList is bound to the view with id title, not an id named after the field.
        titleList = ((TextView) hasViews.internalFindViewById(R.id.title));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        value = ((TextView) hasViews.internalFindViewById(R.id.value));
        soon = ((TextView) hasViews.internalFindViewById(R.id.soon));
        originalPrice = ((TextView) hasViews.internalFindViewById(R.id.originalPrice));
        type = ((TextView) hasViews.internalFindViewById(R.id.type));
        percent = ((TextView) hasViews.internalFindViewById(R.id.percent));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        btnDetail = ((CardView) hasViews.internalFindViewById(R.id.btnDetail));
        btnComments = ((CardView) hasViews.internalFindViewById(R.id.btnComments));
        addToBasket = ((FrameLayout) hasViews.internalFindViewById(R.id.addToBasket));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        ratingLvl1 = ((RatingBar) hasViews.internalFindViewById(R.id.ratingLvl1));
        ratingLvl2 = ((RatingBar) hasViews.internalFindViewById(R.id.ratingLvl2));
        ratingLvl3 = ((RatingBar) hasViews.internalFindViewById(R.id.ratingLvl3));
        ratingLvl4 = ((RatingBar) hasViews.internalFindViewById(R.id.ratingLvl4));
        listProduct = ((RecyclerView) hasViews.internalFindViewById(R.id.listProduct));
        listFeature = ((RecyclerView) hasViews.internalFindViewById(R.id.listFeature));
        count = ((Spinner) hasViews.internalFindViewById(R.id.count));
        arrwo = ((ImageView) hasViews.internalFindViewById(R.id.arrwo));
        parentAll = ((ScrollView) hasViews.internalFindViewById(R.id.parentAll));
        parentRow = ((LinearLayout) hasViews.internalFindViewById(R.id.parentRow));
        sliderView = ((ViewPager) hasViews.internalFindViewById(R.id.sliderView));
        parentIndicator = ((FrameLayout) hasViews.internalFindViewById(R.id.parentIndicator));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        parentNoteThree = ((LinearLayout) hasViews.internalFindViewById(R.id.parentNoteThree));
        parentNoteTwo = ((LinearLayout) hasViews.internalFindViewById(R.id.parentNoteTwo));
        parentNoteOne = ((LinearLayout) hasViews.internalFindViewById(R.id.parentNoteOne));
        noteOne = ((TextView) hasViews.internalFindViewById(R.id.noteOne));
        noteTwo = ((TextView) hasViews.internalFindViewById(R.id.noteTwo));
        noteThree = ((TextView) hasViews.internalFindViewById(R.id.noteThree));
        goToBasket = ((Button) hasViews.internalFindViewById(R.id.goToBasket));
        parentAdd = ((LinearLayout) hasViews.internalFindViewById(R.id.parentAdd));
        counter = ((EditText) hasViews.internalFindViewById(R.id.counter));
        like = ((ImageView) hasViews.internalFindViewById(R.id.like));
        share = ((ImageView) hasViews.internalFindViewById(R.id.share));
        // temp is assigned without a cast, so its type comes from the field's declared type
        // through the generic return.
        temp = hasViews.internalFindViewById(R.id.temp);
        // Each listener is attached only when its view was found. A layout missing that id skips
        // the handler instead of throwing.
        if (share!= null) {
            share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InnerProductFragment_.this.clickShare();
                }

            }
            );
        }
        if (like!= null) {
            like.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InnerProductFragment_.this.clickLike();
                }

            }
            );
        }
        if (addToBasket!= null) {
            addToBasket.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InnerProductFragment_.this.clickAddToBasket();
                }

            }
            );
        }
        if (btnDetail!= null) {
            btnDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InnerProductFragment_.this.clickBtnDetail();
                }

            }
            );
        }
        if (btnComments!= null) {
            btnComments.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InnerProductFragment_.this.clickBtnComments();
                }

            }
            );
        }
        // initView runs last, so every field and click handler above is already in place when it
        // starts.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InnerProductFragment>
    {


        @Override
        public InnerProductFragment build() {
            // The builder's args bundle becomes the fragment's arguments, ready for the superclass
            // to read.
            InnerProductFragment_ fragment_ = new InnerProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
