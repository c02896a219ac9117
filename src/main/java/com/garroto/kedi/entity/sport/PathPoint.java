/*
 * Stores one latitude/longitude pair of a track, read by Gson under the JSON names "lat" and "lon"
 * and passed between Android components as a Parcelable.
 */
package com.garroto.kedi.entity.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PathPoint implements Parcelable {
  @SerializedName("lat")
  private double latitude;
  @SerializedName("lon")
  private double longitude;

  public PathPoint() {
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel holds the two doubles in this order and the Parcel constructor reads them back in
    // the same order; changing only one side would swap the coordinates.
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
  }

  protected PathPoint(Parcel in) {
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
  }

  public static final Parcelable.Creator<PathPoint> CREATOR = new Parcelable.Creator<PathPoint>() {
    @Override
    public PathPoint createFromParcel(Parcel source) {
      return new PathPoint(source);
    }

    @Override
    public PathPoint[] newArray(int size) {
      return new PathPoint[size];
    }
  };
}
