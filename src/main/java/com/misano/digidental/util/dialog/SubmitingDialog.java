/*
 * Asks a yes/no question in a dialog and, on yes, switches the same view to a signature step. No
 * dismisses the dialog and reports false with the stored id through onClickDialog. Send, with a
 * non-empty signature, reports the signature bitmap with the same id through onClickSubmit and
 * then dismisses. Close only dismisses and reports nothing. Each button action runs after
 * AnimationHelper.clickAnimation, and init must have stored the callbacks and id before any tap.
 */
package com.misano.digidental.util.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kyanogen.signatureview.SignatureView;
import com.misano.digidental.R;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;

public class SubmitingDialog extends BaseDialog {


    private ImageView close;
    private View rootView;
    private Context context;
    private View parentSig;
    private TextView description;
    private TextView percent;
    private Button yes;
    private Button no;
    private LinearLayout parentBtn;
    private SignatureView signatureView;
    private Button sendBtn;
    private onClickDialog<Bitmap> onClickSubmit;
    private onClickDialog<Boolean> onClickDialog;
    /**
     * The id is passed back unchanged in both callbacks, so the caller can match the answer to the
     * item it asked about.
     */
    private int id;


    public void init(onClickDialog<Bitmap> onClickSubmit, onClickDialog<Boolean> onClickDialog, int id) {
        this.onClickSubmit = onClickSubmit;
        this.onClickDialog = onClickDialog;
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_submit, container);

        rootView.post(() -> {
            try {
                YoYo.with(Techniques.FadeIn).playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        parentSig = rootView.findViewById(R.id.parentSig);
        close = rootView.findViewById(R.id.close);
        parentBtn = rootView.findViewById(R.id.parentBtn);
        description = rootView.findViewById(R.id.description);
        signatureView = rootView.findViewById(R.id.signature_view);
        sendBtn = rootView.findViewById(R.id.sendBtn);


        yes = rootView.findViewById(R.id.yes);
        no = rootView.findViewById(R.id.no);

        // This is the starting question. The yes handler replaces it with a different fixed
        // message.
        description.setText("کاربر گرامی آیا سفارش قبلی شما به دستتان رسیده است ؟");


        // Each button's background is set through GeneralHelper.setBackground, from a color
        // resource and the shared bg_btn drawable.
        GeneralHelper.setBackground(getResources(),yes, R.color.green_app3, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(),no, R.color.red3, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(),sendBtn, R.color.green_app30, R.drawable.bg_btn);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {

                        // Hides the yes/no row and shows the signature pad and send button. No
                        // handler hides them again, so the dialog cannot go back to the question.
                        parentBtn.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                        parentSig.setVisibility(View.VISIBLE);
                        description.setText("برای تایید تحویل , لطفا کادر زیر را امضا کنید سپس گزینه ارسال را بزنید");


                    }
                });

            }
        });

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


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {

                        // The dialog is dismissed first and the callback runs afterwards, so the
                        // caller receives false with id while the dialog is already closing.
                        dismiss();

                        if(onClickDialog != null){
                            onClickDialog.onClickDialog(false,id);
                        }

                    }
                });

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {

                        // Without a submit callback the send button does nothing, and the dialog
                        // stays open.
                        if (onClickSubmit != null) {

                            // An empty signature shows a toast and returns without dismissing, so
                            // the user can sign and tap send again.
                            if (signatureView.isBitmapEmpty()) {
                                Toaster.toast(getActivity(),"امضا نمیتواند خالی باشد");
                                return;
                            }


                            // The bitmap is passed with the same id given to init, and the dialog
                            // closes only after the callback returns.
                            Bitmap bitmap = signatureView.getSignatureBitmap();
                            onClickSubmit.onClickDialog(bitmap, id);
                            dismiss();
                        }

                    }
                });

            }
        });




        return rootView;
    }
}
