// Stand-in for the Google Places SDK: answers requests from a small built-in set of places, matching the
// query case-insensitively against name and address. Each answer is an already completed Task.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A plain class here, built with new and needing no API key, whereas the SDK's PlacesClient is an
 * interface got from Places.createClient after Places.initialize.
 */
public class PlacesClient {

    private static final List<Place> PLACES = Arrays.asList(
            new Place("p1", "Tiananmen Square", "Dongcheng District, Beijing, China", new LatLng(39.9055, 116.3976)),
            new Place("p2", "The Bund", "Zhongshan East 1st Road, Huangpu District, Shanghai, China", new LatLng(31.2400, 121.4900)),
            new Place("p3", "Shenzhen Bay Park", "Binhai Avenue, Nanshan District, Shenzhen, Guangdong, China", new LatLng(22.5040, 113.9530)),
            new Place("p4", "Times Square", "Broadway & 7th Avenue, New York, NY 10036, USA", new LatLng(40.7580, -73.9855)),
            new Place("p5", "Golden Gate Bridge", "Golden Gate Bridge, San Francisco, CA 94129, USA", new LatLng(37.8199, -122.4783)),
            new Place("p6", "Millennium Park", "201 E Randolph St, Chicago, IL 60602, USA", new LatLng(41.8826, -87.6226)),
            new Place("p7", "CN Tower", "290 Bremner Blvd, Toronto, ON M5V 3L9, Canada", new LatLng(43.6426, -79.3871)));

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.getPlaceId())) {
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Place not found: " + request.getPlaceId())));
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : match(request.getQuery())) {
            predictions.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress()));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<SearchByTextResponse> searchByText(SearchByTextRequest request) {
        List<Place> places = new ArrayList<>();
        for (Place place : match(request.getTextQuery())) {
            if (places.size() < request.getMaxResultCount()
                    && (request.getLocationRestriction() == null || request.getLocationRestriction().contains(place.getLatLng()))) {
                places.add(place);
            }
        }
        return Tasks.forResult(new SearchByTextResponse(places));
    }

    private static List<Place> match(String query) {
        List<Place> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Place place : PLACES) {
            if (!q.isEmpty() && (place.getName().toLowerCase(Locale.ROOT).contains(q)
                    || place.getAddress().toLowerCase(Locale.ROOT).contains(q))) {
                found.add(place);
            }
        }
        return found;
    }
}
