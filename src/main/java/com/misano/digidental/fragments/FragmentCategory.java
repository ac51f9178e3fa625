/*
 * Shows the product categories, taken from the PreferenceHandler cache or fetched through
 * ServiceHelper, in a non-scrolling list. Below them is a recycler of product rows, one per
 * category, each fetched by its own request. initView and each return to visibility load the
 * categories from the cache or the network and then call init. init builds both adapters, wires
 * the taps that open the category detail or product screens, and schedules the per-category
 * requests. A BackEvent to "category", or a call to initBack, restores the toolbar and back
 * handling.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.adapter.CategoryAdapter;
import com.misano.digidental.adapter.HomeAdapter;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.CategoryModel;
import com.misano.digidental.model.response.DataContent;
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

@EFragment(R.layout.fragment_category)
public class FragmentCategory extends BaseFragment {

    @ViewById
    ListView list;
    @ViewById
    RecyclerView listItems;
    /**
     * A new adapter replaces this one on every init; earlier adapters keep only the rows of their
     * own build.
     */
    private HomeAdapter homeAdapter;
    /**
     * Can become null when the cache is empty. It is replaced by the fetched list once the request
     * succeeds.
     */
    private List<PublicModel> category = new ArrayList<>();
    private Handler handler = new Handler();

    @AfterViews
    void initView() {
        mainActivity.setOnBackPressedListener(this);
        category = PreferenceHandler.getCategory();
        if (category != null) {
            init();
        } else {
            // The loading dialog appears only when the categories must be fetched; a cache hit
            // builds the screen at once.
            loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
            getCategories();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Every time the tab is shown, the screen is rebuilt after 400 ms, so the product rows
            // are requested again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    category = PreferenceHandler.getCategory();
                    if (category != null) {
                        init();
                    } else {
                        loadingDialog = DialogHelper.showLoading(getChildFragmentManager());
                        getCategories();
                    }
                }
            }, 400);
        }
    }

    private void getCategories() {
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        Call<CategoryModel> call = serviceHelper.getCategories();
        call.enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                try {
                    // Only a 200 reply with a body updates the cache and builds the screen. Other
                    // replies and failures just dismiss the loading dialog.
                    if ((response.code() == 200) && (response.body() != null)) {
                        category = response.body().getCategories();
                        PreferenceHandler.setCategory(category);
                        init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so the dialog is dismissed even if init throws.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void init() {

        listItems.setLayoutManager(new LinearLayoutManager(getActivity()));

        homeAdapter = new HomeAdapter(getActivity(), null);

        CategoryAdapter adapter = new CategoryAdapter(category, getActivity());
        list.setAdapter(adapter);
        // Consuming move events keeps the category list from scrolling by itself.
        list.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The tapped position indexes the field list as it is at the time of the tap.
                bundle.putSerializable("item", category.get(i));
                bundle.putString("FROM", "category");
                // The tag lets FragmentBasket.doBack find this detail screen on the stack.
                mainActivity.addFragment(true, new DetailCategoryFragment_(), bundle, true, 2, getString(R.string.detail_category_fragment));
            }
        });

        listItems.setAdapter(homeAdapter);
        // The rows' product, quick-add and "see all" taps, as on the home tab.
        homeAdapter.setProductAdapter((item, i) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
        });
        homeAdapter.setAddToBasketClick((item, count) -> mainActivity.addToBasket(item, count));
        homeAdapter.setClickGoToCategory((item, i) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", PreferenceHandler.getCategory(item.getId()));
            bundle.putString("FROM", "category");
            mainActivity.addFragment(true, new DetailCategoryFragment_(), bundle, true, 2, getString(R.string.detail_category_fragment));
        });

        // All requests are posted with the same 200 ms delay, so they start together. Rows are
        // added in the order replies arrive, and each carries its category index. Each goes to the
        // list built with its request, so a screen built again gets no rows of the earlier build.
        HomeAdapter rows = homeAdapter;
        for (int i = 0; i < category.size(); i++) {
            // A per-iteration copy is needed because the runnable can only capture effectively
            // final locals. For 3 categories, 3 runnables are posted, each running once.
            int finalI = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs, not when it was posted.
                    getDataList(category.get(finalI), finalI, rows);
                }
            }, 200);
        }
    }

    /**
     * Requests the products of one category. On success it appends a row carrying the category
     * name, the index i and the id to the given adapter.
     */
    private void getDataList(PublicModel category, long i, HomeAdapter rows) {
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        Call<CategoryProductModel> call = serviceHelper.getProductCategory(String.valueOf(category.getId()));
        call.enqueue(new Callback<CategoryProductModel>() {
            @Override
            public void onResponse(Call<CategoryProductModel> call, Response<CategoryProductModel> response) {
                // A row is added only for a 200 reply flagged successful. Failures add nothing, so
                // that category simply has no row.
                if ((response.code() == 200) && (response.body().getIsSuccessful())) {
                    DataContent dataContent = new DataContent(category.getName(), i, 1, category.getId(), response.body().getContent());
                    rows.addItem(dataContent);
                }
            }

            @Override
            public void onFailure(Call<CategoryProductModel> call, Throwable t) {
            }
        });
    }

    @Subscribe
    public void getBackEvent(BackEvent event) {
        if (event.to.equals("category")) {
            initBack();
        }
    }

    /**
     * Also called by FragmentBasket.doBack after it pops back to this screen.
     */
    public void initBack() {
        mainActivity.setOnBackPressedListener(this);
        mainActivity.setToolbarTitle(getString(R.string.category));
        mainActivity.showCountBasket();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBack() {
        super.doBack();
        mainActivity.showLogo();
        mainActivity.popUpFragment();
        // The fragment is popped before the listener is cleared; back then returns to the home
        // screen with the logo shown.
        mainActivity.setOnBackPressedListener(null);
    }
}
