/*
 * Shows one product's detail page: it fetches the product by its string id, then fills the texts,
 * prices, notes, similar-product row, variant picker, quantity input and image slider from the
 * response. `onCreate` takes the listed item and the search flag from the arguments, or restores
 * them from saved state. `initView` then shows a loading dialog and requests the detail. The
 * callback stores `productInfo` and calls `initData`, which ends by building the slider and its
 * auto-advance timer. User actions (picking a variant, like, share, add to basket, details,
 * comments) read the shared `productInfo`, `data` and `selected` fields. Back navigation goes
 * through `doBack` and `BackEvent` messages on the EventBus, which other screens also post.
 */
package com.misano.digidental.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.irozon.library.HideKey;
import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.ColorAdapter;
import com.misano.digidental.adapter.HomeProductAdapter;
import com.misano.digidental.adapter.HomeSliderAdapter;
import com.misano.digidental.model.BasketModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.ProductInfo;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DetailProductModel;
import com.misano.digidental.model.response.LikeModel;
import com.misano.digidental.model.response.ProductDetail;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InnerProductFragment extends BaseFragment {

    /**
     * Argument key for the listed `Content` item; it is reused as the key for the feature list
     * handed to the feature screen.
     */
    public static final String ITEM = "item";
    /**
     * One list instance that is refilled for each product and handed to the slider adapter; the
     * variant picker and the timer search it by index.
     */
    private List<ProductDetail.Images> images = new ArrayList<>();
    /**
     * Created once, on the first product that has variants, and restarted for each later product;
     * `onDestroy` cancels it.
     */
    private CountDownTimer countDownTimer = null;
    private int counterIndex = 0;
    private boolean isLiked = false;
    /**
     * Listed item from the arguments or saved state; its string id drives the detail request, and
     * its title, id and fields go into basket rows.
     */
    private Content data;
    private boolean isFromSearch;
    /**
     * Quantity as text; the spinner listener sets it, or the counter field's text when that field
     * is shown; it is parsed when the item is added.
     */
    private String countInBasket;
    private Handler handler = new Handler();
    /**
     * Chosen product variant; stays null for products without variants, and is cleared when a
     * similar product is opened.
     */
    private ProductInfo selected = null;
    /**
     * Detail from the last successful request; it is null until then, and every click handler
     * reads it.
     */
    private ProductDetail productInfo;
    private String oldCount;
    /**
     * Handle for the keyboard listener, released by `unRegister`.
     */
    private Unregistrar unregistrar;
    ViewPager sliderView;
    CircleIndicator indicator;
    TextView name;
    TextView value;
    TextView type;
    CardView btnComments;
    CardView btnDetail;
    TextView titleProduct;
    TextView titleList;
    RatingBar ratingBar;
    RatingBar ratingLvl1;
    RatingBar ratingLvl2;
    RatingBar ratingLvl3;
    RatingBar ratingLvl4;
    TextView price;
    TextView originalPrice;
    TextView percent;
    ImageView share;
    ImageView like;
    RecyclerView listProduct;
    TextView noteOne;
    TextView noteTwo;
    TextView noteThree;

    LinearLayout parentNoteOne;
    LinearLayout parentNoteTwo;
    LinearLayout parentNoteThree;
    FrameLayout addToBasket;
    TextView soon;
    ImageView arrwo;
    RecyclerView listFeature;
    LinearLayout parentAdd;
    Spinner count;
    EditText counter;
    ScrollView parentAll;
    Button goToBasket;
    /**
     * View shown only while the soft keyboard is open.
     */
    View temp;
    FrameLayout parentIndicator;
    LinearLayout parentRow;


    private void registerKeyboard() {

        // The listener reports each open or close, so `temp` follows the keyboard state until
        // `unRegister` is called.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), isOpen -> {
            try {
                if (isOpen) {
                    temp.setVisibility(View.VISIBLE);
                } else {
                    temp.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Restores state after reading the arguments, so a saved `data` replaces the one from the
     * arguments. A saved `productInfo` is also restored; without a saved state it stays null until
     * the detail request returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                data = getArguments().getParcelable(ITEM);
                isFromSearch = getArguments().getBoolean("isSearch", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.getParcelable("info") != null) {
                    productInfo = savedInstanceState.getParcelable("info");
                }
                if (savedInstanceState.getParcelable("data") != null) {
                    data = savedInstanceState.getParcelable("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the horizontal variant strip; a tap marks the variant as chosen (or shows the
     * unavailable state), turns the slider to that variant's picture and gives a short vibration.
     */
    private void initFeature(List<ProductInfo> infos) {
        // One span laid out horizontally with reverse layout, so the variants form a single row
        // that starts from the far end.
        listFeature.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, true));
        ColorAdapter adapter = new ColorAdapter(getActivity(), infos, new ColorAdapter.OnPassColorIdListener() {
            @Override
            public void onPassColorId(ProductInfo variant) {
                Log.i("log", "colorID.getColorCode(): " + variant.getColorCode());
                Log.i("log", "colorID.getSize(): " + variant.getSize());
                try {
                    // An unavailable variant is not stored in `selected`, so the previously chosen
                    // variant stays the one that gets added to the basket.
                    if (!variant.getIsAvailable()) {
                        Toaster.toast(getActivity(), "نا" +
                                "موجود");
                        prodNotAvailable();
                    } else {
                        selected = variant;
                        prodAvailable();
                    }
                    // show the slider image that belongs to the chosen variant
                    int index = 0;
                    // Example: if the variant's picture id equals the id of `images[2]`, the
                    // slider moves to page 2. With no picture id or no match, it goes back to page
                    // 0.
                    if (variant.getPictureId() != null) {
                        for (int i = 0; i < images.size(); i++) {
                            if (variant.getPictureId().equals(images.get(i).getId())) {
                                index = i;
                                break;
                            }
                        }
                    }
                    sliderView.setCurrentItem(index, true);
                    Vibrator v = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // Android O and later take a `VibrationEffect`; older versions use the plain
                    // 25 ms duration call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(25);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listFeature.setAdapter(adapter);
    }

    /**
     * Hides the quantity controls, shows the coming-soon label and greys out and disables the add
     * button.
     */
    private void prodNotAvailable() {
        parentAdd.setVisibility(View.GONE);
        soon.setVisibility(View.VISIBLE);
        GeneralHelper.setBackground(getResources(), addToBasket, R.color.gray_app, R.drawable.bg_btn);
        addToBasket.setEnabled(false);
    }

    /**
     * Reverses `prodNotAvailable`: shows the quantity controls, hides the label and enables the
     * add button with a green background.
     */
    private void prodAvailable() {
        parentAdd.setVisibility(View.VISIBLE);
        soon.setVisibility(View.GONE);
        GeneralHelper.setBackground(getResources(), addToBasket, R.color.green_app_3, R.drawable.bg_btn);
        addToBasket.setEnabled(true);
    }

    /**
     * Needs the views bound and `data` set. It runs once for the first product and again each time
     * a similar product is picked, so each run starts a fresh detail request.
     */
    void initView() {
        // Routes the host's back press to this fragment's `doBack`.
        mainActivity.setOnBackPressedListener(this);
        try {
            if (getView() != null) {
                HideKey.initialize(getActivity(), getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The similar-products row stays hidden until a detail that has similar products arrives.
        parentRow.setVisibility(View.GONE);
        GeneralHelper.setBackground(getResources(), goToBasket, R.color.blue_dark_2, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(), count, R.color.gray_app, R.drawable.bg_btn);
        GeneralHelper.setBackground(getResources(), counter, R.color.gray_app, R.drawable.bg_btn);
        titleList.setText("موارد مشابه");
        registerKeyboard();
        // The loading dialog stays open until the request callback dismisses it, on either success
        // or failure.
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        getDetailProduct(data.getStringId());
        mainActivity.showCountBasket();
        // Posts a `BackEvent` before the host switches to the basket, so the screen named in the
        // event can react.
        goToBasket.setOnClickListener(v -> {
            EventBus.getDefault().post(new BackEvent("home", "basket"));
            mainActivity.goToBasket();
        });
    }


    /**
     * Saves the current detail and item, so a recreated fragment can restore them in `onCreate`.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("info", productInfo);
            outState.putParcelable("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a loaded `productInfo`; when its share link is empty, the tap only plays the
     * animation.
     */
    void clickShare() {
        AnimationHelper.clickAnimation(share, () -> {
            if (!TextUtils.isEmpty(productInfo.getShareLink())) {
                GeneralHelper.shareData(getActivity(), productInfo.getShareLink());
            }
        });
    }

    /**
     * Flips the heart icon at once, then asks the server to toggle the like.
     */
    void clickLike() {
        AnimationHelper.clickAnimation(like, () -> {
            if (isLiked) {
                isLiked = false;
                like.setImageResource(R.drawable.ic_favorite_border);
            } else {
                isLiked = true;
                like.setImageResource(R.drawable.ic_like);
            }
            setFavourite();

        });
    }

    /**
     * The server reply sets the final icon from its own liked flag. A non-200 code or a failed
     * call leaves the icon as it was flipped locally.
     */
    private void setFavourite() {
        ServiceHelper.getInstance().setFavourite(String.valueOf(data.getStringId()))
                .enqueue(new Callback<LikeModel>() {
                    @Override
                    public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                        try {
                            // A 200 reply whose body reports failure shows the server's message
                            // instead.
                            if (response.code() == 200) {
                                if (response.body().getIsSuccessful()) {
                                    if (response.body().getLiked()) {
                                        like.setImageResource(R.drawable.ic_like);
                                    } else {
                                        like.setImageResource(R.drawable.ic_favorite_border);
                                    }
                                } else {
                                    Toaster.toast(getActivity(), response.body().getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure is ignored, so the heart keeps the state set by the tap.
                    @Override
                    public void onFailure(Call<LikeModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Refills the shared image list, attaches a new slider adapter on page 0, and starts
     * auto-advance only when the product has variants.
     */
    private void initSlider() {
        images.clear();
        images.addAll(productInfo.getImages());
        HomeSliderAdapter adapter = new HomeSliderAdapter(getActivity(), images);
        sliderView.setAdapter(adapter);
        sliderView.setCurrentItem(0);
        // The dot indicator is wired only when `getImageList` holds more than one entry; otherwise
        // its container is hidden.
        if (productInfo.getImageList().size() > 1) {
            indicator.setViewPager(sliderView);
        } else {
            parentIndicator.setVisibility(View.GONE);
        }
        adapter.setOnClickAdapter(new ClickAdapter<String>() {
            @Override
            public void clickAdapter(String item, Integer position) {
            }
        });
        if (productInfo.getInfos() != null) {
            if (productInfo.getInfos().size() > 0) {
                initCountDownTimer();
            }
        }
    }

    // advances the slider every 5 seconds for 30 seconds, wrapping to the first image
    private void initCountDownTimer() {
        // The tick reads the `images` and `sliderView` fields each time, so a single timer keeps
        // working after the list is refilled for another product.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(30000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Starts from the page now shown, so a manual swipe moves the sequence along.
                    // Example: with 4 images, page 1 becomes 2, and page 3 wraps to 0.
                    counterIndex = sliderView.getCurrentItem();
                    if (counterIndex < images.size() - 1) {
                        counterIndex++;
                    } else {
                        counterIndex = 0;
                    }
                    sliderView.setCurrentItem(counterIndex, true);
                }

                @Override
                public void onFinish() {
                }
            };
        }
        // Cancelling first makes a repeated call restart a full 30-second run instead of leaving
        // the previous one going.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Stops the timer so it no longer moves the slider after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Checks that the product can be bought, then builds a `BasketModel` from the quantity, the
     * chosen variant (if any), the detail and the listed item. On a successful save it updates the
     * basket count, shows the go-to-basket button and shows a message with the count.
     */
    void clickAddToBasket() {
        AnimationHelper.clickAnimation(addToBasket, () -> {
            // The counter field is visible only for non-selectable products. For spinner products,
            // the spinner listener sets countInBasket only when the product is buyable, so both
            // are checked against buyability and only typed input against the maximum here.
            if (counter.getVisibility() == View.VISIBLE) {
                if (!productInfo.getBuyable()) {
                    Toaster.toast(getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
                    return;
                } else {
                    // Example: the maximum order count is 3 and the field holds 5; the toast names
                    // the limit and nothing is added.
                    countInBasket = counter.getText().toString();
                    if (Integer.parseInt(countInBasket) > productInfo.getMaxOrderCount()) {
                        Toaster.toast(getActivity(), "شما از این محصول حد اکثر " + productInfo.getMaxOrderCount() + " می توانید بخرید");
                        return;
                    }
                }
            } else if (!productInfo.getBuyable()) {
                Toaster.toast(getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
                return;
            }
            // The info id is taken from the chosen variant only; products without variants pass
            // null.
            BasketModel model = new BasketModel(Integer.valueOf(countInBasket), selected != null ? selected.getInfoId() : null, selected, productInfo, data);
            // When `setBasket` returns false, the view does not change.
            if (PreferenceHandler.setBasket(model, getActivity())) {
                mainActivity.showCountBasket();
                goToBasket.setVisibility(View.VISIBLE);
                mainActivity.showMsgCount(Integer.parseInt(countInBasket), data.getTitle());
            }
        });
    }

    /**
     * Runs asynchronously; only a 200 reply marked successful replaces `productInfo` and redraws
     * the page. The try block keeps any exception from `initData` from skipping the loading
     * dismissal.
     */
    private void getDetailProduct(String id) {
        Log.i("log", " id :: " + id);
        ServiceHelper.getInstance().getProductDetail(id).enqueue(new Callback<DetailProductModel>() {
            @Override
            public void onResponse(Call<DetailProductModel> call, Response<DetailProductModel> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            productInfo = response.body().getProductDetail();
                            // A page opened from a link holds only the product's id: its title,
                            // basket row and picture come from the detail.
                            if (TextUtils.isEmpty(data.getTitle())) {
                                data.setTitle(productInfo.getTitle());
                                data.setSubTitle(productInfo.getSubTitle());
                                data.setPrice(productInfo.getPrice());
                                data.setMaxOrderCount(productInfo.getMaxOrderCount());
                                data.setSelectable(productInfo.getSelectable());
                                if (productInfo.getImageList() != null && !productInfo.getImageList().isEmpty())
                                    data.setImagePath(productInfo.getImageList().get(0));
                            }
                            // The toolbar title comes from the detail even when the listed item
                            // already had a title.
                            mainActivity.setToolbarTitle(productInfo.getTitle());
                            initData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<DetailProductModel> call, Throwable t) {
                dismissLoading();
            }
        });

    }

    void clickBtnDetail() {
        AnimationHelper.clickAnimation(btnDetail, () -> {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(productInfo.getDescription())) {
                bundle.putString("TEXT", productInfo.getDescription());
            }
            // Copies the feature list into an `ArrayList`, because `putParcelableArrayList`
            // requires one. The description goes under the key TEXT only when it is not empty.
            ArrayList featureList = new ArrayList<>(productInfo.getFeatureList().size());
            featureList.addAll(productInfo.getFeatureList());
            bundle.putParcelableArrayList(ITEM, featureList);
            mainActivity.addFragment(true, new FeatureFragment_(), bundle, true, 2, getString(R.string.fratureFragment));
        });
    }

    /**
     * Opens the comment list for the numeric id of the listed item, not the string id that the
     * detail request uses.
     */
    void clickBtnComments() {
        AnimationHelper.clickAnimation(btnComments, () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", data.getId());
            mainActivity.addFragment(true, new ListCommentFragment_(), bundle, true, 2, getString(R.string.list_comment));
        });
    }

    /**
     * Fills every section from `productInfo`. Empty texts hide their views. Order matters: the
     * available-state setup here runs before the variant block, which can switch the add button
     * again for the default variant.
     */
    private void initData() {
        if (!TextUtils.isEmpty(productInfo.getSubTitle())) {
            name.setText(productInfo.getSubTitle());
        } else {
            name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(productInfo.getSummary())) {
            value.setVisibility(View.VISIBLE);
            value.setText(productInfo.getSummary());
        } else {
            value.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(productInfo.getCategory())) {
            type.setText(productInfo.getCategory());
        } else {
            type.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(productInfo.getTitle())) {
            titleProduct.setText(productInfo.getTitle());
        } else {
            titleProduct.setVisibility(View.GONE);
        }
        // Sets the heart icon and `isLiked` from the server's liked flag, so the next tap toggles
        // from the server's state.
        if (!productInfo.getLiked()) {
            isLiked = false;
            like.setImageResource(R.drawable.ic_favorite_border);
        } else {
            isLiked = true;
            like.setImageResource(R.drawable.ic_like);
        }
        // Groups thousands with commas. Example: 1250000 is shown as "1,250,000" followed by the
        // currency word.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", symbols);
        // A product with an original price shows the current price, an optional discount label and
        // the original price in red, struck through.
        if (productInfo.getOrginalPrice() != null) {
            String priceOne = formatter.format(productInfo.getPrice());
            price.setText(priceOne + " تومان");

            if (productInfo.getDiscountPercentage() != null) {
                percent.setVisibility(View.VISIBLE);
                percent.setText(productInfo.getDiscountPercentage() + "% تخفیف");
            }
            originalPrice.setTextColor(getResources().getColor(R.color.red));
            originalPrice.setText(formatter.format(productInfo.getOrginalPrice()));
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (productInfo.getPrice() != null && productInfo.getPrice() != 0) {
            String priceOne = formatter.format(productInfo.getPrice());
            price.setText(priceOne + " تومان");
        }

        Log.i("log", "productInfo.getInfos() :: " + new Gson().toJson(productInfo.getInfos()));
        // A non-null list of similar products shows the row, even when the list is empty.
        if (productInfo.getSimilarProducts() != null) {
            parentRow.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = null;
            if (!productInfo.isSelectableAll()) {
                // ignores horizontal scroll input while the list is still settling
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true) {
                    @Override
                    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                        if (listProduct.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                            return super.scrollHorizontallyBy(dx, recycler, state);
                        } else {
                            return 0;
                        }
                    }
                };
            } else {
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
            }
            listProduct.setLayoutManager(layoutManager);

            HomeProductAdapter adapter = new HomeProductAdapter(getActivity(), productInfo.getSimilarProducts(), listProduct);
            listProduct.setAdapter(adapter);
            // The add button on a similar item is passed to the host with its position; this
            // screen does not handle it.
            adapter.setClickAdd(new ClickAdapter<Content>() {
                @Override
                public void clickAdapter(Content item, Integer position) {
                    mainActivity.addToBasket(item, position);
                }
            });
            adapter.setClickProduct(new ClickAdapter<Content>() {
                @Override
                public void clickAdapter(Content item, Integer position) {
                    // Picking a similar product reuses this fragment. data is swapped, the variant
                    // dropped, initView sends a new detail request, and the scroll view jumps back
                    // to the top.
                    data = item;
                    selected = null;
                    initView();
                    parentAll.scrollTo(0, 0);
                }
            });
        } else {
            parentRow.setVisibility(View.GONE);
        }

        if (productInfo.getNotes() != null) {
            // Only lists of one, two or three notes fill their rows. Any other size shows no
            // notes.
            switch (productInfo.getNotes().size()) {
                case 1:
                    parentNoteOne.setVisibility(View.VISIBLE);
                    noteOne.setText(productInfo.getNotes().get(0));
                    break;
                case 2:
                    parentNoteOne.setVisibility(View.VISIBLE);
                    parentNoteTwo.setVisibility(View.VISIBLE);
                    noteOne.setText(productInfo.getNotes().get(0));
                    noteTwo.setText(productInfo.getNotes().get(1));
                    break;
                case 3:
                    noteOne.setText(productInfo.getNotes().get(0));
                    noteTwo.setText(productInfo.getNotes().get(1));
                    noteThree.setText(productInfo.getNotes().get(2));
                    parentNoteOne.setVisibility(View.VISIBLE);
                    parentNoteTwo.setVisibility(View.VISIBLE);
                    parentNoteThree.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (!productInfo.getAvailable()) {
            parentAdd.setVisibility(View.GONE);
            soon.setVisibility(View.VISIBLE);
            GeneralHelper.setBackground(getResources(), addToBasket, R.color.gray_app, R.drawable.bg_btn);
            addToBasket.setEnabled(false);
        }

        // Sets the enabled state from the product's overall availability; for products with
        // variants, the default variant's state decides it again below.
        addToBasket.setEnabled(productInfo.getAvailable());

        // Selectable products take the quantity from a spinner of 1 to the maximum order count.
        // Other products take it from a text field pre-filled with the default count.
        if (productInfo.getSelectable()) {
            counter.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            arrwo.setVisibility(View.VISIBLE);
            try {
                // Example: a maximum of 3 gives the entries 1, 2 and 3, each followed by the unit
                // word. A zero maximum gives an empty spinner, and a negative one throws and is
                // caught below.
                String[] countItems = new String[productInfo.getMaxOrderCount()];
                for (int i = 0; i <= productInfo.getMaxOrderCount() - 1; i++) {
                    countItems[i] = String.valueOf(i + 1) + " عدد";
                }
                ArrayAdapter countAdapter = new ArrayAdapter(getActivity(), R.layout.row_spn_count, countItems);
                countAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                count.setAdapter(countAdapter);
                count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores position + 1 as the quantity, so the entry at position 2 means 3
                        // items. For a product that cannot be bought, it only shows the configured
                        // message, and the quantity is left unset.
                        if (productInfo.getBuyable()) {
                            countInBasket = String.valueOf(position + 1);
                        } else {
                            Toaster.toast(getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Preselects the default count; the selection reaches the listener, which sets
                // `countInBasket`. A default of 2 selects position 1.
                count.setSelection(productInfo.getDefaultOrderCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            counter.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
            arrwo.setVisibility(View.GONE);
            counter.setText(String.valueOf(productInfo.getDefaultOrderCount()));
        }

        // The default variant from the server becomes the selection. If there is none, or it is
        // unavailable, the add button starts disabled until an available variant is tapped.
        if (productInfo.getInfos() != null && productInfo.getInfos().size() != 0) {
            listFeature.setVisibility(View.VISIBLE);
            selected = productInfo.getInfosDef();
            if (selected != null) {
                if (selected.getIsAvailable()) {
                    prodAvailable();
                } else {
                    prodNotAvailable();
                }
            } else {
                prodNotAvailable();
            }
            initFeature(productInfo.getInfos());
        } else {
            listFeature.setVisibility(View.GONE);
        }

        // The slider is built last, so the timer starts only after `productInfo.getInfos()` has
        // been checked here.
        initSlider();
        mainActivity.showCountBasket();
    }

    /**
     * Releases the keyboard listener, pops this fragment and clears the back listener, then tells
     * the screen underneath to restore itself. A search origin always gets a search event.
     * Otherwise a single back-stack entry only restores the logo. Otherwise a liked-products
     * fragment, when present, is refreshed directly and no event is posted; failing that, a
     * category-detail event is sent.
     */
    @Override
    public void doBack() {
        super.doBack();
        unRegister();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
        if (isFromSearch) {
            mainActivity.showLogo();
            EventBus.getDefault().post(new BackEvent("innerProduct", "searchFragment"));
        } else {
            // Counts the host's back-stack entries after `popUpFragment` has been called.
            if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                mainActivity.showLogo();
            } else {
                try {
                    LikedProductFragment_ fragment = (LikedProductFragment_) getFragmentManager().findFragmentByTag(getString(R.string.fragment_liked));
                    if (fragment != null) {
                        mainActivity.setOnBackPressedListener(null);
                        fragment.refresh();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new BackEvent("innerProduct", "category_detail"));
            }
        }
    }

    /**
     * Exceptions are caught, so a call when no listener was registered only logs them.
     */
    private void unRegister() {
        try {
            unregistrar.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the back events that other screens post when they close back onto this one; it
     * reacts only to those addressed to innerProduct.
     */
    @Subscribe
    public void getBackEvent(BackEvent event) {
        if (event.to.equals("innerProduct")) {
            initBack();
        }
    }

    /**
     * Takes back the toolbar title, the back-press handling and the basket count when this screen
     * is shown again.
     */
    public void initBack() {
        mainActivity.setToolbarTitle(data.getTitle());
        mainActivity.setOnBackPressedListener(this);
        mainActivity.showCountBasket();
    }

    /**
     * Registers on each resume unless already registered, so events are received only after the
     * first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters from both the keyboard and the EventBus when the view goes away, so no events
     * reach views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegister();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
