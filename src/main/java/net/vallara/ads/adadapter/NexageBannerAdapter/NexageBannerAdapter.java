/*
 * Loads one banner through the com.millennialmedia classes. It hands the banner over as a
 * NexageBannerAd together with the FrameLayout it was created with. initializeSDK makes the
 * one-time g.a(app) call on backgroundHandler and posts completion to the calling thread. onLoad
 * requires two placement ids and an Activity context, and it does all SDK work on the main thread
 * through mainHandler. The inlineAd and adContainer fields hold the banner in progress. The
 * success callback moves them into the NexageBannerAd and clears them, and release clears them
 * too. A callback that then finds them null reports the load as cancelled.
 */
package net.vallara.ads.adadapter.NexageBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.millennialmedia.d;
import com.millennialmedia.g;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.BannerVendorConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.ErrorInfo;
import net.vallara.common.utils.Logger;

public class NexageBannerAdapter extends AdAdapter {
    private static final String logTag;
    /**
     * initSDK returns false unless every class named here resolves.
     */
    private static final String[] requiredClasses;
    private static boolean sdkInitialized;
    private FrameLayout adContainer;
    /**
     * This handler is bound to the main Looper, so SDK calls and changes to the fields happen on
     * the main thread, whichever thread calls onLoad or release.
     */
    private Handler mainHandler;
    /**
     * This field is set during onLoad and cleared by a successful load or by release.
     */
    private com.millennialmedia.b_2 inlineAd;
    static {
        logTag = NexageBannerAdapter.class.getSimpleName();
        requiredClasses = new String[]{"com.millennialmedia.MMSDK"};
        sdkInitialized = false;
    }

    public NexageBannerAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected boolean isBannerAdapter() {
        return true;
    }

    public static void initializeSDK(final Application app, final Runnable completion) {
        if (sdkInitialized) {
            if (completion != null) {
                completion.run();
            }
        } else if (initSDK(app)) {
            final Handler mainHandler = new Handler();
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!NexageBannerAdapter.sdkInitialized) {
                        try {
                            // The flag is set before g.a, so even if g.a throws d, the init is not
                            // attempted again.
                            NexageBannerAdapter.sdkInitialized = true;
                            g.a(app);
                        } catch (d e) {
                            e.printStackTrace();
                        }
                        Logger.debug(NexageBannerAdapter.class.getName(), "init Nexage SDK");
                    }
                    if (completion != null) {
                        // Completion is posted to the calling thread's Looper whether or not g.a
                        // threw.
                        mainHandler.post(completion);
                    }
                }
            });
        }
    }

    /**
     * The result is false if any class in requiredClasses is missing or if the OS is below API 16.
     */
    public static boolean initSDK(Context context) {
        try {
            for (String className : requiredClasses) {
                Class.forName(className);
            }
            if (Build.VERSION.SDK_INT < 16) {
                Logger.warn("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void initDefaultConfig() {
        this.vendorConfig.setDefaults(3600, 20, 5);
    }

    @Override
    public void onLoad() {
        // Index 0 goes to b_2.a and index 1 to options.a, so at least two ids are needed and a
        // single id fails here.
        if (this.vendorConfig.getPlacementIds().length <= 1) {
            Logger.error(logTag, "onLoad() must have 2 plamentIds");
            notifyLoadFailed(new ErrorInfo(12, "App id not set"));
        } else if (this.context instanceof Activity) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.millennialmedia.a_2 options = new com.millennialmedia.a_2();
                    options.a(NexageBannerAdapter.this.vendorConfig.getPlacementIds()[1]);
                    try {
                        // If g.a(options) throws, its message is reported with code 1, and no
                        // container or ad is created.
                        g.a(options);
                    } catch (Exception e) {
                        NexageBannerAdapter.this.notifyLoadFailed(new ErrorInfo(1, e.getMessage()));
                        return;
                    }
                    // A new container is made for each load, and it stays in the field until the
                    // success callback hands it on.
                    NexageBannerAdapter.this.adContainer = new FrameLayout(NexageBannerAdapter.this.context);
                    try {
                        NexageBannerAdapter.this.inlineAd = com.millennialmedia.b_2.a(NexageBannerAdapter.this.vendorConfig.getPlacementIds()[0], NexageBannerAdapter.this.adContainer);
                    } catch (Exception e) {
                        NexageBannerAdapter.this.notifyLoadFailed(new ErrorInfo(1, e.getMessage()));
                        return;
                    }
                    // A null result from b_2.a also fails the load with code 1.
                    if (NexageBannerAdapter.this.inlineAd == null) {
                        NexageBannerAdapter.this.notifyLoadFailed(new ErrorInfo(1, "create inlineAd instance fail"));
                        return;
                    }
                    NexageBannerAdapter.this.inlineAd.a(new com.millennialmedia.b_2.f() {
                        @Override
                        public void a(com.millennialmedia.b_2 ad) {
                            // The success path is posted to mainHandler, so it reads and clears
                            // the fields on the same thread that release uses.
                            NexageBannerAdapter.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Fields already nulled by release or by an earlier success
                                    // mean this load was abandoned, and it is reported as code 1
                                    // "Cancel".
                                    if (NexageBannerAdapter.this.adContainer == null || NexageBannerAdapter.this.inlineAd == null) {
                                        NexageBannerAdapter.this.notifyLoadFailed(new ErrorInfo(1, "Nexage Load Fail : Cancel"));
                                        return;
                                    }
                                    List ads = new ArrayList();
                                    ads.add(new NexageBannerAd(NexageBannerAdapter.this.vendorConfig, NexageBannerAdapter.this.inlineAd, NexageBannerAdapter.this.adContainer));
                                    // Clearing the fields passes the objects to the
                                    // NexageBannerAd, so a later release leaves the delivered ad
                                    // untouched.
                                    NexageBannerAdapter.this.adContainer = null;
                                    NexageBannerAdapter.this.inlineAd = null;
                                    NexageBannerAdapter.this.notifyLoadSucceeded(ads);
                                }
                            });
                        }

                        @Override
                        public void b(com.millennialmedia.b_2 ad) {
                        }

                        @Override
                        public void a(com.millennialmedia.b_2 ad, com.millennialmedia.b_2.e errorStatus) {
                            NexageBannerAdapter.this.notifyLoadFailed(new ErrorInfo(6, "Nexage SDK load fail :" + errorStatus.a()));
                        }

                        @Override
                        public void a(com.millennialmedia.b_2 ad, int width, int height) {
                        }

                        @Override
                        public void a(com.millennialmedia.b_2 ad, int width, int height, boolean isDeferred) {
                        }

                        @Override
                        public void c(com.millennialmedia.b_2 ad) {
                        }

                        @Override
                        public void d(com.millennialmedia.b_2 ad) {
                        }

                        @Override
                        public void e(com.millennialmedia.b_2 ad) {
                        }
                    });
                    com.millennialmedia.b_2.d params = new com.millennialmedia.b_2.d();
                    // Precondition: this adapter's vendorConfig must be a BannerVendorConfig,
                    // because its banner width and height are passed to b_2.a_2 for the request.
                    BannerVendorConfig bannerConfig = (BannerVendorConfig) NexageBannerAdapter.this.vendorConfig;
                    params.a(new com.millennialmedia.b_2.a_2(bannerConfig.getBannerSize().getWidth(), bannerConfig.getBannerSize().getHeight()));
                    NexageBannerAdapter.this.inlineAd.a(params);
                }
            });
        } else {
            notifyLoadFailed(new ErrorInfo(6, "context should be activity"));
        }
    }

    @Override
    public void release() {
        super.release();
        // Cleanup is posted, so it runs after any load Runnable already queued; a success callback
        // posted later then finds null fields and reports a cancel.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NexageBannerAdapter.this.adContainer = null;
                if (NexageBannerAdapter.this.inlineAd != null) {
                    // A null b_2.f is passed to the same a overload that attached the listener in
                    // onLoad, before the reference is dropped.
                    NexageBannerAdapter.this.inlineAd.a((com.millennialmedia.b_2.f) null);
                    NexageBannerAdapter.this.inlineAd = null;
                }
            }
        });
    }
}
