/*
 * Maps each subscriber class to the event-handler methods EventBus should call on it, so
 * registration can look them up instead of scanning classes with reflection. The static block
 * fills one shared map once when the class loads, and EventBus then asks getSubscriberInfo for
 * each class it registers. Each entry names a handler by string together with its single event
 * type, so the handlers must keep exactly these names and parameter types. All handlers listed run
 * on the main thread, and a few of them are sticky.
 */
package com.branevel;

import com.dramevio.Ferguson.activity.dev610.Set610_DeviceActivity;
import com.dramevio.Ferguson.activity.dev610B.Mode610B_SetActivity;
import com.dramevio.Ferguson.activity.dev610B.Programming_610B_Activity;
import com.dramevio.Ferguson.activity.dev610B.Programming_modeList610B_Activity;
import com.dramevio.Ferguson.activity.dev610B.Set610B_DeviceActivity;
import com.dramevio.Ferguson.activity.dev919.Mode919_SetActivity;
import com.dramevio.Ferguson.activity.dev919.Programming_919_Activity;
import com.dramevio.Ferguson.activity.dev919.Programming_modeList919_Activity;
import com.dramevio.Ferguson.activity.dev919.Set919_DeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.Account_InformationActivity;
import com.dramevio.Ferguson.activity.deviceBase.AddDeviceActivity;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;
import com.dramevio.Ferguson.activity.deviceBase.RegisterActivity;
import com.dramevio.Ferguson.activity.deviceBase.SystemUpdateActivity;
import com.dramevio.Ferguson.activity.deviceBase.location.SearchAddressGaoDe_Activity;
import com.dramevio.Ferguson.activity.deviceBase.location.ShareLocGaoDe_Activity;
import com.dramevio.Ferguson.activity.deviceBase.zxing.FullScannerFragment;
import com.dramevio.Ferguson.activity.deviceBase.zxing.MyScannerActivity;
import com.dramevio.Ferguson.bean.AddressSearchTextEntity;
import com.dramevio.Ferguson.bean.LocBean;
import com.dramevio.Ferguson.bean.bean_device.ModelList;
import com.dramevio.Ferguson.bean.bean_device.PopupMode;
import com.dramevio.Ferguson.bean.bean_eventbus.AccountRemoveBean;
import com.dramevio.Ferguson.bean.bean_eventbus.ModeSetClose;
import com.dramevio.Ferguson.bean.bean_eventbus.RegisterBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Method names are resolved against the subscriber class when EventBus reads an entry, so renaming
 * a listed handler fails at registration time, not at compile time.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; written only in the static initializer and only read afterward.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must exist before any putIndex call below, since putIndex writes into it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also look up the subscriber's superclass, so handlers
        // inherited from a base class are found as well. ThreadMode.MAIN runs onRegister on the
        // Android main thread, whatever thread posted the RegisterBean.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRegister", RegisterBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Account_InformationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemove", AccountRemoveBean.class, ThreadMode.MAIN),
        }));

        // Events are matched by type, so any String posted on the bus reaches every registered
        // String handler here, such as Set919Bus, ZXingBus and SystemUpdateBus. Each of them
        // therefore sees strings meant for the others.
        putIndex(new SimpleSubscriberInfo(Set919_DeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Set919Bus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Programming_modeList610B_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onModeList", ModelList.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNewMode", PopupMode.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SystemUpdateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SystemUpdateBus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FullScannerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ZXingBus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Mode610B_SetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onModeSetClose", ModeSetClose.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onModeList", ModelList.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyScannerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ZXingBus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Set610_DeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Set610Bus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Programming_modeList919_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onModeList", ModelList.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNewMode", PopupMode.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRegister", RegisterBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DevicesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemove", AccountRemoveBean.class, ThreadMode.MAIN),
        }));

        // Here onNewMode is sticky, unlike in the mode-list activities, so a PopupMode posted
        // sticky before this screen registers is still delivered.
        putIndex(new SimpleSubscriberInfo(Programming_610B_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewMode", PopupMode.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(AddDeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ZXingBus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchAddressGaoDe_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SearchAddressBus", LocBean.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("SearchAddressBus2", AddressSearchTextEntity.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ShareLocGaoDe_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ShareLocBus", LocBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ShareLocBus2", AddressSearchTextEntity.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Programming_919_Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewMode", PopupMode.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(Set610B_DeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Set610BBus", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(Mode919_SetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onModeSetClose", ModeSetClose.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onModeList", ModelList.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces an earlier entry with the same key, so listing a class twice would keep
     * only the last list; each class above appears once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass that is not listed gets null even when its
        // parent is listed.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A null result tells EventBus the class is not indexed, and it then finds that class's
        // subscriber methods by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
