/*
 * Receives live workout figures as an integer-keyed text map plus an optional string, either of
 * which may be null.
 */
package com.garroto.kedi.service.listener;

import androidx.annotation.Nullable;

import java.util.Map;

public interface DataListener {

    void onDataChanged(@Nullable Map<Integer, String> map, @Nullable String invoke);

}
