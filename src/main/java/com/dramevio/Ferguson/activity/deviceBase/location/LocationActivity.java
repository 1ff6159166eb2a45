/*
 * Lets the user pick a point on a Google map and returns its coordinates to the calling activity.
 * onCreate builds the views and the Places client, then requests the map asynchronously.
 * onMapReady wires the map listeners, connects a GoogleApiClient and shows either the stored
 * device position or a freshly fetched one. Map taps, search predictions and fetched locations
 * each set centerLatLng and move one shared marker. Address lookups run on background threads
 * through getAddressByGoogleAndApi, and their results are posted to the UI thread to fill the
 * bottom panel and mDistrict. "Use this" returns centerLatLng only once both it and mDistrict are
 * set.
 */
package com.dramevio.Ferguson.activity.deviceBase.location;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.model.GeocodingResult;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.adapter.SearchListAdapter;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.LocationServiceBean;
import com.dramevio.Ferguson.bean.ReGeoCodeBean;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 地图定位服务  使用GooleApi 定位获取经纬度，使用Google Geocoding Api逆地址查询地址
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        LocationSource, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Bundle keys written by onSaveInstanceState; KEY_LOCATION is also read back in initMap to
     * restore lastKnownLocation after recreation.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private TextView tvAddress;
    private TextView tvDetail;
    private TextView tvUseThis;
    private LinearLayout llBottom;
    private LinearLayout llSearch;
    private EditText etSearchEdit;
    /**
     * Wraps the same list instance that gotoSearch clears and refills, so the adapter and the
     * search results share one backing list.
     */
    private SearchListAdapter geogListAdapter;

    /**
     * Stays null until onMapReady runs; updateMarker and the place-fetch callback dereference it
     * and so assume the map is already loaded.
     */
    private GoogleMap mMap = null;
    // 定义地图中心点坐标
    private LatLng centerLatLng = null;
    private static final String TAG = "LocationActivity";
    private RecyclerView recyclerView;
    /**
     * Autocomplete predictions from the latest successful search; replaced wholesale on each
     * response.
     */
    private List<AutocompletePrediction> list = new ArrayList<>();
    /**
     * Device position read from SystemBean in showDeviceLocation; a zero in either value is
     * treated as "no stored position".
     */
    private double nowLatitude;
    private double nowLongitude;
    /**
     * True between onConnected and a suspension or failure; onMyLocationButtonClick only requests
     * a new fix while it is set.
     */
    private boolean isConnect = false;
    /**
     * Last fix, from the fused provider in onConnected, from getLocation, or restored from the
     * saved Bundle; it may be null in each case.
     */
    private Location lastKnownLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Label of the chosen place; tv_use_this refuses to return a result while it is null, even if
     * centerLatLng is set.
     */
    private String mDistrict;
    /**
     * Geocoding web API context used by getAddress; shut down on a separate thread in onDestroy.
     */
    private GeoApiContext geoApiContext;

    /**
     * Created in initMap; both autocomplete search and place-detail fetches depend on it.
     */
    private PlacesClient placesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_location);
        tvAddress = findViewById(R.id.tv_address);
        tvDetail = findViewById(R.id.tv_detail);
        llBottom = findViewById(R.id.ll_bottom);
        llSearch = findViewById(R.id.ll_search);
        etSearchEdit = findViewById(R.id.et_search_edit);
        recyclerView = findViewById(R.id.recyclerView);
        tvUseThis = findViewById(R.id.tv_use_this);
        tvUseThis.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_head_left).setOnClickListener(this);
        findViewById(R.id.iv_location_again).setOnClickListener(this);
        // The Base64 string is decoded and passed as the API key; initMap passes the same decoded
        // string to the Places SDK.
        geoApiContext = new GeoApiContext.Builder().apiKey(new String(android.util.Base64.decode("QUb9XBA8B276TDNvZKpZbT6XnFtVLWMdOGccbSgqOAkmDOGEzVVG\n", android.util.Base64.DEFAULT))).build();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The map fragment is created in code and swapped into frag_map; getMapAsync calls
        // onMapReady later, so mMap is null for the rest of onCreate.
        mapFragment = new SupportMapFragment();

        fragmentManager.beginTransaction().replace(R.id.frag_map, mapFragment).commit();

        mapFragment.getMapAsync(this);

        AutoResizeTextView tvHeadDesc = findViewById(R.id.tv_head_desc);
        tvHeadDesc.setText(getString(R.string.location));
        // Must run before any search or prediction click, because it creates placesClient.
        initMap(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        geogListAdapter = new SearchListAdapter(list, this);
        recyclerView.setAdapter(geogListAdapter);
        // Any edit to the search text hides the bottom panel so a stale address isn't shown beside
        // a new query.
        etSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                llBottom.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                llBottom.setVisibility(View.GONE);
            }
        });
        etSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // IME_NULL covers the Enter key from a hardware keyboard, IME_ACTION_DONE the soft
                // keyboard action; returning false leaves the default editor handling in place.
                if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_DONE) {
                    gotoSearch();
                }
                return false;
            }
        });
    }

    /**
     * Fills the panel at once from the prediction's text, then fetches the place's coordinates by
     * ID asynchronously. Only a successful fetch with a LatLng sets centerLatLng and moves the
     * marker and camera, so until then tv_use_this would return whatever centerLatLng held before.
     */
    public void onAdapterClick(AutocompletePrediction bean) {
        if (bean == null) {
            return;
        }
        tvUseThis.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        // Primary and secondary text are joined with no separator, e.g. "Main St" and
        // "Springfield" give "Main StSpringfield".
        mDistrict = bean.getPrimaryText(null).toString() + bean.getSecondaryText(null).toString();
        tvAddress.setText(bean.getPrimaryText(null));
        tvDetail.setText(bean.getFullText(null));
        recyclerView.setVisibility(View.GONE);

        // Specify the fields to return.
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
// Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.newInstance(bean.getPlaceId(), placeFields);
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse response) {
                Place place = response.getPlace();
                Log.i(TAG, "Place found: " + place.getName());
                // A place returned without coordinates leaves centerLatLng, the marker and the
                // camera unchanged.
                if (place.getLatLng() != null) {
                    centerLatLng = new LatLng(place.getLatLng().latitude,
                            place.getLatLng().longitude);
                    updateMarker(centerLatLng.latitude, centerLatLng.longitude, 0);
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(centerLatLng));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Only ApiException failures are logged; any other exception type is dropped
                // without a message.
                if (exception instanceof ApiException) {
                    final ApiException apiException = (ApiException) exception;
                    Log.e(TAG, "Place not found: " + exception.getMessage());
                }
            }
        });
    }

    private SupportMapFragment mapFragment;

    /**
     * On recreation, restores lastKnownLocation from the saved Bundle, then initializes the Places
     * SDK and creates the client that search and fetch rely on.
     */
    private void initMap(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
        }
        // Initialize the SDK
        Places.initialize(getApplicationContext(), new String(android.util.Base64.decode("QUb9XBA8B276TDNvZKpZbT6XnFtVLWMdOGccbSgqOAkmDOGEzVVG\n", android.util.Base64.DEFAULT)));
        placesClient = Places.createClient(this);

    }

    /***
     * 设置地图
     */
    private void setUpMap() {
        // This click listener is replaced right after setUpMap returns, because onMapReady sets
        // its own anonymous listener and the map keeps only one.
        mMap.setLocationSource(this);
        mMap.setOnMapClickListener(this);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        // The client connects asynchronously; onConnected later sets isConnect and reads the last
        // known location.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        // Without either location permission it returns before setMyLocationEnabled, which would
        // throw SecurityException, and before the map type is set; the API client is still
        // connected.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        /*普通地图视图*/
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_cancel:
                llBottom.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                gotoSearch();
                break;
            case R.id.tv_use_this:
                // Both values must exist; for example, a map tap whose geocode returned nothing
                // sets centerLatLng but leaves mDistrict null on a fresh screen, so a toast
                // appears instead of a result.
                if (centerLatLng == null || mDistrict == null) {
                    UIUtils.showToast(this, getString(R.string.change_location_fail));
                    return;
                }
                Intent intent = new Intent();
                // The caller receives the coordinates as double extras under the keys "Latitude"
                // and "Longitude".
                intent.putExtra("Latitude", centerLatLng.latitude);
                intent.putExtra("Longitude", centerLatLng.longitude);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Sends the current search text as an address-filtered autocomplete query, with a new session
     * token for every search. On success it refills the shared list and shows the recycler; on an
     * empty result it only shows a toast.
     */
    private void gotoSearch() {
        String strCity = etSearchEdit.getText().toString();
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

// Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(token)
                .setQuery(strCity)
                .build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response) {
                list.clear();
                list.addAll(response.getAutocompletePredictions());
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    Log.d(TAG, "gotoSearch: " + prediction.toString());
                }
                // The recycler is made visible and refreshed only when there are predictions;
                // onAdapterClick hides it again once one is chosen.
                if (list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    geogListAdapter.setNewData(list);
                } else {
                    UIUtils.showToast(LocationActivity.this, getString(R.string.no_data));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                if (exception instanceof ApiException) {
                    final ApiException apiException = (ApiException) exception;
                    Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                }
            }
        });
        // The keyboard is hidden as soon as the request is sent, without waiting for the response.
        hideKeyboard(etSearchEdit);
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for the
     * keyboard to close.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        mapFragment.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapFragment.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Camera and location are saved only once the map exists; before onMapReady nothing is
        // written.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, lastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapFragment.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // GeoApiContext shutdown runs on a new thread so that it doesn't block the main thread
        // during destruction.
        new Thread(new Runnable() {
            @Override
            public void run() {
                geoApiContext.shutdown();
            }
        }).start();
    }


    /**
     * Hides the use-this button and shows a success toast; the JSON argument is not read.
     */
    public void changeLocationSuccess(JSONObject jsonObject) {
        tvUseThis.setVisibility(View.GONE);
        UIUtils.showToast(this, getString(R.string.Operation_successfully));
    }

    public void changeLocaitonFail() {
        UIUtils.showToast(this, getString(R.string.Device_Operation_Failed));
    }

    /**
     * 根据距离(公里)和方位计算经纬度
     */
    public static LatLng getLatlng(float b, LatLng point, double angle) {
        // Flat-earth approximation with 111 km per degree of latitude; the bearing is in degrees
        // clockwise from north (0 north, 90 east). Example: b = 1.11 at angle 90 from latitude 60
        // adds 0 to latitude and 1.11 / (cos 60° × 111) = 1.11 / 55.5 = 0.02 to longitude.
        final double distance = b;
        final double radian = angle * Math.PI / 180.0;
        double latitude = point.latitude + Math.cos(radian) * distance / 111.0;
        double longitude = point.longitude + distance * Math.sin(radian) / (Math.cos(point.latitude * Math.PI / 180.0) * 111.0);
        return new LatLng(latitude, longitude);
    }

    /**
     * 当地图加载完成，调用这个接口
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady: ");
        // setUpMap needs mMap, and showDeviceLocation's createMarker needs it too, so it is
        // assigned before either call.
        mMap = googleMap;
        setUpMap();
        showDeviceLocation();
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng point) {
                // The point is geocoded on every tap, on its own thread as the lookup blocks. The
                // panel and mDistrict change only when a bean comes back for the point still
                // chosen; centerLatLng is set either way.
                updateMarker(point.latitude, point.longitude, 1);
                centerLatLng = new LatLng(point.latitude, point.longitude);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final LocationServiceBean bean = getAddressByGoogleAndApi(point.latitude, point.longitude);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bean != null && point.equals(centerLatLng)) {
                                    llBottom.setVisibility(View.VISIBLE);
                                    tvUseThis.setVisibility(View.VISIBLE);
                                    tvAddress.setText(bean.getmLocation());
                                    mDistrict = bean.getmLocation();
                                    tvDetail.setText(bean.getDetails());
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        // A long press only moves the marker; centerLatLng, mDistrict and the panel stay as they
        // were, so "use this" still returns the previous point.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                updateMarker(point.latitude, point.longitude, 1);
            }
        });

        Utils.clearDialog();
    }

    /**
     * The single marker shared by every selection path; created lazily on the first updateMarker
     * or in showDeviceLocation.
     */
    private Marker marker;

    /**
     * Adds a new marker and animates the camera to zoom level 16 around it.
     */
    protected void createMarker(final double latitude, final double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        marker = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_marker)).title("Marker"));
        // 设置地图中心点以及缩放级别
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * Creates the marker on the first call, which also animates the camera; later calls only
     * reposition it, so callers that want the view to follow move the camera themselves.
     */
    protected void updateMarker(double latitude, double longitude, int isClick) {
        if (null == marker) {
            createMarker(latitude, longitude);
        }
        LatLng latLng = new LatLng(latitude, longitude);
        marker.setPosition(latLng);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker handling, which shows the info window and
        // centers on the marker.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d(TAG, "onMapClick: ");
    }

    /**
     * LocationSource callbacks only log; the passed listener is not stored, so no positions are
     * pushed through it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        Log.d(TAG, "activate: ");
    }


    @Override
    public void deactivate() {
        Log.d(TAG, "deactivate: ");
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Only when the API client is connected does a tap also start getLocation, which moves the
        // marker and fills the panel.
        Log.d(TAG, "onMyLocationButtonClick: " + mMap.isMyLocationEnabled());
        // 返回 false 表示我们没有覆盖默认行为，而是让 googlemap 根据当前位置将镜头向上移动
        if (isConnect) {
            getLocation();
        }
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Log.d(TAG, "onMyLocationClick: " + location.toString());
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected: ");
        isConnect = true;
        // The fused provider may return null when it has no fix yet, which overwrites any location
        // restored from the saved Bundle.
        lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    /**
     * Shows the position stored in SystemBean if it has one, otherwise asks for a fresh fix. On
     * the stored path, the panel shows the address but tv_use_this stays hidden, and neither
     * centerLatLng nor mDistrict is set. The user must therefore tap, search or relocate before a
     * result can be returned.
     */
    private void showDeviceLocation() {
        nowLatitude = SystemBean.getInstance().getLatitude();
        nowLongitude = SystemBean.getInstance().getLongitude();
        // A zero in either coordinate counts as missing, e.g. (0, 116.4) goes to getLocation
        // rather than placing a marker.
        if (nowLatitude == 0 || nowLongitude == 0) {
            getLocation();
        } else {
            createMarker(nowLatitude, nowLongitude);
            // The lookup blocks, so it runs on its own thread; the panel is set on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LocationServiceBean bean = getAddressByGoogleAndApi(nowLatitude, nowLongitude);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bean != null) {
                                llBottom.setVisibility(View.VISIBLE);
                                tvUseThis.setVisibility(View.GONE);
                                tvAddress.setText(bean.getmLocation());
                                tvDetail.setText(bean.getDetails());
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Set in getLocation before the background lookup starts and read by that thread and by the UI
     * callback.
     */
    private LatLng latLng;

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: ");
        isConnect = false;
        // Reconnects straight away; isConnect stays false until onConnected runs again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: ");
        isConnect = false;
    }

    /**
     * 通过谷歌Geocoder以及Google Geocoding API 获取当前定位的地址
     */
    private LocationServiceBean getAddressByGoogleAndApi(double latitude, double longitude) {
        List<Address> addresses = getGoogleCity(latitude, longitude);
        LocationServiceBean bean = new LocationServiceBean();
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        if (addresses != null && addresses.size() > 0) {
            // 如果谷歌地图能查到数据 那么地址就采用谷歌地图的地址
            String countryName = addresses.get(0).getCountryName();
            bean.setmLocation(addresses.get(0).getLocality());
            bean.setDetails(addresses.get(0).getCountryName() + addresses.get(0).getAddressLine(0));
        } else {
            // 如果谷歌地图获取不了地址 那么就用Google Geocoding API逆地址查询
            String address = getAddress(latitude, longitude);
            try {
                if (!TextUtils.isEmpty(address)) {
                    // With three or more comma-separated parts the third is used as the locality,
                    // otherwise the second, or the only part when there is just one.
                    String[] addressArr = address.split(",");
                    if (addressArr.length > 2) {
                        // Example: "1 Main St, Springfield, IL 62701, USA" has four parts, so the
                        // location is " IL 62701" with its leading space, and the details become
                        // "1 Main St Springfield IL 62701 USA".
                        bean.setmLocation(addressArr[2]);
                        bean.setDetails(address.replace(",", ""));
                    } else {
                        bean.setmLocation(addressArr[addressArr.length > 1 ? 1 : 0]);
                        bean.setDetails(address.replace(",", ""));
                    }
                } else {
                    bean = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.clearDialog();
        return bean;
    }

    /**
     * Blocks on the reverse-geocoding request and returns the first result's formatted address.
     * Any exception, including an empty results array failing at index 0, is logged and yields
     * null. The Gson round trip into ReGeoCodeBean feeds only the log.
     */
    public String getAddress(double latitude, double longitude) {
        com.google.maps.model.LatLng loc = new com.google.maps.model.LatLng(latitude, longitude);
        try {
            GeocodingResult[] results = GeocodingApi.reverseGeocode(geoApiContext, loc).await();
            Gson gson = new Gson();
            ReGeoCodeBean reGeoCodeBean = gson.fromJson(gson.toJson(results[0]), ReGeoCodeBean.class);
            Log.d(TAG, "reGeoCodeBean: "+reGeoCodeBean.toString());
            Log.d(TAG, "getAddress: " + results[0].formattedAddress);
            Log.d(TAG, "getAddress results: " + results[0].toString());
            return results[0].formattedAddress;
        } catch (Exception e) {
            Log.e(TAG, "getAddress: Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过谷歌地图经纬度获取地址
     */
    public List<Address> getGoogleCity(double lat, double lon) {
        List<Address> addList = null;
        Geocoder ge = new Geocoder(this, Locale.getDefault());
        try {
            // 纬度在前 经度在后
            addList = ge.getFromLocation(lat, lon, 1);
            if (addList != null && addList.size() > 0) {
                // 如果能查到就返回
                String countryName = addList.get(0).getCountryName();
                String city = addList.get(0).getLocality();
                String subLocality = addList.get(0).getSubLocality();
                Log.d(TAG, "getGoogleCity: 地址:" + addList.get(0).toString());
                Log.d(TAG, "getGoogleCity: 国家:" + countryName);
                Log.d(TAG, "getGoogleCity: 城市:" + city);
                Log.d(TAG, "getGoogleCity: 区:" + subLocality);
                return addList;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("得到位置当前", "/" + addList);
        return addList;
    }

    /**
     * Registers a one-off listener with LocationServicePresenter. On success it stores the fix in
     * lastKnownLocation, latLng and centerLatLng, geocodes it on a background thread, then updates
     * the panel, marker and camera on the UI thread. Failure only logs, leaving the map unchanged.
     */
    private void getLocation() {
        LocationServicePresenter.setILocationListener(LocationActivity.this, new LocationServicePresenter.ILocationListener() {
            @Override
            public void onSuccessLocation(LocationServiceBean locationServiceBean) {
                Log.i(TAG, "onSuccessLocation: " + locationServiceBean.toString());
                lastKnownLocation = locationServiceBean.getLocation();
                if (lastKnownLocation != null) {
                    Log.i("TAG", "Latitude-->" + String.valueOf(lastKnownLocation.getLatitude()));
                    Log.i("TAG", "Longitude-->" + String.valueOf(lastKnownLocation.getLongitude()));
                    latLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                    // 为中心点赋值
                    centerLatLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                    // The address lookup blocks, so it runs on its own thread; panel text and map
                    // calls go through the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final LocationServiceBean bean = getAddressByGoogleAndApi(latLng.latitude, latLng.longitude);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // lastKnownLocation can be reassigned, for example to null by
                                    // onConnected, while the lookup runs, so it is checked again
                                    // before use.
                                    if (null == lastKnownLocation) {
                                        return;
                                    }
                                    if (bean != null) {
                                        llBottom.setVisibility(View.VISIBLE);
                                        tvUseThis.setVisibility(View.VISIBLE);
                                        tvAddress.setText(bean.getmLocation());
                                        mDistrict = bean.getmLocation();
                                        tvDetail.setText(bean.getDetails());
                                    }
                                    // The marker moves even when geocoding failed, so the map
                                    // still shows the fix without an address panel.
                                    updateMarker(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 0);
                                    if (null != latLng) {
                                        // latLng is set before the lookup starts, so this is normally
                                        // non-null.
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailureLocation() {
                Log.i(TAG, "onFailureLocation: ");
            }
        });
    }
}
