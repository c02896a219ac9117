package com.garroto.kedi.common.viewmodel;

import androidx.annotation.NonNull;

import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.fragment.RefreshFragment;

/**
 * A view model whose replies end the pull-to-refresh of its fragment.
 */
public class RefreshViewModel extends BaseViewModel {

    private final RefreshCallback callback;

    public RefreshViewModel(@NonNull RefreshFragment<?, ?> fragment) {
        callback = fragment;
    }

    @Override
    public boolean onResponse(@NonNull Object responseBean, int id) {
        callback.stopRefreshing();
        return super.onResponse(responseBean, id);
    }

    @Override
    public boolean onFailure(Throwable throwable, int id) {
        callback.stopRefreshing();
        return super.onFailure(throwable, id);
    }

    public interface RefreshCallback {
        boolean isRefreshing();

        void stopRefreshing();
    }
}
