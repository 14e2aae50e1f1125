/*
 * Receives AMap reverse-geocode results for MapFragment and writes the formatted address into the
 * fragment's location text view. Each non-empty address is also stored as the last location
 * address in the shared UserSession instance.
 */
package app.map.geocode;

import android.text.TextUtils;

import app.session.UserSession;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.yc.zc.fx.location.module.map.MapFragment;

public class ReverseGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

    public final MapFragment fragment;

    public ReverseGeocodeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            fragment.mTvLocationAddress.setText(address.getFormatAddress());
            // The text view is set even when the address is empty, but only a non-empty one is
            // stored, so an empty result never replaces the last remembered address.
            if (!TextUtils.isEmpty(address.getFormatAddress())) {
                UserSession.SessionHolder.instance.setLastLocationAddress(address.getFormatAddress());
            }
        }
    }

    /**
     * Forward geocoding results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
