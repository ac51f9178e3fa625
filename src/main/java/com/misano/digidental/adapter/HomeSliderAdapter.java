/*
 * Pages a ViewPager through image slides, one per entry in sliders, loading each image from the
 * entry's name. Tapping a slide passes that name and its position to onClickAdapter when one is
 * set. instantiateItem returns the inflated view itself, which isViewFromObject compares against
 * and destroyItem removes.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.misano.digidental.R;
import com.misano.digidental.model.response.ProductDetail;
import com.misano.digidental.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ProductDetail.Images> sliders = new ArrayList<>();
    private ClickAdapter<String> onClickAdapter;

    public HomeSliderAdapter(Context context, List<ProductDetail.Images> sliders) {


        try {
            this.context = context;
            // A null list leaves the empty default in place, so getCount returns 0 instead of
            // failing.
            if (sliders != null)
                this.sliders = sliders;
            // The inflater is only created for a non-null context, and instantiateItem inflates
            // through it.
            if (context != null)
                inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setOnClickAdapter(ClickAdapter<String> onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    @Override
    public int getCount() {
        try {
            return sliders.size();
        } catch (Exception e) {
            return 0;
        }

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rowView = inflater.inflate(R.layout.slide, container, false);
        ImageView imageSlider = rowView.findViewById(R.id.imageSlider);


        ImageLoaderHelper.displayImage(context, imageSlider, sliders.get(position).getName());

        imageSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickAdapter != null) {
                    onClickAdapter.clickAdapter(sliders.get(position).getName(), position);
                }
            }
        });

        // Each new page is inserted at index 0 of the container. The returned view is the page key
        // used by isViewFromObject and destroyItem.
        container.addView(rowView, 0);
        return rowView;
    }
}
