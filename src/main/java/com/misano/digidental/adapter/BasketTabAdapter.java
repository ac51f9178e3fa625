/*
 * Supplies the three checkout pages of the basket to a pager through FragmentPagerAdapter: page 0
 * is address selection, page 1 payment and page 2 order submission.
 */
package com.misano.digidental.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.misano.digidental.fragments.PaymentFragment_;
import com.misano.digidental.fragments.SelectAddressFragment_;
import com.misano.digidental.fragments.SubmitOrderFragment_;

public class BasketTabAdapter extends FragmentPagerAdapter {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    public BasketTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2, including 0, gets a new address-selection fragment. The
        // pager asks for a page only when its fragment is not already held by the manager.
        if (position != 1) {
            return position != 2 ? new SelectAddressFragment_() : new SubmitOrderFragment_();
        }
        return new PaymentFragment_();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
