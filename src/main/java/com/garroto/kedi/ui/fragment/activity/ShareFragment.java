/*
 * Shows a summary of one finished sport record and lets the user go back or share a capture of the
 * screen with SHARE_MEDIA.FACEBOOK. newInstance stores a ShareContext holding the SportData in the
 * arguments under "context". initViews then sets the header image from the device tab, fills in
 * the finish time, distance and avatar, and hands the same SportData to a two-column result grid.
 * Each of those steps returns early when context is null. The share click renders the whole
 * fragment view into a bitmap and passes it to RecordBuilder.shareBitmap.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.SportResultAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.sport.SportTabGlobal;
import com.garroto.kedi.utils.DistanceUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RecordBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareFragment extends BaseFragment<ShareFragment.ShareContext> {

  public static final String TAG = "ShareFragment";

  @BindView(R.id.back_title_txt)
  AppCompatTextView back_title_txt;
  @BindView(R.id.share_img)
  AppCompatImageView share_img;
  @BindView(R.id.sport_share_rv)
  RecyclerView sport_share_rv;
  @BindView(R.id.sport_share_day)
  AppCompatTextView sport_share_day;
  @BindView(R.id.sport_share_distance)
  AppCompatTextView sport_share_distance;
  @BindView(R.id.sport_share_distance_unit)
  AppCompatTextView sport_share_distance_unit;
  @BindView(R.id.share_avatar)
  AppCompatImageView share_avatar;

  /**
   * Created in initRecyclerView from context.sportData; it stays null when context is null.
   */
  private SportResultAdapter sportResultAdapter;

  private void initRecyclerView() {
    if (context == null) return;
    sportResultAdapter = new SportResultAdapter(getContext(), context.sportData);
    sport_share_rv.setAdapter(sportResultAdapter);
    sport_share_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
  }

  private void bindSummary() {
    if (context == null) return;
    this.sport_share_day.setText(context.sportData.getFinishTime());
    double distance = context.sportData.getDouble("odometer");
    // Shows two decimals of the value returned by DistanceUtils.toDisplayDistance, so 5.236 shows
    // as "5.24". String.format uses the default locale, so the decimal separator may be a comma.
    this.sport_share_distance.setText(String.format("%.2f", DistanceUtils.toDisplayDistance(distance)));
    this.sport_share_distance_unit.setText(DistanceUtils.getDistanceUnitRes());
    OtherUtils.loadUrlInto(getCurrentUser().getAvatar(),
                 this.share_avatar, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);
  }

  private void loadShareImage() {
    if (context == null) return;
    // Records without a deviceId key keep whatever image the layout gives share_img.
    if (context.getSportData().hasKey("deviceId")) {
      int deviceId = context.getSportData().getInt("deviceId");
      // device ids start at 1 and map to the tab at index deviceId - 1
      if (SportTabGlobal.getTabs().size() > deviceId - 1 && 1 <= deviceId) {
        // With four tabs, deviceId 4 reads index 3, while 0 or 5 fail the bounds check.
        // BitmapFactory.decodeFile returns null for an unreadable path, which leaves share_img
        // with no bitmap.
        String path = SportTabGlobal.getTabs().get(deviceId - 1).getImage();
        share_img.setImageBitmap(BitmapFactory.decodeFile(path));
      }
    }
  }

  public static ShareFragment newInstance(ShareContext context) {

    Bundle args = new Bundle();
    args.putParcelable("context", context);

    ShareFragment fragment = new ShareFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_share;
  }

  @Override
  protected void initViews() {
    // Each of the three helpers checks context itself, so with no context the fragment shows the
    // bare layout.
    loadShareImage();
    bindSummary();
    initRecyclerView();
  }

  @Override
  protected boolean isStatusBarDark() {
    super.isStatusBarDark();
    return true;
  }

  @OnClick({
      R.id.back_title_img, R.id.share_facebook
  })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_title_img:
        // The back arrow pops this fragment through the host callback.
        getCallback().pop();
        break;

      case R.id.share_facebook:
        if (context == null) return;
        if (getActivity() == null) return;
        // The shared image is rendered from this fragment's whole root view at the moment of the
        // click, using the helper on OutDoorShareFragment.
        RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.FACEBOOK, OutDoorShareFragment.viewToBitmap(getView()));
        break;
    }
  }

  /**
   * Carries the record into the fragment through the arguments Bundle.
   */
  public static class ShareContext extends BaseFragment.FragmentContext {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALTERNATE = 1;

    @NonNull
    private final SportData sportData;
    private Bitmap bitmap;
    private int tabIndex;

    public ShareContext(@NonNull SportData sportData) {
      this.sportData = sportData;
    }

    /**
     * bitmap and tabIndex live only on this in-memory object. writeToParcel writes just the super
     * state and sportData, so an instance rebuilt from a Parcel has a null bitmap and a tabIndex
     * of 0.
     */
    public ShareContext(@NonNull SportData sportData, Bitmap bitmap, int tabIndex) {
      this.sportData = sportData;
      this.bitmap = bitmap;
      this.tabIndex = tabIndex;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }

    public SportData getSportData() {
      return sportData;
    }

    public int getTabIndex() {
      return tabIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeParcelable(this.sportData, flags);
    }

    /**
     * Reads in the same order writeToParcel writes: the super state first, then sportData.
     */
    protected ShareContext(Parcel in) {
      super(in);
      this.sportData = in.readParcelable(SportData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareContext> CREATOR = new Parcelable.Creator<ShareContext>() {
      @Override
      public ShareContext createFromParcel(Parcel source) {
        return new ShareContext(source);
      }

      @Override
      public ShareContext[] newArray(int size) {
        return new ShareContext[size];
      }
    };
  }
}
