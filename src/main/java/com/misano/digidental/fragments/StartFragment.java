/*
 * Runs the start screen. It shows the doctor, clinic, login and register choices, and for a
 * logged-in user it shows a randomly chosen stored splash background. A 200 ms delayed start fades
 * in the logo and fetches the config, which always leads into the update check. The update check
 * decides whether to show the bottom buttons (logged out), go to home (logged in), or show a
 * forced-update dialog. That dialog's link is downloaded after storage permission, and the
 * resulting APK is opened only if its package and signatures match the installed app. The shared
 * type field, set by the type buttons, picks the register screen and is passed to login; BackEvent
 * restores the layout, and pending handler work is cleared in onDestroy.
 */
package com.misano.digidental.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.misano.digidental.MainActivity_;
import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.event.ProgressEvent;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.model.response.UpdateRes;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.Logger;
import com.misano.digidental.util.Utils;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.util.dialog.onClickDialog;
import com.misano.digidental.webservice.ServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartFragment extends BaseFragment {
    /**
     * Values stored in type; clickLogin passes them to the login fragment under the key "type",
     * and goToRegister uses them to choose the register screen.
     */
    private static final int TYPE_DOCTOR = 0;
    private static final int TYPE_CLINIC = 1;
    Button login;
    Button doctor;
    Button clinic;
    Button help;
    LinearLayout parentBtnType;
    LinearLayout parentLogo;
    View bgGradient;
    TextView textLogo;
    LinearLayout parentBtnLogin;
    FrameLayout container;
    Button register;
    FrameLayout parentBtm;
    ImageView imageBg;
    ImageView logo;
    /**
     * Holds the most recently enqueued update download; each call to initDownloadManager replaces
     * it.
     */
    private DownloadTask task;
    /**
     * Starts at 0, which equals TYPE_DOCTOR, so login opened before any type button is pressed
     * receives the doctor type.
     */
    private int type;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment. Every delayed runnable posted here is removed together in onDestroy.
     */
    private Handler handler = new Handler();
    private Random random;
    /**
     * min, max and randomIndex only carry the random splash pick inside initView; nothing else
     * reads them.
     */
    private int min;
    private int max;
    private int randomIndex;
    private DialogFragment dialogUpdate;

    /**
     * This method reads all the view fields without null checks, apart from a log line for doctor,
     * so they must already be bound before it runs.
     */
    void initView() {
        // Falls back to the host activity, which must be a MainActivity_; any other host throws a
        // ClassCastException here.
        if (mainActivity == null) mainActivity = (MainActivity_) getActivity();
        mainActivity.visibilityTabs(View.GONE);
        Logger.e("test", "test");
        if (doctor == null) {
            Logger.e("doctor", "null");
        }
        GeneralHelper.setBackground(getResources(), doctor, R.color.blue_tlg, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(), clinic, R.color.green_app30, R.drawable.bg_btn);
        clinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = TYPE_CLINIC;
                goToRegister(v);
            }
        });
        doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = TYPE_DOCTOR;
                goToRegister(v);
            }
        });
        // Only a logged-in user gets a splash background; a logged-out user gets neither the image
        // nor the gradient.
        if (PreferenceHandler.isLogin()) {
            // Stored splash files take precedence over stored image paths, and the gradient is the
            // fallback when neither is present.
            if (PreferenceHandler.getSplash() != null) {
                try {
                    bgGradient.setVisibility(View.GONE);
                    List<File> fileList = new ArrayList<>();
                    fileList.addAll(PreferenceHandler.getSplash());
                    // The index is drawn from [min, max]. With 3 files, max is 2, nextInt(3)
                    // returns 0 to 2, and adding 0 leaves it unchanged. With an empty list, max is
                    // -1, nextInt(0) throws, and the catch below shows the gradient instead.
                    min = 0;
                    max = fileList.size() - 1;
                    random = new Random();
                    randomIndex = random.nextInt((max - min) + 1) + min;
                    // Reports the chosen index through GeneralHelper.sendEvent under the name
                    // "Start".
                    GeneralHelper.sendEvent("Start", String.valueOf(randomIndex));
                    Glide.with(getActivity()).load(fileList.get(randomIndex)).into(imageBg);
                } catch (Exception e) {
                    bgGradient.setVisibility(View.VISIBLE);
                }
            } else if (PreferenceHandler.getSplashImage() != null) {
                try {
                    bgGradient.setVisibility(View.GONE);
                    List<String> path = PreferenceHandler.getSplashImage();
                    min = 0;
                    max = path.size() - 1;
                    random = new Random();
                    // Same pick as above: for example, 4 paths give nextInt(4), so an index from 0
                    // to 3; an empty list throws and falls back to the gradient.
                    randomIndex = random.nextInt((max - min) + 1) + min;
                    String img = path.get(randomIndex);
                    ImageLoaderHelper.displayImage(getActivity(), imageBg, img);
                } catch (Exception e) {
                    bgGradient.setVisibility(View.VISIBLE);
                }
            } else {
                bgGradient.setVisibility(View.VISIBLE);
            }
        } else {
            mainActivity.visibilityTabs(View.GONE);
            // The bottom buttons are not shown here; for a logged-out user they appear only once
            // checkUpdate lets the screen proceed.
            imageBg.setVisibility(View.GONE);
        }
        // Routes back presses to doBack while this screen is active; getBackEvent sets it again
        // when a child screen returns here.
        mainActivity.setOnBackPressedListener(this);
        // The 200 ms delay lets the screen settle before the 1000 ms logo fade, after which the
        // logo text appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    parentLogo.animate().alpha(1f).setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        textLogo.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    super.onAnimationEnd(animation);
                                }


                            });

                    // getConfig is called in both the try and the catch, so the config and update
                    // chain starts even if the animation setup throws.
                    getConfig();
                } catch (Exception e) {
                    Logger.e("start", e.getMessage());
                    getConfig();
                }
            }

        }, 200);

        // The video screen opens only after the click animation finishes running its callback.
        help.setOnClickListener(v -> AnimationHelper.clickAnimation(v, () -> {
            mainActivity.addFragment(true, new VideoFragment_(), null, false, 2, getString(R.string.video));
        }));
    }

    /**
     * The config is stored only on HTTP 200, but the update check runs whatever the status code;
     * it decides how the screen proceeds.
     */
    private void getConfig() {
        // The callback runs asynchronously, so the view fields it touches later may belong to a
        // screen that is no longer shown.
        ServiceHelper.getInstance().getConfig().enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                try {
                    if (response.code() == 200) {
                        PreferenceHandler.setConfig(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkUpdate();
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                // Any failure (no host, a timeout, a dropped connection) offers the retry dialog.
                try {
                    // Each confirm re-enqueues the whole request with no retry limit; declining
                    // leaves the screen with neither buttons nor home.
                    DialogHelper.showNoInternet(getChildFragmentManager(), (b, i) -> {
                        if (b) {
                            getConfig();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void clickLogin() {
        // The login fragment is added at once, and only the container reveal waits for the logo to
        // shrink.
        AnimationHelper.clickAnimation(login, new Runnable() {
            @Override
            public void run() {
                if (parentBtm != null)
                    parentBtm.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                // Passes the last type chosen with the doctor or clinic buttons, or TYPE_DOCTOR if
                // none was pressed.
                bundle.putInt("type", type);
                addFragment(R.id.container, false, new LoginFragment_(), bundle, true, 1, getString(R.string.fragment_login));
                try {
                    // Shrinks the logo to half size over 300 ms; the container holding the login
                    // fragment becomes visible only when that ends.
                    parentLogo.animate().scaleX(0.5f).scaleY(0.5f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (container != null) {
                                        container.setVisibility(View.VISIBLE);
                                        textLogo.setVisibility(View.GONE);
                                    }
                                }
                            });
                } catch (Exception e) {
                    // If the animation cannot start, the container is still revealed so the added
                    // login fragment can be seen, but the logo text stays as it is.
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    void clickRegister() {
        // Swaps the login row for the doctor and clinic row; doBack reverses this swap.
        parentBtnLogin.setVisibility(View.GONE);
        parentBtnType.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike clickLogin, the register fragment is added only after the 300 ms logo shrink ends.
     * The type set by the pressed button chooses the doctor or the clinic form.
     */
    private void goToRegister(View view) {
        AnimationHelper.clickAnimation(view, new Runnable() {
            @Override
            public void run() {
                parentLogo.animate().scaleX(0.5f).scaleY(0.5f).setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    parentBtm.setVisibility(View.GONE);
                                    textLogo.setVisibility(View.GONE);
                                    container.setVisibility(View.VISIBLE);
                                    if (type == TYPE_DOCTOR)
                                        addFragment(R.id.container, false, new RegisterFragment_(), null, true, 1, getString(R.string.RegisterFragment));
                                    else
                                        addFragment(R.id.container, false, new ClinicRegisterFragment_(), null, true, 1, getString(R.string.ClinicRegisterFragment));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });

    }

    @Override
    public void doBack() {
        // super.doBack runs first, then one back press either returns from the type row to the
        // login row or closes the activity.
        super.doBack();
        try {
            if (parentBtnType.getVisibility() == View.VISIBLE) {
                parentBtnLogin.setVisibility(View.VISIBLE);
                parentBtnType.setVisibility(View.GONE);
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only events addressed to "start" are handled; this screen receives them only while
     * registered, from onResume until onDestroyView.
     */
    @Subscribe
    public void getBackEvent(BackEvent event) {
        if (event.to.equals("start")) {
            mainActivity.setOnBackPressedListener(this);
            // After a 400 ms delay the bottom buttons come back, the child container is hidden,
            // and the logo is restored to full size and opacity over 800 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        parentBtm.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        parentLogo.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    textLogo.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.onAnimationEnd(animation);
                            }
                        })
                        ;
                        // The register message appears once: only when the event came from
                        // "register" while the register flag is set, and the flag is cleared right
                        // after the dialog is shown.
                        if (PreferenceHandler.isRegister() && event.from.equals("register")) {
                            DialogHelper.showAlertMsgDialog(getChildFragmentManager(), PreferenceHandler.getConfig().getRegisterMessage(), R.mipmap.error, new onClickDialog<Boolean>() {
                                @Override
                                public void onClickDialog(Boolean item, int count) {

                                }
                            }, "بستن");
                            PreferenceHandler.setRegister(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 400);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mainActivity.setOnBackPressedListener(null);
            // Passing null removes every pending runnable, including the delayed start, the
            // delayed update continuation and the delayed permission continuation.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check prevents a second registration on repeated resumes, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering at view destruction, not on pause, means events keep arriving while the
        // screen is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The screen goes on (bottom buttons or home) right away when no update is flagged or the
     * status is not 200, and one second later for a non-forced update. A forced update blocks with
     * the download dialog, and a network failure waits on the retry dialog.
     */
    private void checkUpdate() {

        ServiceHelper.getInstance().checkUpdate().enqueue(new Callback<UpdateRes>() {
            @Override
            public void onResponse(Call<UpdateRes> call, Response<UpdateRes> response) {
                try {
                    if (response.code() == 200) {
                        // When getIsUpdated is false, logged-out users see the bottom buttons and
                        // logged-in users are sent to home with the tabs visible.
                        if (!response.body().getIsUpdated()) {
                            if (!PreferenceHandler.isLogin()) {
                                parentBtm.setVisibility(View.VISIBLE);
                            } else if (mainActivity != null) {
                                mainActivity.showHome();
                                mainActivity.visibilityTabs(View.VISIBLE);
                            }
                        } else {
                            if (response.body().getIsForce()) {
                                // The screen does not go on from here; the dialog result is
                                // downloaded only when the chosen link is non-empty.
                                dialogUpdate = DialogHelper.showUpdateDialog(getChildFragmentManager(), "نسخه ی جدید برای به روز رسانی موجود است", R.drawable.ic_download, (s, i) -> {
                                    if (!TextUtils.isEmpty(s))
                                        downloadUpdate(s);
                                }, response.body().getDownloadLinks());
                            } else {
                                // A non-forced update still proceeds, only one second later; by
                                // then an answer that came late may find the screen gone.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!PreferenceHandler.isLogin()) {
                                                parentBtm.setVisibility(View.VISIBLE);
                                            } else if (mainActivity != null) {
                                                mainActivity.showHome();
                                                mainActivity.visibilityTabs(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    } else {
                        // A non-200 status is treated like no update, so the user is never blocked
                        // by a server error.
                        if (!PreferenceHandler.isLogin()) {
                            parentBtm.setVisibility(View.VISIBLE);
                        } else if (mainActivity != null) {
                            mainActivity.showHome();
                            mainActivity.visibilityTabs(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, for instance from a null body, is reported under the
                    // name "CheckUpdate", and the screen is left without buttons or home.
                    GeneralHelper.sendEvent("CheckUpdate", e.getMessage());

                }
            }

            @Override
            public void onFailure(Call<UpdateRes> call, Throwable t) {
                // Any failure offers the dialog; going on from it shows the buttons or home.
                try {
                    DialogHelper.showNoInternet(getChildFragmentManager(), new onClickDialog<Boolean>() {
                        @Override
                        public void onClickDialog(Boolean item, int count) {
                            // Only a true answer goes on; false leaves the screen as it is, and
                            // unlike getConfig there is no retry.
                            if (item) {
                                if (!PreferenceHandler.isLogin()) {
                                    parentBtm.setVisibility(View.VISIBLE);
                                } else if (mainActivity != null) {
                                    mainActivity.showHome();
                                    mainActivity.visibilityTabs(View.VISIBLE);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            File file = new File(attachmentUri.getPath());
            // The authority string must match a FileProvider declared by the app, otherwise
            // getUriForFile throws an IllegalArgumentException, which is not caught here.
            Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.misano.digidental.filepicker.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The type is the Android package archive type, so the intent targets the system
            // installer.
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

            // The read grant lets the receiving app open the content URI; setFlags replaces any
            // flags already on the intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
        }
    }

    private String getMimeType(String url) {
        String type = null;
        // For example, ".../update.apk" yields "apk", which the singleton maps to its registered
        // type; an unmapped extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, including the
     * input stream supplied by the caller.
     */
    private static void copy(InputStream in, File dst) throws IOException {

        FileOutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    private boolean checkPermission() {
        int readPermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns true only when both read and write storage permissions are granted.
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    private void downloadUpdate(String link) {
        // Runtime permission requests exist only from API 23 onward; on older versions these
        // permissions are granted at install, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {


                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // The download starts only when both permissions are granted; otherwise
                    // nothing is downloaded.
                    if (!report.areAllPermissionsGranted()) {
                        checkPermission();
                    } else {
                        initDownloadManager(link);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // When permissions are still missing, the request continues after 400 ms on
                    // the handler, so it is dropped if the fragment is destroyed first; if they
                    // are already granted, the download starts at once.
                    if (!checkPermission()) {
                        handler.postDelayed(() -> {
                            try {
                                token.continuePermissionRequest();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }, 400);
                    } else {
                        initDownloadManager(link);
                    }

                }
            }).check();
        } else {
            initDownloadManager(link);
        }

    }

    private void initDownloadManager(String link) {
        // The loading dialog is stored in the base-class field so that dismissLoading can close it
        // later.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        File file = Utils.getParentFile(getActivity());

        // The file is saved in the directory from Utils.getParentFile under the name the server
        // response provides. Progress callbacks come at most every 30 ms, and passing false for
        // the completed check makes the download run again even if the same task finished before.
        task = new DownloadTask.Builder(link, file)
                .setFilenameFromResponse(true)
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(30)
                // ignore the same task has already completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                // Posts the block index of each starting connection to EventBus subscribers.
                EventBus.getDefault().post(new ProgressEvent(blockIndex));
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                // The loading dialog is closed as soon as a connection is set up; taskEnd closes
                // it again in case the task ends before connecting.
                dismissLoading();

            }


            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                dismissLoading();
                File apk = task.getFile();
                // The APK is handed to the activity only when the download completed, a file
                // exists, and isSignedLikeThisApp accepts it.
                if (cause == EndCause.COMPLETED && apk != null && isSignedLikeThisApp(apk)) {
                    mainActivity.openFile(apk);
                }
            }
        });

    }

    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            // Parses the downloaded archive without installing it and compares it with the
            // installed app: the package names must be equal and the signature arrays equal
            // element by element, in order. An archive that cannot be parsed or has no signatures
            // is rejected.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any exception, such as a missing activity or an unreadable file, is logged and
            // counts as a mismatch, so the APK is not opened.
            Logger.e("update", String.valueOf(e.getMessage()));
            return false;
        }
    }
}
