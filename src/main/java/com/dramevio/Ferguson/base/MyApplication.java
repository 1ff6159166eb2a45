/*
 * Application class that keeps a static reference to itself, sets up the libraries at startup, and
 * holds ordered lists of live activities and services. BaseActivity adds and removes itself here,
 * treats the last entry as the top screen, and uses the list size to decide when back should
 * prompt before exiting. The main-thread handler and thread id are captured in onCreate, so their
 * getters return null and 0 before then.
 */
package com.dramevio.Ferguson.base;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.karumi.dexter.Dexter;
import com.lzy.okgo.OkGo;
import com.dramevio.Ferguson.SharedPreference.Setting_PreferenceUtils;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.litepal.LitePal;

public class MyApplication extends MultiDexApplication {

    private static  MyApplication instances ;
    /**
     * Order matters here: the last element is taken as the top activity.
     */
    private List<Activity> activitys = new LinkedList<Activity>();
    private List<Service> services = new LinkedList<Service>();


    private static long mMainThreadId;

    public static long getMainThreadId()
    {
        return mMainThreadId;
    }

    private static Handler mHandler;

    public static Handler getHandler()
    {
        return mHandler;
    }

    public static synchronized MyApplication getInstances(){


        return instances;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        try{

            // Assigned first, so getInstances returns this object during the rest of startup.
            instances = this;
            // The default EventBus gets the subscriber index before anything uses it.
            EventBusUtils.init();
            //初始化MultiDex
            MultiDex.install(this);
            //初始化 数据库
            LitePal.initialize(this);
            LitePal.getDatabase();

            //权限请求
            Dexter.initialize(this);

            // Application.onCreate runs on the main thread, so this handler posts to the main
            // looper.
            mHandler = new Handler();
            mMainThreadId = android.os.Process.myTid();

            int dpi = Utils.getDPI(this);


            Setting_PreferenceUtils.putInt(this,"dpi", dpi);
            LogUtil.i(this,"DPI:::"+dpi);



            OkGo.init(this);
            // 10 * 1000 gives a connect timeout of 10000 ms.
            OkGo.getInstance().setConnectTimeout(10 * 1000);
            //极光推送========================================
            //关闭调试模式
            JPushInterface.setDebugMode(false);
            //初始化
            JPushInterface.init(this);
        }catch (Exception e){
            // A failure skips the remaining setup steps and is only printed, so later steps such
            // as push init may not run.
            e.printStackTrace();
        }


    }

    /**
     * 添加到集合中
     */
    public void addActivity(Activity activity){
        activitys.add(activity);
    }

    /**
     * 从集合中移除
     */
    public void removeActivity(Activity activity){
        activitys.remove(activity);
    }

    /**
     * 添加到集合中
     */
    public void addService(Service component){
        services.add(component);
    }

    /**
     * 从集合中移除
     */
    public void removeService(Service component){
        services.remove(component);
    }


    /**
     * 结束所有activity和service
     */
    public void closeApplication(){
        closeActivitys();
        closeServices();
    }

    /**
     * 获取activity数量
     */
    public int getActivitySize(){
        return activitys.size();
    }
    /**
     * 结束所有activity
     */
    public void closeActivitys(){
        // Finishing does not remove entries here. Each BaseActivity removes itself later in
        // onDestroy, so the list is not changed while this loop iterates.
        ListIterator<Activity> iterator = activitys.listIterator();
        while (iterator.hasNext()){
            Activity next = iterator.next();
            if (null != next){
                next.finish();
            }

        }

    }
    /**
     * 结束所有service
     */
    public void closeServices(){
        ListIterator<Service> iterator = services.listIterator();
        while (iterator.hasNext()){
            Service next = iterator.next();
            if (null != next){
                // Stops services by class, so one intent stops the service for every entry of that
                // class. Entries stay in the list.
                Intent intent = new Intent(this,next.getClass());
                stopService(intent);
            }

        }

    }

    public BaseActivity getLastActivity() {
        // Returns null when the list is empty. The cast throws ClassCastException if the last
        // entry is not a BaseActivity.
        if (null != activitys && activitys.size() != 0){
            return (BaseActivity) activitys.get(activitys.size() - 1);
        }
        return null;


    }

    public Activity getActivity(Class<?> clz){
        if (null != activitys ){
            for (Activity activity : activitys) {
                // Matches the exact class only, not subclasses, and returns the earliest matching
                // instance.
                if (activity.getClass().equals(clz)){
              return activity;
                }

            }
        }
        return null;
    }
}
