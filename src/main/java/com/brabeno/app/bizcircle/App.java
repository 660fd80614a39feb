/*
 * Application subclass that, in onCreate, stores itself as the static instance, initialises the
 * image loader and xUtils, and builds a location client that delivers one fix per start. Callers
 * register a YDTLocationListener with setYDTLocationListener and then call
 * startGetCurrentLocation; the fix goes to whichever listener was set last, because the field is
 * replaced rather than added to. getDeviceInfo reaches the application through instance, so it
 * must run after onCreate. The two DisplayImageOptions are built on first request and reused after
 * that.
 */
package com.brabeno.app.bizcircle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

/**
 * 应用入口：初始化图片加载、xUtils和百度定位，保存打开过的Activity、设备信息和当前的定位回调。
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it; getDeviceInfo passes it as the Context, so that method
     * depends on onCreate having run.
     */
    private static App instance;

    /**
     * 设备号和机型，登录时作为请求头发送。由getDeviceInfo()填写，之前为空串。
     */
    public static String imei = "";
    public static String model = "";

    private static DisplayImageOptions imageOptions;
    private static DisplayImageOptions portraitOptions;

    /**
     * Activities handed in through addActivity, kept in the order they were added.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    /**
     * Created once by initLocation and shared by startGetCurrentLocation and the registered
     * callback, which stops it after each fix.
     */
    private LocationClient mLocationClient;

    /**
     * 只有最近一次设置的回调会收到定位结果。
     */
    private YDTLocationListener ydtLocationListener;

    /**
     * 定位结果回调
     */
    public interface YDTLocationListener {
        void getLocation(BDLocation location);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object for everything that follows.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
        initLocation();
    }

    /**
     * 定位客户端：百度经纬度坐标，带地址信息，一次只取一个位置。
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // bd09ll requests latitude and longitude in the Baidu coordinate system, so the BDLocation
        // handed to listeners carries coordinates in that system.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single location rather than periodic updates, which is why
        // the callback stops the client and each new fix needs another start.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // One fix per request: the client stops, and the next startGetCurrentLocation
                // starts it again.
                mLocationClient.stop();
                // With no listener set, the fix is dropped; a listener set later does not receive
                // it.
                if (ydtLocationListener != null) {
                    ydtLocationListener.getLocation(location);
                }
            }
        });
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void setYDTLocationListener(YDTLocationListener listener) {
        // Replaces any earlier listener; passing null silences delivery without stopping the
        // client.
        this.ydtLocationListener = listener;
    }

    /**
     * 开始获取当前位置，结果交给当前的YDTLocationListener。
     */
    public void startGetCurrentLocation(Context context) {
        // If a request is already running, the call does nothing and the pending fix goes to
        // whatever listener is current when it arrives.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * 读取机型，有READ_PHONE_STATE权限时读取设备号（取不到时保持空串）。
     */
    public static void getDeviceInfo() {
        // The model is read unconditionally, so it is filled even when the permission is missing
        // and imei stays an empty string.
        model = Build.MODEL;
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) instance
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                // A null id leaves imei at its previous value, which is the empty string unless an
                // earlier call filled it.
                if (deviceId != null) {
                    imei = deviceId;
                }
            } catch (SecurityException e) {
                // Newer systems refuse the device id to ordinary apps even with the permission.
                e.printStackTrace();
            }
        }
    }

    /**
     * 普通图片的显示参数：加载中、地址为空和加载失败时都显示默认图。
     */
    public static DisplayImageOptions getImageLoaderDisplayOpition() {
        if (imageOptions == null) {
            // Built on the first call and cached in the static field; memory and disk caching are
            // on, and EXIF orientation is applied when decoding.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_image)
                    .showImageForEmptyUri(R.drawable.default_image)
                    .showImageOnFail(R.drawable.default_image)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return imageOptions;
    }

    /**
     * 头像的显示参数：默认图为默认头像。
     */
    public static DisplayImageOptions getPortraitImageLoaderDisplayOpition() {
        if (portraitOptions == null) {
            // Same settings as the general options except that every placeholder is the default
            // head image; it is cached separately, so both option sets can be used at once.
            portraitOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head)
                    .showImageForEmptyUri(R.drawable.default_head)
                    .showImageOnFail(R.drawable.default_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return portraitOptions;
    }
}
