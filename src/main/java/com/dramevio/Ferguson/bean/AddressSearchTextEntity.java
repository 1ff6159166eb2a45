/*
 * Describes one address-search result row for a multi-type list adapter, holding a title, a
 * snippet, a map position and a selection flag.
 */
package com.dramevio.Ferguson.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.gms.maps.model.LatLng;

public class AddressSearchTextEntity implements MultiItemEntity {
    public boolean isChoose;
    public String title;
    public String snippet;
    public LatLng latLonPoint;


    /**
     * Suggested item types; the constructor stores any int unchecked, and getItemType returns it
     * so the adapter can pick a row layout.
     */
    public static final int FIRST = 1;
    public static final int OTHER = 2;
    private int itemType;

    public AddressSearchTextEntity(String title, String snippet, boolean isChoose, LatLng latLonPoint, int itemType) {
        super();
        this.isChoose = isChoose;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.itemType = itemType;
         }

    @Override
    public int getItemType() {
        return itemType;
    }
}
