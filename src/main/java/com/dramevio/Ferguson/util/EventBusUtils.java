package com.dramevio.Ferguson.util;

import com.branevel.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * All subscribers use the default bus, which carries the generated subscriber index.
 */
public class EventBusUtils {

    private static boolean installed;

    static {
        init();
    }

    /**
     * Installs the default bus with MyEventBusIndex, once. Called from MyApplication.onCreate so
     * it runs before any EventBus.getDefault() (FullScannerFragment posts on it directly).
     */
    public static synchronized void init() {
        if (!installed) {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
            installed = true;
        }
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
