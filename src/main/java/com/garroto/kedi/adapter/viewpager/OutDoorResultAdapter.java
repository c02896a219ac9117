/*
 * Builds a two-page ViewPager adapter for one finished outdoor workout: a map page with summary
 * figures and the recorded route, and a chart page with pace bars, a cadence line chart and, when
 * heart data exists, a heart-rate line chart and zone pie. setSportData creates both pages from
 * one SportData record, and each page binds its views in its constructor according to the page
 * type held in its Pair. The map page stores its map in the static baiduMap field and draws the
 * route line at once. Camera fitting, markers and a delayed snapshot wait for the map-loaded
 * callback, and the snapshot lands in the static snapshotBitmap that getSnapshot returns.
 * loadPath, pauseMap, resumeMap and destroyMap forward to the first page, and captureChartBitmap
 * renders the second page's chart layout into a cached bitmap.
 */
package com.garroto.kedi.adapter.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.reflect.TypeToken;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.SportChartHeartDesAdapter;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.common.adapter.ViewPagerAdapter;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.sport.ChartHeartDesEntity;
import com.garroto.kedi.entity.sport.PathPoint;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.ui.widget.GradualColor;
import com.garroto.kedi.ui.widget.HorizontalBarView;
import com.garroto.kedi.utils.DistanceUtils;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OutDoorResultAdapter extends ViewPagerAdapter<OutDoorResultAdapter.OutDoorPage> {

    /**
     * Shared by every page because it is static: bindSummary assigns the map of the page being
     * bound, and drawPath, fitPathBounds and the snapshot runnable all read it. The map page bound
     * most recently therefore owns it.
     */
    public static BaiduMap baiduMap;
    /**
     * Holds the last successful snapshot of the map page; setSportData clears it for a new record.
     */
    private static Bitmap snapshotBitmap;
    /**
     * Page types travel as the Pair's first value. The page constructor handles only PAGE_TYPE_MAP
     * and PAGE_TYPE_CHART, so types 2 and 3 reach its default branch and bind no views.
     */
    public final static int PAGE_TYPE_MAP = 1;
    public final static int PAGE_TYPE_2 = 2;
    public final static int PAGE_TYPE_3 = 3;
    public final static int PAGE_TYPE_CHART = 4;

    /**
     * Sized for the two pages setSportData creates. getPageTitle returns an empty title for any
     * position from 2 upward.
     */
    private final String[] pageTitles = new String[2];

    /**
     * The record last passed to setSportData; loadPath reads its "path" JSON from here.
     */
    public SportData sportData;
    public static boolean mapStyleEnabled = true;
    /**
     * Only captureChartBitmap assigns this field. Once it holds a bitmap, later captures return
     * that bitmap without drawing the view again.
     */
    private Bitmap cachedChartBitmap;

    /**
     * Titles are resolved from string resources once, here. No pages exist until setSportData
     * runs, and that needs the base adapter's viewPager to be set.
     */
    public OutDoorResultAdapter(@NonNull Context context, int pageCount) {
        super(context);
        pageTitles[0] = context.getString(R.string.path);
        pageTitles[1] = context.getString(R.string.chart);
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles.length <= position) {
            return "";
        }
        return pageTitles[position];
    }

    /**
     * Renders the chart page's chartLayout into a bitmap, using items index 1, which is where
     * setSportData puts the chart page. A cached bitmap is returned first. Otherwise the view's
     * current size is used, falling back to an unspecified measure, and null comes back when no
     * positive size is found. Example: a 1080 by 2400 layout gives an ARGB_8888 bitmap of 1080 *
     * 2400 * 4 = 10,368,000 bytes, which is kept for the adapter's lifetime.
     */
    public Bitmap captureChartBitmap() {
        View chartView = items.get(1).chartLayout;
        Bitmap cachedBitmap = cachedChartBitmap;
        if (cachedBitmap != null) {
           return cachedBitmap;
        }

        // 确保view有有效尺寸
        int width = chartView.getWidth();
        int height = chartView.getHeight();
        // A width or height of zero means the view has not been laid out, for example when the
        // chart page was never shown. Measuring with UNSPECIFIED specs lets it report its natural
        // content size instead.
        if (width <= 0 || height <= 0) {
            // 如果view尚未测量，强制测量
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            chartView.measure(widthSpec, heightSpec);
            width = chartView.getMeasuredWidth();
            height = chartView.getMeasuredHeight();
        }

        // Callers must handle null here: the view has no drawable area even after measuring.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // 创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 如果view尚未布局，先进行布局
        if (chartView.getRight() <= 0 || chartView.getBottom() <= 0) {
            chartView.layout(0, 0, width, height);
        }

        // 将View绘制到Canvas上
        chartView.layout(chartView.getLeft(), chartView.getTop(), chartView.getRight(), chartView.getBottom());
        chartView.draw(canvas);

        // Cached before returning, so the layout's first rendered state is what later callers
        // receive.
        cachedChartBitmap = bitmap;
        return cachedChartBitmap;
    }

    /**
     * Also publishes the snapshot to AppState.mapSnapshot. Both stay null until a delayed map
     * snapshot has completed, and the field is static, so it holds the last snapshot taken by any
     * page.
     */
    public Bitmap getSnapshot() {
        // Runs on every call. After setSportData clears the snapshot, AppState.mapSnapshot is
        // reset to null until the delayed capture finishes.
        AppState.mapSnapshot = snapshotBitmap;
        return snapshotBitmap;
    }

    /**
     * Forwards to the map page, which first cancels any pending snapshot task and then destroys
     * its map view. pauseMap and resumeMap forward the other map lifecycle calls the same way.
     */
    public void destroyMap() {
        if (getItem(0) != null) {
            getItem(0).destroyMapView();
        }
    }

    /**
     * Re-runs route drawing for the current record. It returns quietly when there is no record or
     * no "path" key, parses the JSON into points, and hands them to the map page's drawPath.
     * drawPath itself ignores a null or empty list.
     */
    public void loadPath() {
        SportData data = this.sportData;
        if (data == null) return;
        String pathJson = data.getString("path");
        if (pathJson == null) return;
        List<PathPoint> paths = OtherUtils.fromJsonType(pathJson, new TypeToken<List<PathPoint>>() {
        }.getType());
        items.get(0).drawPath(paths);
    }

    public void pauseMap() {
        if (getItem(0) != null) {
            getItem(0).pauseMapView();
        }
    }

    public void resumeMap() {
        if (getItem(0) != null) {
            getItem(0).resumeMapView();
        }
    }

    /**
     * Does nothing, not even storing the record, when the base adapter has no viewPager. Clearing
     * the static snapshot keeps getSnapshot from returning the previous record's map image. The
     * map page must stay at index 0 and the chart page at index 1, because loadPath, the map
     * lifecycle methods and captureChartBitmap address the pages by those indexes.
     */
    public void setSportData(SportData data) {
        if (viewPager == null) return;
        this.sportData = data;
        snapshotBitmap = null;
        ArrayList<OutDoorPage> items = new ArrayList<>();

        // Each OutDoorPage binds all its views inside its constructor, so parsing and chart setup
        // for both pages happen during this call.
        items.add(new OutDoorPage(R.layout.layout_out_door_map, context, viewPager,
                new Pair<>(PAGE_TYPE_MAP, data)));
        items.add(new OutDoorPage(R.layout.layout_out_door_chart, context, viewPager,
                new Pair<>(PAGE_TYPE_CHART, data)));
        setItems(items);
    }

    /**
     * One pager page. The Pair's first value selects which bind routine runs, and its second value
     * is the SportData record that every routine reads by string key: path, kmPath, duration,
     * cadence, paceTime, hrc and so on.
     */
    public static final class OutDoorPage extends ViewPagerAdapter.PageItem<Pair<Integer, SportData>> {
        private TextureMapView mapView;
        /**
         * A Handler built with no Looper argument attaches to the constructing thread's Looper.
         * Pages must therefore be created on a thread that has one, and the snapshot task runs on
         * that same thread.
         */
        Handler handler = new Handler();
        // 定义一个 Runnable 任务
        Runnable snapshotRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用 BaiduMap 的 snapshot 方法
                baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            snapshotBitmap = bitmap;
                        }
                    }
                });
            }
        };
        /**
         * Paired by index with zoomLevels and read only by fitRouteAndMarkEnds. The last threshold
         * that the route's diagonal exceeds decides the zoom.
         */
        private final int[] distanceLevels = {
                20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000
        };  // 每个缩放级别对应的距离阈值 (米)

        private final float[] zoomLevels = {
                21, 20, 19, 18, 17, 15.5f, 15, 13.5f, 13.5f, 12, 11, 10, 9, 8, 7, 6, 5
        };
        /**
         * Assigned only on the chart page, in bindChartViews. It stays null on the map page, and
         * captureChartBitmap reads it from page index 1.
         */
        private ConstraintLayout chartLayout;

        /**
         * View binding happens during construction, right after the base class is set up. The
         * page's views, charts and map are therefore filled as soon as setSportData creates it.
         */
        protected OutDoorPage(int layout, @NonNull Context context, @NonNull ViewPager viewPager, @NonNull Pair<Integer, SportData> data) {
            super(layout, context, viewPager, data);
            switch (data.first) {
                case PAGE_TYPE_MAP:
                    bindSummary(context);
                    break;
                case PAGE_TYPE_CHART:
                    bindChartViews(context);
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from the map-loaded callback and from loadPath. It fits the camera to the route,
         * adding start and end markers as a side effect, and schedules the snapshot. It then adds
         * numbered markers for the "kmPath" points. The route polyline itself was drawn earlier,
         * in bindSummary.
         */
        private void drawPath(List<PathPoint> paths) {
            if (paths == null || paths.isEmpty()) return;
            // fitPathBounds sizes the target area from the map view's current width and height.
            // Those are only meaningful once the view has been laid out, and this method runs
            // after the map reports loaded.
            MapStatusUpdate mapStatusUpdate = fitPathBounds(mapView, paths);
            baiduMap.animateMapStatus(mapStatusUpdate);
            // The snapshot is taken one second later, so the capture follows the start of the
            // camera move instead of the pre-animation view.
            handler.postDelayed(snapshotRunnable, 1000);
            String kmPathJson = this.data.second.getString("kmPath");
            if (kmPathJson != null) {
                List<PathPoint> kmPaths = OtherUtils.fromJsonType(kmPathJson, new TypeToken<List<PathPoint>>() {
                }.getType());
                // Numbered markers are added only when kmPath parses to at least one point.
                // Without it, the route shows just its start and end markers.
                if (kmPaths != null && kmPaths.size() > 0) {
                    drawMarkers(baiduMap, kmPaths, paths);
                }
            }
        }

        /**
         * Frames the route without animation. It finds the min and max latitude and longitude,
         * measures the diagonal between those corners, picks a zoom from the threshold tables, and
         * centres on the midpoint. It then adds start and end markers, so it needs a non-empty
         * list.
         */
        private void fitRouteAndMarkEnds(BaiduMap baiduMap, List<PathPoint> paths) {
            if (paths.size() == 0) return;
            ArrayList<LatLng> latLngList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                latLngList.add(new LatLng(paths.get(i).getLatitude(), paths.get(i).getLongitude()));
            }
            double maxLat = 0.0, maxLng = 0.0, minLat = 0.0, minLng = 0.0;

            // While minLat still holds 0.0, the current point seeds all four extremes. Every later
            // point only widens the box.
            for (LatLng latLng : latLngList) {
                // 初始化最大最小值
                if (minLat == 0.0) {
                    minLat = latLng.latitude;
                    minLng = latLng.longitude;
                    maxLat = minLat;
                    maxLng = minLng;
                } else {    // 不是第一个点
                    minLat = Math.min(latLng.latitude, minLat);
                    minLng = Math.min(latLng.longitude, minLng);
                    maxLat = Math.max(latLng.latitude, maxLat);
                    maxLng = Math.max(latLng.longitude, maxLng);
                }
            }
            LatLng ptA = new LatLng(minLat, minLng);
            LatLng ptB = new LatLng(maxLat, maxLng);
            // 计算两点之间的直线距离（米）
            double maxDistance = DistanceUtil.getDistance(ptA, ptB);
            float zoom = 17.0f;  // 默认缩放级别
            // Every threshold below the distance overwrites zoom, so the last one exceeded wins.
            // Example: a 1500 m diagonal exceeds 20 through 1000 (indexes 0 to 5), giving
            // zoomLevels[5] = 15.5. A diagonal of 20 m or less keeps the default 17.
            for (int i = 0; i < distanceLevels.length; i++) {
                if (maxDistance > distanceLevels[i]) {
                    zoom = zoomLevels[i];  // 更新缩放级别
                }
            }
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                    target(new LatLng((maxLat + minLat) / 2, (maxLng + minLng) / 2)).zoom(zoom).build());
            // Adds 20 px of padding on the left and right edges before the centred status is
            // applied.
            baiduMap.setPadding(20, 0, 20, 0);
            baiduMap.setMapStatus(mapUpdate);
            LatLng startLatLng = new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude);
            LatLng endLatLng = new LatLng(latLngList.get(latLngList.size() - 1).latitude, latLngList.get(latLngList.size() - 1).longitude);

            MarkerOptions startOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_maker)).position(startLatLng);
            MarkerOptions endOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_end_maker)).position(endLatLng);
            baiduMap.addOverlay(startOptions);
            baiduMap.addOverlay(endOptions);
        }

        /**
         * Adds one numbered marker per kilometre point, with the icon chosen by getMarkerIcon(i).
         * The final kilometre point is skipped when its coordinates exactly equal the route's last
         * point, so it does not sit on top of the end marker. Example: three kilometre points, the
         * third equal to the route end, give markers 1 and 2 only.
         */
        private void drawMarkers(BaiduMap baiduMap, List<PathPoint> kmPaths, List<PathPoint> totalPath) {
            if (kmPaths.size() <= 0) return;
            for (int i = 0; i < kmPaths.size(); i++) {
                LatLng latLng = new LatLng(kmPaths.get(i).getLatitude(), kmPaths.get(i).getLongitude());
                if (i == kmPaths.size() - 1
                        && totalPath.get(totalPath.size() - 1).getLatitude() == kmPaths.get(i).getLatitude()
                        && totalPath.get(totalPath.size() - 1).getLongitude() == kmPaths.get(i).getLongitude()) {
                    break;
                }
                MarkerOptions options = new MarkerOptions().icon(getMarkerIcon(i)).position(latLng);
                baiduMap.addOverlay(options);
            }
        }

        /**
         * Draws the whole route as a single 10 px polyline, converting each point's coordinates to
         * LatLng in order. It runs before the map finishes loading.
         */
        private void drawPolyline(BaiduMap baiduMap, List<PathPoint> paths) {
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                LatLng latLng = new LatLng(paths.get(i).getLatitude(), paths.get(i).getLongitude());
                points.add(latLng);
            }
            PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xff51f6a7).points(points);
            baiduMap.addOverlay(ooPolyline);
        }

        /**
         * Turns the "cadence" JSON map into one averaged value per non-zero key, with keys sorted
         * ascending. Non-zero values accumulate, and each non-zero key emits the integer mean of
         * what has accumulated, or 0 if nothing has, then resets. Example: {0:160, 1:170, 2:0,
         * 3:180} gives 165, 0, 180. A key-0 entry is merged into the next key's point.
         */
        private ArrayList<Integer> buildCadenceList() {
            String cadenceJson = this.data.second.getString("cadence");
            ArrayList<Integer> stepFrequencyList = new ArrayList<>();
            LinkedHashMap<Integer, Integer> params = OtherUtils.fromJsonType(cadenceJson, new TypeToken<LinkedHashMap<Integer, Integer>>() {
            }.getType());
            // An unparseable map gives an empty list, and setupCadenceChart then hides the chart.
            if (params == null) {
                return stepFrequencyList;
            }
            Map<Integer, Integer> integerIntegerMap = sortByKey(params);
            int total = 0;
            int size = 0;
            for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                int key = entry.getKey(), value = entry.getValue();
                if (value != 0) {
                    total += value;
                    size++;
                }
                if (key != 0) {
                    stepFrequencyList.add(size == 0 ? 0 : total / size);
                    total = 0;
                    size = 0;
                }
            }
            return stepFrequencyList;
        }

        /**
         * Uses the map SDK's CoordinateConverter to turn a coordinate recorded as GPS into the
         * SDK's own coordinate system.
         */
        public static LatLng convertCoordinate(LatLng originalCoord) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(originalCoord);
            return converter.convert();
        }

        /**
         * The pending snapshot task is removed before the map view is destroyed, so it cannot run
         * against a destroyed map.
         */
        private void destroyMapView() {
            handler.removeCallbacks(snapshotRunnable);
            if (mapView != null) {
                mapView.onDestroy();
            }
        }

        private void pauseMapView() {
            if (mapView != null) {
                mapView.onPause();
            }
        }

        private void resumeMapView() {
            if (mapView != null) {
                mapView.onResume();
            }
        }

        /**
         * Builds the cadence line chart with one entry per value at x = index. It is hidden when
         * the list is empty. The parsed "duration" is treated as seconds, and step is the minutes
         * covered per point. The average cadence label is raised, never lowered, to the integer
         * mean of the values.
         */
        private void setupCadenceChart(Context context, LineChart chart, List<Integer> stepFrequencies, AppCompatTextView mAvgCadenceDataView) {
            if (stepFrequencies == null || stepFrequencies.size() == 0) {
                chart.setVisibility(View.GONE);
                return;
            }
            int totalDiffTime = Integer.parseInt(this.data.second.getString("duration"));
            //步频折线图
            chart.getDescription().setEnabled(false);
            chart.setDragEnabled(true);
            chart.setTouchEnabled(false);
            chart.setHighlightPerTapEnabled(true);
            chart.setHighlightPerDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);

            chart.setDoubleTapToZoomEnabled(true);
            chart.setNoDataTextColor(Application.getInstance().getColor(R.color.common_grey_color));
            chart.setGridBackgroundColor(Application.getInstance().getColor(R.color.White));
            chart.setExtraBottomOffset(1);
            chart.setNoDataText(StringUtils.getString(R.string.no_data_txt));
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(false);
            xAxis.setAxisLineColor(context.getColor(R.color.cadence_x_line_color));
            xAxis.setTextColor(context.getResources().getColor(R.color.login_grey_color));
            xAxis.setTextSize(11);
            xAxis.n0(true);
            xAxis.setGranularity(1f);
            // The label count is forced to match the point count up to 5, so short series do not
            // get more labels than points.
            if (stepFrequencies.size() < 5) {
                xAxis.setLabelCount(stepFrequencies.size(), true);
            } else {
                xAxis.setLabelCount(5, true);
            }
            String[] labels = new String[4];
            // Example: a duration of 1800 and 10 points give step = 30 / 10 = 3.0 minutes.
            double step = (1.0 * totalDiffTime / 60) / (1.0 * stepFrequencies.size());
            for (int i = 0; i < 4; i++) {
                labels[i] = "" + (i + 1) * step;
            }
            List<Entry> entries = new ArrayList<>();
            List<ILineDataSet> dataSets = new ArrayList<>();
            float y = 0f;
            int sum = 0;
            for (int i = 0; i < stepFrequencies.size(); i++) {
                y = stepFrequencies.get(i);
                sum += stepFrequencies.get(i);
                //数据点的label
                if (i == 0) {
                    entries.add(new Entry(i, y, "" + Math.floor(i * step)));
                } else {
                    entries.add(new Entry(i, y, "" + Math.floor((i + 1) * step)));
                }
            }
            // Integer division: for example, a sum of 1655 over 10 points shows 165.
            int avgCadence = sum / stepFrequencies.size();
            if (mAvgCadenceDataView != null) {
                LogUtils.error("平均步频：" + sum / stepFrequencies.size());
                // Parses the text currently in the view, so that text must be an integer string,
                // such as the one bindChartViews writes.
                if (avgCadence > Integer.parseInt(mAvgCadenceDataView.getText().toString())) {
                    mAvgCadenceDataView.setText(String.valueOf(avgCadence));
                }
            }
            // Maps an axis value to the label stored on the entry at that index. Values outside 0
            // to size - 1 get an empty label.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    if (value < 0) {
                        return "";
                    }
                    if ((int) value >= entries.size()) {
                        return "";
                    }
                    String valueString = "" + entries.get((int) value).getData();
                    // The stored label always contains '.' because it comes from a double produced
                    // by Math.floor. Cutting at the dot turns "6.0" into "6".
                    valueString = valueString.substring(0, valueString.indexOf("."));
                    return valueString;
                }
            });
            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setEnabled(true);
            axisLeft.setDrawAxisLine(true);
            axisLeft.setDrawZeroLine(true);
            axisLeft.setAxisLineColor(context.getColor(R.color.cadence_x_line_color));
            axisLeft.setZeroLineColor(context.getColor(R.color.cadence_x_line_color));
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.n0(true);
            //y左侧数据显示在轴的哪一侧
            axisLeft.setInverted(false);
            //左侧Y轴颜色
            axisLeft.setAxisLineColor(context.getColor(R.color.cadence_x_line_color));
            axisLeft.setLabelCount(5, true);
            axisLeft.setTextColor(context.getColor(R.color.login_grey_color));
            axisLeft.setTextSize(11);
            axisLeft.setAxisMinimum(0f);
            // Java's float-to-string form always contains a dot, as in "120.0", so the substring
            // keeps just the whole part.
            axisLeft.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float y) {
                    String yyString = "" + y;
                    yyString = yyString.substring(0, yyString.indexOf("."));
                    return yyString;
                }
            });
            //右侧Y轴
            YAxis axisRight = chart.getAxisRight();
            axisRight.setEnabled(false);
            axisRight.setDrawZeroLine(false);
            axisRight.setDrawAxisLine(false);
            //表示图例描述信息
            chart.getLegend().setEnabled(false);

            // A single data set with no label, since the legend is disabled.
            LineDataSet dataSet1 = new LineDataSet(entries, null);
            dataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            //设置曲线是否平滑
            dataSet1.x2(false);
            //false 表示绘制曲线 true表示绘制阶梯
            dataSet1.w2(false);
            dataSet1.setColor(context.getResources().getColor(R.color.cadence_line_color));
            dataSet1.setCircleColor(context.getResources().getColor(R.color.cadence_line_color));
            // 绘制折线粗细
            dataSet1.setLineWidth(OtherUtils.dpToPx(context, 0.25f));
            //绘制圆点大小
            dataSet1.setCircleRadius(OtherUtils.dpToPx(context, 0.75f));
            //绘制实心圆点
            dataSet1.setCircleHoleColor(Color.WHITE);
            dataSet1.setCircleHoleRadius(OtherUtils.dpToPx(context, .25f));
            dataSet1.setDrawCircles(false);
            dataSet1.R(true);
            //设置填充色的透明度
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_green);
            dataSet1.setFillDrawable(drawable);
            dataSet1.setFillAlpha(255);
            dataSets.add(dataSet1);
            //线条是否填充
            dataSet1.setDrawFilled(true);
            //线条是否填充渐变色
            dataSet1.Z1(false);
            //逐一绘制每两个相邻点之间的渐变色
            dataSet1.L0(true);
            dataSet1.setFillColor(context.getResources().getColor(R.color.cadence_line_color));
            dataSet1.b2(1f);

            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
            // Allowing as many x units as there are points keeps the whole series visible at once.
            chart.setVisibleXRangeMaximum(stepFrequencies.size());
            chart.invalidate();
        }

        /**
         * Fills the chart page. It sets the average and maximum cadence text, then the pace bar
         * view from "paceTime" or "avgPace", then the cadence chart. The heart-rate section is
         * built only when an "hrc" key exists with a non-zero sum.
         */
        private void bindChartViews(Context context) {
            chartLayout = findView(R.id.mChartLayout);
            String avgCadence = this.data.second.getString("avgCadence");
            String maxCadence = this.data.second.getString("maxCadence");
            AppCompatTextView mAvgCadenceDataView = findView(R.id.chart_avg_cadence_data);
            if (avgCadence != null) {
                // A literal "null" string shows 0. Any other value is rounded to the nearest
                // integer, so "162.6" shows 163. The maximum is shown as stored.
                mAvgCadenceDataView.setText(avgCadence.equals("null") ? "0" : "" + (int) Math.round(Double.parseDouble(avgCadence)));
                AppCompatTextView mMaxCadenceDataView = findView(R.id.chart_max_cadence_data);
                mMaxCadenceDataView.setText(maxCadence.equals("null") ? "0" : maxCadence + "");
            }


            //配速
            String paceString = this.data.second.getString("paceTime");
            // Pace bars come from the paceTime map sorted by key, one bar per entry. For example,
            // {"2":330,"1":300} gives bars 300, 330.
            LinkedHashMap<Integer, Integer> paceParams = OtherUtils.fromJsonType(paceString, new TypeToken<LinkedHashMap<Integer, Integer>>() {
            }.getType());
            int[] paceDataSource;
            List list = new ArrayList();
            if (paceParams != null) {
                Map<Integer, Integer> integerIntegerMap = sortByKey(paceParams);
                paceDataSource = new int[integerIntegerMap.size()];
                for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                    int value = entry.getValue();
                    list.add(value);
                }
                // The raw list is mapped to int through a string round-trip, and this array
                // replaces the one allocated above.
                paceDataSource = list.stream().mapToInt(item -> Integer.valueOf(String.valueOf(item))).toArray();
            } else {
                // Without paceTime there is a single bar: avgPace with its fractional part
                // dropped.
                paceDataSource = new int[1];
                paceDataSource[0] = (int) Double.parseDouble(String.valueOf(this.data.second.getData().get("avgPace")));
            }

            findView(R.id.chart_pace_title).setVisibility(View.VISIBLE);
            HorizontalBarView mSportPaceView = findView(R.id.chart_pace_view);
            mSportPaceView.setData(paceDataSource);

            //步频折线图
            ArrayList<Integer> stepFrequencyList = buildCadenceList();
            LineChart sportStepFrequencyLineView = findView(R.id.chart_cadence_line);
            setupCadenceChart(context, sportStepFrequencyLineView, stepFrequencyList, mAvgCadenceDataView);

            //心率
            LineChart heartRateLineView = findView(R.id.chart_heart_line);
            ConstraintLayout heartRateLayout = findView(R.id.sport_chart_heart_layout);
            //有没有心率数据
            if (this.data.second.hasKey("hrc")) {

                //心率折线图
                String tempHeartString = this.data.second.getString("hrc");
                LinkedHashMap<Integer, Integer> heartparams = OtherUtils.fromJsonType(tempHeartString, new TypeToken<LinkedHashMap<Integer, Integer>>() {
                }.getType());
                // Samples are sorted by key so the line chart and the zone counts see them in
                // ascending key order.
                Map<Integer, Integer> integerIntegerMap = sortByKey(heartparams);
                int sum = 0;
                for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                    sum += entry.getValue();
                }
                //sum=0，说明心率全部为空，不展示心率
                if (sum == 0) {
                    return;
                }
                setupHeartChart(context, heartRateLineView, integerIntegerMap);
                heartRateLayout.setVisibility(View.VISIBLE);
                String avgHrc = this.data.second.getString("avgHrc");
                AppCompatTextView mAvgHeartDataView = findView(R.id.chart_avg_heart_data);
                mAvgHeartDataView.setText(avgHrc == null ? "--" : avgHrc);
                String maxHrc = this.data.second.getString("maxHrc");
                AppCompatTextView mMaxHeartDataView = findView(R.id.chart_max_heart_data);
                mMaxHeartDataView.setText(maxHrc == null ? "--" : maxHrc);
                //心率区间饼图
                List<ChartHeartDesEntity> desEntityList = buildHeartZones(integerIntegerMap);

                // The duration and the zone total go to the list adapter's setRange next to the
                // pie.
                int diffTime = Integer.parseInt(this.data.second.getString("duration"));
                RecyclerView mChartHeartDesRecycleView = findView(R.id.chart_heart_des);
                PieChart mChartHeartDesPieChart = findView(R.id.chart_heart_des_pie);
                mChartHeartDesRecycleView.setLayoutManager(new LinearLayoutManager(context));
                SportChartHeartDesAdapter recycleAdapter = new SportChartHeartDesAdapter();
                if (desEntityList != null && desEntityList.size() > 0) {
                    // Sums the zone durations produced by buildHeartZones, which are three times
                    // the sample counts.
                    int total = 0;
                    for (int i = 0; i < desEntityList.size(); i++) {
                        total += desEntityList.get(i).getDuration();
                    }
                    //心率数据饼图
                    setupHeartZonePie(mChartHeartDesPieChart, desEntityList);
                    recycleAdapter.setRange(diffTime, total);
                    mChartHeartDesRecycleView.setAdapter(recycleAdapter);
                    // The zone list is rebuilt from the same samples, giving equal contents to
                    // those the pie was built from.
                    recycleAdapter.setList(buildHeartZones(integerIntegerMap));
                } else {
                    // Taken when no sample falls in any band, for example when every value is
                    // negative.
                    mChartHeartDesRecycleView.setVisibility(View.GONE);
                    mChartHeartDesPieChart.setVisibility(View.GONE);
                }
            } else {
                //隐藏心率的整个区域
                heartRateLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Plots heart-rate samples with the map key as x and the value as y. The x labels are key
         * / 60. There are 2 labels when the duration is under 300 and 5 otherwise, and the visible
         * x range is capped at the duration. An all-zero series leaves the chart unconfigured.
         */
        private void setupHeartChart(Context context, LineChart heartRateLineView, Map<Integer, Integer> integerIntegerMap) {
            //心率折线图
            List<Entry> entriesBlue = new ArrayList<Entry>();
            List<Entry> entriesRed = new ArrayList<Entry>();
            List<ILineDataSet> dataSets = new ArrayList<>();
            int diffTime = Integer.parseInt(this.data.second.getString("duration"));
            int sum = 0;
            for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                entriesRed.add(new Entry(entry.getKey(), entry.getValue()));
                sum += entry.getValue();
            }
            //sum=0，说明心率全部为空，不展示心率
            if (sum == 0) return;
            heartRateLineView.getDescription().setEnabled(false);
            heartRateLineView.setDragEnabled(false);
            heartRateLineView.setTouchEnabled(false);
            heartRateLineView.setHighlightPerTapEnabled(true);
            heartRateLineView.setHighlightPerDragEnabled(true);
            heartRateLineView.setScaleEnabled(false);
            heartRateLineView.setPinchZoom(false);
            heartRateLineView.setDrawGridBackground(false);
            heartRateLineView.setDoubleTapToZoomEnabled(true);
            heartRateLineView.setNoDataTextColor(Application.getInstance().getColor(R.color.common_grey_color));
            heartRateLineView.setGridBackgroundColor(Application.getInstance().getColor(R.color.White));
            heartRateLineView.setExtraLeftOffset(0);
            heartRateLineView.setExtraBottomOffset(1);
            XAxis xAxis = heartRateLineView.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setAxisLineColor(context.getColor(R.color.cadence_x_line_color));
            xAxis.setTextSize(11);
            xAxis.n0(true);
            xAxis.setGranularity(1f);
            if (diffTime < 300)
                xAxis.setLabelCount(2, true);
            else
                xAxis.setLabelCount(5, true);
            xAxis.setTextColor(context.getResources().getColor(R.color.login_grey_color));
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast binds before the division, so an x of 930.0 gives 930 / 60 = 15.
                    return "" + (int) value / 60;
                }
            });
            YAxis axisLeft = heartRateLineView.getAxisLeft();
            axisLeft.setEnabled(true);
            axisLeft.setDrawAxisLine(true);
            axisLeft.setDrawZeroLine(true);
            axisLeft.setAxisLineColor(context.getColor(R.color.cadence_x_line_color));
            axisLeft.setZeroLineColor(context.getColor(R.color.cadence_x_line_color));
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.n0(true);
            //y左侧数据显示在轴的哪一侧
            axisLeft.setInverted(false);
            axisLeft.setLabelCount(5, true);
            axisLeft.setTextColor(context.getColor(R.color.login_grey_color));
            axisLeft.setTextSize(11);
            // Pins the y axis at 0, so a chart whose values are all high still starts from zero.
            axisLeft.setAxisMinimum(0f);

            YAxis axisRight = heartRateLineView.getAxisRight();
            axisRight.setEnabled(false);
            heartRateLineView.getLegend().setEnabled(false);

            LineDataSet dataSet1 = new LineDataSet(entriesRed, null);
            dataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet1.setDrawCircles(false);
            dataSet1.R(true);
            dataSet1.w2(false);
            dataSet1.x2(false);
            dataSet1.setColor(context.getResources().getColor(R.color.hr_line_color));
            //设置填充色
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chart_fill_color_heart_rate);
            dataSet1.setFillDrawable(drawable);
            dataSet1.setFillAlpha(255);
            //线条是否填充
            dataSet1.setDrawFilled(false);
            //线条是否填充渐变色
            dataSet1.Z1(false);
            //逐一绘制每两个相邻点之间的渐变色
            dataSet1.L0(true);
            dataSet1.b2(1f);
            dataSets.add(dataSet1);

            // 第二条数据集只做配置，不加入图表
            LineDataSet dataSet2 = new LineDataSet(entriesBlue, "");
            dataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet2.setDrawCircles(false);
            dataSet2.h1(false);
            dataSet2.x2(false);
            dataSet2.setColor(Color.parseColor("#454B56"));
            LineData lineData = new LineData(dataSets);
            heartRateLineView.setData(lineData);
            heartRateLineView.setVisibleXRangeMaximum(diffTime);
            heartRateLineView.invalidate();
        }

        //生成心率区间数据
        private List<ChartHeartDesEntity> buildHeartZones(Map<Integer, Integer> integerIntegerMap) {
            ChartHeartDesEntity warmUpEntity = new ChartHeartDesEntity();
            ChartHeartDesEntity heart_burning_Entity = new ChartHeartDesEntity();
            ChartHeartDesEntity aerobic_Entity = new ChartHeartDesEntity();
            ChartHeartDesEntity anaerobic_Entity = new ChartHeartDesEntity();
            ChartHeartDesEntity limit_Entity = new ChartHeartDesEntity();
            int warm_up = 0, heart_burning = 0, aerobic = 0, anaerobic = 0, limit = 0;
            for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                int value = entry.getValue();
                if (value < 100 && value > 0) {
                    warm_up++;
                }
                if (value < 115 && value >= 100) {
                    heart_burning++;
                }
                if (value < 130 && value >= 115) {
                    aerobic++;
                }
                if (value < 150 && value >= 130) {
                    anaerobic++;
                }
                if (value >= 150) {
                    limit++;
                }
            }
            List<ChartHeartDesEntity> mHeartDesList = new ArrayList<>();
            if (warm_up > 0) {
                // Type codes 2, 1, 5, 4 and 3 are what setupHeartZonePie's switch maps to slice
                // colors, so a code changed here must change there too.
                warmUpEntity.setType(2);
                warmUpEntity.setDuration(warm_up * 3);
                warmUpEntity.setName(StringUtils.getString(R.string.warm_up_txt));
                mHeartDesList.add(warmUpEntity);
            }
            if (heart_burning > 0) {
                heart_burning_Entity.setType(1);
                heart_burning_Entity.setDuration(heart_burning * 3);
                heart_burning_Entity.setName(StringUtils.getString(R.string.fat_burn_txt));
                mHeartDesList.add(heart_burning_Entity);
            }
            if (aerobic > 0) {
                aerobic_Entity.setType(5);
                aerobic_Entity.setDuration(aerobic * 3);
                aerobic_Entity.setName(StringUtils.getString(R.string.aerobic_txt));
                mHeartDesList.add(aerobic_Entity);
            }
            if (anaerobic > 0) {
                anaerobic_Entity.setType(4);
                anaerobic_Entity.setDuration(anaerobic * 3);
                anaerobic_Entity.setName(StringUtils.getString(R.string.anaerobic_txt));
                mHeartDesList.add(anaerobic_Entity);
            }
            if (limit > 0) {
                limit_Entity.setType(3);
                limit_Entity.setDuration(limit * 3);
                limit_Entity.setName(StringUtils.getString(R.string.limit_txt));
                mHeartDesList.add(limit_Entity);
            }
            return mHeartDesList;
        }

        /**
         * Fills the map page: avatar, finish time, distance, average pace, calories, h:mm:ss
         * duration, average heart rate, slowest and fastest pace, and the pace gradient. It then
         * sets up the map and draws the route when the record has a "path" of at least two points.
         */
        private void bindSummary(@NonNull Context context) {
            final AppCompatImageView avatarView = findView(R.id.sport_result_avatar);
            OtherUtils.loadUrlInto(UserInfo.getInstance().getAvatarUrl(), avatarView, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);
            final AppCompatTextView dayView = findView(R.id.sport_result_day);
            dayView.setText(this.data.second.getFinishTime());

            // "odometer" and "duration" are parsed straight to numbers; the distance is shown with
            // two decimals after DistanceUtils.toDisplayDistance.
            double odometer = Double.parseDouble(this.data.second.getString("odometer"));
            int diffTime = Integer.parseInt(this.data.second.getString("duration"));
            final AppCompatTextView distanceView = findView(R.id.sport_total_distance);
            distanceView.setText(String.format("%.2f", DistanceUtils.toDisplayDistance(odometer)));
            final AppCompatTextView distanceViewData = findView(R.id.sport_total_distance);
            distanceViewData.setText(String.format("%.2f", DistanceUtils.toDisplayDistance(odometer)));
            double paceVal = Double.parseDouble(this.data.second.getString("avgSpeed"));
            paceVal = 1000 * paceVal / 3600;
            // avgPace is used when positive. Otherwise pace is derived from distance over hours,
            // unless avgSpeed converted to per-second units is under 0.01. Example: odometer 5 and
            // duration 1800 give speed 10, paceTemp 6.0 and pace 360.
            int pace = (int) Math.floor(Double.parseDouble(this.data.second.getString("avgPace")));
            if (pace <= 0) {
                double speed = odometer / (diffTime / 3600.0);
                double paceTemp = Math.abs(paceVal) < 0.01 ? 0 : 60 / speed;
                pace = (int) (60 * paceTemp) + (int) (paceTemp - (int) paceTemp) * 60;
            }
            // The pace is treated as total seconds and split into minutes and seconds: 360 becomes
            // 06'00".
            String paceText = String.format("%02d'%02d\"", pace / 60, (pace % 60));
            final AppCompatTextView paceView = findView(R.id.out_door_data_pace);
            paceView.setText(paceText);
            final AppCompatTextView kcalView = findView(R.id.out_door_map_data_kcal);
            kcalView.setText(this.data.second.getString("calorie") + "");
            final AppCompatTextView BPMView = findView(R.id.out_door_data_time);
            // Example: 3725 seconds becomes "1:02:05 ", with the trailing space kept in the text.
            String timeText = String.format("%d:%02d:%02d ", diffTime / 3600, (diffTime % 3600) / 60, (diffTime) % 60);
            BPMView.setText(timeText);
            String avgHrc = this.data.second.getString("avgHrc");
            // Average heart rate is written only when it is a real value. Otherwise the view keeps
            // its layout text.
            if (!(avgHrc == null || avgHrc.equals("null") || avgHrc.equals("0") || avgHrc.equals(""))) {
                final AppCompatTextView bpmDataView = findView(R.id.out_door_data_bpm);
                bpmDataView.setText("" + avgHrc);
            }

            GradualColor sport_view = findView(R.id.sport_view);
            // 配速渐变色：超过2公里按每公里配速取最慢/最快值，否则使用pace中的slow/fast
            try {
                // Above 2, slow and fast come from the paceTime entries in parsed order, leaving
                // out the final entry. Example: {1:300, 2:330, 3:280, 4:400} gives slow 330 and
                // fast 280.
                if (odometer > 2) {
                    int slow_pace = 0;
                    int fast_pace = Integer.MAX_VALUE;
                    String temp_paceTime = this.data.second.getString("paceTime");
                    LinkedHashMap<Integer, Integer> paceTimeParams = OtherUtils.fromJsonType(temp_paceTime, new TypeToken<LinkedHashMap<Integer, Integer>>() {
                    }.getType());
                    Map<Integer, Integer> integerIntegerMap = sortByKey(paceTimeParams);
                    if (paceTimeParams != null && paceTimeParams.size() >= 2) {
                        int i = 0;
                        for (Map.Entry<Integer, Integer> entry : paceTimeParams.entrySet()) {
                            //剔除小数部分距离的配速
                            if (i < paceTimeParams.size() - 1) {
                                Integer value = entry.getValue();
                                slow_pace = Math.max(slow_pace, value);
                                fast_pace = Math.min(fast_pace, value);
                                i++;
                            }
                        }
                        // 配速最慢配速
                        final AppCompatTextView paceSlowView = findView(R.id.out_door_slow_pace);
                        // Pace seconds become minutes and seconds with a prime mark: 330 becomes
                        // 05′30".
                        paceSlowView.setText(String.format("%s %02d\u2032%02d\" ", StringUtils.getString(R.string.slow_txt), slow_pace / 60, slow_pace % 60));
                        // 配速最快配速
                        final AppCompatTextView paceFastView = findView(R.id.out_door_fast_pace);
                        paceFastView.setText(String.format("%s %02d\u2032%02d\" ", StringUtils.getString(R.string.fast_txt), fast_pace / 60, fast_pace % 60));
                        sport_view.setColors(slow_pace, fast_pace);
                    }
                } else {
                    // Otherwise "pace" must be a JSON object with numeric "slow" and "fast"
                    // seconds. Each is truncated before splitting, so 345.7 becomes 05′45.
                    String paceString = this.data.second.getString("pace");
                    if (paceString != null) {
                        Map<String, Double> temp = OtherUtils.fromJsonType(this.data.second.getString("pace"), new TypeToken<HashMap<String, Double>>() {
                        }.getType());
                        double slow = (double) temp.get("slow");
                        // 配速最慢配速
                        final AppCompatTextView paceSlowView = findView(R.id.out_door_slow_pace);
                        paceSlowView.setText(String.format("%s %02d\u2032%02d\" ", StringUtils.getString(R.string.slow_txt), (int) slow / 60, (int) slow % 60));

                        double fast = (double) temp.get("fast");
                        final AppCompatTextView paceFastView = findView(R.id.out_door_fast_pace);
                        paceFastView.setText(String.format("%s %02d\u2032%02d\" ", StringUtils.getString(R.string.fast_txt), (int) fast / 60, (int) fast % 60));
                        sport_view.setColors(slow, fast);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without "path" the map is never set up, the static baiduMap keeps its previous
            // value, and no snapshot is scheduled.
            String pathString = this.data.second.getString("path");
            if (pathString == null) return;
            mapView = findView(R.id.sport_data_map_view);
            OutDoorResultAdapter.baiduMap = mapView.getMap();
            // A custom style file is copied from assets into the cache and enabled before the
            // route is drawn, and the zoom buttons are hidden.
            String mapCustomStylePath = OtherUtils.copyAssetToCache("081e6d594545b73aa0733c09a4509c45.sty");
            mapView.setMapCustomStylePath(mapCustomStylePath);
            mapView.setMapCustomStyleEnable(true);
            mapView.showZoomControls(false);
            List<PathPoint> paths = OtherUtils.fromJsonType(pathString, new TypeToken<List<PathPoint>>() {
            }.getType());
            // A route of fewer than two points draws nothing and registers no load callback, so
            // getSnapshot stays null for this record.
            if (paths == null || paths.size() < 2) return;
            drawPolyline(baiduMap, paths);
            // Camera fitting, markers and the snapshot are deferred until the map reports loaded;
            // the polyline above is added straight away.
            OutDoorResultAdapter.baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    drawPath(paths);
                }
            });
        }

        /**
         * Draws a donut pie of zone durations as percentages, with touch and rotation off and a
         * 1400 ms Y animation. Each slice takes its color from the entity's type code. Holo blue
         * is appended after the per-slice colors; with one color per slice already present, it is
         * never reached for any slice.
         */
        private void setupHeartZonePie(PieChart sports_heart_chart, List<ChartHeartDesEntity> entityList) {
            sports_heart_chart.setUsePercentValues(true);
            sports_heart_chart.getDescription().setEnabled(false);
            sports_heart_chart.setExtraOffsets(5, 10, 5, 5);
            sports_heart_chart.setTouchEnabled(false);
            sports_heart_chart.setDragDecelerationFrictionCoef(0.95f);
            sports_heart_chart.setDrawHoleEnabled(true);
            sports_heart_chart.setHoleColor(Color.TRANSPARENT);
            sports_heart_chart.setTransparentCircleColor(Color.WHITE);
            sports_heart_chart.setTransparentCircleAlpha(110);
            sports_heart_chart.setHoleRadius(45f);
            sports_heart_chart.setTransparentCircleRadius(0f);
            sports_heart_chart.setDrawCenterText(false);
            sports_heart_chart.setRotationAngle(0);
            // disable rotation of the chart by touch
            sports_heart_chart.setRotationEnabled(false);
            sports_heart_chart.setHighlightPerTapEnabled(false);
            sports_heart_chart.animateY(1400, Easing.EaseInOutQuad);
            sports_heart_chart.getLegend().setEnabled(false);

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < entityList.size(); i++) {
                entries.add(new PieEntry(entityList.get(i).getDuration()));
                //填充色
                switch (entityList.get(i).getType()) {
                    case 1:
                        colors.add(com.github.mikephil.charting.utils.ColorTemplate.rgb("#FD9093"));
                        break;
                    case 2:
                        colors.add(com.github.mikephil.charting.utils.ColorTemplate.rgb("#70E371"));
                        break;
                    case 3:
                        colors.add(com.github.mikephil.charting.utils.ColorTemplate.rgb("#EF9A4E"));
                        break;
                    case 4:
                        colors.add(com.github.mikephil.charting.utils.ColorTemplate.rgb("#62ABF4"));
                        break;
                    case 5:
                        colors.add(com.github.mikephil.charting.utils.ColorTemplate.rgb("#F3CC55"));
                        break;
                }
            }
            PieDataSet dataSet = new PieDataSet(entries, "Election Results");
            dataSet.h1(false);
            dataSet.setSliceSpace(0);
            dataSet.Y1(0f);
            dataSet.setIconsOffset(new MPPointF(0f, 40f));
            dataSet.setSelectionShift(1f);
            colors.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            ChartData<IPieDataSet> data = new PieData(dataSet);
            data.setDrawValues(false);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            sports_heart_chart.setData(data);
            sports_heart_chart.highlightValues(null);
            sports_heart_chart.invalidate();
        }

        /**
         * Kilometre indexes 0 to 19 map to marker1 through marker20. Any other index, including
         * the 21st kilometre and beyond, falls back to marker1.
         */
        public BitmapDescriptor getMarkerIcon(int index) {
            switch (index) {
                case 0:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker1);
                case 1:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker2);
                case 2:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker3);
                case 3:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker4);
                case 4:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker5);
                case 5:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker6);
                case 6:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker7);
                case 7:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker8);
                case 8:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker9);
                case 9:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker10);
                case 10:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker11);
                case 11:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker12);
                case 12:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker13);
                case 13:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker14);
                case 14:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker15);
                case 15:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker16);
                case 16:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker17);
                case 17:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker18);
                case 18:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker19);
                case 19:
                    return BitmapDescriptorFactory.fromResource(R.drawable.marker20);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.marker1);
        }


        /**
         * Builds bounds that enclose every route point, adds start and end markers as a side
         * effect, and returns an update that fits the bounds into an area 200 px narrower and 300
         * px shorter than the map view. Example: a 1080 by 1200 view fits the route into 880 by
         * 900. The list must not be empty.
         */
        public MapStatusUpdate fitPathBounds(TextureMapView mapView, List<PathPoint> paths) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            ArrayList<LatLng> latLngList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                latLngList.add(new LatLng(paths.get(i).getLatitude(), paths.get(i).getLongitude()));
            }
            for (LatLng latLng : latLngList) {
                builder = builder.include(latLng);
            }
            LatLng startLatLng = new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude);
            LatLng endLatLng = new LatLng(latLngList.get(latLngList.size() - 1).latitude, latLngList.get(latLngList.size() - 1).longitude);
            MarkerOptions startOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_maker)).position(startLatLng);
            MarkerOptions endOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_end_maker)).position(endLatLng);
            baiduMap.addOverlay(startOptions);
            baiduMap.addOverlay(endOptions);
            return MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth() - 200, mapView.getHeight() - 300);
        }

        /**
         * 根据key排序
         *
         * @param oriMap map对象
         * @return 按key排序后的Map<Integer, Integer>对象
         */
        public Map<Integer, Integer> sortByKey(Map<Integer, Integer> oriMap) {
            Map<Integer, Integer> sortedMap = new LinkedHashMap<>();
            List<Integer> entryList = new ArrayList<>();
            for (Integer o : oriMap.keySet()) {
                entryList.add(o);
            }
            Collections.sort(entryList);
            for (Integer o : entryList) {
                sortedMap.put(o, oriMap.get(o));
            }
            return sortedMap;
        }

        /**
         * Left empty: each page binds its views from the constructor's switch instead.
         */
        protected void initView(@NonNull Context context) {

        }
    }

}
