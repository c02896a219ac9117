/*
 * Wraps the single recordId from a JSON response, which stays 0 when the key is missing.
 */
package com.garroto.kedi.entity.network.bean.output.sport;

import com.google.gson.annotations.SerializedName;

public class RecordData {
    @SerializedName("recordId")
    private int recordId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

}
