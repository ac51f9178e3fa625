/*
 * Shows a list of features passed in the arguments, with an optional description above it. The
 * list is sized to fit all its rows and does not scroll itself. Back pops the fragment and posts a
 * back event to the product screen.
 */
package com.misano.digidental.fragments;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.FeatureAdapter;
import com.misano.digidental.model.event.BackEvent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_feature)
public class FeatureFragment extends BaseFragment {

    /**
     * Argument keys: ITEM holds the parcelable list of features, TEXT the optional description.
     */
    public static final String ITEM = "item";
    public static final String TEXT = "TEXT";

    @ViewById
    TextView description;
    @ViewById
    ListView list;

    @AfterViews
    void initAfterView() {
        mainActivity.setOnBackPressedListener(this);
        // With no arguments nothing is bound, and the description stays visible with its layout
        // text.
        if ((getArguments() != null)) {
            List features = getArguments().getParcelableArrayList(ITEM);

            // A null or empty TEXT hides the description entirely rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(getArguments().getString(TEXT)))
                description.setText(getArguments().getString(TEXT));
            else {
                description.setVisibility(View.GONE);
            }

            FeatureAdapter featureAdapter = new FeatureAdapter(features, getActivity());
            list.setAdapter(featureAdapter);

            // Each row counts as the fixed _50sdp dimension whatever its content, so 4 features
            // give four times that height.
            int totalHeight = 0;
            for (int i = 0; i < features.size(); i++) {
                View listItem = featureAdapter.getView(i, null, list);
                listItem.measure(0, 0);
                totalHeight += getResources().getDimensionPixelOffset(R.dimen._50sdp);
            }

            ViewGroup.LayoutParams params = list.getLayoutParams();
            // There is one divider fewer than there are rows, and none for no rows. For example, 3
            // rows of 50px with a 1px divider give 150 + 2 = 152.
            params.height = totalHeight + (list.getDividerHeight() * Math.max(0, featureAdapter.getCount() - 1));
            list.setLayoutParams(params);
            list.requestLayout();

            // Returning true for move events consumes them, so the list never scrolls by itself;
            // its full height is laid out instead.
            list.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        }
    }

    @Override
    public void doBack() {
        super.doBack();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
        // After the pop, the product screen is told to take back handling again.
        EventBus.getDefault().post(new BackEvent("FeatureFragment", "innerProduct"));

    }
}
