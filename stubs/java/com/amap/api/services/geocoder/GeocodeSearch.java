// Stand-in for the AMap search SDK's GeocodeSearch: reverse-geocodes through Android's Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private OnGeocodeSearchListener listener;

    /** Unlike the real SDK this throws no checked AMapException: there is no privacy check to fail. */
    public GeocodeSearch(Context context) {
        this.context = context;
    }

    /** The one Geocoder all searches of an application use, so a test can give it addresses. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        List<Address> addresses;
        try {
            addresses = geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage());
        }
        if (addresses == null || addresses.isEmpty()) {
            return new RegeocodeAddress("");
        }
        return new RegeocodeAddress(format(addresses.get(0)));
    }

    /** Looks up at once and posts the answer to the listener on the main looper. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result;
        int code;
        try {
            result = new RegeocodeResult(getFromLocation(query));
            code = AMapException.CODE_AMAP_SUCCESS;
        } catch (AMapException e) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
        }
        RegeocodeResult answer = result;
        int rCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(answer, rCode);
            }
        });
    }

    /** The address lines joined by spaces, or else its named parts from region down to feature. */
    private static String format(Address address) {
        StringBuilder text = new StringBuilder();
        if (address.getMaxAddressLineIndex() >= 0) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        }
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
