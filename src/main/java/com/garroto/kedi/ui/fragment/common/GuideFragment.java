/*
 * Shows a three-page, horizontally swiped introduction and then hands off to the login screen.
 * initViews attaches a GuidePagerAdapter to the ViewPager2 and links the page indicator. It also
 * registers a page callback that swaps the skip and start labels when the last page, index 2, is
 * selected. The adapter inflates one image page per position and takes each picture from
 * DeviceInfoHelper. Both labels share one click handler, which clears the fragment stack and adds
 * LoginFragment.
 */
package com.garroto.kedi.ui.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.ui.widget.MyIndicator;
import com.garroto.kedi.utils.device.DeviceInfoHelper;

public class GuideFragment extends BaseFragment<BaseFragment.FragmentContext>
{
	public static final String TAG="GuideFragment";
	
	@BindView(R.id.guide_view_pager)
	ViewPager2 viewPager;
	@BindView(R.id.guideSkips)
	AppCompatTextView guideSkips;
	@BindView(R.id.guideStart)
	AppCompatTextView guideStart;
	@BindView(R.id.guideIndicator)
	MyIndicator guideIndicator;
	/**
	 * Created in initViews. The page count it reports must stay in step with the count given to
	 * the indicator and with the last-page index checked in onPageSelected.
	 */
	private GuidePagerAdapter adapter;
	
	/**
	 * Bundle keys under which newInstance stores its two strings.
	 */
	private static final String argKey1 = "param1";
	private static final String argKey2 = "param2";
	
	private String param1Value;
	private String param2Value;
	
	public GuideFragment()
	{
		// Required empty public constructor
	}
	
	/**
	 *
	 * @param param1Value Parameter 1.
	 * @param param2Value Parameter 2.
	 * @return A new instance of fragment GuideFragment.
	 */
	public static GuideFragment newInstance(String param1Value, String param2Value)
	{
		// Arguments travel in a Bundle rather than constructor parameters, because the framework
		// recreates fragments through the empty public constructor and then restores their
		// arguments.
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putString(argKey1,param1Value);
		args.putString(argKey2,param2Value);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected void initViews()
	{
		adapter = new GuidePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			@Override
			public void onPageSelected(int position)
			{
				super.onPageSelected(position);
				// Index 2 is the last of the three pages, where skip is hidden and start is shown.
				// On pages 0 and 1 it is the reverse, so exactly one of the two labels is visible
				// after any selection.
				guideSkips.setVisibility(position==2?View.GONE:View.VISIBLE);
				guideStart.setVisibility(position==2?View.VISIBLE:View.GONE);
			}
		});
		
		// The 3 here must match getItemCount, otherwise the indicator dots and the pages disagree.
		guideIndicator.setupWithViewPager(viewPager,3);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_guide;
	}
	
	private static final class GuidePageViewHolder extends RecyclerView.ViewHolder
	{
		AppCompatImageView imageView;
		public GuidePageViewHolder(@NonNull View itemView)
		{
			super(itemView);
			imageView=itemView.findViewById(R.id.guideImg);
		}
	}
	
	private static class GuidePagerAdapter extends RecyclerView.Adapter<GuidePageViewHolder>
	{
		/**
		 * Each page's image depends only on its position, so pages 0 to 2 show whatever drawable
		 * DeviceInfoHelper.getGuideIcon returns for that index.
		 */
		@Override
		public void onBindViewHolder(@NonNull GuidePageViewHolder holder, int position)
		{
			//用本地资源进行指南页面的加载
			holder.imageView.setImageResource(DeviceInfoHelper.getGuideIcon(position));
		}
		
		@NonNull
		@Override
		public GuidePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			// attachToRoot is false because the RecyclerView inside ViewPager2 adds the page
			// itself; parent is passed only so the page layout's layout params are applied.
			return new GuidePageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guide_page,parent,false));
		}
		
		@Override
		public int getItemCount()
		{
			// Fixed at three pages, matching the indicator count and the index 2 check above.
			return 3;
		}
	}
	
	@OnClick({R.id.guideSkips,R.id.guideStart})
	public void onclick(View v)
	{
		switch(v.getId())
		{
			case R.id.guideSkips :
			case R.id.guideStart :
				// Skip and start take the same path. The stack is cleared before LoginFragment is
				// added under the tag "LoginMainFragment", which is the same tag SplashFragment
				// uses for login.
				getCallback().clearFragments();
				getCallback().addFragment(LoginFragment.newInstance(),"LoginMainFragment");
			break;
		}
	}
}
