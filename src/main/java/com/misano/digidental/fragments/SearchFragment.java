/*
 * Runs product searches for text typed into the main activity's search box and shows the results
 * in a two-column grid. initView hands MainActivity a callback that, 400 ms after each text
 * change, puts the text into searchReqModel and calls search. Each request is numbered, and the
 * reply is shown only if it belongs to the latest request and the view still exists. A reply with
 * content builds a new adapter whose item taps either add to the basket or open the product page.
 * Opening a product drops the search callback, and a BackEvent from that page restores it.
 * EventBus registration starts in onResume and ends in onDestroyView, where the back and search
 * hooks are also released.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.MainActivity;
import com.misano.digidental.R;
import com.misano.digidental.adapter.ClickAdapter;
import com.misano.digidental.adapter.DetailCategoryAdapter;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.SearchReqModel;
import com.misano.digidental.model.event.BackEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.NoDataPage;
import com.misano.digidental.util.RtlGridLayoutManager;
import com.misano.digidental.util.Toaster;
import com.misano.digidental.webservice.ServiceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_search)
public class SearchFragment extends BaseFragment {

    @ViewById
    RecyclerView list;

    @ViewById
    NoDataPage noData;

    private DetailCategoryAdapter adapter;

    /**
     * Built with no looper argument, so it runs posted searches on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Shared by every posted search. Each run sets the text just before search reads the model.
     */
    SearchReqModel searchReqModel;

    /** Searches sent so far; only the reply to the latest fills the list. */
    private int searches;

    /** Set again when the search comes back from a product page. */
    private MainActivity.OnSearching onSearching;

    @AfterViews
    void initView() {
        // A new request model is made each time the views are created, so text from an earlier
        // view is not kept.
        searchReqModel = new SearchReqModel();
        // Two items per row.
        RtlGridLayoutManager llm = new RtlGridLayoutManager(getActivity(), 2);
        list.setLayoutManager(llm);
        noData.setText("\u0646\u062a\u06cc\u062c\u0647 \u0627\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        // The no-results page is used here only as a message, without its button.
        noData.hideButton();
        // Back presses now go to doBack.
        mainActivity.setOnBackPressedListener(this);

        // Each text change schedules a search 400 ms later. Earlier posts are not cancelled, so
        // typing "abc" sends three requests; only the response to the last one fills the list.
        mainActivity.setOnSearching(onSearching = s -> {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // s is the text captured when this run was posted, so each delayed run
                    // searches the text typed at its own change.
                    searchReqModel.setSearchText(s);
                    search();
                }
            }, 400);
        });
    }

    @Override
    public void onResume() {
        // Registers only when not already registered, because EventBus throws on a second register
        // of the same subscriber.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //search input by user
    final void search() {
        // Numbers this request before sending it. After three quick changes searches is 3, the
        // requests carry 1, 2 and 3, and the replies to 1 and 2 are dropped.
        int request = ++searches;
        ServiceHelper.getInstance().Search(searchReqModel).enqueue(new Callback<CategoryProductModel>() {
            @Override
            public void onResponse(Call<CategoryProductModel> call, Response<CategoryProductModel> response) {
                // A reply that arrives after the page is gone changes nothing, nor one to a search
                // sent before the latest.
                if (getView() == null) return;
                if (request != searches) return;
                if (response.code() == 200) {
                    // A null content list counts as no results and takes the else branch, which
                    // shows the no-data page.
                    if (response.body().getContent() != null) {
                        noData.setVisibility(View.GONE);
                        // A new adapter is made for every reply. The old one is only replaced, not
                        // cleared.
                        adapter = new DetailCategoryAdapter(getActivity(), response.body().getContent());
                        try {
                            // The adapter is set at once if the list exists. Because the finally
                            // block always runs, it is set again 400 ms later, even when the first
                            // attempt threw.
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

                        //add product item to basket
                        adapter.setClickAdd(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                GeneralHelper.hideKeyboardFrom(getActivity(), getView());
                                mainActivity.addToBasket(item, position);
                            }
                        });

                        //open details of product item
                        adapter.setClickProduct(new ClickAdapter<Content>() {
                            @Override
                            public void clickAdapter(Content item, Integer position) {
                                // Opening a product hides the search box and removes the search
                                // callback, so typing cannot start searches while the product page
                                // is shown. The bundle marks the page as opened from search.
                                if (item != null) {
                                    GeneralHelper.hideKeyboardFrom(getActivity(), getView());
                                    mainActivity.hideSearch();
                                    mainActivity.setOnSearching(null);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isSearch", true);
                                    bundle.putParcelable("item", item);
                                    mainActivity.addFragment(true, new InnerProductFragment_(), bundle, true, 1, getString(R.string.inner_product_fragment));
                                }
                            }
                        });
                    } else {
                        // With no content, the old results are cleared so they do not stay under
                        // the no-data page.
                        try {
                            if (adapter != null) {
                                adapter.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        if (adapter != null) {
                            adapter.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noData.setVisibility(View.VISIBLE);
                }
                // Reached only by replies that passed both checks at the top.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<CategoryProductModel> call, Throwable t) {
                if (getView() == null) return;
                if (request != searches) return;
                // A failure for the latest request closes the loading state, clears old results,
                // shows an error toast and shows the no-data page.
                dismissLoading();
                try {
                    if (adapter != null) {
                        adapter.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toaster.toast(getActivity(), getString(R.string.error_failur_retrofit));
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void getBackEvent(BackEvent backEvent) {
        // Only a return from the product page to this fragment takes back the back-press handling
        // and the search callback, and shows the search box again. Other back events are ignored.
        if (backEvent.to.equals("searchFragment") && backEvent.from.equals("innerProduct")) {
            mainActivity.setOnBackPressedListener(this);
            mainActivity.setOnSearching(onSearching);
            mainActivity.showSearch();
        }
    }

    @Override
    public void doBack() {
        mainActivity.clearSearch();
        mainActivity.popUpFragment();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.setOnSearching(null);
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus, clears the search and releases both hooks. Any exception here
        // is printed and ignored.
        super.onDestroyView();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            mainActivity.clearSearch();
            mainActivity.setOnBackPressedListener(null);
            mainActivity.setOnSearching(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
