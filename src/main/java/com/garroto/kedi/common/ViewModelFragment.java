package com.garroto.kedi.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A BaseFragment with a view model. initData and initView run before BaseFragment's initViews.
 */
public abstract class ViewModelFragment<V extends BaseViewModel, C extends BaseFragment.FragmentContext> extends BaseFragment<C> {

    @Nullable
    protected V viewModel;

    /**
     * May return null when the screen has no view model.
     */
    @Nullable
    protected abstract V createViewModel();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initData();
        initView();
        super.onViewCreated(view, savedInstanceState);
    }
}
