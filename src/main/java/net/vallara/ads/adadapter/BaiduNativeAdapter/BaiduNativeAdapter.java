/*
 * Loads one native ad through the com.duapps.ad classes. initSDK checks class e and requires API 9
 * or higher. onLoad parses the first placement id as an int and passes a JSON text built from it
 * to a_2.a. It then creates an e for that id, registers a c_2 listener on it and calls c(). The
 * listener turns a non-null ad into a one-element BaiduNativeAd list, and it turns an error into
 * an ErrorInfo whose code goes through mapErrorCode. Any exception during setup is reported as an
 * illegal placement id.
 */
package net.vallara.ads.adadapter.BaiduNativeAdapter;

import android.content.Context;
import android.os.Build;

import com.duapps.ad.c_2;
import com.duapps.ad.e;

import java.util.ArrayList;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.ErrorInfo;
import net.vallara.common.utils.Logger;

public class BaiduNativeAdapter extends AdAdapter {
    public BaiduNativeAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void initDefaultConfig() {
        this.vendorConfig.setDefaults(3600, 20, 1);
    }

    /**
     * The result is false below API 9 or when this block throws an Exception; otherwise it is
     * true.
     */
    public static boolean initSDK(Context context) {
        try {
            e.class.getName();
            if (Build.VERSION.SDK_INT < 9) {
                Logger.warn("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The text is built by concatenation; for example, id 123 gives {"native":[{"pid":123}]}.
     */
    private String buildRequestJson(int placementId) {
        return "{\"native\":[{\"pid\":" + placementId + '}' + "]}";
    }

    // Maps an error code of the Baidu SDK to the adapter's own error code.
    private int mapErrorCode(int errorCode) {
        // Unlisted codes fall to 1; for example, 2001 becomes 6 and 1500 becomes 1.
        switch (errorCode) {
            case 1000:
                return 2;
            case 1001:
                return 3;
            case 1002:
                return 4;
            case 2000:
                return 5;
            case 2001:
                return 6;
            case 3000:
                return 8;
            default:
                return 1;
        }
    }

    @Override
    public void onLoad() {
        // Only index 0 is read, so a single id is enough.
        if (this.vendorConfig.getPlacementIds().length < 1) {
            Logger.warn("Baidu native Adapter onLoad() must have plamentId");
            notifyLoadFailed(new ErrorInfo(12, "App id not set"));
            return;
        }
        try {
            // A non-numeric id makes Integer.parseInt throw NumberFormatException. The catch below
            // reports it, like any other exception in this block, as code 12 "placement id is
            // illegal".
            int placementId = Integer.parseInt(this.vendorConfig.getPlacementIds()[0]);
            com.duapps.ad.base.a_2.a(this.context, buildRequestJson(placementId));
            e nativeAd = new e(this.context, placementId);
            nativeAd.a(new c_2() {
                @Override
                public void b(e nativeAd) {
                }

                @Override
                public void a(e ad) {
                    // A non-null ad always yields exactly one BaiduNativeAd, and a null ad is
                    // reported as failure code 3.
                    if (ad != null) {
                        ArrayList ads = new ArrayList();
                        ads.add(new BaiduNativeAd(BaiduNativeAdapter.this.vendorConfig, BaiduNativeAdapter.this.context, ad));
                        BaiduNativeAdapter.this.notifyLoadSucceeded(ads);
                        return;
                    }
                    Logger.log("baidu ad is null or empty");
                    BaiduNativeAdapter.this.notifyLoadFailed(new ErrorInfo(3, "Baidu ad is null"));
                }

                @Override
                public void a(e nativeAd, com.duapps.ad.a_2 error) {
                    // The SDK's a() value is translated by mapErrorCode, while b() is passed on
                    // unchanged as the message.
                    BaiduNativeAdapter.this.notifyLoadFailed(new ErrorInfo(BaiduNativeAdapter.this.mapErrorCode(error.a()), error.b()));
                }
            });
            nativeAd.c();
        } catch (Exception e) {
            notifyLoadFailed(new ErrorInfo(12, "placement id is illegal"));
        }
    }

    /**
     * No SDK object is kept in a field, so release adds nothing beyond the base class.
     */
    @Override
    public void release() {
        super.release();
    }
}
