/*
 * A plain record of one position sample and its related readings, which DaoSession registers for
 * persistence through LocationDao. It has 23 public fields, each with a getter and a setter that
 * only read or write that field, so callers may use either. No method checks, converts or derives
 * a value.
 */
package com.yc.zc.fx.location.data.entity.local;

public class Location {
	/**
	 * id is a boxed Long, so it can be null, unlike the primitive fields; getId and setId pass
	 * null through unchanged.
	 */
	public Long id;
	public int activity;
	public String address;
	public double altitude;
	public int appStatus;
	public float bearing;
	public String buildingId;
	public boolean debug;
	public String floor;
	public float horizontalAccuracy;
	/**
	 * latitude and longitude are doubles while bearing, speed and the accuracy fields are floats,
	 * so the coordinates keep more precision.
	 */
	public double latitude;
	public int locationType;
	public String locationJson;
	public double longitude;
	public int network;
	public float pressure;
	public String memberID;
	public float relativeAltitude;
	public float speed;
	/**
	 * time is a long while createTime is a String; nothing here converts one to the other or keeps
	 * them in step.
	 */
	public long time;
	/**
	 * This is false after the no-argument constructor; only setUploaded or the full constructor
	 * changes it.
	 */
	public boolean uploaded;
	public float verticalAccuracy;
	public String createTime;

/**
 * Arguments are assigned by position, and several neighbours share a type, such as
 * relativeAltitude and speed, both floats. Swapping such a pair still compiles but stores the
 * values in the wrong fields.
 */
public Location(Long id, int activity, String address, double altitude,
		int appStatus, float bearing, String buildingId, boolean debug,
		String floor, float horizontalAccuracy, double latitude,
		int locationType, String locationJson, double longitude, int network,
		float pressure, String memberID, float relativeAltitude, float speed,
		long time, boolean uploaded, float verticalAccuracy, String createTime) {
	this.id = id;
	this.activity = activity;
	this.address = address;
	this.altitude = altitude;
	this.appStatus = appStatus;
	this.bearing = bearing;
	this.buildingId = buildingId;
	this.debug = debug;
	this.floor = floor;
	this.horizontalAccuracy = horizontalAccuracy;
	this.latitude = latitude;
	this.locationType = locationType;
	this.locationJson = locationJson;
	this.longitude = longitude;
	this.network = network;
	this.pressure = pressure;
	this.memberID = memberID;
	this.relativeAltitude = relativeAltitude;
	this.speed = speed;
	this.time = time;
	this.uploaded = uploaded;
	this.verticalAccuracy = verticalAccuracy;
	this.createTime = createTime;
}
/**
 * Leaves every field at its Java default: null for id and the strings, 0 for the numbers, and
 * false for debug and uploaded.
 */
public Location() {
}
public int getActivity() {
	return activity;
}
public String getAddress() {
	return address;
}
public double getAltitude() {
	return altitude;
}
public int getAppStatus() {
	return appStatus;
}
public float getBearing() {
	return bearing;
}
public String getBuildingId() {
	return buildingId;
}
public String getCreateTime() {
	return createTime;
}
/**
 * The boolean fields use get-prefixed accessors, getDebug and getUploaded, rather than is-prefixed
 * ones.
 */
public boolean getDebug() {
	return debug;
}
public String getFloor() {
	return floor;
}
public float getHorizontalAccuracy() {
	return horizontalAccuracy;
}
public Long getId() {
	return id;
}
public double getLatitude() {
	return latitude;
}
public String getLocationJson() {
	return locationJson;
}
public int getLocationType() {
	return locationType;
}
public double getLongitude() {
	return longitude;
}
public String getMemberID() {
	return memberID;
}
public int getNetwork() {
	return network;
}
public float getPressure() {
	return pressure;
}
public float getRelativeAltitude() {
	return relativeAltitude;
}
public float getSpeed() {
	return speed;
}
public long getTime() {
	return time;
}
public boolean getUploaded() {
	return uploaded;
}
public float getVerticalAccuracy() {
	return verticalAccuracy;
}
/**
 * Like every setter here, this one stores the value as given, with no range or null check.
 */
public void setActivity(int activity) {
	this.activity = activity;
}
public void setAddress(String address) {
	this.address = address;
}
public void setAltitude(double altitude) {
	this.altitude = altitude;
}
public void setAppStatus(int appStatus) {
	this.appStatus = appStatus;
}
public void setBearing(float bearing) {
	this.bearing = bearing;
}
public void setBuildingId(String buildingId) {
	this.buildingId = buildingId;
}
public void setCreateTime(String createTime) {
	this.createTime = createTime;
}
public void setDebug(boolean debug) {
	this.debug = debug;
}
public void setFloor(String floor) {
	this.floor = floor;
}
public void setHorizontalAccuracy(float horizontalAccuracy) {
	this.horizontalAccuracy = horizontalAccuracy;
}
public void setId(Long id) {
	this.id = id;
}
public void setLatitude(double latitude) {
	this.latitude = latitude;
}
public void setLocationJson(String locationJson) {
	this.locationJson = locationJson;
}
public void setLocationType(int locationType) {
	this.locationType = locationType;
}
public void setLongitude(double longitude) {
	this.longitude = longitude;
}
public void setMemberID(String memberID) {
	this.memberID = memberID;
}
public void setNetwork(int network) {
	this.network = network;
}
public void setPressure(float pressure) {
	this.pressure = pressure;
}
public void setRelativeAltitude(float relativeAltitude) {
	this.relativeAltitude = relativeAltitude;
}
public void setSpeed(float speed) {
	this.speed = speed;
}
public void setTime(long time) {
	this.time = time;
}
public void setUploaded(boolean uploaded) {
	this.uploaded = uploaded;
}
public void setVerticalAccuracy(float verticalAccuracy) {
	this.verticalAccuracy = verticalAccuracy;
}


}
