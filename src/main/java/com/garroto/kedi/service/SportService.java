/*
 * RunningService subclass that names no activity class for the notification's tap target.
 */
package com.garroto.kedi.service;

import com.garroto.kedi.service.common.RunningService;

public final class SportService extends RunningService{

    @Override
    protected Class<?> getActivityClass() {
        return null;
    }
}
