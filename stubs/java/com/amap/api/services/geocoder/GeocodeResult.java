// Stand-in for the AMap search SDK's GeocodeResult: the result of naming-to-point searches, which the app never makes.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
