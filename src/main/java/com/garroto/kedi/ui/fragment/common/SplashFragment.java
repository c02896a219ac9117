/*
 * Decides where the app goes after launch. initData checks for a stored token: with a token it
 * asks SplashViewModel to load config, and the splashDone result reaches onUserLoaded; without
 * one, dataReady is set at once. Separately, initViews posts onDelayFinished to the view's queue.
 * Navigation happens only once both flags are true, inside whichever of the two callbacks finishes
 * second. A failed load or a missing user leads to the guide or to login; otherwise the app goes
 * to MainFragment.
 */
package com.garroto.kedi.ui.fragment.common;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.SdkInitializer;
import com.garroto.kedi.manager.UmengInitializer;
import com.garroto.kedi.ui.fragment.MainFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.viewmodel.SplashViewModel;

public final class SplashFragment extends ViewModelFragment<SplashViewModel,BaseFragment.FragmentContext>
{
	public static final String TAG="SplashFragment";
	/**
	 * The two flags form a join: each callback sets its own flag and navigates only if the other
	 * flag is already set.
	 */
	private boolean dataReady = false;
	private boolean delayElapsed = false;
	private static final String guideKey="guide";
	
	public static SplashFragment newInstance()
	{
		return new SplashFragment();
	}
	@Override
	protected boolean isAnimationEnabled()
	{
		return false;
	}
	
	@Override
	protected void initViews()
	{
		scheduleDelayedCheck();
	}
	
	@Override
	protected void initData()
	{
		// Example: with no stored token, dataReady becomes true at once, and when the posted check
		// runs with no current user, navigateFirstLaunch follows.
		String token = SharedPreferenceUtils.getString(getContext(),"token",null);
		if(token!=null)
		{
			getCurrentUser().setToken(token);
			viewModel.loadConfig();
		}
		else
		{
			dataReady = true;
		}
	}
	
	@Override
	protected void initView()
	{
		// createViewModel returns null when there is no activity. In that case nothing observes
		// splashDone, and dataReady is set only on the no-token path.
		if(viewModel==null)
		{
			return;
		}
		viewModel.getSplashDone().observe(this, isDone -> onUserLoaded(isDone));
	}
	
	@Nullable
	@Override
	protected SplashViewModel createViewModel()
	{
		return getActivity() == null ? null : new ViewModelProvider(this).get(SplashViewModel.class);
	}

	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_splash;
	}
	
	private void scheduleDelayedCheck()
	{
		if(getView() == null)
		{
			return;
		}
		
		// A delay of 0 still defers onDelayFinished until the current main-thread message has
		// finished.
		getView().postDelayed(() -> onDelayFinished(), 0);
	}
	
	private void onDelayFinished()
	{
		delayElapsed = true;
		if(!dataReady)
		{
			return;
		}
		
		// This branch decides by whether a user object is loaded, not by the splash result used in
		// onUserLoaded.
		if(getCurrentUser().getUser() == null)
		{
			navigateFirstLaunch();
		}
		else
		{
			navigateToMain();
		}
	}
	
	private void onUserLoaded(Boolean isDone)
	{
		dataReady = true;
		if(!isDone)
		{
			// A failed load drops the token from the current user before the route is chosen.
			getCurrentUser().setToken(null);
		}
		if(!delayElapsed)
		{
			return;
		}
		
		// The message display is dismissed only on this path, not in onDelayFinished.
		getMessageDisplay().dismiss();
		
		if(!isDone)
		{
			navigateFirstLaunch();
		}
		else
		{
			navigateToMain();
		}
	}
	
	private void navigateFirstLaunch()
	{
		getCallback().clearFragments();
		// The guide flag defaults to true, so the guide shows on the first launch. It is written
		// false right afterwards, so every later first-launch route goes straight to login.
		if(SharedPreferenceUtils.getBoolean(com.garroto.kedi.manager.Application.getInstance(),guideKey,true))
		{
			getCallback().addFragment(GuideFragment.newInstance("", ""), GuideFragment.TAG);
		}
		else
		{
			getCallback().addFragment(LoginFragment.newInstance(),"LoginMainFragment");
		}
		SharedPreferenceUtils.putBoolean(com.garroto.kedi.manager.Application.getInstance(),guideKey,Boolean.FALSE);
	}
	
	private void navigateToMain()
	{
		// In this class, the analytics and SDK initialisers run only on the way to the main
		// screen, not on the guide or login paths.
		UmengInitializer.initUmeng(Application.getInstance());
		SdkInitializer.initSdks(Application.getInstance());
		getCallback().clearFragments();
		getCallback().addFragment(MainFragment.newInstance(), "MainFragment");
	}
}
