/*
 * Base for every fragment hosted by a BaseActivity. onAttach takes the host as its
 * FragmentNavigator and application source, hands the activity to the heart rate controller, and
 * registers with EventBus. onCreate reads an optional Parcelable FragmentContext from the
 * arguments, and onCreateView inflates and binds the layout. onViewCreated runs onInitData and
 * then initViews, and onDestroyView undoes binding and registration. Status bar darkness is kept
 * on the app-wide Application.booleanQueue: each fragment adds its value when its activity is
 * created and removes the last value when its view goes away, which restores the value beneath.
 */
package com.garroto.kedi.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garroto.kedi.R;
import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.HeartRateController;
import com.garroto.kedi.manager.device.LocationProvider;
import com.garroto.kedi.manager.device.ApiCaller;
import com.garroto.kedi.manager.device.MessageDisplay;
import com.garroto.kedi.manager.device.PermissionRequester;
import com.garroto.kedi.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment<C extends BaseFragment.FragmentContext> extends Fragment {
    public static final String KEY_CONTEXT = "context";
    /**
     * Taken from System.nanoTime at construction, so it orders fragments within one process run
     * and is not a wall-clock time.
     */
    private final long createTime = System.nanoTime();
    protected @Nullable
    C context;
    protected Application application;

    /*Accessor*/
    private Unbinder unbinder;
    /**
     * Set in onAttach from the host activity; null before the first attach.
     */
    private FragmentNavigator callback;

    @NonNull
    protected final LocationProvider getLocationProvider() {
        return application.getLocationProvider();
    }

    public final long getCreateTime() {
        return createTime;
    }

    @NonNull
    protected final HeartRateController getHeartRateController() {
        return application.getHeartRateManager();
    }

    /**
     * 取得LayoutResId
     */
    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * Override此方法以支持进入退出动画的自定义。
     */
    protected int getEnterAnimation() {
        return R.anim.slide_left_in;
    }

    /**
     * 初始化界面。
     */
    protected abstract void initViews();

    /*Utils*/
    protected final UserInfo getCurrentUser() {
        return UserInfo.getInstance();
    }

    /**
     * 隐藏键盘
     */
    protected final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the host window's decor view token and does nothing when the fragment has no
            // activity.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    protected final void showKeyboard(@NonNull AppCompatEditText editText) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    protected final @NonNull
    FragmentNavigator getCallback() {
        return callback;
    }

    final @NonNull
    ApiCaller getApiCaller() {
        return application.getApiCaller();
    }

    protected final @NonNull
    MessageDisplay getMessageDisplay() {
        return application.getMessageDisplay();
    }

    protected final @NonNull
    PermissionRequester getPermissionRequester() {
        return application.getPermissionRequester();
    }

    @Override
    public final @NonNull
    Context getContext() {
        // Falls back to the application once detached. Before the first onAttach both are null,
        // and null is returned.
        return super.getContext() == null ? application : super.getContext();
    }

    /*Callback*/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Values are added and removed in stack order. For example, fragments A (dark) then B
        // (light) make the queue [true, false]; destroying B's view leaves [true] and sets the bar
        // dark again.
        Application.booleanQueue.add(isStatusBarDark());
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.translate_color, isStatusBarDark());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, which implements FragmentNavigator; any other host
        // makes these casts throw ClassCastException.
        callback = (FragmentNavigator) context;
        application = (Application) ((BaseActivity) context).getApplication();
        getHeartRateController().setActivity(((Activity) context));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // context stays null for a fragment created without arguments.
            context = getArguments().getParcelable(KEY_CONTEXT);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers again when the view is recreated after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, so no StepEvent reaches a fragment whose views are being unbound.
        EventBus.getDefault().unregister(this);
        onBeforeDestroyView();
        hideKeyboard();
        unbinder.unbind();
        // An empty queue, or a null last value, sets a light status bar (false).
        if (!Application.booleanQueue.isEmpty()) {
            Application.booleanQueue.removeLast();
            if (!Application.booleanQueue.isEmpty() && Application.booleanQueue.getLast() != null) {
                if (Application.booleanQueue.size() == 1) {
                    StatusBarUtil.setStatusBarColor(getActivity(), R.color.translate_color, Application.booleanQueue.getLast());
                } else {
                    StatusBarUtil.setStatusBarColor(getActivity(), R.color.translate_color, Application.booleanQueue.getLast());
                }
            } else {
                StatusBarUtil.setStatusBarColor(getActivity(), R.color.translate_color, false);
            }

        } else {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.translate_color, false);
        }
        super.onDestroyView();

    }

    /**
     * DestroyView中在hideKeyBoard前执行
     */
    @CallSuper
    protected void onBeforeDestroyView() {

    }

    /**
     * 在主线程接收StepEvent事件
     * @param stepEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepEvent stepEvent) {

    }

    /**
     * 持有Fragment的容器需要实现的Fragment栈操作接口。
     */
    public interface FragmentNavigator {

        /**
         * In BaseActivity, show, hide and remove act only on the top fragment, and any of these
         * calls may be deferred until onResume.
         */
        void showFragment(BaseFragment<?> fragment);

        void addFragmentWithBackStack(BaseFragment<?> fragment, @Nullable String tag);

        void clearFragments();

        void hideFragment(BaseFragment<?> fragment);

        void addFragment(BaseFragment<?> fragment, @Nullable String tag);

        void removeFragment(BaseFragment<?> fragment);

        void pop();
    }

    /**
     * 状态栏 颜色跟随
     */
    @CallSuper
    protected boolean isStatusBarDark() {
        // Subclasses return true for a dark status bar. The value is read in onActivityCreated and
        // added to the shared queue.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onInitData runs before initViews so views can be filled from data prepared there.
        onInitData();
        initViews();
    }

    /**
     * 初始化数据
     */
    @CallSuper
    protected void onInitData() {

    }

    /**
     * Parcelable carrier for a fragment's launch arguments, stored under KEY_CONTEXT. Subclasses
     * add their fields and a CREATOR and call super in writeToParcel, which writes nothing itself.
     */
    public abstract static class FragmentContext implements Parcelable {
        protected FragmentContext() {

        }

        protected FragmentContext(Parcel parcel) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @CallSuper
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * 继承此方法以指定是否能够自定义进入退出动画。
     */
    protected boolean isAnimationEnabled() {
        return true;
    }

    /**
     * 继承此方法以指定退出动画。
     */
    protected int getExitAnimation() {
        return R.anim.slide_left_out;
    }
}
