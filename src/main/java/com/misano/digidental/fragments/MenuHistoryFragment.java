package com.misano.digidental.fragments;

import android.widget.TextView;

import com.misano.digidental.R;

/**
 * The history tab: opens the order history or the card-to-card orders, as the profile menu does.
 */
public class MenuHistoryFragment extends BaseFragment {
    TextView history;
    TextView historyCard;

    void clickHistory() {
        mainActivity.setToolbarTitle(getString(R.string.history));
        mainActivity.addFragment(true, new HistoryFragment_(), null, true, 1, getString(R.string.HistoryFragment));
    }

    void clickHistoryCard() {
        mainActivity.setToolbarTitle(getString(R.string.histor_card_card));
        mainActivity.addFragment(true, new HistoryCardFragment_(), null, true, 1, getString(R.string.HistoryCardFragment));
    }
}
