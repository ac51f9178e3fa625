/*
 * Shows an alert with one message, an optional icon and a submit button, built from values that an
 * init overload stores. Call init before the framework runs onCreateView, because that method
 * reads the stored values once while it builds the view. The close button only dismisses. If a
 * callback is set, the submit button reports true with id 0 and then dismisses. Both buttons run
 * their action only after AnimationHelper.clickAnimation has played on the tapped view.
 */
package com.misano.digidental.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidental.R;
import com.misano.digidental.util.AnimationHelper;

public class AlertMsgDialog extends BaseDialog {

    private ImageView close;
    private View rootView;
    private String text;
    private Integer image;
    private ImageView icon;
    private TextView title;
    private Handler handler = new Handler();
    private Context context;
    private Button submit;
    private int colorText;
    private String click;
    private onClickDialog<Boolean> onClickDialog;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated into the container passed in. The fade-in is posted to the view's
        // queue, so it runs after this method has returned the view, and any exception it throws
        // is printed and ignored.
        rootView = inflater.inflate(R.layout.dialog_alart_msg, container);

        rootView.post(() -> {
            try {
                YoYo.with(Techniques.FadeIn).playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
        submit = rootView.findViewById(R.id.submit);
        close = rootView.findViewById(R.id.close);


        // image is a drawable resource id. When it is null the icon is hidden with GONE, which
        // also removes the space it would take.
        if(image != null){
            icon.setImageResource(image);
        }else {
            icon.setVisibility(View.GONE);
        }


     title.setText(text);

        // The two shorter init overloads leave colorText at its default 0, so 0 means no color was
        // given and the layout's own text color stays.
        if(colorText != 0){
            title.setTextColor(colorText);
        }


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {

                        // With no callback the tap neither reports nor dismisses, so the dialog
                        // stays open.
                        if(onClickDialog != null){
                            onClickDialog.onClickDialog(true,0);
                            dismiss();
                        }

                    }
                });

            }
        });

        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(click)){
            submit.setText(click);
        }




        return rootView;
    }



    /**
     * Stores the values that onCreateView reads. This overload leaves click null and colorText 0,
     * so the default label and text color are used.
     */
    public void init(String text, Integer image, onClickDialog<Boolean> onClickDialog) {
        this.text = text;
        this.image = image;
        this.onClickDialog = onClickDialog;
    }

    public void init(String text, Integer image, onClickDialog<Boolean> onClickDialog, String click) {
        this.text = text;
        this.image = image;
        this.click = click;
        this.onClickDialog = onClickDialog;
    }


    /**
     * colorText is passed straight to setTextColor, so it must be a color value, not a color
     * resource id. 0 keeps the default color.
     */
    public void init(String text, Integer image, int colorText, onClickDialog<Boolean> onClickDialog, String click) {
        this.text = text;
        this.image = image;
        this.colorText = colorText;
        this.click = click;
        this.onClickDialog = onClickDialog;
    }
}
