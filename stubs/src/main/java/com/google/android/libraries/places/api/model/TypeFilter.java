// Stand-in for the Google Places SDK: the kind of place autocomplete suggests (every built-in place is an address).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
