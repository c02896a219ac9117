/*
 * Keeps one process-wide list of items, each holding the three strings that Gson reads from the
 * JSON keys datum, item and remark.
 */
package com.garroto.kedi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticResourceData {

    /**
     * Static, so every caller shares this list; setItems replaces the reference, and getItems
     * returns that same list, or null before any set.
     */
    private static List<StaticItemData> items;

    public static List<StaticItemData> getItems() {
        return items;
    }

    public static void setItems(List<StaticItemData> items){
        StaticResourceData.items = items;
    }

    public static class StaticItemData{

        @SerializedName("datum")
        private String datum;
        @SerializedName("item")
        private String item;
        @SerializedName("remark")
        private String remark;

        public String getDatum() {
            return datum;
        }

        public String getItem() {
            return item;
        }

        public String getRemark() {
            return remark;
        }

        public void setDatum(String datum){
            this.datum = datum;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
