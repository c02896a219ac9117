/*
 * Describes one workout program: its id, name, remark, image and duration plus four arrays named
 * time, incline, speed and resistance, filled by Gson from JSON fields of the same names. The same
 * data moves between Android components as a Parcelable, where writeToParcel and the private
 * Parcel constructor must handle the fields in one shared order.
 */
package com.garroto.kedi.entity.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProgramItemData implements Parcelable {
  @SerializedName("duration")
  private int duration;
  @SerializedName("image")
  private String image;
  @SerializedName("name")
  private String name;
  @SerializedName("remark")
  private String remark;
  @SerializedName("id")
  private int id;
  /**
   * The getters and setters pass these arrays by reference, so editing a returned array changes
   * this object too.
   */
  @SerializedName("time")
  private int[] time;
  @SerializedName("incline")
  private double[] incline;
  @SerializedName("speed")
  private double[] speed;
  @SerializedName("resistance")
  private double[] resistance;

  public int getDuration() {
    return duration;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public double[] getIncline() {
    return incline;
  }

  public String getName() {
    return name;
  }

  public String getRemark() {
    return remark;
  }

  public double[] getResistance() {
    return resistance;
  }

  public double[] getSpeed() {
    return speed;
  }

  public int[] getTime() {
    return time;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setIncline(double[] incline) {
    this.incline = incline;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setResistance(double[] resistance) {
    this.resistance = resistance;
  }

  public void setSpeed(double[] speed) {
    this.speed = speed;
  }

  public void setTime(int[] time) {
    this.time = time;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order is duration, image, name, remark, id, then the four arrays; the constructor below
    // reads in exactly this sequence, so a new field must be added at the same place in both
    // methods.
    dest.writeInt(this.duration);
    dest.writeString(this.image);
    dest.writeString(this.name);
    dest.writeString(this.remark);
    dest.writeInt(this.id);
    // Null arrays are allowed: Parcel writes a length of -1 for them, and createIntArray or
    // createDoubleArray then returns null.
    dest.writeIntArray(this.time);
    dest.writeDoubleArray(this.incline);
    dest.writeDoubleArray(this.speed);
    dest.writeDoubleArray(this.resistance);
  }

  public ProgramItemData() {
  }

  private ProgramItemData(Parcel in) {
    this.duration = in.readInt();
    this.image = in.readString();
    this.name = in.readString();
    this.remark = in.readString();
    this.id = in.readInt();
    this.time = in.createIntArray();
    this.incline = in.createDoubleArray();
    this.speed = in.createDoubleArray();
    this.resistance = in.createDoubleArray();
  }

  public static final Parcelable.Creator<ProgramItemData> CREATOR =
      new Parcelable.Creator<ProgramItemData>() {
        @Override
        public ProgramItemData createFromParcel(Parcel source) {
          return new ProgramItemData(source);
        }

        @Override
        public ProgramItemData[] newArray(int size) {
          return new ProgramItemData[size];
        }
      };
}
