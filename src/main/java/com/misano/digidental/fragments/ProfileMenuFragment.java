/*
 * Shows the signed-in user's profile summary above a list of menu rows, and opens a screen or logs
 * out when a row is tapped. initView builds the menu, takes over the activity's back handling and
 * fills the header from the profile cached in PreferenceHandler. It fetches and caches the profile
 * over the network only when no cached copy exists. A tap is delayed on a Handler before
 * selectMenu dispatches on the row's tag to mainActivity. While registered on EventBus, from
 * onResume until onDestroyView, a BackEvent addressed to "profileMenu" hands back handling and the
 * toolbar title back to this fragment.
 */
package com.misano.digidental.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.misano.digidental.R;
import com.misano.digidental.adapter.ProfileMenuAdapter;
import com.misano.digidental.model.MenuItem;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.model.response.ProfileRes;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.PersianTextView;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_profile_menu)
public class ProfileMenuFragment extends BaseFragment {

    /**
     * Row tags: selectMenu switches on these strings, so each MenuItem tag must equal one of these
     * constants exactly to open anything.
     */
    public static final String TAG_DOCUMENT = "TAG_DOCUMENT";
    public static final String TAG_SUP = "TAG_SUP";
    public static final String TAG_MSG = "TAG_MSG";
    public static final String TAG_LIKED = "TAG_LIKED";
    public static final String TAG_EXIT = "TAG_EXIT";
    public static final String TAG_HINT = "TAG_HINT";
    public static final String TAG_CHARG = "TAG_CHARG";
    public static final String TAG_HISTORY = "TAG_HISTORY";
    public static final String TAG_CARD = "TAG_CARD";
    public static final String TAG_ADDRESS = "TAG_ADDRESS";
    private static final String TAG_EDIT = "edit";
    @ViewById
    RoundedImageView image;
    @ViewById
    ImageView placeHolder;
    @ViewById
    TextView txtPlace;
    @ViewById
    LinearLayout parentPlace;
    @ViewById
    FrameLayout parentImage;
    @ViewById
    Button pickImage;
    @ViewById
    TextView name;
    @ViewById
    PersianTextView codeDr;
    @ViewById
    PersianTextView mobile;
    @ViewById
    PersianTextView phone;
    @ViewById
    PersianTextView email;
    @ViewById
    ListView list;
    @ViewById
    NoDataPage noData;
    private ProfileMenuAdapter adapter;
    /**
     * Filled once and kept for the life of the fragment instance; a tapped list position indexes
     * straight into it, so its order decides what each row opens.
     */
    private List<MenuItem> menuItems = new ArrayList<>();


    /**
     * Null until it is loaded from the preference cache or the network; initData reads it without
     * a null check, so it must be set before initData runs.
     */
    private ProfileModel profileModel;

    /**
     * Runs each time the views are bound. The menu is set up before the profile, so the list is
     * usable while a network load is still pending.
     */
    @AfterViews
    void initView() {
        createMenu();
        mainActivity.setOnBackPressedListener(this);
        profileModel = PreferenceHandler.getProfile();
        if (profileModel == null) {
            getProfile();
        } else {
            initData();
        }
    }

    /**
     * Shows a loading dialog and fills the header only when the response is HTTP 200 and the body
     * reports success. The profile is cached before display, so later views skip the request. An
     * exception while reading the body is printed and swallowed. The dialog is dismissed on every
     * outcome, and a network failure leaves the header as laid out.
     */
    private void getProfile() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().getProfile().enqueue(new Callback<ProfileRes>() {
            @Override
            public void onResponse(Call<ProfileRes> call, Response<ProfileRes> response) {
                try {
                    if (response.code() == 200 && response.body().getIsSuccessful()) {
                        PreferenceHandler.setProfile(response.body().getProfile());
                        profileModel = response.body().getProfile();
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ProfileRes> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Fills each header view only when its field is non-empty, so an empty field leaves that view
     * showing its layout text. The name gets a prefix by gender: 1 picks the first prefix, any
     * other non-null value the second, and null none. For example, first name "A" and last name
     * "B" give prefix + "A B". A last name alone gives prefix + "B", and neither clears the name
     * to "" with no prefix.
     */
    private void initData() {
        String sex = "";
        if (profileModel.getGenderType() != null)
            if (profileModel.getGenderType() == 1) {
                sex = "اقای ";
            } else
                sex = "خانم ";
        String userName = "";
        if (!TextUtils.isEmpty(profileModel.getFirstname())) {
            if (!TextUtils.isEmpty(profileModel.getFirstname()))
                userName += profileModel.getFirstname();

            if (!TextUtils.isEmpty(profileModel.getLastname())) {
                userName += " ";
                userName += profileModel.getLastname();
            }
            name.setText(sex + userName);
        } else if (!TextUtils.isEmpty(profileModel.getLastname())) {
            name.setText(sex + profileModel.getLastname());
        }
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(profileModel.getLastname())) {
            name.setText("");
        }
        if (!TextUtils.isEmpty(profileModel.getEmail())) {
            email.setText("ایمیل  " + profileModel.getEmail());
        }

        // A non-empty image path hides the placeholder container and loads the picture into the
        // rounded image.
        if (!TextUtils.isEmpty(profileModel.getImagePath())) {
            parentPlace.setVisibility(View.GONE);
            ImageLoaderHelper.displayImage(getActivity(), image, profileModel.getImagePath());
        }
        if (!TextUtils.isEmpty(profileModel.getMobile())) {
            mobile.setText("موبایل " + profileModel.getMobile());
        }
        if (!TextUtils.isEmpty(profileModel.getPhonenumber())) {
            phone.setText("تلفن " + profileModel.getPhonenumber());
        }
        if (!TextUtils.isEmpty(profileModel.getNezamPezeshkiCode())) {
            codeDr.setText("کد نظام پزشکی: " + profileModel.getNezamPezeshkiCode());

        }
    }


    /**
     * Restores the logo, pops this fragment and clears the back listener, so the activity stops
     * routing back presses here.
     */
    @Override
    public void doBack() {
        super.doBack();
        mainActivity.showLogo();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
    }

    /**
     * The empty check stops a recreated view from adding the ten rows a second time, because
     * menuItems outlives the view. The adapter and click listener are always rebuilt, because the
     * ListView is a new object each time.
     */
    private void createMenu() {
        if (menuItems == null || menuItems.size() == 0) {
            menuItems.add(new MenuItem(TAG_CHARG, R.string.charge, R.mipmap.user, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_SUP, R.string.about_us, R.drawable.ic_about_ic, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_EDIT, R.string.profile, R.mipmap.user, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_DOCUMENT, R.string.doc, R.mipmap.file, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_HISTORY, R.string.history, R.mipmap.list, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_CARD, R.string.histor_card_card, R.mipmap.list, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_ADDRESS, R.string.address, R.mipmap.placeholder, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_LIKED, R.string.fav_list, R.mipmap.star, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_MSG, R.string.message, R.mipmap.email, R.color.blue_ic));
            menuItems.add(new MenuItem(TAG_EXIT, R.string.exit_title, R.mipmap.error, R.color.red3));
        }
        adapter = new ProfileMenuAdapter(getActivity(), menuItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new DrawerItemClickListener());

    }

    /**
     * Only a BackEvent whose target is "profileMenu" reclaims back handling and resets the toolbar
     * title to the profile string.
     */
    @Subscribe
    public void getBackEvent(BackEvent e) {
        if (e.to.equals("profileMenu")) {
            mainActivity.setOnBackPressedListener(this);
            mainActivity.setToolbarTitle(getString(R.string.profile));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice when onResume runs again; registration lasts until
        // onDestroyView, not onPause.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // A row tapped just before leaving opens nothing on a fragment without views.
        if (list != null && list.getOnItemClickListener() instanceof DrawerItemClickListener)
            ((DrawerItemClickListener) list.getOnItemClickListener()).handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every tag except TAG_EXIT sets the toolbar title first, and TAG_EXIT logs out instead of
     * opening a screen. Each other tag adds its screen through mainActivity with the same flags,
     * differing only in the fragment and its name string. A tag with no case does nothing beyond
     * setting the title.
     */
    @SuppressLint("NewApi")
    private void selectMenu(String tag, String title) {

        if (!tag.equals(TAG_EXIT))
            mainActivity.setToolbarTitle(title);
        switch (tag) {
            case TAG_DOCUMENT:
                mainActivity.addFragment(true, new UploadDocumentFragment_(), null, true, 1, getString(R.string.upload_document_fragment));
                break;
            case TAG_SUP:
                mainActivity.addFragment(true, new AboutUsFragment_(), null, true, 1, getString(R.string.about_fragment));
                break;
            case TAG_MSG:
                mainActivity.addFragment(true, new MessageListFragment_(), null, true, 1, getString(R.string.fragment_msg_list));
                break;
            case TAG_CHARG:
                mainActivity.addFragment(true, new AddCreditFragment_(), null, true, 1, getString(R.string.AddCreditFragment));
                break;
            case TAG_CARD:
                mainActivity.addFragment(true, new HistoryCardFragment_(), null, true, 1, getString(R.string.HistoryCardFragment));
                break;
            case TAG_HISTORY:
                mainActivity.addFragment(true, new HistoryFragment_(), null, true, 1, getString(R.string.HistoryFragment));
                break;
            case TAG_LIKED:
                mainActivity.addFragment(true, new LikedProductFragment_(), null, true, 1, getString(R.string.fragment_liked));
                break;
            case TAG_ADDRESS:
                mainActivity.addFragment(true, new ListAddressFragment_(), null, true, 1, getString(R.string.ListAddressFragment));
                break;
            case TAG_EDIT:
                mainActivity.addFragment(true, new ProfileFragment_(), null, true, 1, getString(R.string.profileFragment));
                break;
            case TAG_HINT:
                mainActivity.addFragment(true, new GuidFragment_(), null, true, 1, getString(R.string.guid_fragment));
                break;
            case TAG_EXIT:
                mainActivity.logOut();
                break;
        }
    }

    /**
     * Each listener owns its Handler, so onDestroyView can reach it through the list and cancel
     * pending taps.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        Handler handler = new Handler();

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
            if (handler == null) {
                handler = new Handler();
            }
            // Two nested posts delay the action by 100 ms and then 400 ms, 500 ms in all. Both
            // stages run on the same handler, so removeCallbacksAndMessages cancels the tap at
            // either stage. The tag and title are read from menuItems by position only when the
            // delay ends.
            handler.postDelayed(() -> handler.postDelayed(() -> selectMenu(menuItems.get(position).getTag(), getString(menuItems.get(position).getTitleRes())), 400), 100);
        }
    }


}
