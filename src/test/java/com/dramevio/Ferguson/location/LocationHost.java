package com.dramevio.Ferguson.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.MoreExecutors;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Google's services, which this machine has no Play services for: the phone's last
 * known position, its Geocoder's answers, a map, and where GoogleApiClient connects. Tests list the
 * shadows below in @Config(shadows).
 */
public final class LocationHost {
    private LocationHost() {}

    /**
     * The Geocoder answers every lookup with the addresses the test gave last (Robolectric's own keeps them per instance),
     * and keeps the threads other than the main one that asked: the app looks up on threads of its own, which a test waits for.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> answer = new ArrayList<>();
        static final List<Thread> askers = new CopyOnWriteArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                askers.add(Thread.currentThread());
            }
            return answer;
        }

        /** Waits (10 s at most) until {@code count} such lookups have been asked since {@link #askers} was cleared and their threads have ended. */
        static void awaitLookups(int count) {
            long deadline = System.currentTimeMillis() + 10_000;
            try {
                while (askers.size() < count && System.currentTimeMillis() < deadline) {
                    Thread.sleep(10);
                }
                for (Thread asker : askers) {
                    asker.join(Math.max(1, deadline - System.currentTimeMillis()));
                    if (asker.isAlive()) {
                        throw new IllegalStateException("a lookup did not end");
                    }
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (askers.size() < count) {
                throw new IllegalStateException(askers.size() + " of " + count + " lookups asked");
            }
        }
    }

    /**
     * GoogleApiClient (play-services-base 18.1.0) runs its connection steps on its own executor threads, so a client's
     * connect was reported at whatever main-loop turn such a thread reached. Here they run on the thread that connects
     * (the main one): what the client reports waits in the main loop, in order, until the test runs it.
     */
    @Implements(className = "com.google.android.gms.common.api.internal.zabj", isInAndroidSdk = false)
    public static class HostClientExecutor {
        @Implementation
        protected static ExecutorService zaa() {
            return MoreExecutors.newDirectExecutorService();
        }
    }

    /** Play services' fused provider (FusedLocationProviderClient of play-services-location 21.0.1) answers the phone's last GPS fix. */
    @Implements(className = "com.google.android.gms.internal.location.zzbp", isInAndroidSdk = false)
    public static class HostFusedLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    /** A SupportMapFragment's map loads at once: the callback gets a new {@link HostMap} on the next main-loop turn. */
    @Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
    public static class HostMapFragment {
        static HostMap last;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady((last = new HostMap()).map));
        }
    }

    /** The map last handed to the app. */
    static HostMap map() {
        return HostMapFragment.last;
    }

    /**
     * A GoogleMap over a delegate that keeps what the app sets: the listeners (read back from the wrappers the
     * GoogleMap makes) and the markers with their options and positions. Nothing is drawn.
     */
    static final class HostMap {
        final GoogleMap map;
        private final Map<String, Object> set = new HashMap<>();
        private final List<Part> markers = new ArrayList<>();

        HostMap() {
            map = new GoogleMap(proxy(com.google.android.gms.maps.internal.IGoogleMapDelegate.class, new Part(null)));
            // what MapsInitializer does when a real map loads
            initialize(CameraUpdateFactory.class);
            initialize(BitmapDescriptorFactory.class);
        }

        /** The listener of the given type that the app set last. */
        <T> T listener(Class<T> type) {
            for (Object wrapper : set.values()) {
                for (Field field : wrapper.getClass().getDeclaredFields()) {
                    if (field.getType() == type) {
                        try {
                            field.setAccessible(true);
                            return type.cast(field.get(wrapper));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            throw new IllegalStateException("no " + type.getSimpleName() + " set");
        }

        /** The marker the app added last, or null. */
        Marker marker() {
            return markers.isEmpty() ? null : new Marker(proxy(com.google.android.gms.internal.maps.zzx.class, markers.get(markers.size() - 1)));
        }

        /** The user drags the marker to the point and drops it; a map drags only draggable markers. */
        void dragMarker(LatLng to) {
            Part part = markers.get(markers.size() - 1);
            if (!part.options.isDraggable()) {
                throw new IllegalStateException("the marker is not draggable");
            }
            GoogleMap.OnMarkerDragListener drag = listener(GoogleMap.OnMarkerDragListener.class);
            drag.onMarkerDragStart(marker());
            part.position = to;
            drag.onMarkerDragEnd(marker());
        }

        private void initialize(Class<?> factory) {
            for (Method method : factory.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 1 && types[0].isInterface()) {
                    try {
                        method.invoke(null, proxy(types[0], new Part(null)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        private static <T> T proxy(Class<T> type, InvocationHandler handler) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
        }

        /** One delegate object: a marker keeps its options and position, the map keeps listeners. */
        private final class Part implements InvocationHandler {
            final MarkerOptions options;
            LatLng position;

            Part(MarkerOptions options) {
                this.options = options;
                position = options == null ? null : options.getPosition();
            }

            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                Class<?> type = method.getReturnType();
                switch (method.getName()) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    case "toString":
                        return "host map part";
                    case "addMarker":
                        Part marker = new Part((MarkerOptions) args[0]);
                        markers.add(marker);
                        return proxy(type, marker);
                    default:
                        break;
                }
                if (args != null && args.length == 1 && args[0] instanceof LatLng) {
                    position = (LatLng) args[0];
                } else if (method.getName().startsWith("setOn") && args != null) {
                    set.put(method.getName(), args[0]);
                }
                if (type == LatLng.class) {
                    return position;
                }
                if (type.isInterface()) {
                    return proxy(type, new Part(null));
                }
                if (type == boolean.class) {
                    return false;
                }
                if (type == int.class) {
                    return 0;
                }
                return type == float.class ? 0f : null;
            }
        }
    }
}
