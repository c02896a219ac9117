/*
 * Advert item with a title, subtitle, image and link, filled by Gson from JSON. It can also be
 * passed between Android components as a Parcelable. The parcel holds the four strings in a fixed
 * order that writeToParcel and the private constructor must share.
 */
package com.garroto.kedi.entity.network.bean.output.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 广告数据
 */
public class AdData implements Parcelable {
    /**
     * 标题
     */
    @SerializedName("title")
    private String title;
    /**
     * 子标题
     */
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * 图片
     */
    @SerializedName("image")
    private String image;
    /**
     * 链接
     */
    @SerializedName("link")
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes image, subtitle, title, link in that order. The Parcel constructor reads in the same
     * order, so adding or reordering a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.subtitle);
        dest.writeString(this.title);
        dest.writeString(this.link);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them. A mismatch would put values
     * into the wrong fields, for example a title read into image.
     */
    private AdData(Parcel in) {
        this.image = in.readString();
        this.subtitle = in.readString();
        this.title = in.readString();
        this.link = in.readString();
    }

    /**
     * The only way to build an AdData from a parcel, because the Parcel constructor is private.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
