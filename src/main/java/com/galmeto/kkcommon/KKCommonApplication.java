/*
 * Application object shared across the app: a static instance, the flavor code, a login flag, the
 * last location, and two records of open screens. addActivity and removeActivity update both the
 * Activity list and a stack of class names, whose top decides isRoomActivityOnTop. onCreate runs
 * config setup, loads the "kk" raw properties, then asks for the last location when GPS is on; the
 * result arrives in onLocation, which requests an address.
 */
package com.galmeto.kkcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.util.BaiduGeocoder;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ConfigReader;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.Stack;

public class KKCommonApplication extends Application implements CommonUtils.LocationCallback {
    public static boolean debug = false;
    private boolean loggedIn;

    public double latitude;
    public double longitude;

    public String city;

    /**
     * 4 (the default) matches isKkFlavor, 16 isLiveFlavor, 10 or 34 isGameFlavor; any other value
     * matches none.
     */
    int appType = 4;

    LinkedList<Activity> activityStack;
    Stack<String> pageStack;

    boolean suspended = false;

    static KKCommonApplication instance;

    public static KKCommonApplication getInstance() {
        return instance;
    }

    public KKCommonApplication() {
        activityStack = new LinkedList<Activity>();
        pageStack = new Stack<String>();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        com.galmeto.multidex.multidex.MultiDex.install(KKCommonApplication.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigManager2.init3();
        // instance is set only after init3 returns, so getInstance() yields null before this line.
        instance = this;
        ConfigReader.init(this).loadRawProperties("kk");
        if (CommonUtils.isGpsEnabled()) {
            CommonUtils.getLastLocation(this);
        }
    }

    public void initExtras(Context context) {
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isKkFlavor() {
        return appType == 4;
    }

    public boolean isLiveFlavor() {
        return appType == 16;
    }

    public boolean isGameFlavor() {
        return appType == 10 || appType == 34;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setLoggedIn(Boolean flag) {
        this.loggedIn = flag;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // A latitude of 0 or below keeps the coordinates but skips the address lookup.
        if (latitude > 0) {
            new BaiduGeocoder().requestAddress(latitude, longitude, new LogSink(this));
        }
    }

    public void addActivity(Activity activity) {
        pushPageName(activity.getClass().getSimpleName());

        activityStack.add(activity);
    }

    public void finishAllActivities() {
        if (activityStack.size() > 0) {
            // finish() only asks each Activity to close; the list is not cleared here, and entries
            // leave only through removeActivity.
            for (Activity activity : activityStack) {
                activity.finish();
            }
        }

    }

    public void removeActivity(Activity activity) {
        removePageName(activity.getClass().getSimpleName());

        activityStack.remove(activity);
    }

    public boolean isRoomActivityOnTop() {
        // An empty stack gives "", so this is false before any page is pushed.
        return getTopPageName().contains("KKRoomActivity");
    }

    public void pushPageName(String pageName) {
        if (pageName.contains("KKRoomActivity")) {
            // a room page already on the stack drops the pages above it before it is pushed again
            if (pageStack.contains(pageName)) {
                // Example: with [Main, KKRoomActivity, Profile], pushing KKRoomActivity drops
                // Profile, removePageName then takes out the old room entry, and the push leaves
                // [Main, KKRoomActivity].
                while (!pageStack.peek().equals(pageName)) {
                    pageStack.remove(pageStack.peek());
                }
            }
            removePageName(pageName);
        }
        LogUtils2.debug("", "fromwhere push" + pageName);
        // Pages without the room marker are pushed as they are, so one name can sit on the stack
        // several times.
        pageStack.push(pageName);
    }

    public String getTopPageName() {
        String pageName = "";
        try {
            pageName = pageStack.peek();
        } catch (EmptyStackException e) {
            // no page recorded yet
        }
        return pageName;
    }

    public void removePageName(String pageName) {
        LogUtils2.debug("", "fromwhere remove" + pageName);
        // Stack.remove(Object) deletes the first match from the bottom, so with duplicate names
        // the oldest entry goes, not the top one.
        pageStack.remove(pageName);
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void exitApp() {
        finishAllActivities();
    }

    public boolean isTestMode() {
        return false;
    }

}
