/*
 * Tests the dentist and clinic registration forms opened from the start screen. It covers the
 * order in which form checks stop a submit, camera photos, the state and city spinners, the
 * licence date, and submission through the upload service to the server's "registrations" list.
 * startScreen is overridden to grant camera and storage permissions, so a photo slot tap starts
 * the camera. A successful submit is checked by the message dialog in the start screen's child
 * fragment manager, by the single recorded registration, and by an empty shared Pictures folder.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.dialog.AlertMsgDialog;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends StartTestBase {

    @Before
    public void formsLoadCitiesOnce() {
        realSpinners();
    }
    @Test
    public void aDentistRegistersWithThreeCameraPhotosAndIsToldOnceOnTheStartScreen() {
        StartFragment_ start = startScreen();
        View form = openForm(start, R.id.doctor, R.string.RegisterFragment);
        fillDentist(form, "0012345679", "09124444444");
        ((Spinner) form.findViewById(R.id.spinnerGender)).setSelection(2);
        idle(300);
        takePhoto(form.findViewById(R.id.parentImage));
        takePhoto(form.findViewById(R.id.parentImage4));
        takePhoto(form.findViewById(R.id.parentImage2));
        // Checked after the three photos are taken and before submit.
        noSharedCopies();
        click(form.findViewById(R.id.submit));
        runUpload();

        AlertMsgDialog message = registrationMessage(start);
        assertEquals(PreferenceHandler.getConfig().getRegisterMessage(), ((TextView) message.getView().findViewById(R.id.title)).getText().toString());
        // After registering the user is still not marked as registered. The dialog's text must
        // equal the config's register message.
        assertFalse(PreferenceHandler.isRegister());
        JsonObject sent = registration();
        assertEquals("/registerUser", sent.get("path").getAsString());
        assertEquals("1", sent.get("gender").getAsString());
        assertEquals("0012345679", sent.get("nationalCode").getAsString());
        // The three photos arrive as the image, image2 and image3 parts.
        for (String part : new String[]{"image", "image2", "image3"})
            assertTrue(sent.has(part));
    }

    @Test
    public void theDentistFormsChecksStopInTheirOrder() {
        StartFragment_ start = startScreen();
        View form = openForm(start, R.id.doctor, R.string.RegisterFragment);
        // An empty form stops at the name first, with a toast rather than a field error.
        click(form.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.error_name), ShadowToast.getTextOfLatestToast());

        fillDentist(form, "0012345678", "09124444444");
        click(form.findViewById(R.id.submit));
        // 0012345678 is rejected, while 0012345679, used in every case that gets past this check,
        // is accepted.
        assertEquals("کد ملی اشتباه است", error(form, R.id.nationalCode));

        fillDentist(form, "0012345679", "9124444444");
        click(form.findViewById(R.id.submit));
        // Ten digits give the length-and-leading-zero message. Eleven digits not starting with 0
        // give the leading-zero message, so the length is checked first.
        assertEquals("شماره تلفن همراه باید ۱۱ رقمی باشد و با صفر شروع شود", error(form, R.id.mobile));
        fillDentist(form, "0012345679", "91244444444");
        click(form.findViewById(R.id.submit));
        assertEquals("شماره موبایل شما باید با صفر شروع شود", error(form, R.id.mobile));

        fillDentist(form, "0012345679", "09124444444");
        ((EditText) form.findViewById(R.id.email)).setText("not-a-mail");
        click(form.findViewById(R.id.submit));
        assertEquals("ایمیل معتبر نیست", error(form, R.id.email));
        ((EditText) form.findViewById(R.id.email)).setText("");

        // All three photos but no gender: the form stops at the gender.
        takePhoto(form.findViewById(R.id.parentImage));
        takePhoto(form.findViewById(R.id.parentImage4));
        takePhoto(form.findViewById(R.id.parentImage2));
        click(form.findViewById(R.id.submit));
        assertEquals("جنسیت را مشخص کنید", ShadowToast.getTextOfLatestToast());
        // No upload service was started, so a failed check sends nothing.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void aClinicRegistersWithItsCityLicenceDateAndThreePhotos() {
        StartFragment_ start = startScreen();
        View form = openForm(start, R.id.clinic, R.string.ClinicRegisterFragment);
        // fields and values are parallel arrays: values[i] goes into fields[i].
        int[] fields = {R.id.name, R.id.nameWorker, R.id.family, R.id.mobileWorker, R.id.phone, R.id.phoneAccounting,
                R.id.nationalCode, R.id.clinicCode, R.id.financialCode, R.id.mobile, R.id.units, R.id.address, R.id.postalCode};
        String[] values = {"کلینیک لبخند", "مریم", "کریمی", "09125555555", "02177777777", "02177777778",
                "0012345679", "1234", "5678", "09126666666", "3", "تهران، خیابان آزادی", "1234567890"};
        for (int i = 0; i < fields.length; i++)
            ((EditText) form.findViewById(fields[i])).setText(values[i]);

        Spinner states = form.findViewById(R.id.spinnerState);
        // The state spinner holds 5 entries. Choosing index 2 loads that state's 3 cities, and
        // city index 2 is sent as cityId "202".
        idleUntil(() -> states.getCount() == 5);
        assertEquals("اصفهان", states.getItemAtPosition(2));
        states.setSelection(2);
        Spinner cities = form.findViewById(R.id.spinnerCity);
        idleUntil(() -> cities.getCount() == 3);
        assertEquals("کاشان", cities.getItemAtPosition(2));
        cities.setSelection(2);
        idle(300);

        takePhoto(form.findViewById(R.id.parentImage));
        takePhoto(form.findViewById(R.id.parentImage2));
        takePhoto(form.findViewById(R.id.parentImage4));
        noSharedCopies();
        click(form.findViewById(R.id.submit));
        // The photos and fields are complete, but a missing licence expiry date still stops the
        // submit before any upload.
        assertEquals("تاریخ انقضای پروانه را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        form.findViewById(R.id.expireDate).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the picker's default date writes "label: yyyy/mm/dd" into expireDate.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        String date = ((TextView) form.findViewById(R.id.expireDate)).getText().toString();
        assertTrue(date.matches("انقضای پروانه: \\d{4}/\\d{2}/\\d{2}"));
        click(form.findViewById(R.id.submit));
        runUpload();

        registrationMessage(start);
        JsonObject sent = registration();
        assertEquals("/registerClinic", sent.get("path").getAsString());
        assertEquals("202", sent.get("cityId").getAsString());
        // indexOf(':') + 2 skips the colon and the space after it, leaving the date string sent as
        // licenseExpireDate.
        assertEquals(date.substring(date.indexOf(':') + 2), sent.get("licenseExpireDate").getAsString());
        for (String part : new String[]{"licenseImagePath", "license_BackImagePath", "technicalLicenseImagePath"})
            assertTrue(sent.has(part));
    }

    @Override
    protected StartFragment_ startScreen() {
        StartFragment_ start = super.startScreen();
        // Granted after the start screen is up, so every later photo slot tap goes straight to the
        // camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return start;
    }

    private View openForm(StartFragment_ start, int type, int tag) {
        // Taps register, then the chosen type button, and returns the view of the form fragment
        // found under the tag.
        click(start.getView().findViewById(R.id.register));
        click(start.getView().findViewById(type));
        return shown(tag(tag)).getView();
    }

    /**
     * Fills every dentist field except gender, email and photos. Callers vary the national code
     * and mobile to reach each check.
     */
    private void fillDentist(View form, String nationalCode, String mobile) {
        ((EditText) form.findViewById(R.id.name)).setText("علی");
        ((EditText) form.findViewById(R.id.family)).setText("رضایی");
        ((EditText) form.findViewById(R.id.nationalCode)).setText(nationalCode);
        ((EditText) form.findViewById(R.id.doctorCode)).setText("54321");
        ((EditText) form.findViewById(R.id.phone)).setText("02166666666");
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
    }

    private static String error(View form, int field) {
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        // getError is null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** The host's camera: it hands back its picture as the "data" bitmap. */
    private void takePhoto(View slot) {
        slot.performClick();
        idle(300);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 64×48 bitmap stands in for the camera result. It is returned under the "data" extra
        // with RESULT_OK to the intent the app started.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, data);
        idle(300);
    }

    /** The licence and ID photos stay in the app's own storage, out of the shared Pictures folder. */
    private static void noSharedCopies() {
        String[] shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        // list() is null when the directory does not exist, and that also counts as no shared
        // copies.
        assertTrue(shared == null || shared.length == 0);
    }

    /** The host starts the upload service the app asked for; a garbage collection runs meanwhile, as on a phone. */
    private void runUpload() {
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        // The latest toast is used as the failure message, so a validation stop explains why no
        // service was started.
        assertNotNull(ShadowToast.getTextOfLatestToast(), upload);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        System.gc();
    }

    private AlertMsgDialog registrationMessage(StartFragment_ start) {
        // The dialog lives in the start fragment's child fragment manager, and the wait lasts
        // until it has a view to read.
        idleUntil(() -> find(start) != null && find(start).getView() != null);
        return find(start);
    }

    private static AlertMsgDialog find(StartFragment_ start) {
        for (Fragment f : start.getChildFragmentManager().getFragments())
            if (f instanceof AlertMsgDialog) return (AlertMsgDialog) f;
        return null;
    }

    private JsonObject registration() {
        synchronized (server) {
            JsonArray all = server.db().getAsJsonArray("registrations");
            // Exactly one registration must have been recorded, and it is returned for the field
            // checks.
            assertEquals(1, all.size());
            return all.get(0).getAsJsonObject();
        }
    }
}
