/*
 * Base for every activity. It sets theme, locale, layout and view binding, starts the heart rate
 * service, and forwards lifecycle and result events to analytics and sharing. It also manages
 * fragments in the root_view container. Each FragmentNavigator operation goes through
 * runWhenStateReady, which either runs it at once or, once the FragmentManager has saved its
 * state, queues it for onResume to drain in order. A stack of (fragment, added-with-back-stack)
 * pairs mirrors what was added. Show, hide and remove act only on the top entry, and pops undo
 * each entry by its flag. Back presses and permission results are also handled here.
 */
package com.garroto.kedi.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.service.heart.HeartRateManger;
import com.garroto.kedi.utils.MediaHelper;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Stack;

/**
 * 所有Activity的基类，包括对
 * {@link androidx.fragment.app.Fragment}的管理
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.FragmentNavigator, ServiceConnection {
    protected Application application;
    private Unbinder unbinder;
    /**
     * Pair.second records whether the fragment was added with addToBackStack, so pop and clear can
     * undo the add the same way it was made.
     */
    private Stack<Pair<BaseFragment<?>, Boolean>> fragmentStack;
    /**
     * Time in milliseconds of the last press that showed the quit hint. It starts at 0, so the
     * first press always passes the 3000 ms check.
     */
    private long lastBackPressTime;
    /**
     * Fragment operations deferred because the FragmentManager state was already saved; onResume
     * drains them first in, first out.
     */
    private LinkedList<Runnable> pendingTasks;
    private boolean resumed;
    /**
     * Runs once at the next onResume and is then cleared; setting it again before that replaces
     * the earlier action.
     */
    private Runnable pendingAction;
    private Intent heartRateIntent;

    /*Fragment操作*/

    /**
     * 真正显示Fragment
     */
    private void showFragmentInternal(BaseFragment fragment) {
        // Does nothing unless the fragment is the top of the stack, so asking to show a covered
        // fragment has no effect.
        if (fragmentStack.empty()) {
            return;
        }
        if (fragmentStack.peek().first != fragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * 获取是否resume
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * 设置需要Pending的Action
     */
    public void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * 真正添加Fragment（带返回栈）
     */
    private void addFragmentToBackStackInternal(BaseFragment fragment, String tag) {
        // The previous top is hidden before the new entry is pushed. Pushing first would make the
        // new fragment the top, and hideFragmentInternal would then skip the hide.
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment, tag).addToBackStack(null).commit();
        if (!fragmentStack.empty()) {
            hideFragment(fragmentStack.peek().first);
        }
        fragmentStack.push(new Pair<>(fragment, true));
    }

    @Override
    public final void showFragment(BaseFragment<?> fragment) {
        runWhenStateReady(() -> showFragmentInternal(fragment));
    }

    /**
     * 检查返回栈中是否含有Fragment
     */
    private boolean hasBackStackFragments() {
        // Walks down from the activity's manager through each primary navigation fragment's child
        // manager. It returns true at the first level that has back stack entries and false when
        // the chain ends.
        FragmentManager fragmentManager = getSupportFragmentManager();
        while (true) {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                return true;
            }
            Fragment parent = fragmentManager.getPrimaryNavigationFragment();
            if (parent != null) {
                fragmentManager = parent.getChildFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                return false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void addFragmentWithBackStack(BaseFragment<?> fragment, @Nullable String tag) {
        runWhenStateReady(() -> addFragmentToBackStackInternal(fragment, tag));
    }

    protected boolean shouldInterceptBackPress() {
        return false;
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        if (shouldInterceptBackPress()) {
            return;
        }
        // With no back stack anywhere, the first press only shows the quit hint (the stack stays
        // as it is), and a second press within 3 seconds uses default handling. Any press while
        // back stack entries exist goes straight to default handling.
        if (System.currentTimeMillis() - lastBackPressTime > 3000 && !hasBackStackFragments()) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getString(R.string.quit_hint));
        } else {
            // Keeps the mirror stack in step with the pop that super.onBackPressed performs, then
            // shows the new top.
            if (!fragmentStack.empty()) {
                fragmentStack.pop();
            }
            if (!fragmentStack.empty()) {
                showFragment(fragmentStack.peek().first);
            }
            super.onBackPressed();
        }
    }

    @Override
    public final void clearFragments() {
        runWhenStateReady(this::clearFragmentsInternal);
    }

    /**
     * 真正移除Fragment
     */
    private void removeFragmentInternal(BaseFragment fragment) {
        if (fragmentStack.empty()) {
            return;
        }
        if (fragmentStack.peek().first != fragment) {
            return;
        }
        // The entry is popped before the new top is shown because showFragmentInternal acts only
        // on the current top.
        fragmentStack.pop();
        if (!fragmentStack.empty()) {
            showFragment(fragmentStack.peek().first);
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and fields are set before super.onCreate, so the theme reaches the window and the
        // stack, task queue and application reference exist before any fragment call.
        setTheme(R.style.AppTheme);
        initFields();
        super.onCreate(savedInstanceState);
        // The locale changes before setContentView so the inflated layout resolves Chinese
        // resources.
        setChineseLocale();
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initViews();
        onAfterCreate();
        // Each activity creation sends the heart rate service another start command; the service
        // is started, not bound.
        heartRateIntent = new Intent(this, HeartRateManger.class);
        startService(heartRateIntent);
    }

    @Override
    protected void onDestroy() {
        onBeforeDestroy();
        // Goes through runWhenStateReady, so when the state is already saved the clearing is only
        // queued.
        clearFragments();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause, so isActivityResumed reports false from here until onResume
        // finishes.
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public final void hideFragment(BaseFragment<?> fragment) {
        runWhenStateReady(() -> hideFragmentInternal(fragment));
    }

    /**
     * 真正添加Fragment（无返回栈）
     */
    private void addFragmentInternal(BaseFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment, tag).commit();
        if (!fragmentStack.empty()) {
            hideFragment(fragmentStack.peek().first);
        }
        fragmentStack.push(new Pair<>(fragment, false));
    }

    @Override
    public final void addFragment(@NonNull BaseFragment<?> fragment, @Nullable String tag) {
        runWhenStateReady(() -> addFragmentInternal(fragment, tag));
    }

    /**
     * 真正隐藏Fragment
     */
    private void hideFragmentInternal(BaseFragment fragment) {
        if (fragmentStack.empty()) {
            return;
        }
        if (fragmentStack.peek().first != fragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    @Override
    public final void removeFragment(BaseFragment<?> fragment) {
        runWhenStateReady(() -> removeFragmentInternal(fragment));
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from an interrupted request, returns without calling the requester.
        if (grantResults.length == 0) {
            return;
        }
        // Collects the labels of denied permissions, comma-joined and skipping any label already
        // contained. Only whether anything was denied picks the callback: for example, results
        // [GRANTED, DENIED] call onPermissionDenied.
        StringBuilder permissionName = null;
        for (int i = 0; permissions.length > i; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (permissionName == null) {
                    permissionName = new StringBuilder(OtherUtils.getPermissionLabel(this, permissions[i]));
                } else {
                    if (!permissionName.toString().contains(OtherUtils.getPermissionLabel(this, permissions[i]))) {
                        permissionName.append("，").append(OtherUtils.getPermissionLabel(this, permissions[i]));
                    }
                }
            }
        }
        if (permissionName != null) {
            application.getPermissionRequester().onPermissionDenied();
        } else {
            application.getPermissionRequester().onPermissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        application.getMessageDisplay().attachActivity(this);
        // Each task runs before it is removed from the head, so tasks run in the order they were
        // queued. resumed becomes true only after the queue and pendingAction have run.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.getFirst().run();
            pendingTasks.removeFirst();
        }
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        resumed = true;

        MediaHelper.update(Application.getInstance());

    }

    /**
     * Fragment弹出返回栈
     */
    private void popFragmentInternal() {
        if (fragmentStack.empty()) {
            return;
        }
        // A pair added with the back stack is undone with popBackStack; a plain add is undone with
        // a remove transaction.
        Pair<BaseFragment<?>, Boolean> top = fragmentStack.pop();
        if (!fragmentStack.empty()) {
            showFragment(fragmentStack.peek().first);
        }
        if (top.second) {
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().beginTransaction().remove(top.first).commit();
        }
    }

    @Override
    public final void pop() {
        runWhenStateReady(this::popFragmentInternal);
    }

    /**
     * 清除返回栈和Fragment栈
     */
    private void clearFragmentsInternal() {
        // Empties the stack from top to bottom, undoing each entry by its back stack flag without
        // showing anything in between.
        while (!fragmentStack.empty()) {
            Pair<BaseFragment<?>, Boolean> pair = fragmentStack.pop();
            if (pair.second) {
                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().beginTransaction().remove(pair.first).commit();
            }
        }
    }

    /*Init*/

    /**
     * 设置普通语言为汉语
     */
    private void setChineseLocale() {
        Configuration config = getResources().getConfiguration();
        config.locale = Locale.CHINESE;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getResources().updateConfiguration(config, metrics);
    }

    /**
     * 初始化属性
     */
    @CallSuper
    protected void initFields() {
        fragmentStack = new Stack<>();
        application = ((Application) getApplication());
        pendingTasks = new LinkedList<>();
        resumed = false;
    }

    /**
     * 在Fragment可操作之后执行，状态已保存时先排队等待onResume
     */
    private void runWhenStateReady(Runnable runnable) {
        // isStateSaved is true after onSaveInstanceState, when commit would throw
        // IllegalStateException; queuing holds the work until onResume.
        if (getSupportFragmentManager().isStateSaved()) {
            pendingTasks.add(runnable);
        } else {
            runnable.run();
        }
    }

    /*Accessor*/

    /**
     * 取得LayoutResId
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /*Callback*/

    @CallSuper
    protected void onAfterCreate() {

    }

    @CallSuper
    protected void onBeforeDestroy() {

    }

    /**
     * Empty ServiceConnection callbacks for subclasses to override.
     */
    @Override
    public void onBindingDied(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
