/*
 * Carries one location fix: a Baidu MyLocationData object alongside separate coordinate, altitude
 * and direction values, a satellite count and an enabled flag. Its setters and getters only store
 * and read fields, with no checks or conversions.
 */
package com.garroto.kedi.entity.sport;

import com.baidu.mapapi.map.MyLocationData;

public class LocationData {
  private MyLocationData locationData;
  private float altitude;
  private int satelliteCount;
  private double latitude;
  private double longitude;
  private double direction;
  /**
   * Starts true, so a new instance counts as enabled until setEnabled(false) is called.
   */
  private boolean enabled = true;

  public float getDirection() {
    return altitude;
  }

  public int getSatelliteCount() {
    return satelliteCount;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public double getAltitude() {
    return direction;
  }

  public MyLocationData getLocationData() {
    return locationData;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setDirection(float altitude) {
    this.altitude = altitude;
  }

  public void setSatelliteCount(int satelliteCount) {
    this.satelliteCount = satelliteCount;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setAltitude(double direction) {
    this.direction = direction;
  }

  /**
   * Keeps the given object reference, so later changes to that object are seen through
   * getLocationData.
   */
  public void setLocationData(MyLocationData locationData) {
    this.locationData = locationData;
  }
}
