package com.misano.digidental.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request runs; the user cannot cancel it. dismiss may come more than once,
 * or before the dialog has been added: then it closes as soon as it starts.
 */
public class LoadingDialog extends BaseDialog {
    private boolean dismissWhenStarted;

    public LoadingDialog() {
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return new ProgressBar(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dismissWhenStarted) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        } else {
            dismissWhenStarted = true;
        }
    }
}
