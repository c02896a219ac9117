package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.personal.UserInfoEntity;
import com.garroto.kedi.ui.activity.MainActivity;
import com.garroto.kedi.ui.fragment.common.GuideFragment;
import com.garroto.kedi.utils.OtherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rules the start rests on: the back press, the fragment stack, the reply-code checks and
 * decimals written for parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /** The launcher on its first-launch guide screen. */
    private static ActivityController<MainActivity> launch() {
        UserInfo.getInstance().reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    @Test
    public void backPressShowsQuitHintThenLeavesWithinThreeSeconds() {
        MainActivity activity = launch().get();
        String hint = activity.getString(R.string.quit_hint);

        activity.onBackPressed();
        idle();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The root screen stays on the stack and keeps showing.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(GuideFragment.TAG).isVisible());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentStackAddsPopsClearsAndQueuesWhileStateSaved() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        GuideFragment root = (GuideFragment) fm.findFragmentByTag(GuideFragment.TAG);

        GuideFragment pushed = new GuideFragment();
        activity.addFragmentWithBackStack(pushed, "pushed");
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(pushed.isVisible());
        assertTrue(root.isHidden());

        // Back with a back stack pops straight away and shows the screen below.
        activity.onBackPressed();
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertNull(fm.findFragmentByTag("pushed"));
        assertTrue(root.isVisible());

        activity.clearFragments();
        idle();
        assertNull(fm.findFragmentByTag(GuideFragment.TAG));

        controller.pause().stop();
        assertTrue(fm.isStateSaved());
        GuideFragment queued = new GuideFragment();
        activity.addFragment(queued, "queued");
        assertNull(fm.findFragmentByTag("queued"));
        controller.start().resume();
        idle();
        assertSame(queued, fm.findFragmentByTag("queued"));
        assertTrue(queued.isVisible());
    }

    @Test
    public void baseViewModelConsumesErrorReplies() {
        launch();
        List<Integer> codeErrors = new ArrayList<>();
        BaseViewModel viewModel = new BaseViewModel() {
            @Override
            protected void onResponseCodeError(int id) {
                codeErrors.add(id);
            }
        };

        assertFalse(viewModel.onResponse(bean(200, "ok"), 7));
        assertTrue(codeErrors.isEmpty());

        assertTrue(viewModel.onResponse(bean(500, "server says no"), 7));
        assertEquals(List.of(7), codeErrors);
        assertEquals("server says no", ShadowToast.getTextOfLatestToast());

        // An expired login (105) is broadcast, not shown as a code error.
        assertTrue(viewModel.onResponse(bean(105, "login expired"), 17));
        assertEquals(List.of(7), codeErrors);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(BaseViewModel.ACTION_LOGIN, last.getAction());
        assertEquals(105, last.getIntExtra(BaseViewModel.KEY_CODE, 0));
    }

    @Test
    public void decimalsKeepTheirDotWhereTheLocaleWritesAComma() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.1, OtherUtils.roundToOneDecimal(3.14159), 0);
            UserInfoEntity entity = new UserInfoEntity();
            entity.setWeight(72.5);
            assertEquals("72.5", entity.getValues().get("weight"));
        } finally {
            Locale.setDefault(old);
        }
    }

    private static ResponseBean<Object> bean(int code, String msg) {
        ResponseBean<Object> bean = new ResponseBean<>();
        bean.setCode(code);
        bean.setMsg(msg);
        return bean;
    }
}
