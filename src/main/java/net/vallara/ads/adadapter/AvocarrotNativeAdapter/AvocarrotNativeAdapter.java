/*
 * Loads native ads through AvocarrotCustom for the AdAdapter base. initSDK checks that the SDK
 * class loads and that the OS is at least API 9. onLoad builds an AvocarrotCustom from two
 * placement ids, attaches a listener and requests getAdCount() ads. The listener wraps each
 * returned CustomModel in an AvocarrotNativeAd and reports the result through notifyLoadSucceeded
 * or notifyLoadFailed. The avocarrotCustom field is created on each load, then cleared and dropped
 * in release.
 */
package net.vallara.ads.adadapter.AvocarrotNativeAdapter;

import android.content.Context;
import android.os.Build;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.CustomModel;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.ErrorInfo;
import net.vallara.common.utils.Logger;

public class AvocarrotNativeAdapter extends AdAdapter {
    private AvocarrotCustom avocarrotCustom;

    public AvocarrotNativeAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void initDefaultConfig() {
        this.vendorConfig.setDefaults(1800, 4, 1);
    }

    /**
     * This check is static, so it can run before any adapter exists. Class.forName throws
     * ClassNotFoundException when the SDK is absent, which gives false; otherwise the result is
     * false only below API 9.
     */
    public static boolean initSDK(Context context) {
        try {
            Class.forName("com.avocarrot.androidsdk.AvocarrotCustom");
            if (Build.VERSION.SDK_INT < 9) {
                Logger.warn("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 9");
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onLoad() {
        // Indexes 0 and 1 both go to the AvocarrotCustom constructor, so a one-element array fails
        // here rather than with an index exception.
        if (this.vendorConfig.getPlacementIds().length < 2) {
            Logger.warn("Avocarrot Adapter onLoad() must have two placementIds");
            notifyLoadFailed(new ErrorInfo(12, "App id not set"));
            return;
        }
        this.avocarrotCustom = new AvocarrotCustom(this.context, this.vendorConfig.getPlacementIds()[0], this.vendorConfig.getPlacementIds()[1]);
        // Sandbox mode and full SDK logging both follow Logger's debugging flag.
        this.avocarrotCustom.setSandbox(Logger.isDebugging());
        if (Logger.isDebugging()) {
            this.avocarrotCustom.setLogger(true, "ALL");
        }
        this.avocarrotCustom.setListener(new AvocarrotCustomListener() {
            @Override
            public void onAdLoaded(List<CustomModel> list) {
                super.onAdLoaded(list);
                // A null or empty list is reported as failure code 3, never as a success with zero
                // ads.
                if (list == null || list.size() <= 0) {
                    AvocarrotNativeAdapter.this.notifyLoadFailed(new ErrorInfo(3, "No avaible ad return"));
                    return;
                }
                List arrayList = new ArrayList();
                // Null models are skipped, so three models with one null give two ads; if every
                // model is null, success is still reported with an empty list.
                for (CustomModel customModel : list) {
                    if (customModel != null) {
                        arrayList.add(new AvocarrotNativeAd(AvocarrotNativeAdapter.this.vendorConfig, AvocarrotNativeAdapter.this.context, customModel));
                    }
                }
                AvocarrotNativeAdapter.this.notifyLoadSucceeded(arrayList);
            }

            @Override
            public void onAdError(AdError adError) {
                super.onAdError(adError);
                if (Logger.isEnabled()) {
                    Logger.debug("AdAdapter", "load ads fail : " + adError);
                }
                AvocarrotNativeAdapter.this.notifyLoadFailed(new ErrorInfo(6, "Avocarrot error : " + adError));
            }
        });
        // The listener is set before loadAds, so callbacks for this request reach it.
        this.avocarrotCustom.loadAds(this.vendorConfig.getAdCount());
    }

    @Override
    public void release() {
        super.release();
        // The null check covers an onLoad that returned early at the placement check, and it makes
        // a repeated release do nothing.
        if (this.avocarrotCustom != null) {
            this.avocarrotCustom.clear();
            this.avocarrotCustom = null;
        }
    }
}
