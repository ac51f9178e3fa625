/*
 * Collects a clinic's registration details, three document photos and a licence expiry date, then
 * sends them to the server in one multipart upload. On start it fills the state spinner from
 * cached preferences or the network, and each state choice loads that state's cities into the
 * second spinner. Photos arrive through callbacks from MainActivity and are routed by the fileType
 * tag that pickImage or getImage sets first. sendData checks every required input before
 * uploadMultipart starts the upload, and a successful server reply clears the form and returns to
 * the start screen.
 */
package com.misano.digidental.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.misano.digidental.MainActivity;
import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.event.ProgressEvent;
import com.misano.digidental.model.response.UploadRes;
import com.misano.digidental.util.AutoScaleTextView;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.Compressor;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_register_clinic)
public class ClinicRegisterFragment extends BaseFragment implements MainActivity.SendImage {

    @ViewById
    MaterialEditText name;
    @ViewById
    MaterialEditText nameWorker;
    @ViewById
    MaterialEditText family;
    @ViewById
    MaterialEditText mobileWorker;
    @ViewById
    MaterialEditText phone;
    @ViewById
    MaterialEditText phoneAccounting;
    @ViewById
    MaterialEditText nationalCode;
    @ViewById
    MaterialEditText clinicCode;
    @ViewById
    MaterialEditText financialCode;
    @ViewById
    MaterialEditText mobile;
    @ViewById
    MaterialEditText units;
    @ViewById
    MaterialEditText address;
    @ViewById
    MaterialEditText postalCode;
    @ViewById
    Button submit;
    @ViewById
    Spinner spinnerCity;
    @ViewById
    Spinner spinnerState;
    @ViewById
    ImageView remove;
    @ViewById
    ImageView remove2;
    @ViewById
    RoundedImageView imagePoshteParvane;
    @ViewById
    RoundedImageView imageParvane;
    @ViewById
    RoundedImageView imageFani;
    @ViewById
    TextView error;
    @ViewById
    TextView temp4;
    @ViewById
    TextView box2;
    @ViewById
    TextView box22;
    @ViewById
    AutoScaleTextView box;
    @ViewById
    RoundedImageView document;
    @ViewById
    FrameLayout parentImage;
    @ViewById
    FrameLayout parentImage2;
    @ViewById
    FrameLayout parentImage4;
    @ViewById
    MaterialEditText inviteCode;
    @ViewById
    View temp;
    @ViewById
    TextView expireDate;
    @ViewById
    LinearLayout parent;
    @ViewById
    TextView temp3;
    @ViewById
    TextView temp44;
    @ViewById
    RelativeLayout parentState;
    @ViewById
    RelativeLayout parentCity;

    /**
     * Each file holds the compressed photo for one slot. It stays null until showImage fills it,
     * sendData refuses to upload while any is null, and cmpRegister sets all three back to null.
     */
    private File fileFani, filePoshtParvane, fileParvane;
    private Handler handler = new Handler();
    /**
     * expireDateText is set only by the date picker. fileType must be set before an image arrives
     * because showImage uses it to choose the slot. An empty cityId means no city is chosen.
     */
    private String expireDateText, fileType, cityId;
    /**
     * Null while the state spinner shows its placeholder; otherwise it holds the id that getCities
     * sends to the server.
     */
    private Integer stateId;
    // The upload service holds its delegate weakly; this keeps it until the upload ends.
    private UploadStatusDelegate uploadDelegate;


    /**
     * Runs once the generated subclass has bound the views. It registers this fragment with
     * MainActivity for images, files and back presses, then sets up the click handlers and both
     * spinners.
     */
    @AfterViews
    void initView() {
        mainActivity.setSendImage(this);
        mainActivity.setOnBackPressedListener(this);

        expireDate.setOnClickListener(v -> showDateDialog());

        parentImage.setOnClickListener(v -> pickImage("parvane"));
        parentImage2.setOnClickListener(v -> pickImage("fani"));
        parentImage4.setOnClickListener(v -> pickImage("posht_parvane"));

        // Files delivered this way carry no type, so showImage routes them by whatever fileType
        // openCamera last recorded.
        mainActivity.setSendFile(file -> {
            if (file != null)
                showImage(file);
        });

        // With an empty list the city spinner holds only its placeholder entry, so the user cannot
        // pick a city until a state has loaded the real list.
        initSpinnerState(spinnerCity, new ArrayList<>(), "city", "شهر");

        GeneralHelper.setBackground(getResources(), parentState, R.color.gray_app_2, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(), parentCity, R.color.gray_app_2, R.drawable.bg_btn);


        submit.setOnClickListener(view -> sendData());

        // A cached state list skips the network call. Otherwise a loading dialog is shown, and
        // getStates dismisses it in both of its callbacks.
        if (PreferenceHandler.getStates() != null)
            initSpinnerState(spinnerState, PreferenceHandler.getStates(), "state", "استان");
        else {
            loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
            getStates();
        }
    }

    private void getStates() {
        ServiceHelper.getInstance().getStates().enqueue(new Callback<List<PublicModel>>() {
            @Override
            public void onResponse(Call<List<PublicModel>> responseCall, Response<List<PublicModel>> response) {
                try {
                    // The list is cached and shown only on HTTP 200 with a body. The catch ensures
                    // that dismissLoading below still runs if filling the spinner throws.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            PreferenceHandler.setStates(response.body());
                            initSpinnerState(spinnerState, response.body(), "state", "استان");
                        }
                    } else {
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Call<List<PublicModel>> responseCall, Throwable t) {
                dismissLoading();
            }
        });
    }


    /**
     * Builds an adapter whose entry 0 is the placeholder text and whose entry i is the name of
     * items[i - 1]. For example, items [A, B] give [holder, A, B], and selecting position 2 reads
     * items.get(1), which is B. The kind string decides whether a selection updates the state or
     * the city fields.
     */
    private void initSpinnerState(Spinner spinner, List<PublicModel> items, String kind, String holder) {
        try {
            String[] spinnerItems = new String[items.size() + 1];
            spinnerItems[0] = holder;

            if (items != null) {
                for (int i = 1; i <= items.size(); i++) {
                    spinnerItems[i] = items.get(i - 1).getName();
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn_wh, spinnerItems);
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setAdapter(adapter);


            // The listener captures this call's items list, so each position is always resolved
            // against the list the adapter was built from.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (kind.equals("state")) {

                        if (position != 0) {
                            // Choosing a real state stores its id first, because getCities reads
                            // stateId when it builds the request.
                            stateId = items.get(position - 1).getId();
                            getCities();

                        } else {
                            // The placeholder clears both ids. An empty cityId then stops sendData
                            // at its city check.
                            stateId = null;
                            cityId = "";
                        }

                    } else if (kind.equals("city")) {
                        if (position != 0) {
                            // The id is stored as text because it is passed straight to
                            // addParameter in uploadMultipart.
                            cityId = String.valueOf(items.get(position - 1).getId());
                        } else
                            cityId = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a loading dialog, then requests the cities of the current stateId. A 200 reply
     * rebuilds the city spinner with a fresh placeholder and listener. Any other reply, or a
     * failure, leaves the previous city list and only closes the dialog.
     */
    private void getCities() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getCities(stateId).enqueue(new Callback<List<PublicModel>>() {
            @Override
            public void onResponse(Call<List<PublicModel>> responseCall, Response<List<PublicModel>> response) {

                if (response.code() == 200)
                    initSpinnerState(spinnerCity, response.body(), "city", "شهر");

                dismissLoading();

            }

            @Override
            public void onFailure(Call<List<PublicModel>> responseCall, Throwable t) {
                dismissLoading();
            }
        });
    }


    /**
     * Checks the inputs in a fixed order. The first empty text field, missing city, missing expiry
     * date or missing photo shows a toast and returns, so at most one message appears per tap.
     * inviteCode is never checked and may be sent empty. Only after every check passes does it
     * disable submit, show the loading dialog and start the upload.
     */
    private void sendData() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toaster.toast(getActivity(), "نام کلینیک خالی است");
            return;
        }

        if (TextUtils.isEmpty(nameWorker.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.worker_name_txt) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(family.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.last_name_worker) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(mobileWorker.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.mobile_worker) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.phone_clinic) + " خالی است");
            return;
        }
        if (TextUtils.isEmpty(phoneAccounting.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.acounting_phone) + " خالی است");
            return;
        }
        if (TextUtils.isEmpty(nationalCode.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.national_code_owner) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(clinicCode.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.cliinic_code) + " خالی است");
            return;
        }
        if (TextUtils.isEmpty(financialCode.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.financial_code) + " خالی است");
            return;
        }
        if (TextUtils.isEmpty(mobile.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.mobile_owner) + " خالی است");
            return;
        }


        if (TextUtils.isEmpty(units.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.unit_count) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(cityId)) {
            Toaster.toast(getActivity(), "شهر انتخاب نشده است");
            return;
        }

        if (TextUtils.isEmpty(address.getText().toString())) {
            Toaster.toast(getActivity(), "آدرس خالی است");
            return;
        }


        if (TextUtils.isEmpty(postalCode.getText().toString())) {
            Toaster.toast(getActivity(), getString(R.string.postal_code_txt) + " خالی است");
            return;
        }

        if (TextUtils.isEmpty(expireDateText)) {
            Toaster.toast(getActivity(), "تاریخ انقضای پروانه را انتخاب کنید");
            return;
        }

        if (fileParvane == null) {
            Toaster.toast(getActivity(), "عکس پروانه خالی است");
            return;
        }

        if (filePoshtParvane == null) {
            Toaster.toast(getActivity(), " عکس پشت پروانه خالی است");
            return;
        }

        if (fileFani == null) {
            Toaster.toast(getActivity(), " عکس پروانه  مسئول فنی خالی است");
            return;
        }

        // Disabling submit keeps a second tap from starting another upload. The button is enabled
        // again by the delegate's error, completion and cancel callbacks or by the catch in
        // uploadMultipart.
        submit.setEnabled(false);
        loadingDialog = DialogHelper.showLoading(getFragmentManager());
        uploadMultipart(getActivity());

    }

    /**
     * Hides the keyboard, then opens a Persian-calendar picker. A chosen date is shown in the
     * expireDate label and stored as the short-date string that uploadMultipart sends unchanged as
     * licenseExpireDate. Dismissing the picker changes nothing.
     */
    private void showDateDialog() {
        GeneralHelper.hideKeyboardFrom(getContext(), getView());
        PersianDatePickerDialog picker = new PersianDatePickerDialog(getActivity())
                .setPositiveButtonString("تایید")
                .setNegativeButton("انصراف")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMaxYear(0)
                .setMinYear(-1)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        expireDate.setText("انقضای پروانه: " + persianCalendar.getPersianShortDate());
                        expireDateText = persianCalendar.getPersianShortDate();
                    }

                    @Override
                    public void onDismissed() {
                    }
                });

        picker.show();
    }


    /**
     * MainActivity calls this through the SendImage interface. The type is recorded before
     * showImage runs because showImage uses it to pick the slot. The uri's path is used directly
     * as a file path.
     */
    @Override
    public void getImage(Uri uri, String type) {
        fileType = type;
        showImage(new File(uri.getPath()));
    }

    /**
     * Compresses the image to a JPEG at quality 75 in the app's cache directory. If compression
     * throws, the original file is used instead. The result is previewed and stored in the slot
     * named by fileType, and a type matching none of the three cases is ignored.
     */
    public void showImage(File imageFile) {
        File compressed = null;
        try {
            compressed = new Compressor(getActivity())
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getActivity().getCacheDir().getAbsolutePath())
                    .compressToFile(imageFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // compressed stays null only when the Compressor call threw, so the original file is then
        // kept for both preview and upload.
        if (compressed != null)
            imageFile = compressed;

        switch (fileType) {
            case "fani":
                imageFani.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imageFile).into(imageFani);
                fileFani = imageFile;

                break;
            case "posht_parvane":
                imagePoshteParvane.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imageFile).into(imagePoshteParvane);
                filePoshtParvane = imageFile;
                break;

            case "parvane":
                imageParvane.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(imageFile).into(imageParvane);
                fileParvane = imageFile;
                break;

        }
    }


    /**
     * Returns false as soon as one of camera, read-storage or write-storage is found not granted,
     * and true only when all three are granted.
     */
    private boolean checkPermission() {
        int res = 0;
        res = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        res = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        res = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * Records the slot before opening the camera, because the photo comes back later through a
     * MainActivity callback that carries no type.
     */
    private void openCamera(String type) {
        fileType = type;
        mainActivity.easyImage.openCameraForImage(getActivity());
    }


    /**
     * On API 23 and above the three permissions are requested at runtime through Dexter, and the
     * camera opens only once they are granted. Below that version the code opens the camera
     * directly, with no runtime request.
     */
    private void pickImage(String type) {
        GeneralHelper.hideKeyboardFrom(getActivity(), getView());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The camera opens only when Dexter reports every permission granted
                            // and checkPermission agrees.
                            if (report.areAllPermissionsGranted())
                                if (checkPermission()) {
                                    openCamera(type);
                                }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // While permissions are still missing, the request is continued after
                            // a 400 ms delay. If they are already granted, the camera opens right
                            // away.
                            if (!checkPermission()) {
                                // give the system dialog a moment before asking again
                                handler.postDelayed(() -> {
                                    try {
                                        token.continuePermissionRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }, 400);
                            } else {
                                openCamera(type);
                            }

                        }
                    }).check();

        } else
            openCamera(type);

    }


    /**
     * Builds one multipart POST to the registerClinic endpoint with the three photos, the form
     * fields and the expiry date, using UTF-8, up to 4 retries and a titled notification. The
     * delegate is kept in uploadDelegate before startUpload runs. Any exception while building or
     * starting the request goes to the catch below, which does the same cleanup as onError.
     */
    public void uploadMultipart(final Context context) {
        try {
            GeneralHelper.hideKeyboardFrom(getActivity(), getView());
            // File names come from the current time plus offsets of 0, 10 and 20 so they differ
            // when the calls fall in the same millisecond. For example, a time of 1000 gives
            // 1000.jpg, 1010.jpg and 1020.jpg.
            new MultipartUploadRequest(context, ServiceHelper.ENDPOINT + "registerClinic")
                    .addFileToUpload(fileParvane.getAbsolutePath(), "licenseImagePath", String.valueOf(System.currentTimeMillis()) + ".jpg")
                    .addFileToUpload(filePoshtParvane.getAbsolutePath(), "license_BackImagePath", String.valueOf(System.currentTimeMillis() + 10) + ".jpg")
                    .addFileToUpload(fileFani.getAbsolutePath(), "technicalLicenseImagePath", String.valueOf(System.currentTimeMillis() + 20) + ".jpg")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(4)
                    .addParameter("clinicName", name.getText().toString())
                    .addParameter("clinicPhoneNumber", phone.getText().toString())
                    .addParameter("accountingPhoneNumber", phoneAccounting.getText().toString())
                    .addParameter("responsibleMobile", mobileWorker.getText().toString())
                    .addParameter("managerMobile", mobile.getText().toString())
                    .addParameter("responsibleFirstName", nameWorker.getText().toString())
                    .addParameter("responsibleLastName", family.getText().toString())
                    .addParameter("founderNationalCode", nationalCode.getText().toString())
                    .addParameter("clinicEconomicCode", financialCode.getText().toString())
                    .addParameter("cityId", cityId)
                    .addParameter("marketerCode", inviteCode.getText().toString())
                    .addParameter("address", address.getText().toString())
                    .addParameter("postalCode", postalCode.getText().toString())
                    .addParameter("clinicNationalCode", clinicCode.getText().toString())
                    .addParameter("unitCount", units.getText().toString())
                    .addParameter("licenseExpireDate", expireDateText)
                    .setUtf8Charset()
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setTitleForAllStatuses("آپلود مدارک ثبت نام دیجی دنتال"))
                    .setDelegate(uploadDelegate = new UploadStatusDelegate() {
                        // Posts each progress percentage on the default EventBus for other parts
                        // of the app to show. It also keeps submit disabled for the whole
                        // transfer.
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            try {
                                EventBus.getDefault().post(new ProgressEvent(uploadInfo.getProgressPercent(), "آپلود مدارک"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Submit stays off until the upload ends.
                            submit.setEnabled(false);
                        }

                        // The upload failed after its retries, so the dialog closes, a failure
                        // toast is shown and submit is enabled again for another try.
                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            dismissLoading();
                            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                            submit.setEnabled(true);
                        }


                        // The upload finished at the transport level, but the result comes from
                        // the JSON body parsed as UploadRes. An unsuccessful flag shows the
                        // server's message if it has one, and a successful flag calls cmpRegister.
                        // A body that fails to parse is only logged. In every case submit is
                        // enabled again.
                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                            dismissLoading();


                            try {
                                UploadRes response = new Gson().fromJson(serverResponse.getBodyAsString(), UploadRes.class);

                                if (!response.getIsSuccessful()) {
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        Toaster.toastLong(getActivity(), response.getMessage());
                                    }

                                } else {
                                    cmpRegister();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            submit.setEnabled(true);
                        }

                        // Cancelling also clears the stored upload token before re-enabling submit
                        // and showing the same failure toast as onError.
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            PreferenceHandler.setTokenUpload(null);
                            submit.setEnabled(true);
                            dismissLoading();
                            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");

                        }
                    })
                    .startUpload();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            submit.setEnabled(true);
            Toaster.toast(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        }
    }


    /**
     * Clears the upload token, every text field except inviteCode, the three photo files, cityId
     * and expireDateText, hides the previews, and marks registration as done in preferences.
     * Navigation back is then posted to the handler so it runs after this completion callback
     * returns.
     */
    private void cmpRegister() {

        dismissLoading();

        try {
            PreferenceHandler.setTokenUpload(null);
            name.setText("");
            family.setText("");
            clinicCode.setText("");
            mobile.setText("");
            nationalCode.setText("");
            phone.setText("");
            nameWorker.setText("");
            mobileWorker.setText("");
            phoneAccounting.setText("");
            nationalCode.setText("");
            address.setText("");
            financialCode.setText("");
            postalCode.setText("");
            units.setText("");
            fileParvane = null;
            filePoshtParvane = null;
            fileFani = null;
            cityId = "";
            expireDateText ="";
            imagePoshteParvane.setVisibility(View.GONE);
            imageParvane.setVisibility(View.GONE);
            imageFani.setVisibility(View.GONE);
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


    /**
     * Clears the upload token and removes this fragment as the back-press listener so later back
     * presses stop reaching it. It then shows StartFragment_ and posts a BackEvent from register
     * to start on the default EventBus.
     */
    @Override
    public void doBack() {
        PreferenceHandler.setTokenUpload(null);
        mainActivity.setOnBackPressedListener(null);
        mainActivity.addFragment(false, new StartFragment_(), null, true, 1, getString(R.string.fragment_start));

        EventBus.getDefault().post(new BackEvent("register", "start"));
    }
}
