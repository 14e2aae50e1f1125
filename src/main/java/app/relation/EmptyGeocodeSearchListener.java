/*
 * Geocode search listener whose forward and reverse callbacks both do nothing, so any results
 * delivered to it are dropped.
 */
package app.relation;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.yc.zc.fx.location.module.carefor.MyCareForFragment;

public class EmptyGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
    public EmptyGeocodeSearchListener(MyCareForFragment fragment) {
        super();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
