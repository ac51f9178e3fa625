/*
 * Shows the cached user profile and lets the user replace the profile picture. initView reads the
 * profile through PreferenceHandler, or fetches it with ServiceHelper when none is cached, and
 * initData copies its fields into the views. A tap on the image area asks for camera and storage
 * permissions through Dexter and opens the gallery through the activity's easyImage. The picked
 * image comes back through getImage or the SendFile callback, and both preview it with Glide and
 * pass it to uploadMultipart. The upload delegate posts progress on the EventBus, and on success
 * it writes the returned image path into profileModel and the cache.
 */
package com.misano.digidental.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.irozon.library.HideKey;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misano.digidental.MainActivity;
import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.event.ProgressEvent;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.model.response.ProfileRes;
import com.misano.digidental.model.response.UploadRes;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity sends picked images here as the SendImage receiver, and setBack also registers this
 * fragment for back presses.
 */
public class ProfileFragment extends BaseFragment implements MainActivity.SendImage {
    /**
     * These view references are null until the subclass binds them from the layout, and it sets
     * them to null again when the view is destroyed.
     */
    ImageView image;
    View temp;
    LinearLayout parent;
    LinearLayout parentPlace;
    TextView name;
    TextView codeDr;
    TextView email;
    TextView phone;
    TextView mobile;
    RelativeLayout parentEmail;
    /**
     * The profile shown on screen. It stays null until it is read from the cache or fetched, and a
     * finished upload changes its image path in place.
     */
    private ProfileModel profileModel;
    /**
     * Bound to the looper of the thread that constructs the fragment. Both permission callbacks
     * use it to delay opening the app settings screen.
     */
    private Handler handler = new Handler();
    // The upload service holds its delegate weakly; this keeps it until the upload ends.
    private UploadStatusDelegate uploadDelegate;

    /**
     * The views must already be bound. A cached profile is shown at once; otherwise a network
     * fetch shows it later. Back and image callbacks are registered before either path runs.
     */
    void initView() {
        profileModel = PreferenceHandler.getProfile();
        setBack();
        if (profileModel == null) getProfile();
        else initData();
        try {
            // An exception from the keyboard helper is only printed, so it cannot stop the profile
            // from showing.
            if (getView() != null)
                HideKey.initialize(getActivity(), getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SendFile callback ignores a null file. Otherwise it previews the file and uploads it as
     * is, without the Uri-to-File step that getImage does.
     */
    public void setBack() {
        mainActivity.setOnBackPressedListener(this);
        mainActivity.setSendImage(this);
        mainActivity.setSendFile(new MainActivity.SendFile() {
            @Override
            public void getImage(File file) {
                if (file != null) {
                    Glide.with(getActivity()).load(file).into(image);
                    uploadMultipart(getActivity(), file, 0);
                }
            }
        });

    }

    /**
     * Builds the name from a gender prefix plus the first and last names. For example, gender 1
     * with first name Ali and an empty last name shows the first prefix followed by Ali. A null
     * gender gives no prefix, and any value other than 1 gives the second prefix.
     */
    private void initData() {
        String sex = "", fullName = "";
        if (profileModel.getGenderType() != null) {
            if (profileModel.getGenderType() == 1) sex = "اقای ";
            else sex = "خانم ";
        }
        if (!TextUtils.isEmpty(profileModel.getFirstname())) {
            fullName = fullName + profileModel.getFirstname();
            if (!TextUtils.isEmpty(profileModel.getLastname())) {
                fullName = fullName + " ";
                fullName = fullName + profileModel.getLastname();
            }
            // Here both names are joined by one space, so first Ali and last Rezaei become "Ali
            // Rezaei".
            name.setText(sex + fullName);
        } else if (!TextUtils.isEmpty(profileModel.getLastname()))
            name.setText(sex + profileModel.getLastname());

        // When neither name is present, no branch above set the text, so the view is cleared
        // explicitly and no bare gender prefix appears.
        if (TextUtils.isEmpty(fullName) && TextUtils.isEmpty(profileModel.getLastname())) name.setText("");
        // A missing email hides the whole email row instead of leaving it blank.
        if (!TextUtils.isEmpty(profileModel.getEmail()))
            email.setText(profileModel.getEmail());
        else parentEmail.setVisibility(View.GONE);
        // With an image path, the placeholder is hidden and the image is loaded from that path.
        // Without one, the placeholder stays.
        if (!TextUtils.isEmpty(profileModel.getImagePath())) {
            parentPlace.setVisibility(View.GONE);
            ImageLoaderHelper.displayImage(getActivity(), image, profileModel.getImagePath());
        }
        // Mobile, phone and code only replace the layout's text when they are non-empty; empty
        // values leave the layout's default text.
        if (!TextUtils.isEmpty(profileModel.getMobile()))
            mobile.setText(profileModel.getMobile());
        if (!TextUtils.isEmpty(profileModel.getPhonenumber()))
            phone.setText(profileModel.getPhonenumber());
        if (!TextUtils.isEmpty(profileModel.getNezamPezeshkiCode()))
            codeDr.setText("کد نظام پزشکی: " + profileModel.getNezamPezeshkiCode());
    }

    /**
     * Shows a loading dialog and fetches the profile asynchronously. Only an HTTP 200 whose body
     * reports success is cached and shown; any other response leaves profileModel as it was.
     */
    private void getProfile() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getProfile().enqueue(new Callback<ProfileRes>() {
            @Override
            public void onResponse(Call<ProfileRes> call, Response<ProfileRes> response) {
                try {
                    // Any exception while reading the body is printed, and the dialog is still
                    // dismissed below.
                    if (response.code() == 200 && response.body().getIsSuccessful()) {
                        // The profile is cached before it is shown, so the next initView finds it
                        // without a request.
                        PreferenceHandler.setProfile(response.body().getProfile());
                        profileModel = response.body().getProfile();
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ProfileRes> call, Throwable t) {
                // On a network failure the dialog closes and nothing else changes, so the views
                // keep their layout defaults.
                dismissLoading();
            }
        });
    }

    /**
     * When this fragment is the only back-stack entry, it is popped, the listener is cleared, the
     * logo is shown, and the method returns.
     */
    @Override
    public void doBack() {
        super.doBack();
        try {
            if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                mainActivity.popUpFragment();
                mainActivity.setOnBackPressedListener(null);
                mainActivity.showLogo();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path runs when other entries remain, or when the stack check threw. It resets the
        // title and tells the profile menu, through the EventBus, that the user came back from
        // editing.
        mainActivity.setToolbarTitle(getString(R.string.profile));
        mainActivity.setOnBackPressedListener(null);
        EventBus.getDefault().post(new BackEvent("editProfile", "profileMenu"));
        mainActivity.popUpFragment();
    }

    /**
     * Called on a tap on the image area. The tag "profile" is the one that getImage matches.
     */
    void clickImage() {
        pickImage("profile");
    }

    private void openGallery(String token) {
        // The gallery is opened with the activity as the caller, so the result reaches this
        // fragment through the activity's callbacks.
        mainActivity.easyImage.openGallery(getActivity());
    }

    /**
     * Compresses picked and uploads it as the multipart field "image". The file is named from the
     * current millis, e.g. 1700000000000.jpg, and sent with the stored token. Up to 4 retries.
     * An exception before startUpload is logged, closes the loading dialog and shows the failure
     * toast.
     */
    public void uploadMultipart(final Context context, File picked, int state) {
        try {
            // Uses getFragmentManager, not the child manager that getProfile uses. dismissLoading
            // closes whatever the shared loadingDialog field holds at that moment.
            loadingDialog = DialogHelper.showLoading(getFragmentManager());

            // The compressed copy is the one that gets uploaded; the picked file is only read.
            File file = new Compressor(getActivity()).compressToFile(picked);
            // The request URL is ServiceHelper.ENDPOINT followed by "uploadProfileImage".
            MultipartUploadRequest request = new MultipartUploadRequest(context, ServiceHelper.ENDPOINT + "uploadProfileImage");
            String path = file.getAbsolutePath();
            request.addFileToUpload(path, "image", String.valueOf(System.currentTimeMillis()) + ".jpg")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(4)
                    .setNotificationConfig(new UploadNotificationConfig().setTitleForAllStatuses("آپلود عکس پروفایل"))
                    .addParameter("token", PreferenceHandler.getToken())
                    .setDelegate(uploadDelegate = new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            // Progress percentages go out on the EventBus for subscribers. The
                            // loading dialog stays open until an end callback closes it.
                            EventBus.getDefault().post(new ProgressEvent(uploadInfo.getProgressPercent()));
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // The dialog is closed first; the toast is wrapped so that a failure
                            // to show it cannot escape the callback.
                            dismissLoading();
                            try {
                                Toaster.toast(getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCompleted(Context context, final UploadInfo uploadInfo, ServerResponse serverResponse) {
                            dismissLoading();
                            try {
                                // The body is parsed as UploadRes. A non-empty returned path
                                // updates the profile and the stored copy the menu reads. Parse
                                // errors show the failure toast.
                                UploadRes response = new Gson().fromJson(serverResponse.getBodyAsString(), UploadRes.class);
                                // The server's message is shown whether or not an image path came
                                // back.
                                Toaster.toast(getActivity(), response.getMessage());
                                if (!TextUtils.isEmpty(response.getImagePath())) {
                                    profileModel.setImagePath(response.getImagePath());
                                    PreferenceHandler.setProfile(profileModel);
                                }
                            } catch (Exception e) {
                                Toaster.toast(getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                                e.printStackTrace();
                            }
                            // The placeholder is hidden after every completed response, even when
                            // parsing failed.
                            parentPlace.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo
                                uploadInfo) {
                            try {
                                // A cancel also clears the stored upload token before it closes
                                // the dialog and shows the failure toast.
                                PreferenceHandler.setTokenUpload(null);
                                dismissLoading();
                                Toaster.toast(getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .startUpload();

        } catch (Exception exc) {
            // This catches compression, request building and start errors. No delegate callback
            // will follow, so the dialog is closed here.
            Log.e("AndroidUploadService", exc.getMessage(), exc);
            dismissLoading();
            Toaster.toast(getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        }
    }

    /**
     * Checks the three permissions directly against the activity. It returns true only when
     * camera, read storage and write storage are all granted.
     */
    private boolean checkPermission() {
        int cameraPermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int readPermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)
            return true;
        else return false;
    }

    private void pickImage(String tag) {
        // Below Android M, permissions are granted at install time, so the gallery opens without a
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // The tag is passed on, although openGallery does not use it.
                                openGallery(tag);
                            } else {
                                // open the app settings so the user can grant them manually
                                if (!checkPermission()) {
                                    // Settings open 200 ms later through the handler, once: a
                                    // cancelled rationale's pending start gives way. Any
                                    // exception, such as getActivity() returning null once
                                    // detached, is caught.
                                    handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(() -> {
                                        try {
                                            Intent myAppSettings = new Intent();
                                            myAppSettings.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                            startActivity(myAppSettings);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }, 200);
                                }
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Instead of continuing the request, the user is sent to app settings
                            // while anything is missing, and the token cancels the request (so the
                            // library takes the next one; its denial report opens the settings in
                            // this start's place). If all are granted, the gallery opens.
                            if (!checkPermission()) {
                                handler.postDelayed(() -> {
                                    try {
                                        Intent myAppSettings = new Intent();
                                        myAppSettings.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                        startActivity(myAppSettings);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }, 200);
                                token.cancelPermissionRequest();
                            } else openGallery(tag);
                        }
                    }).check();
        } else openGallery(tag);
    }

    /**
     * Only the "profile" tag is handled; any other tag does nothing. Glide loads the Uri itself,
     * while the upload uses the Uri's path as a file path.
     */
    @Override
    public void getImage(Uri uri, String token) {
        switch (token) {
            case "profile":
                Glide.with(getActivity()).load(uri).into(image);
                uploadMultipart(getActivity(), new File(uri.getPath()), 0);
                break;
        }
    }
}
