/*
 * Shows the user's addresses, taken from PreferenceHandler when a list is stored, otherwise
 * fetched and then stored. With addresses, the button edits the first address. When the fetch
 * returns none, the button opens an empty add-address form and the no-data page appears. Clinic
 * accounts have the button hidden. Tapping a row opens AddAddressFragment_ with that address under
 * "item". The no-data page's button replays the main button's click, so it follows whichever
 * action was set.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.MyAddressAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.AddressModel;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListAddressFragment extends BaseFragment {
	RecyclerView list;
	Button addAddress;
	NoDataPage noData;

	private MyAddressAdapter adapter;

	void initView() {
		// The label stays empty until a stored or fetched list decides between edit and add.
		addAddress.setText("");
		noData.setText("آدرسی برای شما ثبت نشده است");
		noData.setButtonText("ثبت اولین آدرس");
		//Layout Manager
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		list.setLayoutManager(linearLayoutManager);

		if (PreferenceHandler.getIsClinic())
			addAddress.setVisibility(View.GONE);
		// Any non-null stored list takes this branch and sends no request, even an empty one.
		if (PreferenceHandler.getListAddresses() != null){
			adapter = new MyAddressAdapter(getActivity(), PreferenceHandler.getListAddresses());
			list.setAdapter(adapter);

			adapter.setOnClickAdapter(new ClickAdapter<Addresslist>() {
				@Override
				public void clickAdapter(Addresslist item, Integer position) {
					goToEdit(item);
				}
			});
			addAddress.setText("ویرایش آدرس");
			addAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToEdit(PreferenceHandler.getListAddresses().get(0));
				}
			});
		} else {
			// The dialog is opened before getAddress, which closes it on every path, including the
			// no-token return.
			loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
			getAddress();
		}
		mainActivity.setOnBackPressedListener(this);
		noData.setOnBackClickListener(new NoDataPage.OnBackClickListener() {
			@Override
			public void onBackClick() {
				// This delegates to whatever listener addAddress currently has, edit or add, so
				// the two buttons stay in step.
				addAddress.performClick();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void refresh() {
		// Re-registers this fragment as the back handler when it is shown again.
		mainActivity.setOnBackPressedListener(this);

	}

	@Override
	public void doBack() {
		super.doBack();
		// Clears the back handler, pops this fragment and posts a BackEvent carrying "listAddress"
		// and "profileMenu".
		mainActivity.setOnBackPressedListener(null);
		mainActivity.popUpFragment();
		EventBus.getDefault().post(new BackEvent("listAddress", "profileMenu"));

	}

	public void getAddress() {
		// No request is sent without a stored token; only the loading dialog is closed.
		if (TextUtils.isEmpty(PreferenceHandler.getToken())) {
			dismissLoading();
			return;
		}

		ServiceHelper.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
			@Override
			public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
				try {
					if (response.code() == 200) {
						// A non-200 status or an unsuccessful reply changes nothing but closes the
						// dialog, leaving the button label empty and without a listener.
						if (response.body().getIsSuccessful()) {
							if (response.body().getAddresslist() != null && !response.body().getAddresslist().isEmpty()){
								// Caching the list means the next initView takes the stored branch
								// and skips the request. The adapter is then built from the list
								// read back from the store.
								PreferenceHandler.setListAddress(response.body().getAddresslist());
								adapter = new MyAddressAdapter(getActivity(), PreferenceHandler.getListAddresses());
								list.setAdapter(adapter);
								adapter.setOnClickAdapter(new ClickAdapter<Addresslist>() {
									@Override
									public void clickAdapter(Addresslist item, Integer position) {
										goToEdit(item);
									}
								});
								addAddress.setText("ویرایش آدرس");
								addAddress.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										goToEdit(PreferenceHandler.getListAddresses().get(0));
									}
								});
							} else {
								// With no or an empty list returned, the button switches to adding
								// a new address and the empty page is shown.
								addAddress.setText("افزودن آدرس جدید");
								addAddress.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Passing no bundle opens the address form without an
										// "item" argument. goToEdit passes the selected address
										// instead.
										mainActivity.addFragment(true, new AddAddressFragment_(), null, true, 1, getString(R.string.edit_address_fragment));
									}
								});
								noData.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
					// Parsing errors, including a null body, are only printed, and the dialog is
					// still dismissed.
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(Call<AddressModel> call, Throwable t) {
				dismissLoading();
			}
		});
	}

	private void goToEdit(Addresslist item) {
		// The address is stored under "item", the key AddAddressFragment_ is given for the entry
		// being edited.
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", item);
		mainActivity.addFragment(true, new AddAddressFragment_(), bundle, true, 1, getString(R.string.edit_address_fragment));
	}
}
