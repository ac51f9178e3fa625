/*
 * Shows a two-column grid of products for one category, for the special-sale list or for the
 * new-products list, chosen by the "type" argument. Each item can be added to the basket or opened
 * in a product detail screen. initView reads the arguments, shows or hides the header image, then
 * starts one of three Retrofit requests. Each successful response sets the toolbar title,
 * refreshes the basket count and attaches a DetailCategoryAdapter. EventBus links the screen to
 * its neighbours: doBack pops this fragment and either notifies the opener named by "from" or
 * shows the logo, while getEvent restores the toolbar state when a later screen posts back to
 * "category_detail".
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.DetailCategoryAdapter;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.util.ImageLoaderHelper;
import com.misano.digidental.util.RtlGridLayoutManager;
import com.misano.digidental.util.dialog.DialogHelper;
import com.misano.digidental.webservice.ServiceHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailCategoryFragment extends BaseFragment {
    /**
     * Argument key for the PublicModel whose image, id and name drive this screen;
     * onSaveInstanceState stores info under the same key.
     */
    public static final String ITEM = "item";
    /**
     * Argument key naming the screen that opened this one; doBack passes its value in the
     * BackEvent it posts.
     */
    public static final String FROM = "FROM";
    /**
     * Defaults to "home", so when no non-empty FROM argument is given, doBack shows the logo
     * instead of posting an event.
     */
    private String from = "home";
    private PublicModel info;
    RecyclerView list;
    /**
     * Posts the second adapter attach, which runs 400 ms after each successful response.
     */
    Handler handler = new Handler();
    ImageView image;
    /**
     * Selects the list to load: "ca" loads a category by info's id and is the default, "sp" loads
     * special-sale products, "new" loads new products; any other value starts no request.
     */
    String type;

    /**
     * Reads the arguments, sets up the grid and starts the request that matches type. Empty or
     * missing strings leave the field defaults in place, and with no arguments at all, info keeps
     * whatever onCreate restored.
     */
    void initView() {
        mainActivity.setOnBackPressedListener(this);
        if (getArguments() != null) {
            info = getArguments().getParcelable(ITEM);
            if (!TextUtils.isEmpty(getArguments().getString(FROM))) {
                from = getArguments().getString(FROM);
            }
            if (!TextUtils.isEmpty(getArguments().getString("type"))) {
                type = getArguments().getString("type");
            }
        }
        // A caller that passes only item gets the category list.
        if (TextUtils.isEmpty(type)) {
            type = "ca";
        }
        // A span count of 2 gives two columns.
        RtlGridLayoutManager manager = new RtlGridLayoutManager(requireContext(), 2);
        list.setLayoutManager(manager);
        // The try also covers a null info: calling getImagePath on it throws, and the catch hides
        // the image just as an empty path does.
        try {
            if (!TextUtils.isEmpty(info.getImagePath())) {
                ImageLoaderHelper.displayImage(getActivity(), image, info.getImagePath());
            } else {
                image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            image.setVisibility(View.GONE);
        }
        switch (type) {
            case "ca":
                // A category load needs info's id, so without info the "ca" case leaves the list
                // without an adapter.
                if (info != null) {
                    getData(String.valueOf(info.getId()));
                }
                break;
            case "sp":
                // These two lists do not use info's id; info only feeds the header image and the
                // fallback title.
                getSpecialSaleProducts();
                break;
            case "new":
                getNewProducts();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores info saved by onSaveInstanceState; when arguments exist, initView reads info
        // from them again and overwrites this value.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            info = savedInstanceState.getParcelable(ITEM);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // info is Parcelable, so it is stored in the bundle under the same ITEM key that initView
        // reads from the arguments.
        outState.putParcelable(ITEM, info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back to the foreground, and EventBus throws
        // if the same subscriber registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the fragment receives no BackEvents until onResume registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only events whose "to" is "category_detail" apply. Such an event puts the back listener,
     * toolbar title (info's name, when the screen has info) and basket count back for this screen.
     */
    @Subscribe
    public void getEvent(BackEvent event) {
        if (event.to.equals("category_detail")) {
            initBack();
        }
    }

    /**
     * Takes back-button handling again after a child screen returns. The title here is always
     * info's name, even when the first response supplied its own title.
     */
    public void initBack() {
        mainActivity.setOnBackPressedListener(this);
        if (info != null)
            mainActivity.setToolbarTitle(info.getName());
        mainActivity.showCountBasket();
    }

    @Override
    public void doBack() {
        // The back listener is cleared before the pop so the activity stops routing back presses
        // here. Then the opener is told about the return. For example, with FROM "search", a
        // BackEvent with "category_detail" and "search" is posted.
        super.doBack();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
        // With "home", whether it is the default or passed explicitly, no event is posted and the
        // activity shows its logo instead.
        if (!from.equals("home")) {
            EventBus.getDefault().post(new BackEvent("category_detail", from));
        } else {
            mainActivity.showLogo();
        }
    }

    /**
     * Shows a loading dialog, then requests the special-sale list asynchronously. dismissLoading
     * runs at the end of onResponse, whatever the code or content, and also in onFailure.
     */
    private void getSpecialSaleProducts() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        ServiceHelper.getInstance().GetSpecialSaleProducts().enqueue(new Callback<CategoryProductModel>() {
            @Override
            public void onResponse(@NonNull Call<CategoryProductModel> call, @NonNull Response<CategoryProductModel> response) {
                // Only HTTP 200 with non-null content updates the screen; other responses just
                // close the dialog and leave the grid as it was.
                if (response.code() == 200) {
                    if (response.body().getContent() != null) {
                        // The response title wins, then info's name. If both are empty, or the
                        // list was opened without info, the toolbar title stays as it was.
                        if (!TextUtils.isEmpty(response.body().getTitle())) {
                            mainActivity.setToolbarTitle(response.body().getTitle());
                        } else if (info != null && !TextUtils.isEmpty(info.getName())) {
                            mainActivity.setToolbarTitle(info.getName());
                        }
                        mainActivity.showCountBasket();
                        // The adapter is built directly over the response's content list.
                        DetailCategoryAdapter adapter = new DetailCategoryAdapter(getActivity(), response.body().getContent());
                        // The adapter is attached once now and once more 400 ms later. Because the
                        // finally block schedules the second attach, it happens even if the first
                        // one throws, and the Runnable checks list again when it runs.
                        try {
                            if (list != null) {
                                list.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null) {
                                        list.setAdapter(adapter);
                                    }
                                }
                            }, 400);
                        }
                        // Listeners are set after the first attach but on the same adapter
                        // instance, so both attaches use them.
                        adapter.setClickAdd(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                // Passes the item together with its adapter position to the
                                // activity's basket handling.
                                mainActivity.addToBasket(item, position);
                            }
                        });
                        adapter.setClickProduct(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                // Opens InnerProductFragment_ with the clicked Content under the
                                // "item" key.
                                if (item != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("item", item);
                                    mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
                                }
                            }
                        });
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(@NonNull Call<CategoryProductModel> call, @NonNull Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Same flow as getSpecialSaleProducts, but for new products.
     */
    private void getNewProducts() {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        // Only the service call differs from getSpecialSaleProducts, so a change to one response
        // handler usually belongs in all three loaders.
        ServiceHelper.getInstance().GetNewProducts().enqueue(new Callback<CategoryProductModel>() {
            @Override
            public void onResponse(@NonNull Call<CategoryProductModel> call, @NonNull Response<CategoryProductModel> response) {
                if (response.code() == 200) {
                    if (response.body().getContent() != null) {
                        if (!TextUtils.isEmpty(response.body().getTitle())) {
                            mainActivity.setToolbarTitle(response.body().getTitle());
                        } else if (info != null && !TextUtils.isEmpty(info.getName())) {
                            mainActivity.setToolbarTitle(info.getName());
                        }
                        mainActivity.showCountBasket();
                        DetailCategoryAdapter adapter = new DetailCategoryAdapter(getActivity(), response.body().getContent());
                        try {
                            if (list != null) {
                                list.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null) {
                                        list.setAdapter(adapter);
                                    }
                                }
                            }, 400);
                        }
                        adapter.setClickAdd(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                mainActivity.addToBasket(item, position);
                            }
                        });
                        adapter.setClickProduct(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                if (item != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("item", item);
                                    mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
                                }
                            }
                        });
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(@NonNull Call<CategoryProductModel> call, @NonNull Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Loads one category by id, with the same title fallback and double adapter attach as
     * getSpecialSaleProducts.
     */
    private void getData(String catId) {
        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
        // The category id comes from String.valueOf(info.getId()) in initView.
        ServiceHelper.getInstance().getProductCategory(catId).enqueue(new Callback<CategoryProductModel>() {
            @Override
            public void onResponse(@NonNull Call<CategoryProductModel> call, @NonNull Response<CategoryProductModel> response) {
                if (response.code() == 200) {
                    if (response.body().getContent() != null) {
                        if (!TextUtils.isEmpty(response.body().getTitle())) {
                            mainActivity.setToolbarTitle(response.body().getTitle());
                        } else if (!TextUtils.isEmpty(info.getName())) {
                            mainActivity.setToolbarTitle(info.getName());
                        }
                        mainActivity.showCountBasket();
                        // The content is copied into a new ArrayList before the adapter is built,
                        // whereas the other two loaders pass the response list directly.
                        ArrayList<Content> products = new ArrayList<>(response.body().getContent());
                        DetailCategoryAdapter adapter = new DetailCategoryAdapter(getActivity(), products);
                        try {
                            if (list != null) {
                                list.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null) {
                                        list.setAdapter(adapter);
                                    }
                                }
                            }, 400);
                        }
                        adapter.setClickAdd(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                mainActivity.addToBasket(item, position);
                            }
                        });
                        adapter.setClickProduct(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                if (item != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("item", item);
                                    mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
                                }
                            }
                        });
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(@NonNull Call<CategoryProductModel> call, @NonNull Throwable t) {
                dismissLoading();
            }
        });
    }

}
