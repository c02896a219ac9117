package com.garroto.kedi.manager.device;

import androidx.annotation.NonNull;

/**
 * Callback interface for handling API responses
 */
public interface ResponseHandler {
    /**
     * The bean is typed Object, so implementations must cast it.
     */
    boolean onResponse(@NonNull Object responseBean, int id);

    boolean onFailure(Throwable throwable, int id);
}
