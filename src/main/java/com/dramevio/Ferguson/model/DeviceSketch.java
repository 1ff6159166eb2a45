package com.dramevio.Ferguson.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One device of the account, as listed by /device/list.html ("devices").
 */
public class DeviceSketch {

    private String device_id;
    private String memo;
    private String model;
    private String create_date;
    /**
     * Kept as text; readers parse them with Double.parseDouble.
     */
    private String latitude;
    private String longitude;
    private boolean online;

    /**
     * Set while the device is ticked in the copy popup.
     */
    public boolean isChecked;

    /**
     * Builds one sketch per array entry, in order. Every key is required: a missing one throws
     * JSONException and nothing is returned. "online" must be a boolean (or "true"/"false").
     */
    public static List<DeviceSketch> getDeviceSketchs(JSONArray jsonArray) throws JSONException {
        List<DeviceSketch> list = new ArrayList<DeviceSketch>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            DeviceSketch sketch = new DeviceSketch();
            sketch.device_id = object.getString("device_id");
            sketch.memo = object.getString("memo");
            sketch.model = object.getString("model");
            sketch.create_date = object.getString("create_date");
            sketch.latitude = object.getString("latitude");
            sketch.longitude = object.getString("longitude");
            sketch.online = object.getBoolean("online");
            list.add(sketch);
        }
        return list;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
