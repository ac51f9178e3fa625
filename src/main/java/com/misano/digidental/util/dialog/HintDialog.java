/*
 * Shows a retry prompt whose one button plays a click animation, passes true with id 0 to the
 * callback stored by init, and then dismisses. The callback is read when the button is tapped, so
 * init has to run before any tap. With no callback set, the button only dismisses.
 */
package com.misano.digidental.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidental.R;
import com.misano.digidental.util.AnimationHelper;

public class HintDialog extends BaseDialog {

    private View rootView;
    private Button reTry;
    private TextView description;
    private onClickDialog<Boolean> onClickDialog;
    private String text;
    private Integer image;

    public void init(onClickDialog<Boolean> onClickDialog) {
        this.onClickDialog = onClickDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_hint, container);

        // The bounce-in animation is posted, so it runs after the view is returned. Any exception
        // it throws is printed and ignored.
        rootView.post(() -> {
            try {
                YoYo.with(Techniques.BounceInUp).playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The retry button is wired only while the fragment is attached to its host. Otherwise the
        // view is returned without a click listener.
        if (isAdded()) {
            initView();
        }

        return rootView;
    }


    private void initView() {
        reTry = rootView.findViewById(R.id.reTry);
        reTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        if (onClickDialog != null) {
                            onClickDialog.onClickDialog(true, 0);
                        }
                        // The dialog is dismissed whether or not a callback is set.
                        dismiss();
                    }
                });

            }
        });
    }

}
