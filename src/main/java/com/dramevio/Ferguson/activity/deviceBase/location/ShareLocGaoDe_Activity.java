/*
 * Lets the user pick a point on a Google map and confirm it. The confirmed point is either sent to
 * the server for the current device or written into AddDeviceActivity's static fields. Once the
 * map is ready, the last known fix places a draggable marker and is reverse-geocoded into mCity,
 * which later becomes the Places text query. A marker drag, a tapped row or a pick posted on the
 * EventBus updates mFinalChoosePosition and a set of flags. Those flags decide whether a geocoded
 * head row is built and when doSearchQuery refills mDatas, the list the adapter shows. Geocoding
 * runs on plain threads and returns to the UI thread through runOnUiThread.
 */
package com.dramevio.Ferguson.activity.deviceBase.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchByTextRequest;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.melnykov.fab.FloatingActionButton;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.AddDeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.adapter.RvAddressSearchTextAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.base.MyApplication;
import com.dramevio.Ferguson.bean.AddressSearchTextEntity;
import com.dramevio.Ferguson.bean.LocBean;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Of the callback interfaces, onMapReady and onMarkerDragEnd carry the map logic. The other map,
 * location-source and connection callbacks are empty or return false.
 */
public class ShareLocGaoDe_Activity extends BaseActivity
        implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        Animation.AnimationListener,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        LocationSource,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMarkerDragListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private ImageView mIvHeadLeft;
    private ImageView mIvHeadRight;
    private AutoResizeTextView mTvHeadDesc;//头部
    private final static String TAG = "ShareLocActivity";
    /**
     * Counts the non-empty search pages appended since the last reset. While it is 0, the next
     * successful search puts mAddressEntityFirst at the top before the results.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private RvAddressSearchTextAdapter mRvAddressAdapter;
    private RecyclerView mAddressRecyclerView;
    /**
     * The same list instance is handed to the adapter, so code here mutates mDatas and then calls
     * notifyDataSetChanged instead of passing new data.
     */
    private ArrayList<AddressSearchTextEntity> mDatas = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    private static final int OPEN_SEARCH = 1;

    private FloatingActionButton mFab;
    /**
     * Head row of the list. getAddress fills it from the geocoder, a search pick supplies it, and
     * doSearchQuery builds it from the first place after a row tap.
     */
    private AddressSearchTextEntity mAddressEntityFirst = null;
    /**
     * These four flags are read by onMarkerDragEnd to choose its branch. isHandDrag is cleared
     * only by a row tap or a search pick, and isItemClick only by a successful search page.
     */
    private boolean isHandDrag = true;
    private boolean isFirstLoadList = true;
    private boolean isBackFromSearchChoose = false;
    private boolean isItemClick = false;
    private View notLoadingView;
    private Animation animationMarker;
    private ImageView mIvCenter;
    private ProgressBar mProgress;
    /**
     * Locality of the first fix, written on the geocoder thread. It is used as the text query of
     * every Places search and is passed on to the search screen.
     */
    private String mCity;
    /**
     * Chooses what confirming does in showDialog: true sends the point to the server, false stores
     * it for AddDeviceActivity.
     */
    private boolean mSetToGo;

    private FusedLocationProviderClient fusedLocationProviderClient = null;
    private static final int ZOOM = 17;
    private GoogleMap googleMap = null;
    /**
     * The point that is confirmed in showDialog and searched around in doSearchQuery. It stays
     * null until a drag, a row tap or a search pick sets it.
     */
    private LatLng mFinalChoosePosition;
    private PlacesClient placesClient = null;
    private Marker marker = null;
    private SupportMapFragment mapFragment = null;
    /**
     * Place fields requested for each search result. Name, address and position feed the
     * AddressSearchTextEntity rows.
     */
    private List<Place.Field> fields = Arrays.asList(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.ADDRESS
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_loc);
        EventBusUtils.register(this);
        try {
            // Defaults to false when the starting intent has no "set_togo" extra.
            mSetToGo = getIntent().getBooleanExtra("set_togo", false);
            animationMarker = AnimationUtils.loadAnimation(ShareLocGaoDe_Activity.this, R.anim.bounce_interpolator);
            FragmentManager fragmentManager = getSupportFragmentManager();
            mapFragment = new SupportMapFragment();
            // The map is created in code and placed in the fv_google_map container. getMapAsync
            // then calls onMapReady once the map can be used.
            fragmentManager.beginTransaction().replace(R.id.fv_google_map, mapFragment).commitAllowingStateLoss();
            mapFragment.getMapAsync(this);

            // onMapReady checks the permission again on its own, so the my-location layer is
            // enabled only if the permission is already granted when the map is ready.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11005);
            }
            //初始化places库
            Places.initializeWithNewPlacesApiEnabled(getApplicationContext(), "YOUR_GOOGLE_API_KEY");
            //创建一个placesClient实例
            placesClient = Places.createClient(this);
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            // initView must run before initListener, because initListener attaches listeners to
            // the views that initView looks up.
            initView();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs when the user lets go of the dragged marker. It clears the list, shows the progress bar
     * and then picks one of four paths from the flags. A plain drag, or the very first drag,
     * geocodes the new point before searching. After a search pick or a row tap, it searches at
     * once. Otherwise it just shows the now empty list.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        try {
            mFinalChoosePosition = marker.getPosition();//拖动地图后的最终经纬度
            LogUtil.i("onCameraChangeFinish: ", "拖动地图 Finish changeCenterMarker 经度" + mFinalChoosePosition.longitude + "   纬度：" + mFinalChoosePosition.latitude);
            mIvCenter.startAnimation(animationMarker);

            //重新拉取地图的列表数据
            currentPage = 0;
            mDatas.clear();
            mProgress.setVisibility(View.VISIBLE);
            mAddressRecyclerView.setVisibility(View.INVISIBLE);
            // isHandDrag starts as true, so a drag that follows neither a row tap nor a search
            // pick takes this branch.
            if (isHandDrag || isFirstLoadList) {
                LogUtil.i(TAG, "onCameraChangeFinish: 1");
                // Dropping the old head row stops doSearchQuery from showing a row for the
                // previous point if the geocoder finds nothing here.
                mAddressEntityFirst = null;
                getAddress(marker.getPosition());
            } else {
                if (isBackFromSearchChoose) {
                    LogUtil.i(TAG, "onCameraChangeFinish: 2");
                    doSearchQuery();
                } else if (isItemClick) {
                    LogUtil.i(TAG, "onCameraChangeFinish: 3");
                    doSearchQuery();
                } else {
                    // mDatas was cleared above, so this branch leaves an empty list on screen.
                    LogUtil.i(TAG, "onCameraChangeFinish: 4");
                    mProgress.setVisibility(View.GONE);
                    mAddressRecyclerView.setVisibility(View.VISIBLE);
                    mRvAddressAdapter.notifyDataSetChanged();
                }
            }
            // The next drag is treated as a plain drag unless a row tap or a search pick clears
            // isHandDrag again.
            isHandDrag = true;
            isFirstLoadList = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the map's listeners and UI settings, then asks for the last known fix.
     * setLocationSource(this) with an empty activate means the map gets its my-location fixes only
     * through this class, which never reports any.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setLocationSource(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);//设置myLocationButton是否可见
        googleMap.getUiSettings().setMapToolbarEnabled(false);//设置导航到和工具栏图标是否可见
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnMarkerDragListener(this);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // getLocation calls updateMarker, which needs googleMap; that is why it runs here and not
        // in onCreate.
        getLocation();
    }

    /**
     * 获取当前地址
     */
    private void getLocation() {
        // The first fix does not start a search. The list keeps its loading view until a drag or a
        // search pick triggers doSearchQuery.
        try {
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // A null result means no last location is cached yet, and it is
                            // treated like a failure.
                            if (task.isSuccessful() && task.getResult() != null) {
                                Location location = task.getResult();
                                updateMarker(location.getLatitude(), location.getLongitude());
                                geocoderAddress(location.getLatitude(), location.getLongitude());
                            } else {
                                // 定位失败
                                UIUtils.showToast(ShareLocGaoDe_Activity.this, Utils.getString(R.string.loc_failed));
                                mAddressRecyclerView.setVisibility(View.VISIBLE);
                                mProgress.setVisibility(View.GONE);
                                // Tapping the empty view calls getLocation again, so the user can
                                // retry as often as they like.
                                View emptyview = getLayoutInflater().inflate(R.layout.location_empty_view, (ViewGroup) mAddressRecyclerView.getParent(), false);
                                emptyview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getLocation();
                                    }
                                });
                                mRvAddressAdapter.setEmptyView(emptyview);
                            }
                        }
                    });
        } catch (Exception ignored) {

        }
    }


    /**
     * 逆地理编码
     */
    private void geocoderAddress(Double latitude, Double longitude) {
        // Geocoder.getFromLocation blocks, so it runs on a new thread. Only the first address is
        // asked for, and only its locality is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(ShareLocGaoDe_Activity.this, Locale.getDefault());
                List<Address> addressList = null;
                try {
                    addressList = geocoder.getFromLocation(
                            latitude,
                            longitude,
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (addressList != null && !addressList.isEmpty()) {
                    // If the geocoder fails or finds nothing, mCity keeps its previous value,
                    // which is null on the first call.
                    mCity = addressList.get(0).getLocality();
                }
                // Posted to the UI thread once the first fix has been geocoded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread, which is where onMarkerDragEnd reads it.
                        isFirstLoadList = false;
                    }
                });
            }
        }).start();
    }


    /**
     * Only logs; receiving a LocBean changes no state here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareLocBus(LocBean locBean) {
        LogUtil.i(TAG, "ShareLocBus");
    }

    /**
     * Handles a place picked elsewhere and delivered on the main thread. The pick becomes the
     * chosen head row, the list restarts at page 0, the marker moves, and the search runs around
     * the picked point. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareLocBus2(AddressSearchTextEntity addressSearchTextEntity) {
        LogUtil.i(TAG, "ShareLocBus2");
        if (addressSearchTextEntity != null) {
            mAddressEntityFirst = addressSearchTextEntity;
            mAddressEntityFirst.isChoose = true;
            isBackFromSearchChoose = true;
            // updateMarker does not fire drag callbacks. isHandDrag therefore stays false until
            // the next drag end reads it and resets it.
            isHandDrag = false;
            currentPage = 0;
            mDatas.clear();
            mFinalChoosePosition = addressSearchTextEntity.latLonPoint;
            updateMarker(addressSearchTextEntity.latLonPoint.latitude, addressSearchTextEntity.latLonPoint.longitude);
            doSearchQuery();
        }
    }


    /**
     * 初始化头部
     */
    private void initView() {
        // Looks up the header, list, progress and pin views. It also builds the adapter over
        // mDatas with a loading view and load-more enabled.
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mTvHeadDesc.setText(Utils.getString(R.string.location));
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mIvHeadRight.setImageResource(R.drawable.sele_loca_search);
        mIvHeadRight.setVisibility(View.VISIBLE);
        //pin的中心点
        mAddressRecyclerView = (RecyclerView) findViewById(R.id.mRvAddress);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        mIvCenter = (ImageView) findViewById(R.id.mIvCenter);
        //地址列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddressRecyclerView.setLayoutManager(linearLayoutManager);
        mRvAddressAdapter = new RvAddressSearchTextAdapter(mDatas);
        mRvAddressAdapter.openLoadAnimation();

        // 立即设置加载布局
        View loadingGpsStatus = getLayoutInflater().inflate(R.layout.location_loading, (ViewGroup) mAddressRecyclerView.getParent(), false);
        // Shown before any data arrives. getLocation swaps it for an empty view if no fix is
        // found.
        mRvAddressAdapter.setLoadingView(loadingGpsStatus);

        // Enables load-more with PAGE_SIZE 20; the adapter then calls onLoadMoreRequested,
        // registered in initListener.
        mRvAddressAdapter.openLoadMore(PAGE_SIZE);

        mAddressRecyclerView.setAdapter(mRvAddressAdapter);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        // The FAB follows the list's scrolling. The scroll listener in initListener also shows it
        // when scrolling stops and hides it otherwise.
        mFab.attachToRecyclerView(mAddressRecyclerView);
    }

    /**
     * Registers the header, FAB, pin and load-more listeners, plus the row-tap handler that turns
     * a tapped row into the chosen point.
     */
    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mIvHeadRight.setOnClickListener(this);
        mFab.setOnClickListener(this);
        init();
        mRvAddressAdapter.setOnLoadMoreListener(ShareLocGaoDe_Activity.this);
        mAddressRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row moves only the marker and the flags. No search runs until the next
                // drag end sees isItemClick.
                mFinalChoosePosition = mDatas.get(position).latLonPoint;
                // Exactly one row stays chosen: every flag is cleared before the tapped row is
                // set.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isChoose = false;
                }
                mDatas.get(position).isChoose = true;
                LogUtil.i("TAG", "点击后的最终经纬度： " + " 纬度" + mFinalChoosePosition.latitude + " 经度 " + mFinalChoosePosition.longitude);

                isHandDrag = false;
                isItemClick = true;
                updateMarker(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude);
            }
        });

        mAddressRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i(TAG, "state::" + newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the FAB reappears only once the list
                // stops moving.
                if (newState == 0) {
                    mFab.show();
                } else {
                    mFab.hide();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the search until the adapter's current callback has returned.
        mAddressRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "上拉加载更多");
                doSearchQuery();
            }
        });
    }


    /**
     * Tapping the pin toasts the chosen point.
     */
    private void init() {
        mIvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current chosen point. Nothing is shown until a drag or item click has
                // set it.
                if (mFinalChoosePosition == null) {
                    return;
                }
                Toast.makeText(ShareLocGaoDe_Activity.this, "当前选择的经度：" + mFinalChoosePosition.longitude + "  纬度：" + mFinalChoosePosition.latitude, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Runs a Places text search for mCity and appends up to 15 results to mDatas. On the first
        // page, the head row goes above them. The request is built the same way on every page;
        // currentPage only controls the head row. If placesClient is null nothing runs, and a
        // progress bar shown by the caller stays visible. Results arrive on the main thread
        // through the Task listeners.
        try {
            if (placesClient != null) {
                SearchByTextRequest searchByTextRequest = null;
                if (mFinalChoosePosition != null) {
                    // The results are limited to a circle of 5000 metres around the chosen point.
                    // Without a chosen point, the search has no location limit.
                    searchByTextRequest = SearchByTextRequest.builder(mCity, fields).setMaxResultCount(15).setLocationRestriction(CircularBounds.newInstance(mFinalChoosePosition, 5000)).build();
                } else {
                    searchByTextRequest = SearchByTextRequest.builder(mCity, fields).setMaxResultCount(15).build();
                }

                placesClient.searchByText(searchByTextRequest).addOnSuccessListener(searchByTextResponse -> {
                            if (searchByTextResponse != null) {
                                if (!searchByTextResponse.getPlaces().isEmpty()) {
                                    mProgress.setVisibility(View.GONE);
                                    mAddressRecyclerView.setVisibility(View.VISIBLE);
                                    // After a row tap, the head row takes the first place's name
                                    // and address but keeps the tapped point as its position.
                                    if (isItemClick) {
                                        mAddressEntityFirst = new AddressSearchTextEntity(searchByTextResponse.getPlaces().get(0).getName(), searchByTextResponse.getPlaces().get(0).getAddress(), true, mFinalChoosePosition, 1);
                                    }
                                    // The head row is added only on the first page, so later
                                    // load-more pages append search results only. It is null when
                                    // getAddress found no address, and is then left out.
                                    if (currentPage == 0 && mAddressEntityFirst != null) {
                                        mDatas.add(mAddressEntityFirst);
                                    }
                                    for (int i = 0; i < searchByTextResponse.getPlaces().size(); i++) {
                                        Place place = searchByTextResponse.getPlaces().get(i);
                                        AddressSearchTextEntity addressEntity = new AddressSearchTextEntity(place.getName(), place.getAddress(), true, place.getLatLng(), 2);
                                        mDatas.add(addressEntity);
                                    }
                                    mRvAddressAdapter.hideLoadingMore();
                                    mRvAddressAdapter.notifyDataSetChanged();
                                    // mDatas holds at least one place at this point, so index 0
                                    // exists. On a plain drag, that row (the head row, if any) is
                                    // marked chosen.
                                    if (isHandDrag) {
                                        if (mDatas.get(0) != null) {
                                            mDatas.get(0).isChoose = true;
                                        }
                                    }
                                    // Only a non-empty page advances the page count and clears the
                                    // row-tap flag. An empty page leaves both unchanged.
                                    currentPage++;
                                    isItemClick = false;
                                } else {
                                    mRvAddressAdapter.loadComplete();
                                    // The end-of-list footer is inflated once and kept for reuse.
                                    if (notLoadingView == null) {
                                        notLoadingView = getLayoutInflater().inflate(R.layout.location_not_loading, (ViewGroup) mAddressRecyclerView.getParent(), false);
                                    }
                                    // A footer that is already attached has a parent, so repeated
                                    // empty pages do not add it a second time.
                                    if (notLoadingView.getParent() == null) {
                                        mRvAddressAdapter.addFooterView(notLoadingView);
                                    }
                                }
                            } else {
                                // A successful task with a null response is handled like a network
                                // failure.
                                showSearchFailed();
                            }
                        }
                ).addOnFailureListener(error -> {
                    // The progress bar is hidden and the list is shown before the retry view
                    // appears, so the user can reach it.
                    mProgress.setVisibility(View.GONE);
                    mAddressRecyclerView.setVisibility(View.VISIBLE);
                    mRvAddressAdapter.notifyDataSetChanged();
                    showSearchFailed();
                });
            }
        } catch (Exception e) {
            // Unlike the failure listener, this path shows no toast and no retry view.
            e.printStackTrace();
            mProgress.setVisibility(View.GONE);
            mAddressRecyclerView.setVisibility(View.VISIBLE);
            mRvAddressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toasts a connection error and shows a retry view at the bottom of the list. A new view is
     * inflated on each failure.
     */
    private void showSearchFailed() {
        UIUtils.showToast(this, Utils.getString(R.string.connection_fails));
        final View loadFailed = getLayoutInflater().inflate(R.layout.location_load_more_failed, (ViewGroup) mAddressRecyclerView.getParent(), false);
        loadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry removes its own view, turns load-more back on with the same page size,
                // and then repeats the same query.
                mRvAddressAdapter.removeFooterView(loadFailed);
                mRvAddressAdapter.openLoadMore(PAGE_SIZE);
                doSearchQuery();
            }
        });
        mRvAddressAdapter.setLoadMoreFailedView(loadFailed);
        mRvAddressAdapter.showLoadMoreFailedView();
    }


    /**
     * Creates the marker on first use, then moves it and the camera to zoom 16. It requires
     * onMapReady to have run: with no map, createMarker leaves marker null, and the next line
     * throws.
     */
    private void updateMarker(Double latitude, Double longitude) {
        if (marker == null) {
            createMarker(latitude, longitude);
        }

        LatLng loc = new LatLng(latitude, longitude);
        marker.setPosition(loc);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
    }

    /**
     * 创建标记
     *
     */
    private void createMarker(Double latitude, Double longitude) {
        // The marker is draggable, and that is what makes onMarkerDragEnd fire. Nothing happens
        // when googleMap is still null.
        LatLng location = new LatLng(latitude, longitude);
        if (googleMap != null) {
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point))
                    .title("Marker"));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final com.google.android.gms.maps.model.LatLng latLonPoint) {
        // Reverse-geocodes a dragged point on a new thread to build the head row, then starts the
        // search on the UI thread. Both a failure and an empty result show the same "no_result"
        // toast and leave mAddressEntityFirst null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(ShareLocGaoDe_Activity.this, Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latLonPoint.latitude,
                            latLonPoint.longitude,
                            1);

                    if (addressList != null && !addressList.isEmpty()) {
                        String countryName = addressList.get(0).getCountryName();
                        String adminArea = addressList.get(0).getAdminArea();
                        String locality = addressList.get(0).getLocality();
                        String thoroughfare = addressList.get(0).getAddressLine(0);
                        // The parts are joined with no separator, and Java turns a null part into
                        // "null". For example, "X", "Y", null and "Z" give "XYnullZ".
                        addressName = countryName + adminArea + locality + thoroughfare;
                        // The row's position is mFinalChoosePosition as read at this moment, not
                        // latLonPoint.
                        mAddressEntityFirst = new AddressSearchTextEntity(addressName, addressName, true, mFinalChoosePosition, 1);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShareLocGaoDe_Activity.this, "no_result", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ShareLocGaoDe_Activity.this, "no_result", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The search starts once the head row is ready, unless the marker has moved since.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // LatLng compares by value. If another drag, a row tap or a search pick
                        // has changed mFinalChoosePosition meanwhile, this stale result starts no
                        // search.
                        if (latLonPoint.equals(mFinalChoosePosition)) {
                            doSearchQuery();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Written by the getAddress thread, and used only to build the head row.
     */
    private String addressName;

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is passed on to the map fragment when it exists.
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapFragment != null) {
            mapFragment.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapFragment != null) {
            mapFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
        // Matches the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBusUtils.unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right:
                // The event is sticky, so the search screen can still receive the city and the
                // chosen point if it subscribes after this post.
                LocBean locBean = new LocBean();
                locBean.setCity(mCity);
                locBean.setFinalChoosePosition(mFinalChoosePosition);
                EventBusUtils.postSticky(locBean);
                startActivity(new Intent(ShareLocGaoDe_Activity.this, SearchAddressGaoDe_Activity.class));
                // ShareLocBus2 sets this back to true if a pick comes back from the search screen.
                isBackFromSearchChoose = false;
                break;
            case R.id.fab:
                showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker tap behaviour.
        return false;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map move the camera to the user's location as usual.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull android.location.Location location) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Asks the user to confirm the location, then either sends it to the server or stores it
     * locally. The dialog text is row 0's title, but the value used is mFinalChoosePosition. After
     * a row tap, these two can refer to different rows.
     */
    private void showDialog() {
        // Shows the first row's title, so nothing is shown while mDatas is still empty.
        if (mDatas.isEmpty()) {
            return;
        }
        // The dialog is not cancelable, so only the Yes or No buttons close it.
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.use_loc), mDatas.get(0).title, Utils.getString(R.string.Yes), Utils.getString(R.string.No));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                if (mSetToGo) {
                    dialog.dismiss();
                    // The activity stays open here; ChangeGPSResult finishes it only if the server
                    // call succeeds.
                    sendChangeGPS(String.valueOf(mFinalChoosePosition.longitude) + "", mFinalChoosePosition.latitude + "");
                } else {
                    // Coordinates are handed to AddDeviceActivity through its static fields as
                    // decimal strings, for example 113.5 becomes "113.5".
                    AddDeviceActivity.mSetting_longitude = mFinalChoosePosition.longitude + "";
                    AddDeviceActivity.mSetting_latitude = mFinalChoosePosition.latitude + "";
                    UIUtils.showToast(ShareLocGaoDe_Activity.this, Utils.getString(R.string.loc_success));
                    dialog.dismiss();
                    finish();
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.cancelable(false);
        builder.show();
    }

    @Override
    public void onAnimationStart(Animation animation) {

        mIvCenter.setImageResource(R.drawable.point_sele);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        mIvCenter.setImageResource(R.drawable.point_sele);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * 提交设备的新经纬度
     */
    private void sendChangeGPS(String longitude, String latitude) {
        // Shows a waiting message and sends the device id from SystemBean together with the new
        // coordinates. The response is handled by ChangeGPSResult.
        Utils.showWaitMess(ShareLocGaoDe_Activity.this);
        NetRequest.getInstance(ShareLocGaoDe_Activity.this).changeGPS(SystemBean.getInstance().getDevice_id(),
                longitude, latitude, ShareLocGaoDe_Activity.this, new ChangeGPSResult(this, longitude, latitude));
    }

    /**
     * Keeps the sent coordinate strings so they can be stored locally once the server confirms
     * them. Errors are left entirely to BaseResult.
     */
    private class ChangeGPSResult extends BaseResult {
        private String latitude;
        private String longitude;

        public ChangeGPSResult(Context ctx, String longitude, String latitude) {
            super(ctx);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void dataError(int errorCode, String errorMsg) {
            super.dataError(errorCode, errorMsg);
        }

        @Override
        public void succeed(JSONObject data) {
            super.succeed(data);
            LogUtil.i(ShareLocGaoDe_Activity.TAG, "ChangeGPSResult" + data);
            UIUtils.showToast(ShareLocGaoDe_Activity.this, Utils.getString(R.string.loc_success));
            // The strings come from Double values, so parsing gives back the same numbers; for
            // example "113.5" becomes 113.5.
            SystemBean.getInstance().setLatitude(Double.parseDouble(latitude));
            SystemBean.getInstance().setLongitude(Double.parseDouble(longitude));
            // Flags an open DevicesActivity that the device location has changed. If it is not
            // open, only SystemBean is updated.
            if (MyApplication.getInstances().getActivity(DevicesActivity.class) != null) {
                ((DevicesActivity) MyApplication.getInstances().getActivity(DevicesActivity.class)).setLocationChange(true);
            }
            ShareLocGaoDe_Activity.this.finish();
        }
    }
}
