/*
 * Loads the user's favourite products into a two-column grid. Each item can be added to the
 * basket, removed from favourites or opened on its detail page. A loading dialog covers each
 * request and is dismissed in both callbacks. A non-200 status, null content or an exception shows
 * the no-data page. A network failure only closes the dialog.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.LikedProductAdapter;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.LikeModel;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.RtlGridLayoutManager;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedProductFragment extends BaseFragment {
	RecyclerView list;
	NoDataPage noData;

	private LikedProductAdapter adapter;

	void initView() {
		// The span count of 2 gives the two-column grid.
		RtlGridLayoutManager layoutManager = new RtlGridLayoutManager(getActivity(), 2);
		list.setLayoutManager(layoutManager);
		getLikedProduct();
		mainActivity.setOnBackPressedListener(this);
		// Only the text is set here. The page becomes visible only when loading yields nothing.
		noData.setText("لیست علاقه مندی های شما خالی است");
		noData.hideButton();
		mainActivity.showCountBasket();

	}

	/**
	 * Restores the back handler, the toolbar title and the basket count when this fragment is
	 * shown again.
	 */
	public void refresh() {
		mainActivity.setOnBackPressedListener(this);
		mainActivity.setToolbarTitle(getString(R.string.fav_list));
		mainActivity.showCountBasket();
	}

	@Override
	public void doBack() {
		super.doBack();
		// Unregisters the back handler before popping, then posts a BackEvent carrying "liked" and
		// "profileMenu" to default-bus subscribers.
		mainActivity.setOnBackPressedListener(null);
		mainActivity.popUpFragment();
		EventBus.getDefault().post(new BackEvent("liked", "profileMenu"));

	}

	private void getLikedProduct() {
		// Reuses the loadingDialog field, which dismissLoading closes at the end of either
		// callback.
		loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
		ServiceHelper.getInstance().getMyFavourite().enqueue(new Callback<CategoryProductModel>() {
			@Override
			public void onResponse(Call<CategoryProductModel> call, Response<CategoryProductModel> response) {
				try {
					if (response.code() == 200) {
						// Null content shows the no-data page. An empty but non-null list still
						// gets an adapter, with no rows and no no-data page.
						if (response.body().getContent() != null) {
							adapter = new LikedProductAdapter(getActivity(), response.body().getContent());
							adapter.setClickAdd(new ClickAdapter<Content>() {
								@Override
								public void clickAdapter(Content item, Integer position) {
									if (item != null) {
										mainActivity.addToBasket(item, position);
									}
								}
							});
							adapter.setOnClickDelete(new ClickAdapter<Content>() {
								@Override
								public void clickAdapter(Content item, Integer position) {
									setFavourite(item, position);
								}
							});
							// The product goes into the bundle under "item" and opens
							// InnerProductFragment_, which reads it from its arguments.
							adapter.setClickProduct((content, integer) -> {
								if (content != null) {
									Bundle bundle = new Bundle();
									bundle.putParcelable("item", content);
									mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
								}
							});
							list.setAdapter(adapter);
						} else
							noData.setVisibility(View.VISIBLE);
					} else
						noData.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					// Any exception, such as a null body on a 200 response, falls back to the
					// no-data page instead of crashing the callback.
					noData.setVisibility(View.VISIBLE);
				}
				dismissLoading();
			}

			@Override
			public void onFailure(Call<CategoryProductModel> call, Throwable t) {
				dismissLoading();
			}
		});
	}

	private void setFavourite(final Content data, final int pos) {
		loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
		// The row is removed only when the service answers success with liked false. If it still
		// reports liked, the row stays. An unsuccessful reply shows the server's message as a
		// toast.
		ServiceHelper.getInstance().setFavourite(String.valueOf(data.getStringId())).enqueue(new Callback<LikeModel>() {
			@Override
			public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
				try {
					if (response.code() == 200) {
						if (response.body().getIsSuccessful()) {
							if (!response.body().getLiked())
								adapter.removeRow(pos, data);
						} else
							Toaster.toast(getActivity(), response.body().getMessage());
					}
				}catch (Exception ex){
					// Errors are only printed. The dialog is still dismissed below.
					ex.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(Call<LikeModel> call, Throwable t) {
				dismissLoading();
			}
		});
	}
}
