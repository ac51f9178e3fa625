/*
 * Fetches comments from ServiceHelper and appends each page to a CommentProductAdapter. initView
 * starts with page 1, and a scroll listener asks for page + 1. The fields page, loading and
 * lastPage are shared by that listener and the response callback, and they decide whether another
 * request may start.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.CommentProductAdapter;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.CommentModel;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A product's comments ("id"), page by page: the next page loads when the list is scrolled to its
 * end, until a page comes back empty.
 */
public class ListCommentFragment extends BaseFragment {
    RecyclerView list;
    Button addComment;

    private CommentProductAdapter adapter;
    private int productId;
    private int page;
    private boolean loading;
    /**
     * page holds the last successfully loaded page number and is 0 before any success. loading is
     * true while a request is pending. lastPage is true once a successful page had no comments.
     */
    private boolean lastPage;

    void initView() {
        // getInt gives 0 when "id" is missing, and getArguments() must not be null here.
        productId = getArguments().getInt("id");
        mainActivity.setOnBackPressedListener(this);
        mainActivity.setToolbarTitle(getString(R.string.comments));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentProductAdapter(getActivity());
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. For example, with page 2 loaded
                // and nothing pending, reaching the end requests page 3. If page 3 is empty, page
                // becomes 3, lastPage becomes true and no further requests are made.
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1))
                    getComments(page + 1);
            }
        });
        getComments(1);
    }

    /**
     * Called by FragmentSendComment when it closes: reloads from the first page.
     */
    public void refresh() {
        mainActivity.setOnBackPressedListener(this);
        mainActivity.setToolbarTitle(getString(R.string.comments));
        // Only the adapter is reset here. page and lastPage change when the page 1 response
        // succeeds.
        adapter.clear();
        getComments(1);
    }

    private void getComments(int pageNumber) {
        loading = true;
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getProductComment(String.valueOf(productId), pageNumber).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                try {
                    if (response.code() == 200 && response.body().getIsSuccessful()) {
                        // page advances only on a 200 response whose isSuccessful is true.
                        // Otherwise it stays, so the next scroll to the end asks for the same page
                        // again.
                        page = pageNumber;
                        lastPage = response.body().getCommentList() == null || response.body().getCommentList().isEmpty();
                        if (!lastPage)
                            adapter.add(response.body().getCommentList());
                    }
                } catch (Exception e) {
                    // An exception such as a null body is only logged, so loading and the dialog
                    // are still reset below.
                    e.printStackTrace();
                }
                loading = false;
                dismissLoading();
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                loading = false;
                dismissLoading();
            }
        });
    }

    void clickAddComment() {
        Bundle bundle = new Bundle();
        bundle.putInt(FragmentSendComment.ITEM, productId);
        mainActivity.addFragment(true, new FragmentSendComment_(), bundle, true, 1, getString(R.string.send_comment_fragment));
    }

    @Override
    public void doBack() {
        super.doBack();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
        // Posted after the pop, for any subscriber on the default EventBus.
        EventBus.getDefault().post(new BackEvent("comment", "innerProduct"));
    }
}
