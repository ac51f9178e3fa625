/*
 * Registration screen that collects a user's name, family name, national code, doctor code, phone,
 * mobile, optional email, invite code and gender, plus three document photos. It sends all of them
 * to the "registerUser" endpoint in one multipart upload. Photos come from the camera after a
 * runtime permission check; pickImage and openCamera record a slot key in fileType, and showImage
 * compresses the returned picture and stores it in that slot's File field. initProfile validates
 * the form in a fixed order and starts the upload only when every check passes. The upload
 * delegate's callbacks dismiss the loading dialog; on success, cmpRegister clears the form, marks
 * registration done and returns to the start screen.
 */
package com.misano.digidental.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.misano.digidental.model.response.LoginRes;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.model.response.UploadRes;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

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

public class RegisterFragment extends BaseFragment implements MainActivity.SendImage {

    /**
     * Form inputs. initProfile reads them to validate the form, and uploadMultipart reads them
     * again as request parameters. inviteCode is only sent as "marketerCode" and is never
     * validated.
     */
    MaterialEditText name;
    MaterialEditText family;
    MaterialEditText email;
    MaterialEditText nationalCode;
    MaterialEditText doctorCode;
    MaterialEditText mobile;
    MaterialEditText phone;
    MaterialEditText inviteCode;
    /**
     * initSpinnerGender maps the selected position into profileModel's gender, and initProfile
     * later requires that gender to be set.
     */
    Spinner spinnerGender;
    RelativeLayout parentGender;
    /**
     * Preview views for the three document slots. The first two also act as tap targets that start
     * pickImage for their slot.
     */
    ImageView imageDocKarteDr;
    ImageView imageNationalCode;
    ImageView imageTebabat;
    Button submit;
    FrameLayout parentImage4;
    LinearLayout parent;
    ImageView remove;
    ImageView remove2;

    /**
     * Each field stays null until showImage fills its slot, and cmpRegister sets all three back to
     * null. initProfile refuses to submit while any of them is null, and uploadMultipart sends
     * them as the "image", "image3" and "image2" parts respectively.
     */
    private File fileNationalCode, fileParvane, fileDocument;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates it. It runs the
     * delayed steps: permission continuation, the post-registration upload and the return to the
     * start screen.
     */
    private Handler handler = new Handler();
    /**
     * Slot key read by showImage: "nationalCode", "parvane" or "document"; "profile" matches no
     * case. It must be set before showImage runs, because a switch on a null String throws.
     */
    private String fileType;
    /**
     * Created in initView. It accumulates validated values, and uploadMultipart reads only the
     * gender from it; every other parameter comes straight from the views.
     */
    private ProfileModel profileModel;
    View temp;
    /**
     * Sent with every ProgressEvent so listeners can label the upload progress.
     */
    String titleNotif = "آپلود مدارک";
    // The upload service holds its delegate weakly; this keeps it until the upload ends.
    private UploadStatusDelegate uploadDelegate;

    /**
     * SendImage callback from MainActivity: it takes the slot key from the caller, then builds a
     * File from the URI's path component, so it expects a URI whose path is a filesystem path.
     */
    @Override
    public void getImage(Uri uri, String fileType) {
        this.fileType = fileType;
        showImage(new File(uri.getPath()));
    }

    /**
     * Clears any stored upload token and starts a fresh ProfileModel, so a rebuilt view has no
     * gender yet. It then wires back handling, the spinner, tap targets, keyboard hiding and both
     * image callbacks. profileModel must exist before the spinner listener fires, because that
     * listener writes into it.
     */
    void initView() {
        PreferenceHandler.setTokenUpload(null);
        GeneralHelper.setBackground(getResources(), parentGender, R.color.gray_app_2, R.drawable.bg_btn);
        profileModel = new ProfileModel();

        setBack();
        initSpinnerGender();

        imageDocKarteDr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage("document");
            }
        });

        imageNationalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage("nationalCode");
            }
        });
        // getView() can still be null depending on when this runs, so keyboard hiding is skipped
        // then, and any failure from it is only logged.
        try {
            if (getView() != null)
                HideKey.initialize(getActivity(), getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hidHint(email, "****@**.com");
        hidHint(mobile, "09XXXXXXXXX");

        // Registers two image routes. SendImage passes a URI together with its own slot key, while
        // SendFile passes only a File and relies on the fileType that openCamera stored earlier.
        mainActivity.setSendImage(this);
        mainActivity.setSendFile(new MainActivity.SendFile() {
            @Override
            public void getImage(File file) {
                if (file != null) showImage(file);
            }
        });
    }

    /**
     * Position 1 sets gender 0 and position 2 sets gender 1. For example, picking the third entry
     * stores 1, while the placeholder stores null, which initProfile rejects. The spinner reports
     * its initial selection, so gender starts as null.
     */
    public void initSpinnerGender() {
        String genders[] = {"انتخاب", "زن", "مرد"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spn_wh, genders);
        dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spinnerGender.setAdapter(dataAdapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "select" placeholder
                if (position == 1)
                    profileModel.setGenderType(0);
                else if (position == 2)
                    profileModel.setGenderType(1);
                else
                    profileModel.setGenderType(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Makes this fragment receive back presses through doBack; doBack removes the listener again.
     */
    public void setBack() {
        mainActivity.setOnBackPressedListener(this);
    }

    /**
     * Fields are checked in this order: name, family, national code, doctor code, phone, mobile,
     * optional email, gender, then the three images. The first failing field stops the chain.
     * Values that pass are already stored in profileModel, so a failed attempt leaves the earlier
     * fields set. Only when everything passes is the loading dialog shown and the upload started.
     */
    private void initProfile() {
        if (!TextUtils.isEmpty(name.getText().toString())) {
            profileModel.setFirstname(name.getText().toString());
            if (!TextUtils.isEmpty(family.getText().toString())) {
                profileModel.setLastname(family.getText().toString());
                if (!TextUtils.isEmpty(nationalCode.getText().toString())) {
                    // A national code must be exactly 10 characters before the checksum in
                    // GeneralHelper.CheckNationalCode is tried. For example, 9 digits fail here
                    // and never reach the checksum.
                    if (nationalCode.getText().length() == 10) {
                        if (GeneralHelper.CheckNationalCode(nationalCode.getText().toString())) {
                            profileModel.setNationalCode(nationalCode.getText().toString());
                            if (!TextUtils.isEmpty(doctorCode.getText().toString())) {
                                profileModel.setNezamPezeshkiCode(doctorCode.getText().toString());
                                if (!TextUtils.isEmpty(phone.getText().toString())) {
                                    // The phone only needs at least 10 characters. For example,
                                    // "02112345678" (11 characters) passes, while "2112345" fails
                                    // and returns with an error on the field.
                                    if (phone.getText().toString().length() >= 10) {
                                        profileModel.setPhonenumber(phone.getText().toString());
                                        if (!TextUtils.isEmpty(mobile.getText().toString())) {
                                            // The mobile must be exactly 11 characters and start
                                            // with "0", so "09121234567" passes and "9121234567"
                                            // fails the length check.
                                            if (mobile.getText().length() == 11) {
                                                if (mobile.getText().toString().startsWith("0")) {
                                                    profileModel.setMobile(mobile.getText().toString());
                                                    // Email is optional: an empty field skips validation
                                                    // and leaves profileModel's email untouched, while a
                                                    // non-empty invalid value stops submission.
                                                    if (!TextUtils.isEmpty(email.getText().toString())) {
                                                        if (GeneralHelper.emailValidtion(email.getText().toString()))
                                                            profileModel.setEmail(email.getText().toString());
                                                        else {
                                                            email.setError("ایمیل معتبر نیست");
                                                            return;
                                                        }
                                                    }
                                                    if (profileModel.getGenderType() == null) {
                                                        Toaster.toast(getActivity(), "جنسیت را مشخص کنید");
                                                        return;
                                                    }
                                                    if (fileNationalCode == null) {
                                                        Toaster.toast(getActivity(), getString(R.string.error_nno_national_code));
                                                        return;
                                                    }
                                                    if (fileParvane == null) {
                                                        Toaster.toast(getActivity(), "تصویر پروانه ی طبابت باید ارسال گردد");
                                                        return;
                                                    }
                                                    if (fileDocument == null) {
                                                        Toaster.toast(getActivity(), getString(R.string.error_no_pic_nezam));
                                                        return;
                                                    }
                                                    // The loading dialog shown here is dismissed by
                                                    // every outcome of the upload: error, completion,
                                                    // cancellation, or an exception while building the
                                                    // request.
                                                    loadingDialog = DialogHelper.showLoading(getChildFragmentManager());

                                                    // Submits the form and the three files in one
                                                    // multipart request; this path makes no separate
                                                    // JSON registration call.
                                                    uploadMultipart(getActivity());
                                                } else {
                                                    mobile.setError("شماره موبایل شما باید با صفر شروع شود");
                                                }
                                            } else {
                                                mobile.setError("شماره تلفن همراه باید ۱۱ رقمی باشد و با صفر شروع شود");
                                            }
                                        } else {
                                            mobile.setError("");
                                            Toaster.toast(getActivity(), getString(R.string.error_phone_number));
                                        }
                                    } else {
                                        phone.setError("شماره تماس باید همراه با کد وارد شود.");
                                        return;
                                    }
                                } else {
                                    phone.setError("");
                                    Toaster.toast(getActivity(), getString(R.string.error_tel));
                                }
                            } else {
                                doctorCode.setError("");
                                Toaster.toast(getActivity(), getString(R.string.error_no_code_nezam));
                            }
                        } else {
                            nationalCode.setError("کد ملی اشتباه است");
                        }
                    } else {
                        nationalCode.setError("کد ملی ۱۰ رقمی است");
                    }
                } else {
                    nationalCode.setError("");
                    Toaster.toast(getActivity(), getString(R.string.error_national_code_nnumber));
                }
            } else {
                family.setError("");
                Toaster.toast(getActivity(), getString(R.string.error_family));
            }
        } else {
            name.setError("");
            Toaster.toast(getActivity(), getString(R.string.error_name));
        }
    }

    /**
     * profileModel is null until initView has run, so a submit before that does nothing.
     */
    void sendData() {
        if (profileModel != null)
            initProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends profileModel as a JSON registration call. On HTTP 200 with isSuccessful, it stores the
     * returned token and starts the multipart upload 600 ms later on the handler; the loading
     * dialog stays up until the upload ends. An unsuccessful body shows the server message if
     * present, and a non-200 status, a failed call or any exception (such as a null body)
     * dismisses the dialog with a generic error.
     */
    private void registerUser() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().register(profileModel).enqueue(new Callback<LoginRes>() {
            @Override
            public void onResponse(Call<LoginRes> call, Response<LoginRes> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            PreferenceHandler.setTokenUpload(response.body().getToken());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadMultipart(getActivity());
                                }
                            }, 600);
                        } else {
                            if (!TextUtils.isEmpty(response.body().getMessage()))
                                Toaster.toast(getActivity(), response.body().getMessage());
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                    }
                } catch (Exception e) {
                    // Exceptions here are reported as the "RegisterUserE1" event together with
                    // their message before the user sees the generic error.
                    GeneralHelper.sendEvent("RegisterUserE1", e.getMessage());
                    dismissLoading();
                    Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                }
            }

            @Override
            public void onFailure(Call<LoginRes> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    /**
     * Clears the upload token and unregisters the back listener so later back presses no longer
     * reach this fragment. It then shows the start fragment and posts a BackEvent from "register"
     * to "start".
     */
    @Override
    public void doBack() {
        super.doBack();
        PreferenceHandler.setTokenUpload(null);
        mainActivity.setOnBackPressedListener(null);
        mainActivity.addFragment(false, new StartFragment_(), null, true, 1, getString(R.string.fragment_start));
        EventBus.getDefault().post(new BackEvent("register", "start"));
    }

    /**
     * Opens the document upload fragment; the first argument differs from doBack's navigation
     * call.
     */
    void clickUpload() {
        mainActivity.addFragment(true, new UploadDocumentFragment_(), null, true, 1, getString(R.string.upload_document_fragment));
    }

    /**
     * Uses the "profile" key, which showImage compresses but stores in no slot.
     */
    void clickImage() {
        pickImage("profile");
    }

    void clickUploadNationalCode() {
        pickImage("nationalCode");
    }

    /**
     * The only shown entry point that sets the "parvane" key, which fills fileParvane and
     * imageTebabat.
     */
    void clickUploadParvane() {
        pickImage("parvane");
    }

    void clickImageDr() {
        pickImage("document");
    }

    /**
     * fileType is recorded before the camera opens because the resulting File arrives later
     * through the SendFile callback, which carries no slot key.
     */
    private void openCamera(final String type) {
        fileType = type;
        mainActivity.easyImage.openCameraForImage(getActivity());
    }

    /**
     * Compression failures are only logged, and the original file is then used unchanged. For
     * example, with fileType "parvane" the compressed copy is shown in imageTebabat and stored in
     * fileParvane. Picking again for the same slot replaces the earlier file.
     */
    public void showImage(File imagePath) {
        File file = null;
        try {
            // Writes a JPEG copy at quality 75 into the app's own cache directory, and that copy
            // replaces the picked file.
            file = new Compressor(getActivity())
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getActivity().getCacheDir().getAbsolutePath())
                    .compressToFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) imagePath = file;
        switch (fileType) {
            case "nationalCode": {
                imageNationalCode.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imagePath).into(imageNationalCode);
                fileNationalCode = imagePath;
                break;
            }
            case "parvane": {
                imageTebabat.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imagePath).into(imageTebabat);
                fileParvane = imagePath;
                break;
            }
            case "document": {
                imageDocKarteDr.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imagePath).into(imageDocKarteDr);
                fileDocument = imagePath;
                break;
            }
        }
    }

    /**
     * Returns true only when camera, read-storage and write-storage permissions are all granted; a
     * single missing one makes it false.
     */
    private boolean checkPermission() {
        int cameraPermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int storagePermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On API 23 (M) and above, the three permissions are requested at runtime, and the camera
     * opens only when the report says all were granted. Below that level the camera opens
     * directly, since those permissions are granted at install.
     */
    private void pickImage(final String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (!report.areAllPermissionsGranted()) {
                                if (!checkPermission()) {
                                    handler.postDelayed(() -> {
                                    }, 200);
                                }
                            } else openCamera(type);
                        }

                        // When a rationale is due and permissions are still missing, the request
                        // is continued after 400 ms. Any exception from the token is only logged,
                        // and if the permissions are already granted the camera opens at once.
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                            if (!checkPermission()) {
                                handler.postDelayed(() -> {
                                    try {
                                        token.continuePermissionRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }, 400);
                            } else openCamera(type);
                        }
                    }).check();
        } else openCamera(type);
    }

    /**
     * File names come from the current time plus offsets of 0, 10 and 20 ms, so the three parts
     * differ within one request; at time 1000 they would be "1000.jpg", "1010.jpg" and "1020.jpg".
     * All three files must be non-null, otherwise the outer catch reports failure. The request
     * retries up to 4 times, and gender is sent as "0" or "1".
     */
    public void uploadMultipart(final Context context) {
        try {
            new MultipartUploadRequest(context, ServiceHelper.ENDPOINT + "registerUser")
                    .addFileToUpload(fileNationalCode.getAbsolutePath(), "image", String.valueOf(System.currentTimeMillis()) + ".jpg")
                    .addFileToUpload(fileDocument.getAbsolutePath(), "image2", String.valueOf(System.currentTimeMillis() + 10) + ".jpg")
                    .addFileToUpload(fileParvane.getAbsolutePath(), "image3", String.valueOf(System.currentTimeMillis() + 20) + ".jpg")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(4)
                    .addParameter("firstname", name.getText().toString())
                    .addParameter("gender", String.valueOf(profileModel.getGenderType()))
                    .addParameter("lastname", family.getText().toString())
                    .addParameter("mobile", mobile.getText().toString())
                    .addParameter("phonenumber", phone.getText().toString())
                    .addParameter("email", email.getText().toString())
                    .addParameter("marketerCode", inviteCode.getText().toString())
                    .addParameter("nationalCode", nationalCode.getText().toString())
                    .addParameter("nezamPezeshkiCode", doctorCode.getText().toString())
                    .setUtf8Charset()
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setTitleForAllStatuses("آپلود مدارک ثبت نام دیجی دنتال"))
                    .setDelegate(uploadDelegate = new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            // Upload progress is broadcast on the EventBus as a percentage plus
                            // titleNotif; nothing in this fragment consumes it directly.
                            EventBus.getDefault().post(new ProgressEvent(uploadInfo.getProgressPercent(), titleNotif));
                        }

                        // Any upload error only dismisses the loading dialog and toasts, leaving
                        // the form and stored files as they were so the user can resubmit.
                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            dismissLoading();
                            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                        }

                        // The outcome depends on the parsed isSuccessful flag in the body. If that
                        // flag is false, the server message is shown when it is non-empty, and a
                        // body that fails to parse is only logged, with no message to the user.
                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            dismissLoading();
                            try {
                                UploadRes res = new Gson().fromJson(serverResponse.getBodyAsString(), UploadRes.class);
                                Log.e("onCompleted", serverResponse.getBodyAsString());
                                if (!res.getIsSuccessful()) {
                                    if (!TextUtils.isEmpty(res.getMessage()))
                                        Toaster.toastLong(getActivity(), res.getMessage());
                                } else {
                                    cmpRegister();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Cancellation also clears the stored upload token in addition to
                        // reporting failure.
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            PreferenceHandler.setTokenUpload(null);
                            dismissLoading();
                            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                        }
                    }).startUpload();
        } catch (Exception exc) {
            exc.printStackTrace();
            dismissLoading();
            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        }
    }

    /**
     * Clears the token, text fields, previews and stored files. Resetting the spinner to position
     * 0 makes its listener set gender back to null, so a new submission needs gender chosen again.
     */
    private void cmpRegister() {
        dismissLoading();
        try {
            PreferenceHandler.setTokenUpload(null);
            name.setText("");
            family.setText("");
            email.setText("");
            mobile.setText("");
            doctorCode.setText("");
            phone.setText("");
            imageDocKarteDr.setVisibility(View.GONE);
            imageNationalCode.setVisibility(View.GONE);
            imageTebabat.setVisibility(View.GONE);
            nationalCode.setText("");
            spinnerGender.setSelection(0);
            fileParvane = null;
            fileDocument = null;
            fileNationalCode = null;

            // Records registration as done before the 200 ms delayed doBack returns to the start
            // screen.
            PreferenceHandler.setRegister(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doBack();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
