/*
 * Builds the home screen from the home-data endpoint. Sections are sorted by position, cached in
 * preferences and shown in a vertical list, and the adapter routes product, basket and category
 * clicks to the main activity. getHome keeps the latest Call in homeCall. After the page becomes
 * visible, setUserVisibleHint waits 400 ms and uses that call's state to refetch only when the
 * list is empty and no live request exists. An unsuccessful answer for a user with a saved token
 * logs them out and calls the activity's showLogo and initStart. initHome replaces the adapter on
 * each load.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.irozon.library.HideKey;
import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.HomeAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.enums.HomeItemTypeEnum;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DataContent;
import com.misano.digidental.model.response.HomeModel;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    RecyclerView homeList;
    NoDataPage noData;

    /**
     * Null until the first successful load; the visibility check treats null the same as an empty
     * list.
     */
    private HomeAdapter homeAdapter;

    void initView() {
        getHome();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Runnable run = new Runnable() {
                public void run() {


                    // Runs 400 ms after the page becomes visible. It refetches only when nothing
                    // is shown and the last call is neither pending nor answered. Retrofit marks a
                    // call executed once it is enqueued, so an uncanceled call blocks a duplicate
                    // request; onFailure cancels a failed call, so it is fetched again.
                    if ((homeAdapter == null || homeAdapter.getItemCount() == 0) && (homeCall.isCanceled() || !homeCall.isExecuted())) {
                        getHome();
                    }

                }
            };
            // Each visible hint posts another check, and none is removed. Example: two hints in
            // quick succession post two checks; if the first one starts getHome, the second sees
            // an executed, uncanceled call and does not refetch.
            handler.postDelayed(run, 400);

        }
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment, and the posted checks run there.
     */
    private Handler handler = new Handler();
    /**
     * Replaced on every getHome, so the visibility check only sees the newest request.
     */
    private Call<HomeModel> homeCall;

    private void getHome() {
        // A new Call each time, because a Retrofit call can be enqueued only once.
        homeCall = ServiceHelper.getInstance().getHomeData();

        Callback<HomeModel> callback = new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {

                try {

                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            // A successful answer with null data leaves the screen unchanged.
                            if (response.body().getData() != null) {

                                String phone = PreferenceHandler.getPhone();
                                if (TextUtils.isEmpty(phone)) {
                                }

                                // Sorts the list in place before it is cached and shown, so both
                                // see ascending position order: positions 3, 1, 2 become 1, 2, 3.
                                Collections.sort(response.body().getData(), (c1, c2) -> c1.getPosition().compareTo(c2.getPosition()));

                                PreferenceHandler.setHomeData(response.body().getData());
                                initHome(response.body().getData());
                            }
                        } else {
                            // An unsuccessful answer counts as an invalidated account only when a
                            // token is stored; without one, nothing happens apart from closing the
                            // dialog.
                            if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
                                Toaster.toastLong(getActivity(), "اکانت شما منقصی شده است , لطفا مجددا وارد اپلیکیشن شوید");
                                PreferenceHandler.logOut();
                                mainActivity.showLogo();
                                mainActivity.initStart();
                            }
                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                // Dismissal has its own try, so it is still attempted when handling the answer
                // threw.
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                call.cancel();
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };


        homeCall.enqueue(callback);

    }

    private void initHome(List<DataContent> data) {
        HideKey.initialize(getActivity());



        // A new layout manager is set on each load, alongside the new adapter below.
        homeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeList.setHasFixedSize(false);

        // A new adapter on every load; click callbacks are attached to it after it is set on the
        // list.
        homeAdapter = new HomeAdapter(getActivity(), data);
        // One divider between the rows of the vertical list, however often the data loads.
        if (homeList.getItemDecorationCount() == 0)
            homeList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));


        homeList.setAdapter(homeAdapter);
        homeList.setVisibility(View.VISIBLE);


        homeAdapter.setProductAdapter((item, i) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            // A product click opens the product screen with the item parcelled under "item".
            mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
        });


        homeAdapter.setAddToBasketClick(new ClickAdapter<Content>() {
            @Override
            public void clickAdapter(Content item, Integer position) {
                // Both the item and its position are passed to the activity's basket handler.
                mainActivity.addToBasket(item, position);
            }
        });


        homeAdapter.setClickGoToCategory(new ClickAdapter<DataContent>() {
            @Override
            public void clickAdapter(DataContent item, Integer position) {


                // Looks up the cached category by the section id converted to int; if no category
                // is found, the click does nothing.
                PublicModel model = PreferenceHandler.getCategory(item.getId().intValue());
                if (model != null) {
                    Bundle bundle = new Bundle();
                    // Special sections map to "sp", New sections to "new", and every other type to
                    // "ca".
                    if (item.getType() == HomeItemTypeEnum.Special)
                        bundle.putString("type", "sp");
                    else if (item.getType() == HomeItemTypeEnum.New)
                        bundle.putString("type", "new");
                    else
                        bundle.putString("type", "ca");
                    bundle.putSerializable("item", model);
                    // Tags the category screen as opened from home.
                    bundle.putString("FROM", "home");
                    mainActivity.addFragment(true, new DetailCategoryFragment_(), bundle, true, 1, getString(R.string.detail_category_fragment));

                }

            }
        });


        // Each load shows the list from its first section.
        homeList.scrollToPosition(0);


        mainActivity.setfcm();


    }


}
