/*
 * Shows an empty-state panel made of an icon, a title and a button, inflated from a layout and
 * added as the only child of this FrameLayout. Title and button text can come from the
 * CustomNoDataPage XML attributes or from the setters. A button tap first notifies the
 * OnBackClickListener, if one is set, and then hides the whole panel unless autoHide was turned
 * off.
 */
package com.misano.digidental.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.digidental.R;

public class NoDataPage extends FrameLayout {
    public static final int TEXT_LENGHT_LIMIT = 100;
    Context context;
    private ImageView icon;
    private TextView title;
    private Button button;
    private View rootLayout;
    private boolean autoHide = true;

    public NoDataPage(Context context) {
        super(context);
        this.context = context;
        // In the layout editor init is skipped, so the child views and their fields stay null
        // there.
        if (!isInEditMode())
            init(null);
    }

    public NoDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init(attrs);
    }

    public NoDataPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated with no parent and attached by addView at the end of init, so it
        // stays a separate child whose background the color setters change.
        rootLayout = inflate(getContext(), R.layout.component_no_data_page, null);
        title = rootLayout.findViewById(R.id.customNoDataPage_title);
        button = rootLayout.findViewById(R.id.customNoDataPage_button);
        icon = rootLayout.findViewById(R.id.customNoDataPage_icon);

        GeneralHelper.setBackground(getResources(), button, R.color.purple_dark, R.drawable.bg_btn);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomNoDataPage);
            // Attribute index 0 is the title and index 1 the button text. A missing title keeps
            // the layout's own text, but a missing button text clears the button label.
            String titleText = a.getString(0);
            if (titleText != null)
                title.setText(titleText);
            button.setText(a.getString(1));
            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this.
            a.recycle();
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null)
                    onBackClickListener.onBackClick();
                if (autoHide)
                    setVisibility(View.GONE);
            }
        });

        addView(rootLayout);
    }

    public void setIcon(int id) {
        icon.setImageResource(id);
    }


    public void setText(String titleText) {
        title.setText(titleText);
    }

    public void setText(int titleRes) {
        title.setText(titleRes);
    }

    public void setButtonText(String titleText) {
        button.setText(titleText);
    }

    public void showButton() {
        button.setVisibility(VISIBLE);
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }

    public Button getButton() {
        return button;
    }

    public void setBackgroundColorWhite() {
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inflated root rather than this frame, so the frame itself keeps its own
        // background.
        rootLayout.setBackgroundColor(color);
    }


    private OnBackClickListener onBackClickListener;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * if set to false, you have to hide the control manually, set to true by default
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }
}
