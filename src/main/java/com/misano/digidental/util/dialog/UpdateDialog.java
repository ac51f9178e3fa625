/*
 * Offers an app update through up to three download routes, taken from the DownloadLink list given
 * to init. A link reference of 0 gives the direct route, 1 gives googleLink and 2 gives bazarLink.
 * onCreateView hides the button of any route without a link. The direct route dismisses and hands
 * its link to the callback. The other two routes open their link with GeneralHelper.openLink and
 * leave the dialog open. From onCreateView until dismissal the dialog is registered on the default
 * EventBus, and each ProgressEvent moves the progress bar.
 */
package com.misano.digidental.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidental.R;
import com.misano.digidental.model.event.ProgressEvent;
import com.misano.digidental.model.response.DownloadLink;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateDialog extends BaseDialog {

    private ImageView close;
    private View rootView;
    private String text;
    private Integer image;
    private ImageView icon;
    private TextView title;
    private Handler handler = new Handler();
    private Context context;
    private Button submit;
    private String click;
    private onClickDialog<String> onClickDialog;
    private String directLink, googleLink, bazarLink;
    private Button google;
    private Button bazzar;
    /**
     * This keeps the list as given by init. The buttons use only the three links taken from it.
     */
    private List<DownloadLink> downloadLinks = new ArrayList<>();
    private ProgressBar progress;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_update_msg, container);

        rootView.post(() -> {
            try {
                YoYo.with(Techniques.FadeIn).playOn(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The check prevents a second registration if the view is created again, because EventBus
        // throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
        submit = rootView.findViewById(R.id.submit);
        close = rootView.findViewById(R.id.close);
        progress = rootView.findViewById(R.id.progress);
        google = rootView.findViewById(R.id.google);
        bazzar = rootView.findViewById(R.id.bazzar);


        if (image != null) {
            icon.setImageResource(image);
        } else {
            icon.setVisibility(View.GONE);
        }


        title.setText(text);

        // A route's button is hidden when its link is null or empty, so only routes with a link
        // are visible.
        if (TextUtils.isEmpty(bazarLink)) {
            bazzar.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(googleLink)) {
            google.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(directLink)) {
            submit.setVisibility(View.GONE);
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

                        // The dialog is dismissed first, then the direct link is handed to the
                        // callback with id 0. The caller decides how to download it.
                        if (!TextUtils.isEmpty(directLink)) {
                            dismiss();
                            if (onClickDialog != null) {
                                onClickDialog.onClickDialog(directLink, 0);
                            }
                        } else {
                            Toaster.toast(getContext(), "لطفا از روش دیگری استفاده کنید");
                            return;
                        }


                    }
                });

            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {


                        // The link is opened in place and the dialog is not dismissed, so the user
                        // can still try another route.
                        if (!TextUtils.isEmpty(googleLink)) {
                            GeneralHelper.openLink(getContext(), googleLink);
                        } else {
                            Toaster.toast(getContext(), "لطفا از روش دیگری استفاده کنید");
                            return;
                        }


                    }
                });

            }
        });


        bazzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {


                        if (!TextUtils.isEmpty(bazarLink)) {
                            GeneralHelper.openLink(getContext(), bazarLink);
                        } else {
                            Toaster.toast(getContext(), "لطفا از روش دیگری استفاده کنید");
                            return;
                        }


                    }
                });

            }
        });


        // A null or empty label keeps the layout's default text on the direct-link button.
        if (!TextUtils.isEmpty(click)) {
            submit.setText(click);
        }


        return rootView;
    }


    /**
     * Without a thread mode, EventBus delivers the event on the thread that posted it. percent
     * goes to setProgress unchanged, so it is read against the bar's maximum. Any exception, for
     * example progress being null before the view exists, is printed and dropped.
     */
    @Subscribe
    public void getEvent(ProgressEvent progressEvent) {


        try {
            progress.setProgress(progressEvent.percent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistered after any dismissal (dismiss(), back or an outside tap) so that no further
        // progress events reach this dialog. The check skips unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Must run before onCreateView, which uses the extracted links to choose the visible buttons.
     * A null list throws in the loop. When two entries share a reference, the later entry wins,
     * and references other than 0, 1 and 2 are ignored. For example, references [0, 2] show the
     * direct and bazar buttons and hide the Google button.
     */
    public void init(String text, Integer image, onClickDialog<String> onClickDialog, List<DownloadLink> link) {
        this.text = text;
        this.image = image;
        this.downloadLinks = link;
        for (DownloadLink downloadLink : link) {


            if (downloadLink.getLinkReference() == 0) {
                directLink = downloadLink.getLink();
            } else if (downloadLink.getLinkReference() == 1) {
                googleLink = downloadLink.getLink();
            } else if (downloadLink.getLinkReference() == 2) {
                bazarLink = downloadLink.getLink();
            }

        }

        this.onClickDialog = onClickDialog;


    }


}
