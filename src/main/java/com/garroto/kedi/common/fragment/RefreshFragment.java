/*
 * Base for an MVVM fragment with swipe-to-refresh. initViews wires the bound SwipeRefreshLayout
 * and shows the spinner at once. A pull calls initData, and the spinner is switched off through
 * the RefreshCallback methods. createViewModel builds the view model class chosen by the subclass
 * by reflection, passing this fragment to its constructor.
 */
package com.garroto.kedi.common.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.common.viewmodel.RefreshViewModel;

import java.lang.reflect.InvocationTargetException;

/**
 * 带有下拉刷新的 MVVM Fragment
 */
@SuppressWarnings("unused")
public abstract class RefreshFragment<V extends RefreshViewModel, C extends BaseFragment.FragmentContext>
        extends ViewModelFragment<V, C>
        implements SwipeRefreshLayout.OnRefreshListener, RefreshViewModel.RefreshCallback {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Override
    @CallSuper
    protected void initViews() {
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on, so the first data load is expected to end with a stopRefreshing
        // call.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.dark_gray, null));
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    protected final V createViewModel() {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @NonNull
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    // Needs a public constructor whose single parameter type is exactly
                    // RefreshFragment.
                    return modelClass.getConstructor(RefreshFragment.class).newInstance(RefreshFragment.this);
                } catch (NoSuchMethodException | IllegalAccessException | Fragment.InstantiationException | InvocationTargetException e) {
                    getMessageDisplay().showMessage("初始化 ViewModel 错误");
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
                // Any caught failure above falls through to here, so the factory returns a plain
                // RefreshViewModel instead of null.
                return (T) new RefreshViewModel(RefreshFragment.this);
            }
        };
        return new ViewModelProvider(this, factory).get(getViewModelClass());
    }

    @NonNull
    protected abstract Class<V> getViewModelClass();


    @Override
    public final boolean isRefreshing() {
        // Returns false before binding and after unbind, while the field is null.
        return mRefreshLayout != null && mRefreshLayout.isRefreshing();
    }

    protected final void setRefreshEnabled(boolean enabled) {
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.setEnabled(enabled);
    }

    @Override
    @CallSuper
    public final void onRefresh() {
        // Reloads data first, then turns the spinner on if it is not already showing.
        initData();
        if (!isRefreshing())
            mRefreshLayout.setRefreshing(true);
    }

    @Override
    public final void stopRefreshing() {
        // Does nothing while the layout is unbound, so a call that arrives after unbind is
        // ignored.
        if (null == mRefreshLayout)
            return;
        mRefreshLayout.setRefreshing(false);
    }
}
