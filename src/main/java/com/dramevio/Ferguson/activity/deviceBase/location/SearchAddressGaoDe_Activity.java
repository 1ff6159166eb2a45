/*
 * Place-search screen: the typed text is stored as keyWord on every change, and a search action or
 * menu tap runs searchKeyWord. That clears mDatas, resets currentPage and sends a Places text
 * search, limited to 5 km around a position received from a sticky LocBean event when one has
 * arrived. Each response appends places to mDatas for the adapter, and scrolling to the end runs
 * the same query again and appends its results. Tapping a row posts that entity on EventBus and
 * closes the screen. keyWord, mDatas and currentPage are shared by the listeners and the async
 * search callbacks.
 */
package com.dramevio.Ferguson.activity.deviceBase.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchByTextRequest;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.RvAddressSearchTextAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.AddressSearchTextEntity;
import com.dramevio.Ferguson.bean.LocBean;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAddressGaoDe_Activity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "SearchAddressActivity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private FloatingSearchView mSearchView;
    private RecyclerView mSearchResultsRecyclerView;
    private RvAddressSearchTextAdapter mRvAddressSearchTextAdapter;
    private View notLoadingView;
    /**
     * Counts non-empty responses since the last new search; 0 means the next results are the first
     * of a fresh search, which decides the first row's item type.
     */
    private int currentPage = 0;
    /**
     * Passed to openLoadMore at setup and again when the failure footer is tapped.
     */
    private static final int PAGE_SIZE = 20;
    private String keyWord;
    private FusedLocationProviderClient fusedLocationProviderClient = null;
    private PlacesClient placesClient = null;
    private String mSearchText;
    /**
     * Handed to the adapter at creation; searches clear and append to this list and then call
     * notifyDataSetChanged, and row clicks read it by position.
     */
    private ArrayList<AddressSearchTextEntity> mDatas = new ArrayList<>();
    private String mCity= "北京市";
    /**
     * Centre for the 5 km search restriction; it stays null until a LocBean with a position
     * arrives, and while null searches carry no location restriction.
     */
    private LatLng lp;
    /**
     * Fields requested for each place; result rows use the name, address and LatLng.
     */
    private List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        // Registered before the views are built so that a sticky LocBean posted before this screen
        // opened is delivered on the main thread and can set lp before any search.
        EventBusUtils.register(this);
        // Places must be initialized before createClient; the client is used by every search.
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        placesClient = Places.createClient(this);
        fusedLocationProviderClient =  LocationServices.getFusedLocationProviderClient(SearchAddressGaoDe_Activity.this);
        initView();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void SearchAddressBus(LocBean bean) {
        LogUtil.i(TAG, "SearchAddressBus");
        if (bean!=null){
            mCity = bean.getCity();
            lp = bean.getFinalChoosePosition();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SearchAddressBus2(com.dramevio.Ferguson.bean.AddressSearchTextEntity bean) {
        LogUtil.i(TAG, "SearchAddressBus2");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further events reach this finished activity.
        EventBusUtils.unregister(this);
    }
    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mRvAddressSearchTextAdapter.setOnLoadMoreListener(this);
        mSearchResultsRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts the tapped entity for any subscriber, then closes the screen; the position
                // indexes mDatas directly.
                EventBusUtils.post(mDatas.get(position));
                finish();
            }
        });
    }



    private void initView() {
        mIvHeadLeft = findViewById(R.id.iv_head_left);
        mTvHeadDesc = findViewById(R.id.tv_head_desc);
        mIvHeadRight = findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.location));

        mSearchView = findViewById(R.id.floating_search_view);
        mSearchResultsRecyclerView = findViewById(R.id.search_results_list);

        setupFloatingSearch();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mSearchResultsRecyclerView.setLayoutManager(manager);
        mRvAddressSearchTextAdapter = new RvAddressSearchTextAdapter(mDatas);
        mRvAddressSearchTextAdapter.openLoadAnimation();
        // This view is shown by the adapter while another batch loads, and openLoadMore(PAGE_SIZE)
        // turns on the load-more callback that reaches onLoadMoreRequested.
        View view = getLayoutInflater().inflate(R.layout.location_loading, (ViewGroup) mSearchResultsRecyclerView.getParent(), false);
        mRvAddressSearchTextAdapter.setLoadingView(view);
        mRvAddressSearchTextAdapter.openLoadMore(PAGE_SIZE);
        mSearchResultsRecyclerView.setAdapter(mRvAddressSearchTextAdapter);
    }

    /**
     * Starts a fresh search: an empty keyword only shows a toast; otherwise the list is emptied
     * and currentPage set to 0 before querying, so the first place returned gets item type 1.
     */
    private void searchKeyWord() {
        if (TextUtils.isEmpty(keyWord)) {
            UIUtils.showToast(SearchAddressGaoDe_Activity.this, Utils.getString(R.string.empty_keyword));
        } else {
            mDatas.clear();
            mRvAddressSearchTextAdapter.notifyDataSetChanged();
            currentPage = 0;
            doSearchQueryWithKeyWord(keyWord);
            mSearchView.setSearchFocused(false);
        }
    }


    private void setupFloatingSearch() {
        // Focused on open so typing can start at once.
        mSearchView.setSearchFocused(true);
        mSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {
                Log.d(TAG, "onSearchTextChanged()" + oldQuery);
                Log.d(TAG, "onSearchTextChanged()" + newQuery);
                // Only stores the text; searching waits for the search action or the menu item,
                // both of which read keyWord.
                keyWord = newQuery;
            }
        });

        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

                Log.d(TAG, "onSuggestionClicked()");
            }

            @Override
            public void onSearchAction(String currentQuery) {
                Log.d(TAG, "onSearchAction()");
                searchKeyWord();
            }
        });

        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                Log.d(TAG, "onFocus()");
            }

            @Override
            public void onFocusCleared() {
                Log.d(TAG, "onFocusCleared()");
            }
        });


        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                Log.d(TAG, "onMenuClicked()");
                searchKeyWord();
            }

        });

        mSearchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                Log.d(TAG, "onHomeClicked()");
            }
        });

        mSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         TextView textView, SearchSuggestion item, int itemPosition) {
            }

        });
        mSearchView.setOnSuggestionsListHeightChanged(new FloatingSearchView.OnSuggestionsListHeightChanged() {
            @Override
            public void onSuggestionsListHeightChanged(float newHeight) {
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the query to a later main-thread message instead of running it inside the
        // adapter's load-more callback.
        mSearchResultsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "上拉加载更多");
                doSearchQueryWithKeyWord(keyWord);
            }
        });

    }

    /**
     * Sends an async text search for up to 15 places and appends the results to mDatas when the
     * response arrives, so currentPage and the footer change only then. An empty keyword or a null
     * client sends nothing.
     */
    protected void doSearchQueryWithKeyWord(String keyWord) {

        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        if (placesClient != null) {
            SearchByTextRequest searchByTextRequest;
           // With a known position, results are restricted to a circle of 5000 metres around lp.
           if (lp!= null){
               searchByTextRequest = SearchByTextRequest.builder(keyWord, fields).setMaxResultCount(15)
                       .setLocationRestriction(CircularBounds.newInstance(lp,5000.0))
                       .build();
           }else{
               searchByTextRequest = SearchByTextRequest.builder(keyWord, fields).setMaxResultCount(15)
                       .build();
           }
            placesClient.searchByText(searchByTextRequest)
                    .addOnSuccessListener(response -> {
                        if (response != null) {
                            if (!response.getPlaces().isEmpty()) {
                                AddressSearchTextEntity addressSearchTextEntity;
                                for (int i = 0; i < response.getPlaces().size(); i++) {
                                    Place place = response.getPlaces().get(i);
                                    // the very first result of a new search gets item type 1, the rest type 2
                                    if (i == 0 && currentPage == 0) {
                                        // Example: a new search returning 3 places adds types 1,
                                        // 2, 2; a later load-more returning 3 adds 2, 2, 2 because
                                        // currentPage is then 1.
                                        addressSearchTextEntity = new AddressSearchTextEntity(place.getName(), place.getAddress(),true, place.getLatLng(), 1);
                                    } else {
                                        addressSearchTextEntity = new AddressSearchTextEntity(place.getName(), place.getAddress(), true, place.getLatLng(), 2);
                                    }
                                    mDatas.add(addressSearchTextEntity);
                                }
                                // On a non-empty response the loading row is hidden and
                                // currentPage is advanced, so later batches never get type 1.
                                mRvAddressSearchTextAdapter.hideLoadingMore();
                                mRvAddressSearchTextAdapter.notifyDataSetChanged();
                                currentPage++;
                            } else {
                                // An empty response ends loading and shows the no-more footer; the
                                // view is inflated once and reused, and the parent check keeps it
                                // from being added twice.
                                mRvAddressSearchTextAdapter.loadComplete();
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.location_not_loading, (ViewGroup) mSearchResultsRecyclerView.getParent(), false);
                                }
                                if (notLoadingView.getParent() == null) {
                                    mRvAddressSearchTextAdapter.addFooterView(notLoadingView);
                                }
                            }
                        } else {
                            // A null response is handled the same way as a request failure.
                            showLoadFailed();
                        }
                    })
                    .addOnFailureListener(e -> showLoadFailed());
        }
    }

    /**
     * Shows a toast and a failure footer; tapping the footer removes it, turns load more back on
     * and reruns the query with the current keyword. A new footer view is inflated on each
     * failure.
     */
    private void showLoadFailed() {
        UIUtils.showToast(SearchAddressGaoDe_Activity.this, Utils.getString(R.string.connection_fails));
        View LoadFailed = getLayoutInflater().inflate(R.layout.location_load_more_failed, (ViewGroup) mSearchResultsRecyclerView.getParent(), false);
        LoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRvAddressSearchTextAdapter.removeFooterView(LoadFailed);
                mRvAddressSearchTextAdapter.openLoadMore(PAGE_SIZE);
                doSearchQueryWithKeyWord(SearchAddressGaoDe_Activity.this.keyWord);
            }
        });
        mRvAddressSearchTextAdapter.setLoadMoreFailedView(LoadFailed);
        mRvAddressSearchTextAdapter.showLoadMoreFailedView();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in initListener.
        if (v.getId() == R.id.iv_head_left) {
            finish();
        }
    }
}
