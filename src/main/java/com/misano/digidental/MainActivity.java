/*
 * MainActivity is the one screen that hosts the app's fragments. Once its views are bound, it sets
 * up the search bar and the image picker, schedules a check on the last order, and shows the intro
 * or start fragment; showHome later builds the five-page tab pager and starts background requests
 * that cache reference data in PreferenceHandler. Fragments talk back through single callback
 * slots they set here (onSearching, onBackPressedListener, sendImage, sendFile) and through
 * EventBus events, which reach it once onResume has registered it. A receipt flow turns a
 * signature bitmap into a JPEG file and uploads it as a multipart request.
 */
package com.misano.digidental;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.library.bubbleview.BubbleTextView;
import com.google.gson.Gson;
import com.misano.digidental.adapter.MainTabAdapter;
import com.misano.digidental.fragments.DetailCategoryFragment_;
import com.misano.digidental.fragments.FragmentBasket_;
import com.misano.digidental.fragments.FragmentCategory_;
import com.misano.digidental.fragments.HistoryFragment_;
import com.misano.digidental.fragments.HomeFragment_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.IntroFragment_;
import com.misano.digidental.fragments.MenuHistoryFragment_;
import com.misano.digidental.fragments.ProfileMenuFragment_;
import com.misano.digidental.fragments.SearchFragment_;
import com.misano.digidental.fragments.SetOrderFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.BasketModel;
import com.misano.digidental.model.CreditPackageModel;
import com.misano.digidental.model.GetCreditModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.ProductInfo;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.StatusOrderModel;
import com.misano.digidental.model.event.AdapterEvent;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.event.CreditRefresh;
import com.misano.digidental.model.event.PaymentRefresh;
import com.misano.digidental.model.event.ProgressEvent;
import com.misano.digidental.model.response.AddressModel;
import com.misano.digidental.model.response.CategoryModel;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DocumentModel;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.CustomViewPager;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.util.dialog.onClickDialog;
import com.misano.digidental.webservice.ServiceHelper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Along with hosting fragments, the activity serves the BSImagePicker delegates: loadImage draws
 * picker thumbnails with Glide, and single selections are passed on to sendImage.
 */
public class MainActivity extends BaseActivity implements BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.ImageLoaderDelegate, BSImagePicker.OnMultiImageSelectedListener {

    public final static String TAG_EXIT = "TAG_EXIT";
    public final static String TAG_CATEGORY = "TAG_CATEGORY";
    public final static String TAG_QUESTIONS = "TAG_QUESTIONS";
    public final static String TAG_HOME = "TAG_HOME";
    public final static String TAG_PROFILE = "TAG_PROFILE";
    public final static String TAG_BASKET = "TAG_BASKET";
    public final static String TAG_HINT = "TAG_HINT";
    public final static String TAG_ABOUT_US = "TAG_ABOUT_US";
    public final static String TAG_SUPPORT = "TAG_SUPPORT";
    /**
     * APP_DIR is both the EasyImage folder name and the top folder made under external storage by
     * try2CreateCompressDir; TEMP_DIR and COMPRESSED_VIDEOS_DIR are slash-wrapped names joined
     * under it.
     */
    public final static String APP_DIR = "digidentall";
    public final static String TEMP_DIR = "/Temp/";
    public final static String COMPRESSED_VIDEOS_DIR = "/Compressed Videos/";
    public final int DRAWER_POSITION = Gravity.END;
    /**
     * Holds the loading dialog most recently shown by uploadMultipart or logOut; both paths
     * dismiss it through this field, so a second showLoading before dismissal replaces the
     * reference.
     */
    private DialogFragment loadingDialog;
    // The upload service holds its delegate weakly; this keeps it until the upload ends.
    private UploadStatusDelegate uploadDelegate;
    private boolean direction;
    private Fragment fragment;
    /**
     * Tab ids from this bar are mapped to pager pages in initClickTabs.
     */
    @ViewById(R.id.bottom_bar)
    BottomBar bottomBar;
    /**
     * Swiping is turned off in initTabBar, so pages change only through the bottom bar, goToHome
     * or goToBasket.
     */
    @ViewById(R.id.pager)
    CustomViewPager pager;
    @ViewById(R.id.parent_toolbar_main)
    RelativeLayout parentToolbar;

    @ViewById(R.id.parent_search)
    RelativeLayout parentSearch;

    @ViewById(R.id.main_toolbar)
    Toolbar mainToolbar;

    @ViewById(R.id.goSearch)
    ImageView goSearch;

    @ViewById(R.id.closeSearch)
    ImageView closeSearch;

    @ViewById(R.id.edtSearch)
    EditText edtSearch;

    @ViewById(R.id.title_toolbar_main)
    TextView titleToolbar;

    @ViewById(R.id.search)
    ImageView search;

    @ViewById(R.id.logoToolbar)
    ImageView logoToolbar;

    @ViewById(R.id.basket)
    ImageView basket;

    @ViewById(R.id.contactUs)
    ImageView contactUs;

    @ViewById(R.id.countBasket)
    TextView countBasket;

    /**
     * The bubble that showMsgCount shows for 1800 ms after an item is added to the basket.
     */
    @ViewById(R.id.txtCountBasket)
    BubbleTextView messageBasket;


    private String compressedVideoPath;
    @AfterViews
    void initView() {
        // The hint is parsed as HTML so that part of it is drawn in the brand colour through the
        // font tag.
        edtSearch.setHint(Html.fromHtml("جستجو در<font color=\"#119cc3\"> دیجی دنتال</font>"));
        // EasyImage is built to allow multiple picks, to skip copying into the public gallery and
        // to use APP_DIR as its folder. Any builder exception is swallowed and leaves easyImage
        // null.
        try {
            easyImage = new EasyImage.Builder(this)
                    .setCopyImagesToPublicGalleryFolder(false)
                    .setFolderName(APP_DIR)
                    .allowMultiple(true)
                    .build();
        } catch (Exception ignored) {

        }


        // Each text change posts its own 50 ms callback, and nothing cancels earlier ones, so
        // typing "ab" quickly gives two deliveries. Both read editable when they run, so both may
        // deliver "ab".
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Read at run time rather than when the change happened, so closing the
                        // search (which nulls onSearching first) silently drops pending
                        // deliveries.
                        if (onSearching != null)
                            onSearching.getText(editable.toString());
                    }
                }, 50);
            }
        };

        // The order-receipt check waits 300 ms after views are bound. GetLastOrderStatus itself
        // returns at once when no token is stored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GetLastOrderStatus();
            }
        }, 300);

        // Opens the search bar and pushes SearchFragment onto the back stack; that fragment is
        // expected to register onSearching to receive text.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationHelper.clickAnimation(v, new Runnable() {
                    @Override
                    public void run() {
                        showSearch();
                        addFragment(true, new SearchFragment_(), null, true  ,1, getString(R.string.Searchfragment));
                    }
                });
            }
        });

        // Shows the support-hours dialog; its positive button dials the number stored in the
        // phone_number string resource.
        contactUs.setOnClickListener(view -> AnimationHelper.clickAnimation(view, () -> {

            DialogHelper.showAlertMsgDialog(getSupportFragmentManager(), "ساعت کار پشتیبانی:\n" + "شنبه تا چهارشنبه ساعت 9:30 الی 17:00\n" + "پنج شنبه ساعت 9:30 الی 13:00", null, getResources().getColor(R.color.colorPrimaryDark), new onClickDialog<Boolean>() {

                @Override
                public void onClickDialog(Boolean item, int count) {
                    GeneralHelper.sendIntentCall(MainActivity.this, getString(R.string.phone_number));
                }
            }, "تماس با پشتیبانی");

        }));
        // The order inside matters. onSearching is nulled before clearSearch empties the field, so
        // the watcher's delayed callback for setText("") finds no listener and the empty text is
        // never delivered as a query.
        closeSearch.setOnClickListener(view -> AnimationHelper.clickAnimation(view, () -> {

            AnimationHelper.clickAnimation(view, () -> {
                popUpFragment();
                setOnBackPressedListener(null);
                setOnSearching(null);
                clearSearch();
            });
        }));
        // Sends the current text at once and hides the keyboard. Then, 100 ms later, it removes
        // and re-adds the watcher; removing first keeps exactly one copy attached, since TextView
        // keeps added watchers in a list and a duplicate would double every delivery.
        goSearch.setOnClickListener(view -> AnimationHelper.clickAnimation(view, () -> {

            GeneralHelper.hideKeyboardFrom(this, edtSearch);

            if (onSearching != null)
                onSearching.getText(edtSearch.getText().toString());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    edtSearch.removeTextChangedListener(searchWatcher);
                    edtSearch.addTextChangedListener(searchWatcher);
                }
            }, 100);
        }));

        // Reacts to a hardware enter key or the IME done action. It returns false so the action is
        // not consumed and the framework's default handling still runs.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    GeneralHelper.hideKeyboardFrom(MainActivity.this, edtSearch);

                    if (onSearching != null)
                        onSearching.getText(edtSearch.getText().toString());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            edtSearch.removeTextChangedListener(searchWatcher);
                            edtSearch.addTextChangedListener(searchWatcher);
                        }
                    }, 100);
                }
                return false;
            }
        });
        initStart();
    }


    /**
     * Handles deep-link returns. A data URI with host "payment" posts PaymentRefresh and one with
     * host "charge" posts CreditRefresh, each carrying the "id" query value (null if absent); for
     * example, host payment with ?id=15 posts PaymentRefresh("15"). An intent with no data throws
     * inside the try and is only printed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            String host = intent.getData().getHost();
            if (!TextUtils.isEmpty(host)) {
                String id = intent.getData().getQueryParameter("id");
                if (host.equals("payment")) {
                    EventBus.getDefault().post(new PaymentRefresh(id));
                } else if (host.equals("charge")) {
                    EventBus.getDefault().post(new CreditRefresh(id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The push token is sent only while a user token is stored; the server's reply and any failure
     * are both ignored.
     */
    public void setfcm() {
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {

            ServiceHelper.getInstance().setFCMToken().enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }

    public void initIntro() {
        addFragment(false, new IntroFragment_(), null, false  ,2, getString(R.string.intro_fragment));
    }

    /**
     * Resets the screen to its pre-login state (toolbar, tabs and search hidden, all fragments
     * popped) before pushing intro or start. logOut calls it as well, so it must not depend on
     * tabs already existing.
     */
    public void initStart() {
        mainToolbar.setVisibility(View.GONE);
        visibilityTabs(View.GONE);
        parentSearch.setVisibility(View.GONE);
        popUpAllFragment();

        if (!PreferenceHandler.getIntro())
            initIntro();
        else
            addFragment(false, new StartFragment_(), null, false  ,2, getString(R.string.start_fragment));
    }

    /**
     * A positive stored count becomes the badge on the basket tab, and zero or less removes it.
     * Any exception from the bar is printed and ignored.
     */
    public void showCountBasket() {
        int count = PreferenceHandler.getBasketCount();
        try {
            if (count > 0) {
                bottomBar.getTabWithId(R.id.tab_basket).setBadgeCount(count);
            } else {
                bottomBar.getTabWithId(R.id.tab_basket).removeBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built in initView and used by onActivityResult to decode picker and camera results.
     */
    public EasyImage easyImage;

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check lets every
     * resume call this safely.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Unregistering happens only here, not on pause, so events posted while the activity is in the
     * background still reach its subscribers.
     */
    @Override
    public void finish() {
        super.finish();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * On a 200 reply, the body's success flag picks the success or failure dialog, and the stored
     * active order is cleared in both cases. A non-200 reply leaves the active order stored; a
     * null body throws and is caught.
     */
    private void getOrderStatus(int orderId) {
        ServiceHelper.getInstance().getOrderStatus(orderId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                try {
                    if (response.code() == 200) {

                        if (response.body().getIsSuccessful()) {
                            generateDialogPay("پرداخت شما با موفقیت انجام شد" + " " + "برای مشاهده ی وضعیت سفارش می توانید به بخش سوابق سفارش خود مراجعه کنید", true);


                        } else {
                            generateDialogPay("متاسفانه پرداخت شما با موفقیت انجام نشد . میتوایند برای پیگیری  سفارش خود به بخش سوابق  سفارش رفته", false);

                        }
                        PreferenceHandler.setActiveOrder(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }


    /**
     * The dialog's button opens the order history with isFrom set to submitOrder, so that fragment
     * can tell it was reached from payment.
     */
    private void generateDialogPay(String message, boolean isSuccessful) {
        DialogHelper.showAlertMsgDialog(getSupportFragmentManager(), message, null, new onClickDialog<Boolean>() {
            @Override
            public void onClickDialog(Boolean item, int count) {
                Bundle bundle = new Bundle();
                bundle.putString("isFrom", "submitOrder");
                addFragment(true, new HistoryFragment_(), bundle, true  ,1, getString(R.string.list_order_history_fragment));
            }
        }, "مشاهده");
    }

    /**
     * With EventBus's default posting thread mode this runs on the poster's thread, and since it
     * adds fragments, posts must come from the main thread. intentType 1 opens a product by
     * intentId; 2 opens a category by intentId, reusing a cached image path if one exists; 3 and 4
     * open the category cached under data's own id with type "sp" or "ca". Any other type does
     * nothing.
     */
    @Subscribe
    public void getEventAdapter(AdapterEvent event) {
        if (event != null) {

            Bundle bundle = new Bundle();
            PublicModel category = PreferenceHandler.getCategory(event.data.getId());
            switch (event.data.getIntentType()) {
                case 1:

                    Content model = new Content();
                    model.setId(event.data.getIntentId());
                    bundle.putParcelable("item", model);
                    addFragment(true, new InnerProductFragment_(), bundle, true  ,1, getString(R.string.inner_product_fragment));

                    break;
                case 2:
                    PublicModel categoryModel = new PublicModel();
                    categoryModel.setId(event.data.getIntentId());
                    PublicModel cachedCategory = PreferenceHandler.getCategory(event.data.getIntentId());
                    if (cachedCategory != null) {
                        categoryModel.setImagePath(cachedCategory.getImagePath());
                    }
                    bundle.putSerializable("item", categoryModel);
                    bundle.putString("FROM", "category");
                    addFragment(true, new DetailCategoryFragment_(), bundle, true  ,2, getString(R.string.detail_category_fragment));

                    break;
                case 3:
                    bundle.putString("type", "sp");
                    bundle.putSerializable("item", category);
                    bundle.putString("FROM", "home");
                    addFragment(true, new DetailCategoryFragment_(), bundle, true  ,1, getString(R.string.detail_category_fragment));

                    break;
                case 4:
                    bundle.putString("type", "ca");
                    bundle.putSerializable("item", category);
                    bundle.putString("FROM", "home");
                    addFragment(true, new DetailCategoryFragment_(), bundle, true  ,1, getString(R.string.detail_category_fragment));
                    break;


            }
        }

    }

    /**
     * Any exception from the bar, for example while it is not yet laid out, is printed rather than
     * thrown.
     */
    public void visibilityTabs(int state) {
        try {
            bottomBar.setVisibility(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list order fixes the page indexes: 0 profile, 1 category, 2 home, 3 basket, 4 history.
     * An offscreen limit of 5 covers all four non-visible pages, so none is destroyed when
     * switching. Passing true to setOnTabSelectListener fires it for the current tab at once, and
     * the reselect listener makes tapping the active tab close any overlaid fragments as well.
     */
    private void initTabBar() {


         List<Fragment> listFragments = new ArrayList<>();
        listFragments.add(new ProfileMenuFragment_());
        listFragments.add(new FragmentCategory_());
        listFragments.add(new HomeFragment_());
        listFragments.add(new FragmentBasket_());
        listFragments.add(new MenuHistoryFragment_());

        MainTabAdapter tabAdapter = new MainTabAdapter(getSupportFragmentManager(), listFragments);
        pager.setAdapter(tabAdapter);
        pager.setPagingEnabled(false);
        pager.setOffscreenPageLimit(5);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                initClickTabs(tabId);
            }
        }, true);
        pager.setCurrentItem(2);
        bottomBar.setDefaultTab(R.id.tab_home);
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                initClickTabs(tabId);
            }
        });
    }


    /**
     * Jumps to the basket page (index 3) and its tab without animation.
     */
    public void goToBasket() {
        pager.setCurrentItem(3, false);
        bottomBar.selectTabAtPosition(3, false);

    }

    /**
     * After switching page, every fragment stacked over the pager is popped, so a tab tap always
     * lands on the bare tab page.
     */
    private void initClickTabs(@IdRes int tabId) {
        switch (tabId) {
            case R.id.tab_basket:
                pager.setCurrentItem(3, true);
                break;
            case R.id.tab_home:

                pager.setCurrentItem(2, true);
                break;
            case R.id.tab_profile:

                pager.setCurrentItem(0, true);
                break;
            case R.id.tab_category:

                pager.setCurrentItem(1, true);
                break;
            case R.id.tab_history:

                pager.setCurrentItem(4, true);
                break;
        }
        pager.setOffscreenPageLimit(5);
        popUpAllFragment();

    }

    public void initInnerPageTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleToolbar.setVisibility(View.GONE);
    }


    /**
     * Unlike clearSearch, this keeps the typed text.
     */
    public void hideSearch() {
        parentSearch.setVisibility(View.GONE);
        parentToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Emptying the field fires the watcher, whose delayed callback delivers "" if onSearching is
     * still set at that point.
     */
    public void clearSearch() {
        try {
            parentSearch.setVisibility(View.GONE);
            parentToolbar.setVisibility(View.VISIBLE);
            edtSearch.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing before adding keeps exactly one watcher attached even when search is opened several
     * times.
     */
    public void showSearch() {

        edtSearch.removeTextChangedListener(searchWatcher);
        edtSearch.addTextChangedListener(searchWatcher);
        parentSearch.setVisibility(View.VISIBLE);
        parentToolbar.setVisibility(View.GONE);
    }

    /**
     * When set, back presses go only to this callback and the default handling in onBackPressed is
     * skipped.
     */
    protected OnBackPressedListener onBackPressedListener;

    public interface OnBackPressedListener {
        void doBack();
    }

    /**
     * On a 200 reply with getReceipt true, a dialog is shown for the returned order id. Its first
     * callback reports notArrived when given false, and its second turns the signature bitmap into
     * a file and uploads it. Both use the count argument as the order id; for example, count 42 at
     * millis 1000 gives the file name "1000-42.jpg".
     */
    private void GetLastOrderStatus() {

        if (TextUtils.isEmpty(PreferenceHandler.getToken()))
            return;


        ServiceHelper.getInstance().GetLastOrderStatus().enqueue(new Callback<StatusOrderModel>() {
            @Override
            public void onResponse(Call<StatusOrderModel> call, Response<StatusOrderModel> response) {
                if (response.code() == 200) {
                    if (response.body().getGetReceipt()) {

                        DialogHelper.showSubmitingDialog(getSupportFragmentManager(), new onClickDialog<Boolean>() {

                            @Override
                            public void onClickDialog(Boolean item, int count) {
                                if (!item) {
                                    notArrived(count);
                                }
                            }
                        }, new onClickDialog<Bitmap>() {

                            @Override
                            public void onClickDialog(Bitmap item, int count) {
                                if (item != null) {
                                    uploadMultipart(getFile(item, System.currentTimeMillis() + "-" + count + ".jpg"), count);
                                }
                            }
                        }, response.body().getId());

                    }
                }
            }

            @Override
            public void onFailure(Call<StatusOrderModel> call, Throwable t) {

            }
        });

    }

    /**
     * Returns the first app-specific external files directory when external storage is mounted,
     * and otherwise the internal files directory; both need no storage permission.
     */
    public static String getRootDirPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
            return file.getAbsolutePath();
        } else {
            return context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Files are written under the "oxinExpress" folder of getRootDirPath. An existing file with
     * the same name is returned as is without rewriting; otherwise the bitmap is written as JPEG
     * at quality 90. A write failure is printed and the file object is still returned.
     */
    private File getFile(Bitmap bm,String name) {
        String root = getRootDirPath(this);
        File myDir = new File(root + "/oxinExpress");
        myDir.mkdirs();
        File file = new File(myDir,  name);
        if (file.exists()) {
            return file;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * orderId is sent as the "orderId" form field. A null file only shows a toast and returns
     * before the loading dialog is created, so there is nothing to dismiss.
     */
    public void uploadMultipart(File sigFile, int orderId) {
        try {

            if (sigFile == null) {
                Toaster.toast(this, "امضای گیرنده الزامی میباشد");
                return;
            }


            // Shown only after the null check, so every later path that dismisses it has a dialog
            // to dismiss.
            loadingDialog = DialogHelper.showLoading(getSupportFragmentManager());

            // Built from ServiceHelper.ENDPOINT, so the upload goes to the same server as the
            // Retrofit calls.
            String url = ServiceHelper.ENDPOINT + "Received";

            // Retries up to 4 times. The file is sent in the "image" part under a millis-based
            // name, with the token and the order id as form fields. setNotificationConfig is
            // called twice; the later call, with the title, is the one in effect.
            new MultipartUploadRequest(this, url)
                    .setMaxRetries(4)
                    .addFileToUpload(sigFile.getAbsolutePath(), "image", (System.currentTimeMillis() + 10) + ".jpg")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .addParameter("token", PreferenceHandler.getToken())
                    .addParameter("orderId", String.valueOf(orderId))
                    .setNotificationConfig(new UploadNotificationConfig().setTitleForAllStatuses("آپلود امضا"))
                    .setDelegate(uploadDelegate = new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            Log.e("progress", "" + uploadInfo.getProgressPercent());
                            // The upload percentage is broadcast as a ProgressEvent so any
                            // subscribed fragment can draw progress.
                            EventBus.getDefault().post(new ProgressEvent(uploadInfo.getProgressPercent(), "ارسال تصاویر"));

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

                            dismissLoading();

                            Toaster.toast(MainActivity.this, "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");

                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                            dismissLoading();

                            try {
                                BaseResponse response = new Gson().fromJson(serverResponse.getBodyAsString(), BaseResponse.class);
                                // The body is read as a BaseResponse. A false success flag shows
                                // the server's message only when it is non-empty, and success
                                // shows a fixed toast; parse errors are printed.
                                if (!response.getIsSuccessful()) {

                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        Toaster.toast(MainActivity.this, response.getMessage());
                                        Log.e("error", response.getMessage());
                                    }

                                } else {
                                    Toaster.toast(MainActivity.this, "اطلاعات با موفقیت ارسال شد");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dismissLoading();
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                            dismissLoading();

                            Toaster.toast(MainActivity.this, "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");

                        }
                    }).startUpload();

        } catch (Exception exc) {
        }
    }

    /**
     * A null or already detached dialog throws inside the try and is only printed.
     */
    private void dismissLoading() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the order id as not received; the reply and any failure are ignored.
     */
    private void notArrived(int id) {
        ServiceHelper.getInstance().notArrived(id).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Wraps the file in a content URI for the listed FileProvider authority and starts an
     * install-package intent with read permission granted. A file outside the provider's
     * configured paths makes getUriForFile throw, and that, like a missing handler, is caught and
     * printed.
     */
    public void openFile(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(this, "com.misano.digidental.filepicker.provider", file);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null item or a count of exactly 0 is ignored; other counts go on to storage. ProductInfo
     * is built only when the item has a default info id and stays null otherwise. The message
     * bubble is shown before storing, and the badge refresh and second message run only when
     * setBasket reports success.
     */
    public void addToBasket(Content item, int count) {


        if (item == null)
            return;

        if (count == 0) {
            return;
        }

        countBasket.setVisibility(View.VISIBLE);
        basket.setVisibility(View.VISIBLE);
        showMsgCount(0, "");
        ProductInfo productInfo = null;
        if (item.getDefaultInfoId() != null) {
            productInfo = new ProductInfo();
            productInfo.setColorCode(item.getDefaultColorCode());
            productInfo.setSize(item.getDefaultSize());
            productInfo.setInfoId(item.getDefaultInfoId());
        }
        BasketModel basketModel = new BasketModel(count, item.getDefaultInfoId(), productInfo, null, item);
        boolean result = PreferenceHandler.setBasket(basketModel, this);
        if (result) {
            showCountBasket();
            showMsgCount(count, item.getTitle());
        }
    }

    /**
     * Runs after login or start. It shows the toolbar, starts the cache requests, pops the start
     * fragment, then builds the tab pager. The requests are asynchronous, so the order of calls
     * says nothing about the order in which they finish.
     */
    public void showHome() {
        mainToolbar.setVisibility(View.VISIBLE);
        getStates();
        getCategories();
        popUpFragment();
        showLogo();
        getAddress();
        showCountBasket();
        getDocument();
        initTabBar();
        getCredit();
        // getSplash waits on each download, which Glide refuses on the main thread.
        new Thread(this::getSplash).start();
        GetChargePackage();

    }

    /**
     * Only a 200 reply whose success flag is true replaces the cached charge packages; anything
     * else keeps the old value.
     */
    private void GetChargePackage() {
        ServiceHelper.getInstance().GetChargePackage().enqueue(new Callback<CreditPackageModel>() {
            @Override
            public void onResponse(Call<CreditPackageModel> call, Response<CreditPackageModel> response) {

                if(response.code()==200){
                    if(response.body().getIsSuccessful()){
                        PreferenceHandler.setCreditPackage(response.body());
                    }
                }

            }

            @Override
            public void onFailure(Call<CreditPackageModel> call, Throwable t) {

            }
        });
    }

    /**
     * Only a 200 reply with a true success flag updates the stored account charge.
     */
    private void getCredit() {
        ServiceHelper.getInstance().getCredit().enqueue(new Callback<GetCreditModel>() {
            @Override
            public void onResponse(Call<GetCreditModel> call, Response<GetCreditModel> response) {

                if(response.code()==200){
                    if(response.body().getIsSuccessful()){

                        PreferenceHandler.setCredit(response.body().getAccountCharge());
                    }
                }

            }

            @Override
            public void onFailure(Call<GetCreditModel> call, Throwable t) {

            }
        });
    }

    /**
     * Must run off the main thread: submit().get() blocks on each URL in turn. The stored splash
     * list is replaced only after every download succeeds, because a failed download makes get()
     * throw and skips setSplash. The listeners return false, so Glide's normal handling continues.
     */
    void getSplash() {

        try {
            List<String> splashImageList = PreferenceHandler.getConfig().getSplashImageList();

            List<File> list = new ArrayList<>();

            for (String url : splashImageList) {


                RequestOptions requestOptions = new RequestOptions()
                        .priority(Priority.IMMEDIATE);
                File file = Glide.with(MainActivity.this)
                        .download(url)
                        .apply(requestOptions)
                        .addListener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        }).submit().get();
                list.add(file);

            }
            PreferenceHandler.setSplash(list);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows a fixed text and refreshes the badge. Each call posts its own hide after 1800 ms, so
     * with calls at 0 and 1000 ms the bubble disappears at 1800, only 800 ms after the second
     * call.
     */
    public void showMsgCount(int count, String title) {
        messageBasket.setVisibility(View.VISIBLE);
        messageBasket.setText("به سبد اضافه شد");
        showCountBasket();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    messageBasket.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1800);
    }

    /**
     * A successful reply with addresses stores the list; an empty or unsuccessful one clears it. A
     * non-200 reply or a failure keeps whatever was stored before.
     */
    private void getAddress() {
        // With no token stored, nothing is requested and the cached address list is left
        // unchanged.
        if (TextUtils.isEmpty(PreferenceHandler.getToken()))
            return;
        ServiceHelper.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
            @Override
            public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                try {
                    if (response.code() == 200) {

                        if (response.body().getIsSuccessful() && response.body().getAddresslist() != null && !response.body().getAddresslist().isEmpty()) {

                            PreferenceHandler.setListAddress(response.body().getAddresslist());
                        } else {
                            PreferenceHandler.setListAddress(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AddressModel> call, Throwable t) {
            }
        });
    }

    /**
     * Posts a BackEvent naming home as origin and basket as target before pushing the basket
     * fragment, so subscribers can route back correctly.
     */
    void clickOnBasket() {
        AnimationHelper.clickAnimation(basket, () -> {
            EventBus.getDefault().post(new BackEvent("home", "basket"));
            setToolbarTitle(getString(R.string.basket));
            showCountBasket();
            addFragment(true, new FragmentBasket_(), null, true  ,1, getString(R.string.fragment_basket));
        });

    }

    void clickOnCountBasket() {
        AnimationHelper.clickAnimation(basket, () -> {
            EventBus.getDefault().post(new BackEvent("home", "basket"));
            setToolbarTitle(getString(R.string.basket));
            showCountBasket();
            addFragment(true, new FragmentBasket_(), null, true  ,1, getString(R.string.fragment_basket));
        });

    }

    /**
     * Builds the drawer name from the profile: first "Ali" and last "Rezaei" give "Ali Rezaei", a
     * first name alone gives just that, and no name falls back to the stored phone. The text is
     * set only when it differs from what is shown.
     */
    private void initNameDrawer(TextView txtName) {

        try {

            ProfileModel param = PreferenceHandler.getProfile();
            String name = "";

            if (!TextUtils.isEmpty(param.getFirstname())) {
                name = name + param.getFirstname();

                if (!TextUtils.isEmpty(param.getLastname())) {
                    name = name + " ";
                    name = name + param.getLastname();
                }

                if (!name.equals(txtName.getText().toString())) {
                    txtName.setText(name);
                }
            } else if (!TextUtils.isEmpty(param.getLastname())) {
                if (!param.getLastname().equals(txtName.getText().toString())) {
                    txtName.setText(param.getLastname());
                }
            }
            if (TextUtils.isEmpty(name))
                txtName.setText(PreferenceHandler.getPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The local session is cleared and the start screen rebuilt whether the server call succeeds
     * or fails; the reply body is not checked. The loading dialog is dismissed last in both paths.
     */
    public void logOut() {
        loadingDialog = DialogHelper.showLoading(getSupportFragmentManager());

        ServiceHelper.getInstance().logout().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    PreferenceHandler.logOut();
                    showLogo();
                    initStart();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                PreferenceHandler.logOut();
                showLogo();
                initStart();
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a 200 reply with a non-null body replaces the cached states list.
     */
    private void getStates() {
        ServiceHelper.getInstance().getStates().enqueue(new Callback<List<PublicModel>>() {
            @Override
            public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            PreferenceHandler.setStates(response.body());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                Log.e("awdaw", "awdawd");
            }
        });
    }

    /**
     * A 200 reply with a body replaces the cached category list; exceptions, such as a null
     * category list, are printed.
     */
    private void getCategories() {
        ServiceHelper.getInstance().getCategories().enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            for (PublicModel item : response.body().getCategories()) {
                                Glide.with(MainActivity.this).load(item.getImagePath()).clone();
                            }

                            PreferenceHandler.setCategory(response.body().getCategories());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {

            }
        });
    }

    /**
     * Used by BSImagePicker to draw each thumbnail from its local file.
     */
    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        try {
            Glide.with(this)
                    .load(imageFile)
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {

    }

    protected SendImage sendImage;

    /**
     * The tag is passed through so the fragment that opened the picker can tell which request this
     * answers. With no sendImage set, the selection is dropped.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        if (sendImage != null)
            sendImage.getImage(uri, tag);
    }

    /**
     * Receives the first file picked through EasyImage in onActivityResult.
     */
    protected SendFile sendFile;

    /**
     * Callback for a single image chosen in BSImagePicker, with the picker's tag.
     */
    public interface SendImage {
        void getImage(Uri uri, String tag);
    }

    /**
     * Callback for a file returned by EasyImage's camera or gallery flow.
     */
    public interface SendFile {
        void getImage(File file);
    }

    public void initTitleToolbar(String title) {

    }

    public void showSetOrder() {
        addFragment(true, new SetOrderFragment_(), null, true  ,1, getString(R.string.fragment_set_order));
    }


    private void getDocument() {
        ServiceHelper.getInstance().getDocuments().enqueue(new Callback<DocumentModel>() {
            @Override
            public void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getDocumentList() != null)
                            PreferenceHandler.setDocument(response.body().getDocumentList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DocumentModel> call, Throwable t) {

            }
        });
    }

    /**
     * Puts the toolbar in logo mode; setToolbarTitle below is its counterpart, hiding the logo and
     * showing a text title.
     */
    public void showLogo() {
        titleToolbar.setText("");
        titleToolbar.setVisibility(View.GONE);
        logoToolbar.setVisibility(View.VISIBLE);
        basket.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        showCountBasket();
    }

    public void setToolbarTitle(String title) {
        titleToolbar.setText(title);
        titleToolbar.setVisibility(View.VISIBLE);
        logoToolbar.setVisibility(View.GONE);
    }


    public void setClickArrow(View.OnClickListener listener) {

    }

    /**
     * Order of handling: a registered onBackPressedListener takes the press alone. Otherwise, with
     * an empty back stack, any page other than home (index 2) goes back to home first. With
     * entries on the stack, a first fragment tagged "splash" finishes the activity, and anything
     * else, including a null tag that throws, falls back to the default pop.
     */
    @Override
    public void onBackPressed() {

        if (onBackPressedListener == null) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                try {
                    if (pager.getCurrentItem() != 2) {
                        goToHome();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!firstTime) {
                    firstTime = true;
                    super.onBackPressed();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstTime = false;
                        }
                    }, 60000);
                    Toaster.toast(this, "برای خارج شدن از برنامه دوبار پشت سر هم دکمه بازگشت را بزنید.");
                    firstTime = false;
                }
            } else {
                try {
                    if (getSupportFragmentManager().getFragments().get(0).getTag().equals("splash")) {
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                } catch (Exception e) {
                    super.onBackPressed();
                }


            }
        } else {
            onBackPressedListener.doBack();
            try {
                getSupportFragmentManager().getBackStackEntryCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * EasyImage matches its own request codes. Only the first picked file is passed to sendFile,
     * while errors and cancellations are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        easyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                if (imageFiles != null && imageFiles.length != 0) {
                    sendFile.getImage(imageFiles[0].getFile());
                }

            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {

            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });

    }

    /**
     * Reads the DATA column of the first row for the URI through managedQuery. Any failure,
     * including an empty cursor where getString throws, returns "".
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Audio.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Creates APP_DIR and its "Compressed Videos" and "Temp" subfolders under the external storage
     * root. mkdirs returns false rather than throwing when a folder exists or cannot be made, and
     * those results are not checked.
     */
    public void try2CreateCompressDir() {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), APP_DIR);
        f.mkdirs();
        new File(Environment.getExternalStorageDirectory() + File.separator + APP_DIR, COMPRESSED_VIDEOS_DIR).mkdirs();
        new File(Environment.getExternalStorageDirectory() + File.separator + APP_DIR, TEMP_DIR).mkdirs();
    }


    /**
     * Unlike goToBasket, both switches here use their default animated forms.
     */
    public void goToHome() {

        pager.setCurrentItem(2);
        bottomBar.selectTabAtPosition(2);
    }

    /**
     * Each callback has one slot, so the fragment that registers last replaces any earlier one.
     */
    public void setSendFile(SendFile sendFile) {
        this.sendFile = sendFile;
    }

    public void setSendImage(SendImage sendImage) {
        this.sendImage = sendImage;
    }

    /**
     * Pass null to restore the default back handling in onBackPressed; closeSearch does this.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    protected OnSearching onSearching;

    public OnSearching getOnSearching() {
        return onSearching;
    }

    public void setOnSearching(OnSearching onSearching) {
        this.onSearching = onSearching;
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper and
     * every delayed runnable here runs on the UI thread.
     */
    private Handler handler = new Handler();
    TextWatcher searchWatcher;

    /**
     * Implemented by the fragment showing search results; it receives text from the watcher, the
     * search button and the keyboard action.
     */
    public interface OnSearching {
        void getText(String text);
    }

}
