/*
 * Lists the user's documents from the server and lets each row be replaced by a gallery picture or
 * deleted. Control flows from initView, which the view-binding subclass calls, into getDocuments,
 * which builds the adapter and routes row clicks to pickImage and delete clicks to deleteDocument.
 * pickImage gives the main activity a callback before opening the gallery, and the picked file
 * goes on to upload. Each request keeps its loading dialog in the shared loadingDialog field, and
 * every response and failure path ends by calling dismissLoading. The adapter exists only after a
 * load that returned rows, and the upload and delete callbacks rely on it.
 */
package com.misano.digidental.fragments;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.UploadDocumentAdapter;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.DocumentList;
import com.misano.digidental.model.response.DocumentModel;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's documents: a row's click picks a picture from the gallery and uploads it, its delete
 * view removes the document.
 */
public class UploadDocumentFragment extends BaseFragment {
    /**
     * Set by UploadDocumentFragment_ in onViewChanged before initView runs, and set back to null
     * in its onDestroyView; the same holds for noData.
     */
    RecyclerView list;
    NoDataPage noData;

    /**
     * Stays null when the first load fails or returns no rows. Rows of this adapter are the only
     * source of upload and delete clicks.
     */
    private UploadDocumentAdapter adapter;

    void initView() {
        // The layout manager is set here, before getDocuments can attach the adapter.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registers this fragment as the back handler; doBack unregisters it.
        mainActivity.setOnBackPressedListener(this);
        noData.hideButton();
        getDocuments();
    }

    private void getDocuments() {
        // Each request overwrites loadingDialog with its own dialog.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getDocuments().enqueue(new Callback<DocumentModel>() {
            @Override
            public void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
                try {
                    // Only a 200 with a non-empty list builds the adapter. For example, a 200 with
                    // an empty list, or with no list, shows the empty page and leaves adapter
                    // null.
                    if (response.code() == 200 && response.body().getDocumentList() != null
                            && !response.body().getDocumentList().isEmpty()) {
                        adapter = new UploadDocumentAdapter(response.body().getDocumentList(), getActivity());
                        // The click hands over the row's file type and position, so the later
                        // upload updates that same row.
                        adapter.setOnClick((item, position) -> pickImage(item.getFileType(), position));
                        adapter.setOnClickDelete((item, position) -> deleteDocument(item, position));
                        list.setAdapter(adapter);
                    } else
                        noData.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A null body throws in the check above and also ends up showing the empty
                    // page.
                    noData.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<DocumentModel> call, Throwable t) {
                // On a network failure only the dialog is closed: no empty page and no message are
                // shown.
                dismissLoading();
            }
        });
    }

    /**
     * The activity hands the picked file back through SendFile.
     */
    private void pickImage(int fileType, int position) {
        // The callback is handed over before the gallery opens, so the activity already holds it
        // when the picked file comes back. A null file does nothing.
        mainActivity.setSendFile(file -> {
            if (file != null)
                upload(file, fileType, position);
        });
        mainActivity.easyImage.openGallery(getActivity());
    }

    private void upload(File file, int fileType, int position) {
        // fileType comes from the clicked row's item, and position names the row to refresh.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().upload(file, fileType).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    // A non-200 code shows the generic error. On a 200 the server's message is
                    // shown whether or not the upload succeeded.
                    if (response.code() == 200) {
                        // getIsSuccessful is a boxed Boolean, so a missing flag or body throws
                        // into the catch. On success the row shows the local file through its file
                        // Uri, with no reload.
                        if (response.body().getIsSuccessful())
                            adapter.update(position, Uri.fromFile(file));
                        if (!TextUtils.isEmpty(response.body().getMessage()))
                            Toaster.toast(getActivity(), response.body().getMessage());
                    } else
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                } catch (Exception e) {
                    // The error is only printed, and the dialog is still closed after this.
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    /**
     * position is the row's index at click time and is used to remove that row once the server
     * confirms.
     */
    private void deleteDocument(DocumentList item, int position) {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().deleteDocument(item.getId()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    if (response.code() == 200) {
                        // Unlike upload, the server's message is shown here only when deletion
                        // failed.
                        if (response.body().getIsSuccessful()) {
                            adapter.deleteRow(position);
                            // Removing the last row brings back the empty page.
                            if (adapter.getItemCount() == 0)
                                noData.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(response.body().getMessage()))
                            Toaster.toast(getActivity(), response.body().getMessage());
                    } else
                        Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissLoading();
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    @Override
    public void doBack() {
        // The order is: clear the back handler, pop this screen, then post the event naming this
        // screen and the profile menu.
        super.doBack();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
        EventBus.getDefault().post(new BackEvent("upload", "profileMenu"));
    }
}
