/*
 * Stand-in for the EasyImage library, written for this app: starts the camera or the gallery and
 * turns the result into local JPEG/image files under the app's cache dir, in the folder name given
 * to the Builder. Request codes: 3401 camera, 3402 gallery.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    public static final int REQ_CAMERA = 3401;
    public static final int REQ_GALLERY = 3402;

    public interface Callbacks {
        void onMediaFilesPicked(MediaFile[] files, MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public static class Builder {
        private final Context context;
        private boolean copyToGallery;
        private String folderName = "EasyImage";
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            copyToGallery = copy;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context.getApplicationContext(), copyToGallery, folderName, allowMultiple);
        }
    }

    private final Context context;
    private final boolean copyToGallery;
    private final String folderName;
    private final boolean allowMultiple;

    private EasyImage(Context context, boolean copyToGallery, String folderName, boolean allowMultiple) {
        this.context = context;
        this.copyToGallery = copyToGallery;
        this.folderName = folderName;
        this.allowMultiple = allowMultiple;
    }

    public void openCameraForImage(Activity activity) {
        // This stub passes the camera no EXTRA_OUTPUT target, unlike the library, which gives it a
        // file to write the full-size photo to. Without a target, Android's camera app returns
        // only the small thumbnail Bitmap that fromCamera reads from the "data" extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, REQ_GALLERY);
    }

    /** Results with other request codes are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        MediaSource source;
        if (requestCode == REQ_CAMERA)
            source = MediaSource.CAMERA_IMAGE;
        else if (requestCode == REQ_GALLERY)
            source = MediaSource.GALLERY;
        else
            return;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source);
            return;
        }
        MediaFile[] files;
        try {
            List<File> picked = source == MediaSource.CAMERA_IMAGE ? fromCamera(data) : fromGallery(activity, data);
            files = new MediaFile[picked.size()];
            for (int i = 0; i < files.length; i++) {
                if (copyToGallery)
                    copyToPublicPictures(picked.get(i));
                files[i] = new MediaFile(picked.get(i));
            }
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source);
            return;
        }
        callbacks.onMediaFilesPicked(files, source);
    }

    /** The camera hands its picture back as the "data" Bitmap extra. */
    private List<File> fromCamera(Intent data) throws IOException {
        Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (bitmap == null)
            throw new IOException("The camera returned no picture");
        File file = newFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        return files;
    }

    private List<File> fromGallery(Activity activity, Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty())
            throw new IOException("The gallery returned no image");
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            File file = newFile(extension != null ? extension : "jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                if (in == null)
                    throw new IOException("Cannot read " + uri);
                copy(in, file);
            }
            files.add(file);
        }
        return files;
    }

    private void copyToPublicPictures(File file) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, new File(dir, file.getName()));
        }
    }

    private File newFile(String extension) throws IOException {
        File dir = new File(context.getCacheDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("Cannot create " + dir);
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", "." + extension, dir);
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }
}
