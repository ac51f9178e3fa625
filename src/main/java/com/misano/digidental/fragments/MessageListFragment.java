/*
 * Loads a notification list from the web service and shows it in a ListView, or reveals an
 * empty-state page when the call gives no usable list. initView registers the fragment for back
 * presses and starts the request. doBack undoes that registration, posts a BackEvent and pops the
 * fragment. The loading dialog opened before the request is dismissed on both the response and the
 * failure path.
 */
package com.misano.digidental.fragments;

import android.view.View;
import android.widget.ListView;

import com.misano.digidental.adapter.MessageAdapter;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.NotificationModel;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListFragment extends BaseFragment {


    ListView list;
    NoDataPage noData;

    /**
     * Expects list and noData to be bound already, since it writes to noData and the response
     * callback writes to list.
     */
    void initView() {
        mainActivity.setOnBackPressedListener(this);
        noData.setText("هیچ پیامی ثبت نشده است");
        noData.hideButton();
        getNotifications();
    }


    private void getNotifications() {
        // Kept in the inherited loadingDialog field so dismissLoading in either callback can close
        // it.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        Call<NotificationModel> getNotifications=ServiceHelper.getInstance().getNotifications();
        getNotifications.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {

                try {
                    if (response.code() == 200) {
                        // Needs both a true success flag and a non-null list; a false flag or a
                        // null list falls through to the empty-state page.
                        if (response.body().getIsSuccessful() && response.body().getNotificationList() != null) {

                            MessageAdapter adapter = new MessageAdapter(response.body().getNotificationList(), getActivity());
                            list.setAdapter(adapter);

                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    // An exception here, such as from a null body, also shows the empty page, but
                    // only if noData is still set.
                    if (noData != null) {
                        noData.setVisibility(View.VISIBLE);
                    }

                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    @Override
    public void doBack() {
        super.doBack();
        // Cleared before popping so later back presses no longer reach this fragment.
        mainActivity.setOnBackPressedListener(null);
        EventBus.getDefault().post(new BackEvent("liked", "profileMenu"));
        mainActivity.popUpFragment();
    }
}
