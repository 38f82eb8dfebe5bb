/*
 * Loads one native ad through FlurryAdNative. Before any load, initializeSDK runs FlurryAgent.init
 * once on backgroundHandler, using a key read from AdConfig. It records this in the static
 * sdkInitialized flag that isSdkInitialized returns, then posts the optional completion back to
 * the calling thread. onLoad creates a FlurryAdNative for the first placement id and attaches this
 * instance's adListener. That listener wraps a fetched ad in a FlurryNativeAd, reports it, and
 * forwards later clicks to the same wrapper. Only FETCH errors become load failures.
 */
package net.vallara.ads.adadapter.FlurryNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.util.ArrayList;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.config.AdConfig;
import net.vallara.common.utils.ErrorInfo;
import net.vallara.common.utils.Logger;

public class FlurryNativeAdapter extends AdAdapter {
    private static String logTag;
    /**
     * This flag is shared by all instances. It is set only on the background thread after a
     * non-empty key is found, and it is read by isSdkInitialized and initializeSDK.
     */
    private static boolean sdkInitialized;
    private FlurryAdNative nativeAd;
    private FlurryAdNativeListener adListener;
    static {
        logTag = "FlurryNativeAdapter";
        sdkInitialized = false;
    }

    {
        // The listener is built in an instance initializer, so each adapter gets its own listener,
        // and its adWrapper ties click callbacks to the ad this adapter fetched.
        adListener = new FlurryAdNativeListener() {
            // This holds the wrapper made by onFetched; it stays null until then, so a click
            // before a fetch is ignored.
            private FlurryNativeAd adWrapper;

            @Override
            public void onFetched(FlurryAdNative adNative) {
                if (adNative == null) {
                    Logger.info(FlurryNativeAdapter.logTag, "onFetched(), Load Success, But The ad is Null, Return!");
                    FlurryNativeAdapter.this.notifyLoadFailed(new ErrorInfo(3, "Flurry Native ad is null"));
                } else {
                    Logger.info(FlurryNativeAdapter.logTag, "onFetched(), Load Success, Flurry Native ad!");
                    // Ownership of the ad passes to the wrapper; with nativeAd now null, release
                    // no longer destroys the fetched ad.
                    FlurryNativeAdapter.this.nativeAd = null;
                    this.adWrapper = new FlurryNativeAd(FlurryNativeAdapter.this.vendorConfig, adNative, FlurryNativeAdapter.this.context);
                    ArrayList ads = new ArrayList();
                    ads.add(this.adWrapper);
                    FlurryNativeAdapter.this.notifyLoadSucceeded(ads);
                }
            }

            @Override
            public void onShowFullscreen(FlurryAdNative adNative) {
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative adNative) {
            }

            @Override
            public void onAppExit(FlurryAdNative adNative) {
            }

            @Override
            public void onClicked(FlurryAdNative adNative) {
                if (this.adWrapper != null) {
                    this.adWrapper.notifyClicked();
                }
            }

            @Override
            public void onImpressionLogged(FlurryAdNative adNative) {
            }

            @Override
            public void onExpanded(FlurryAdNative adNative) {
            }

            @Override
            public void onCollapsed(FlurryAdNative adNative) {
            }

            @Override
            public void onError(FlurryAdNative adNative, FlurryAdErrorType type, int errorCode) {
                // Error types other than FETCH are ignored here and produce no load result.
                if (type == FlurryAdErrorType.FETCH) {
                    FlurryNativeAdapter.this.notifyLoadFailed(new ErrorInfo(6, "Flurry Native ad error : " + errorCode));
                }
            }
        };
    }

    public FlurryNativeAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void initDefaultConfig() {
        this.vendorConfig.setDefaults(3600, 4, 1);
    }

    @Override
    protected boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void initializeSDK(final Application app, final Runnable completion) {
        // When the SDK is already initialized, completion runs at once on the calling thread
        // rather than being posted.
        if (sdkInitialized) {
            if (completion != null) {
                completion.run();
            }
        } else if (initSDK(app)) {
            // new Handler() binds to the calling thread's Looper, so completion later runs on the
            // thread that called initializeSDK; that thread must have a Looper.
            final Handler mainHandler = new Handler();
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again on the background thread, because another call may
                    // have queued its own init before the flag was set.
                    if (!FlurryNativeAdapter.sdkInitialized) {
                        // The key flurrykey is tried first and flurryKey second; if both are
                        // empty, the flag stays false and a later call tries again.
                        String key = AdConfig.getString(new String[]{"adAdapter", "flurrynative", "flurrykey"});
                        if (TextUtils.isEmpty(key)) {
                            key = AdConfig.getString(new String[]{"adAdapter", "flurrynative", "flurryKey"});
                        }
                        if (TextUtils.isEmpty(key)) {
                            Logger.error("FlurryLogger", "Flurry key is empty");
                        } else {
                            FlurryNativeAdapter.sdkInitialized = true;
                            Logger.debug(FlurryNativeAdapter.class.getName(), "FlurryAgent init");
                            FlurryAgent.init(app.getApplicationContext(), key);
                        }
                    }
                    // Completion is posted even when no key was found, so the caller is still
                    // notified.
                    if (completion != null) {
                        mainHandler.post(completion);
                    }
                }
            });
        }
    }

    /**
     * Both the FlurryAdNative class and API 16 or higher are required.
     */
    public static boolean initSDK(Context context) {
        try {
            Class.forName("com.flurry.android.ads.FlurryAdNative");
            if (Build.VERSION.SDK_INT < 16) {
                Logger.info(logTag, "create Ad, FlurryNative, SDK_INT < JELLY_BEAN, Return false!");
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onLoad() {
        // Only the first id is used.
        if (this.vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("Flurry Native adapter must have PlamentId");
            notifyLoadFailed(new ErrorInfo(12, "App id not set"));
            return;
        }
        this.nativeAd = new FlurryAdNative(this.context, this.vendorConfig.getPlacementIds()[0]);
        this.nativeAd.setListener(this.adListener);
        // The result arrives through adListener's onFetched or onError.
        this.nativeAd.fetchAd();
    }

    @Override
    public void release() {
        super.release();
        // Only an ad still held here is destroyed, which means one that was never handed to a
        // wrapper.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }
}
