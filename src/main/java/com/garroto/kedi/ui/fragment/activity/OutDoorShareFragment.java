/*
 * Shows a finished outdoor workout as a shareable card and lets the user share or save it as an
 * image. The ShareContext passed to newInstance supplies the sport data, a map bitmap and a tab
 * index. initViews sets which views are visible for the tab, hooks the scroll arrow, fills the
 * stat texts, then draws the recorded GPS path on a Baidu map with start and end markers and a
 * zoom fitted to the path's extent. The share buttons render the root layout into one cached
 * bitmap and reuse it for each platform. The save button goes through storage permission requests,
 * writes a JPEG and registers it with MediaStore. The map view receives the fragment's resume,
 * pause and destroy callbacks.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.SportResultAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.entity.sport.PathPoint;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.ui.widget.ScaleImageView;
import com.garroto.kedi.utils.DistanceUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RecordBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Typed on ShareFragment.ShareContext, which is read through the inherited context field for sport
 * values, the map bitmap and the tab index; newInstance stores it under the "context" argument
 * key.
 */
public final class OutDoorShareFragment extends BaseFragment<ShareFragment.ShareContext> {
    public static final String TAG = "OutDoorShareFragment";

    // 头像 组件
    @BindView(R.id.sport_share_avatar)
    AppCompatImageView sport_share_avatar;
    // 用户昵称 组件
    @BindView(R.id.sport_share_name)
    AppCompatTextView sport_share_name;
    // 结束时间 组件
    @BindView(R.id.sport_share_finish_time)
    AppCompatTextView sport_share_finish_time;
    // 距离 组件
    @BindView(R.id.sport_share_dis_value)
    AppCompatTextView sport_share_dis_value;
    // 配速 组件
    @BindView(R.id.sport_share_pace_value)
    AppCompatTextView sport_share_pace_value;
    // 卡路里 组件
    @BindView(R.id.sport_share_calories_value)
    AppCompatTextView sport_share_calories_value;
    // 时间 组件
    @BindView(R.id.sport_share_time_value)
    AppCompatTextView sport_share_time_value;
    // 心率 组件
    @BindView(R.id.sport_share_hr_value)
    AppCompatTextView sport_share_hr_value;
    // 返回键 组件
    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    // 返回标题 组件
    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    // 地图轨迹 组件
    @BindView(R.id.sport_share_map_view)
    MapView sport_share_map_view;
    //地图截屏组件
    @BindView(R.id.map_img)
    ScaleImageView map_img;
    //分享的底部布局
    @BindView(R.id.share_bottom)
    ConstraintLayout share_bottom;
    //分享的图片
    @BindView(R.id.share_img)
    ImageView share_img;
    //分享的根布局
    @BindView(R.id.layout_out_door_share)
    View layout_out_door_share;


    //分享的bitmap
    private Bitmap shareBitmap;
    // 摘要列表 适配器
    private SportResultAdapter resultAdapter;
    private static final int SHARE_CODE = 202208;
    /**
     * Becomes true only after the pre-Android-10 gallery insert succeeds; once true,
     * saveBitmapToGallery just shows the success message and writes nothing again.
     */
    private boolean saved = false;

    // 展开 组件
    @BindView(R.id.sport_share_arrow)
    AppCompatImageView sport_share_arrow;
    // 滚动主体 组件
    @BindView(R.id.sport_share_scroll)
    ScrollView sport_share_scroll;
    // 滚动背景 组件
    @BindView(R.id.sport_share_scroll_bg)
    AppCompatImageView sport_share_scroll_bg;

    /**
     * 将地图缩放至适合路径大小，并标注起始点图标
     * <p>
     * map     地图
     * traces  轨迹路径
     */
    private void fitTrackAndMarkEnds(BaiduMap map, List<PathPoint> traces) {
        // An empty path returns here; without this, points.get(0) below would throw when placing
        // the start marker.
        if (traces.size() == 0) {
            return;
        }

        // Distances in metres, paired by index with the zoom levels below; both arrays hold 19
        // entries, ascending in distance and descending in zoom.
        int[] radius = new int[] {20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
                20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000,
                5000000, 10000000};
        int[] levels = new int[] {21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10,
                9, 8, 7, 6, 5, 4, 3};

        ArrayList<LatLng> points = new ArrayList<>();
        for (int index = 0; index < traces.size(); index++) {
            points.add(new LatLng(traces.get(index).getLatitude(), traces.get(index).getLongitude()));
        }

        // Builds the bounding box of all points; the first point seeds all four bounds, and later
        // points widen them with min and max.
        double minLatitude = 0.0;
        double minLongitude = 0.0;
        double maxLatitude = 0.0;
        double maxLongitude = 0.0;
        for (LatLng point : points) {
            if (minLatitude == 0.0) {
                minLatitude = point.latitude;
                minLongitude = point.longitude;
                maxLatitude = minLatitude;
                maxLongitude = minLongitude;
            } else {
                minLatitude = Math.min(point.latitude, minLatitude);
                minLongitude = Math.min(point.longitude, minLongitude);
                maxLatitude = Math.max(point.latitude, maxLatitude);
                maxLongitude = Math.max(point.longitude, maxLongitude);
            }
        }

        // Zoom 18 stays only when the box diagonal is 20 m or less; otherwise the loop keeps
        // overwriting, so the level for the largest radius still below the distance wins, e.g. a
        // 3000 m diagonal exceeds 2000 but not 5000, giving zoom 15.
        int zoom = 18;
        double distance = DistanceUtil.getDistance(new LatLng(minLatitude, minLongitude),
                new LatLng(maxLatitude, maxLongitude));
        for (int index = 0; index < radius.length; index++) {
            if (distance > radius[index])
                zoom = levels[index];

        }

        // Centres the camera on the midpoint of the bounding box, not on the average of the
        // points.
        LatLng target = new LatLng((maxLatitude + minLatitude) / 2,
                (maxLongitude + minLongitude) / 2);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).zoom(zoom).build()));

        // 标记起始点
        LatLng start = new LatLng(points.get(0).latitude, points.get(0).longitude);
        // The first trace point is marked as the start and the last as the finish, so the list
        // order must be the recording order.
        LatLng finish = new LatLng(points.get(points.size() - 1).latitude,
                points.get(points.size() - 1).longitude);
        map.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_maker)).position(start));
        map.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_end_maker)).position(finish));
    }

    /**
     * 绘制轨迹
     * <p>
     * map     地图
     * traces  轨迹路径
     */
    private void drawTrack(BaiduMap map, List<PathPoint> traces) {
        // Converts each PathPoint to a map LatLng in order, so the polyline follows the recorded
        // sequence.
        ArrayList<LatLng> points = new ArrayList<>();
        for (int index = 0; index < traces.size(); index++) {
            points.add(new LatLng(traces.get(index).getLatitude(), traces.get(index).getLongitude()));
        }

        // A 10-pixel line in opaque green (ARGB 0xFF51F6A7) through every point.
        map.addOverlay(new PolylineOptions().width(10).color(0xFF51F6A7).points(points));
    }

    private Bitmap getDrawingCacheById(int id) {
        View v = getView().getRootView().findViewById(id);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 设置滚动触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollListener() {
        //滚动监听
        sport_share_scroll.setOnTouchListener((view, motionEvent) -> onScrollTouch(view, motionEvent));
    }

    /**
     * Returns without binding anything when there is no context. The odometer, avgPace and
     * duration values must be numeric strings, because the parse calls throw on null or
     * non-numeric text.
     */
    private void bindRecordStats() {
        if (context == null) return;

        // 用户昵称
        sport_share_name.setText(getCurrentUser().getNickname());
        // 结束时间
        sport_share_finish_time.setText(context.getSportData().getFinishTime());

        // 获取距离
        double distance = Double.parseDouble(context.getSportData().getValue("odometer"));
        // The raw odometer value goes through DistanceUtils.toDisplayDistance, then is shown with
        // two decimals.
        sport_share_dis_value.setText(String.format("%.2f", DistanceUtils.toDisplayDistance(distance)));

        // 显示配速
        int pace = (int) Math.floor(Double.parseDouble(context.getSportData().getValue("avgPace")));
        // avgPace is taken as seconds and floored before splitting, e.g. 335.7 becomes 335 and
        // shows as 05'35".
        sport_share_pace_value.setText(String.format("%02d'%02d\"", pace / 60, pace % 60));

        // 获取卡路里
        String calories = context.getSportData().getValue("calorie");
        sport_share_calories_value.setText(calories);

        // 获取运动时间
        int duration = Integer.parseInt(context.getSportData().getValue("duration"));
        // duration is seconds split into H:MM:SS, e.g. 3725 gives 1 hour, 2 minutes and 5 seconds,
        // shown as 1:02:05.
        sport_share_time_value.setText(String.format("%d:%02d:%02d",
                (int) (duration / 3600), (int) ((duration % 3600) / 60), (int) (duration % 60)));

        OtherUtils.loadUrlInto(getCurrentUser().getAvatar(),
                sport_share_avatar, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);

        // 平均心率，无数据时显示为"--"
        String avgHr = context.getSportData().getValue("avgHrc");
        // Null, the text "null", an empty string and "0" all show "--"; any other string is shown
        // unchanged.
        if (avgHr == null || avgHr.equals("null") || avgHr.equals("") || avgHr.equals("0"))
            sport_share_hr_value.setText("--");
        else
            sport_share_hr_value.setText(avgHr.equals("null") || avgHr.equals("") || avgHr.equals("0") ? "--" : avgHr);
    }

    /**
     * 更新布局项
     */
    private void updateLayoutVisibility() {
        // Reads the context into a local so the null check and the bitmap use see the same value;
        // nothing changes when it is null.
        ShareFragment.ShareContext context = this.context;
        if (context == null) return;
        map_img.setBitmap(context.getBitmap());
        // Tab index 1 shows the expand arrow and scroll background and hides the share bar; every
        // other tab does the reverse.
        if (this.context.getTabIndex() == 1) {
            sport_share_arrow.setVisibility(View.VISIBLE);
            sport_share_scroll_bg.setVisibility(View.VISIBLE);
            share_bottom.setVisibility(View.GONE);
        } else {
            sport_share_arrow.setVisibility(View.GONE);
            sport_share_scroll_bg.setVisibility(View.GONE);
            share_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滚动触摸执行
     *
     * @param view  滚动视图
     * @param event 触摸事件
     * @return 是否消费该事件
     */
    private boolean onScrollTouch(View view, MotionEvent event) {
        // Only move events update the arrow: rotation 0 at the top and 180 at the bottom. Any
        // position in between keeps the last rotation.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollY = view.getScrollY();
            int height = view.getHeight();
            // The ScrollView's single child gives the full content height, which is needed to
            // detect the bottom.
            int scrollViewMeasuredHeight = sport_share_scroll.getChildAt(0).getMeasuredHeight();

            if (scrollY == 0) {
                sport_share_arrow.setRotation(0);
            }

            // The bottom is reached when the scroll offset plus the viewport height equals the
            // content height, e.g. content 2000, viewport 800 and scrollY 1200.
            if (scrollY + height == scrollViewMeasuredHeight) {
                sport_share_arrow.setRotation(180);
            }
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
        return false;
    }

    /**
     * 创建一个室外分享页实例
     *
     * @param context 分享显示数据及环境
     * @return OutDoorShareFragment
     */
    public static OutDoorShareFragment newInstance(ShareFragment.ShareContext context) {
        // The context travels as a Parcelable in the fragment arguments, so ShareContext must
        // implement Parcelable.
        OutDoorShareFragment fragment = new OutDoorShareFragment();
        Bundle args = new Bundle();
        args.putParcelable("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    //保存分享截图
    private void saveShareImage() {
        // Asks for read and write storage together. When granted, it renders the layout only if no
        // bitmap is cached yet, then hands the bitmap to the gallery save; a failed render saves
        // nothing.
        FragmentActivity activity = getActivity();
        ArrayList<PermissionCallback> permissionList = new ArrayList<>();
        permissionList.add(new PermissionCallback() {
            @Override
            public void onDenied() {
                // On denial, read permission is requested again, with no callback attached.
                getPermissionRequester().requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, null, false);
            }

            @Override
            public void onGranted() {
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null) {
                        share_img.setImageBitmap(shareBitmap);
                        saveBitmapToGallery(shareBitmap);
                    }
                } else {
                    share_img.setImageBitmap(shareBitmap);
                    saveBitmapToGallery(shareBitmap);
                }
            }
        });
        getPermissionRequester().requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionList, true);
    }

    //将截图保存到本地相册
    private void saveBitmapToGallery(Bitmap bitmap) {
        // After one successful older-API save, later taps just report success again.
        if (saved) {
            getMessageDisplay().showMessageRes(R.string.down_suc_txt);
            return;
        }
        // Write permission is requested again here, and the file work happens only in onGranted;
        // denial does nothing.
        getPermissionRequester().requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Collections.singletonList(new PermissionCallback() {
            @Override
            public void onGranted() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Environment.getExternalStorageDirectory();
                } else {
                    Environment.getDownloadCacheDirectory();
                }
                // A millisecond timestamp names the file, so separate saves get distinct names.
                String fileName = System.currentTimeMillis() + ".jpg";
                // The JPEG is first written into the app's own external pictures folder; both
                // MediaStore branches below read from this file.
                File file = new File(Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(file);
                    // Full JPEG quality (100); the stream is flushed and closed before the file is
                    // read back below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On API 29 and above, a MediaStore row is created under DCIM through
                // RELATIVE_PATH and the saved file is copied into it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // android 10
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver resolver = Application.getInstance().getContentResolver();
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // A null URI means the insert was refused; the method returns without a
                    // message.
                    if (insertUri == null) {
                        return;
                    }

                    try (OutputStream out = resolver.openOutputStream(insertUri);
                         FileInputStream inputStream = new FileInputStream(file)) {
                        // android.os.FileUtils.copy exists only from API 29, which this branch
                        // guarantees.
                        FileUtils.copy(inputStream, out);
                        out.flush();
                        getMessageDisplay().showMessageRes(R.string.down_suc_txt);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 29, insertImage reads the file by path and adds it to the gallery;
                    // only this path sets saved.
                    try {
                        MediaStore.Images.Media.insertImage(Application.getInstance().getContentResolver(),
                                file.getAbsolutePath(), fileName, null);
                        saved = true;
                        getMessageDisplay().showMessageRes(R.string.down_suc_txt);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied() {
            }
        }), false);
    }

    /**
     * 将一个View的视图转换成图片<br>
     * 对不显示在屏幕上的View也有效<br>
     * 必须在UI线程中执行<br>
     * <p>
     * view 结合控件生成Bitmap
     */

    public static Bitmap viewToBitmap(View view) {
        // An unlaid view reports zero size, so it is then measured with UNSPECIFIED specs to get
        // its natural content size.
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        // ARGB_8888 takes 4 bytes per pixel, e.g. a 1080 by 2000 view needs about 8.6 MB.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (view.getRight() > 0 && view.getBottom() > 0) {
                // View已经布局过时，按原位置重新布局后绘制
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                view.draw(canvas);
            } else {
                // View未经过布局时，按测量尺寸从原点布局后绘制
                view.layout(0, 0, width, height);
                view.draw(canvas);
            }
            return bitmap;
        }
        // Null means even measuring gave a zero dimension; callers check for it before showing the
        // bitmap.
        return null;
    }

    /**
     * Reads context without a null check, so it needs a bound context. Gestures are turned off
     * before any early return, so the map stays fixed even when there is no path.
     */
    private void loadTrackPath() {
        String path = this.context.getSportData().getValue("path");
        // 禁用地图的所有手势
        sport_share_map_view.getMap().getUiSettings().setAllGesturesEnabled(false);
        if (path == null)
            return;

        //解析轨迹点
        List<PathPoint> traces = OtherUtils.fromJsonType(path, new TypeToken<List<PathPoint>>() {
        }.getType());
        // With fewer than two points nothing is drawn and the map keeps its default camera.
        if (traces == null || traces.size() < 2) return;

        // The line is drawn first; fitTrackAndMarkEnds then sets the camera and adds the two
        // markers.
        drawTrack(sport_share_map_view.getMap(), traces);
        fitTrackAndMarkEnds(sport_share_map_view.getMap(), traces);
    }

    /**
     * Always reports false; the base value is called but not used.
     */
    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_out_door_share_layout;
    }

    /**
     * The visibility and map bitmap are set first, then the listener, the stats and finally the
     * track, which needs the map view already bound.
     */
    @Override
    protected void initViews() {
        updateLayoutVisibility();

        setupScrollListener();
        // 绑定临时统计对象值
        bindRecordStats();

        loadTrackPath();
    }

    /**
     * The five share buttons follow one pattern: capture the root layout on the first tap, cache
     * it, and reuse it for later shares. The cached image keeps whatever the layout showed at
     * capture time.
     */
    @OnClick({R.id.back_title_img, R.id.sport_share_wb, R.id.sport_share_wx, R.id.sport_share_qq,
            R.id.sport_share_upload, R.id.sport_share_moment, R.id.sport_share_zone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_title_img:
                // Leaves this page through the host callback.
                getCallback().pop();
                break;
            case R.id.sport_share_wb:
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null)
                        share_img.setImageBitmap(shareBitmap);
                } else {
                    share_img.setImageBitmap(shareBitmap);
                }
                // Sharing is skipped without a context or a host activity; a failed capture leaves
                // shareBitmap null, and that null is passed to RecordBuilder.
                if (context != null && getActivity() != null) {
                    RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.SINA, shareBitmap);
                }
                break;
            case R.id.sport_share_wx:
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null)
                        share_img.setImageBitmap(shareBitmap);
                } else {
                    share_img.setImageBitmap(shareBitmap);
                }
                if (context != null && getActivity() != null) {
                    RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.WEIXIN, shareBitmap);
                }
                break;
            case R.id.sport_share_qq:
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null)
                        share_img.setImageBitmap(shareBitmap);
                } else {
                    share_img.setImageBitmap(shareBitmap);
                }
                if (context != null && getActivity() != null) {
                    RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.QQ, shareBitmap);
                }
                break;
            case R.id.sport_share_moment:
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null)
                        share_img.setImageBitmap(shareBitmap);
                } else {
                    share_img.setImageBitmap(shareBitmap);
                }
                if (context != null && getActivity() != null) {
                    RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                }
                break;
            case R.id.sport_share_zone:
                if (shareBitmap == null) {
                    shareBitmap = viewToBitmap(layout_out_door_share);
                    if (shareBitmap != null)
                        share_img.setImageBitmap(shareBitmap);
                } else {
                    share_img.setImageBitmap(shareBitmap);
                }
                if (context != null && getActivity() != null) {
                    RecordBuilder.shareBitmap(getActivity(), SHARE_MEDIA.QZONE, shareBitmap);
                }
                break;
            // Saving goes through the permission flow in saveShareImage rather than capturing
            // here.
            case R.id.sport_share_upload:
                saveShareImage();
                break;
        }
    }

    /**
     * The Baidu MapView needs the host's lifecycle forwarded; the null check covers a destroy
     * before the views were bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sport_share_map_view != null) {
            sport_share_map_view.onDestroy();
        }
    }

    /**
     * Pauses map rendering along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sport_share_map_view != null) {
            sport_share_map_view.onPause();
        }
    }

    /**
     * Resumes map rendering when the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sport_share_map_view != null) {
            sport_share_map_view.onResume();
        }
    }
}
