/*
 * Shows one drawable chosen by a resource id set before the view is built; with no id set, the
 * image keeps its layout default.
 */
package com.misano.digidental.fragments;

import android.os.Handler;
import android.widget.ImageView;

public class PageIntroFragment extends BaseFragment {


    ImageView image;
    private Integer imageId;
    private Handler handler = new Handler();

    /**
     * Unboxes imageId, so it throws NullPointerException when no id was set.
     */
    public int getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    void initView() {
        if (imageId != null)
            image.setImageDrawable(getResources().getDrawable(imageId));
    }
}
