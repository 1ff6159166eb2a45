// Stand-in for the Google Places SDK: groups the autocomplete requests of one search.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public class AutocompleteSessionToken {

    private final String token = UUID.randomUUID().toString();

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }

    @Override
    public String toString() {
        return token;
    }
}
