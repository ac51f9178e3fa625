/*
 * Creates each dialog, configures it through its init method and shows it through one private show
 * method. Each method returns the fragment so the caller can dismiss it later. init always runs
 * before show, because the dialogs read their stored values in onCreateView. If the
 * FragmentManager is null or show throws, nothing appears on screen, but the fragment is still
 * returned.
 */
package com.misano.digidental.util.dialog;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.misano.digidental.model.response.DownloadLink;

import java.util.List;

public class DialogHelper {

    public static final int ANIMATION_DURATION = 250;

    /**
     * The loading fragment is returned so the caller can dismiss it when its work ends.
     */
    public static DialogFragment showLoading(FragmentManager fragmentManager) {
        //LOADING DIALOG
        LoadingDialog loadingDialog = new LoadingDialog();
        show(loadingDialog, fragmentManager);

        return loadingDialog;
    }


    public static DialogFragment showAlertMsgDialog(FragmentManager fragmentManager, String text, Integer image, onClickDialog<Boolean> onClickDialog) {

        AlertMsgDialog alertMsgDialog = new AlertMsgDialog();
        alertMsgDialog.init(text,image,onClickDialog);
        show(alertMsgDialog, fragmentManager);

        return alertMsgDialog;
    }


    public static DialogFragment showUpdateDialog(FragmentManager fragmentManager, String text, Integer image, onClickDialog<String> onClickDialog, List<DownloadLink> downloadLinks) {

        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.init(text,image,onClickDialog, downloadLinks);
        show(updateDialog, fragmentManager);

        return updateDialog;
    }




    /**
     * Same as the shorter overload, but with a custom label for the submit button. A null or empty
     * label keeps the default.
     */
    public static DialogFragment showAlertMsgDialog(FragmentManager fragmentManager, String text, Integer image, onClickDialog<Boolean> onClickDialog,String click) {

        AlertMsgDialog alertMsgDialog = new AlertMsgDialog();
        alertMsgDialog.init(text,image,onClickDialog,click);
        show(alertMsgDialog, fragmentManager);

        return alertMsgDialog;
    }

    /**
     * Adds colorText, which is applied to the message when it is non-zero.
     */
    public static DialogFragment showAlertMsgDialog(FragmentManager fragmentManager, String text, Integer image, int colorText, onClickDialog<Boolean> onClickDialog,String click) {

        AlertMsgDialog alertMsgDialog = new AlertMsgDialog();
        alertMsgDialog.init(text,image,colorText,onClickDialog,click);
        show(alertMsgDialog, fragmentManager);

        return alertMsgDialog;
    }




    public static DialogFragment showNoInternet(FragmentManager fragmentManager, onClickDialog<Boolean> onClickDialog) {

        //HINT DIALOG
        HintDialog hintDialog = new HintDialog();
        hintDialog.init(onClickDialog);
        show(hintDialog, fragmentManager);

        return hintDialog;
    }

    /**
     * Two callbacks are passed in. submitOnClick receives the signature bitmap with id, and
     * onClickDialog receives false with id when the user answers no.
     */
    public static DialogFragment showSubmitingDialog(FragmentManager fragmentManager, onClickDialog<Boolean> onClickDialog, onClickDialog<Bitmap> submitOnClick, int id) {
        //SIGNATURE DIALOG
        SubmitingDialog submitingDialog = new SubmitingDialog();
        submitingDialog.init(submitOnClick,onClickDialog,id);
        show(submitingDialog, fragmentManager);

        return submitingDialog;
    }



    private static void show(DialogFragment dialogFragment, FragmentManager fragmentManager) {
        // The tag adds System.currentTimeMillis() to "showDialog", so calls made in different
        // milliseconds get different tags.
        String tag = "showDialog" + System.currentTimeMillis();

        if (fragmentManager != null) {
            // DialogFragment.show commits a fragment transaction, which throws
            // IllegalStateException if the host has already saved its state. The exception is
            // printed and the dialog is simply not shown.
            try {
                dialogFragment.show(fragmentManager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
