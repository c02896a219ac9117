/*
 * Describes a program category with an id, name, remark and image, mapped from JSON by Gson and
 * passed between Android components as a Parcelable.
 */
package com.garroto.kedi.entity.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProgramTypeData implements Parcelable {
  @SerializedName("image")
  private String image;
  @SerializedName("name")
  private String name;
  @SerializedName("remark")
  private String remark;
  @SerializedName("id")
  private int id;

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

  public String getRemark() {
    return remark;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written as image, name, remark, then id, and read back in that order by the private
    // constructor; ProgramItemData writes an int first, so the two parcel layouts are not
    // interchangeable.
    dest.writeString(this.image);
    dest.writeString(this.name);
    dest.writeString(this.remark);
    dest.writeInt(this.id);
  }

  /**
   * Parceled instances are rebuilt through CREATOR and the private constructor below, not through
   * this one.
   */
  public ProgramTypeData() {
  }

  private ProgramTypeData(Parcel in) {
    this.image = in.readString();
    this.name = in.readString();
    this.remark = in.readString();
    this.id = in.readInt();
  }

  public static final Parcelable.Creator<ProgramTypeData> CREATOR =
      new Parcelable.Creator<ProgramTypeData>() {
        @Override
        public ProgramTypeData createFromParcel(Parcel source) {
          return new ProgramTypeData(source);
        }

        @Override
        public ProgramTypeData[] newArray(int size) {
          return new ProgramTypeData[size];
        }
      };
}
