// Stand-in for the Google Places SDK: a text search, optionally limited to a circle and a result count
// (found places come whole, whatever fields are named).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class SearchByTextRequest {

    private final String textQuery;
    private final int maxResultCount;
    private final CircularBounds locationRestriction;

    private SearchByTextRequest(Builder builder) {
        textQuery = builder.textQuery;
        maxResultCount = builder.maxResultCount;
        locationRestriction = builder.locationRestriction;
    }

    public static Builder builder(String textQuery, List<Place.Field> placeFields) {
        return new Builder(textQuery);
    }

    public String getTextQuery() {
        return textQuery;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    public CircularBounds getLocationRestriction() {
        return locationRestriction;
    }

    /**
     * Only a count and circle can be set here; the SDK's builder also takes a location bias,
     * included type, minimum rating, open-now flag and rank preference.
     */
    public static class Builder {
        private final String textQuery;
        private int maxResultCount = 20;
        private CircularBounds locationRestriction;

        private Builder(String textQuery) {
            this.textQuery = textQuery;
        }

        public Builder setMaxResultCount(int maxResultCount) {
            this.maxResultCount = maxResultCount;
            return this;
        }

        public Builder setLocationRestriction(CircularBounds locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public SearchByTextRequest build() {
            return new SearchByTextRequest(this);
        }
    }
}
