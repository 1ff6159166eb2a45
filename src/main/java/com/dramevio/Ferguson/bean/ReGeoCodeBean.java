/*
 * Holds a reverse geocoding result as nested plain objects whose only behaviour is toString, which
 * builds one log line from the top object down through its address components, geometry and
 * coordinates.
 */
package com.dramevio.Ferguson.bean;

import java.util.List;

/**
 * Copy of a reverse geocoding result, filled by Gson from the JSON of a
 * com.google.maps.model.GeocodingResult (same field names). Only used for logging.
 */
public class ReGeoCodeBean {

    private String formattedAddress;
    private String placeId;
    /**
     * A primitive, so it stays false when the JSON leaves the field out.
     */
    private boolean partialMatch;
    private List<String> types;
    private List<AddressComponentsBean> addressComponents;
    /**
     * Null when the JSON has no geometry; toString then prints "null" in its place.
     */
    private GeometryBean geometry;

    @Override
    public String toString() {
        return "ReGeoCodeBean{" +
                "formattedAddress='" + formattedAddress + '\'' +
                ", placeId='" + placeId + '\'' +
                ", partialMatch=" + partialMatch +
                ", types=" + types +
                ", addressComponents=" + addressComponents +
                ", geometry=" + geometry +
                '}';
    }

    public static class AddressComponentsBean {
        private String longName;
        private String shortName;
        private List<String> types;

        @Override
        public String toString() {
            return "{longName='" + longName + "', shortName='" + shortName + "', types=" + types + '}';
        }
    }

    public static class GeometryBean {
        private LocationBean location;
        private String locationType;

        @Override
        public String toString() {
            return "{location=" + location + ", locationType=" + locationType + '}';
        }
    }

    public static class LocationBean {
        private double lat;
        private double lng;

        @Override
        public String toString() {
            // Prints the pair without labels: lat 22.5 and lng 114.1 give "22.5,114.1", so the
            // geometry part reads {location=22.5,114.1, locationType=...}.
            return lat + "," + lng;
        }
    }
}
