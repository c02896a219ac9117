package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.newHost;
import static com.garroto.kedi.TestSupport.screenshot;
import static com.garroto.kedi.TestSupport.signInNewAccount;
import static com.garroto.kedi.TestSupport.sleep;
import static com.garroto.kedi.TestSupport.text;
import static com.garroto.kedi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.adapter.recycler.sport.SportChartHeartDesAdapter;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.SportTabGlobal;
import com.garroto.kedi.manager.AppDataBase;
import com.garroto.kedi.ui.fragment.activity.OutDoorResultFragment;
import com.garroto.kedi.ui.fragment.activity.OutDoorShareFragment;
import com.garroto.kedi.ui.fragment.activity.OutDoorSportFragment;
import com.garroto.kedi.ui.fragment.activity.SportHomeFragment;
import com.garroto.kedi.ui.fragment.activity.SportResultFragment;
import com.garroto.kedi.ui.fragment.profile.setting.DataCheckFragment;
import com.garroto.kedi.ui.fragment.profile.sport.ItemSportDataFragment;
import com.garroto.kedi.ui.fragment.profile.sport.SportDataFragment;
import com.garroto.kedi.ui.widget.ScrollBar.ScrollBarAdapter;
import com.garroto.kedi.ui.widget.ScrollBar.ScrollBarChart;
import com.garroto.kedi.utils.device.SportDataHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Accounts;
import server.HomeRoutes;

/** A run's result and its upload, past records, sharing, statistics and the local records check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ResultsJobsTest {

    private Application app;
    private Accounts.Account account;
    private Host host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field db = AppDataBase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        account = signInNewAccount("results");
        UserInfo.getInstance().setRegisterTime(account.id);
        SportTabData tab = new SportTabData();
        tab.setDeviceId(1);
        SportTabGlobal.setTabs(new ArrayList<>(Collections.singletonList(tab)));
        host = newHost();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aFreshRunsResultUploadsItOnceAndStoresItsSid() {
        SportData local = new SportData();
        local.setUid(account.id);
        local.setData(run(at(0, 7)));
        local.setId(AppDataBase.getInstance(app).sportDao().insertAndReturnId(local).blockingGet());
        OutDoorSportFragment sport = OutDoorSportFragment.newInstance(new SportHomeFragment.ItemSportContext(SportTabGlobal.getTabs().get(0)));
        host.addFragment(sport, OutDoorSportFragment.TAG);
        idle(0);
        sport.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("sport_data", local));

        waitFor(() -> local(local.getId()).getSid() != 0);
        idle(1500);
        assertEquals(1, HomeRoutes.records(account).size());
        assertEquals(HomeRoutes.records(account).get(0).get("id"), String.valueOf(local(local.getId()).getSid()));
        assertEquals("3.20", text(fragment(host, OutDoorResultFragment.TAG), R.id.sport_total_distance));
    }

    @Test
    public void aPastRecordOpensFromTheStatisticsListWithItsFiguresAndCharts() throws Exception {
        HomeRoutes.addRecord(account, run(at(0, 7)));
        ItemSportDataFragment day = openStatistics(1);
        RecyclerView list = day.getView().findViewById(R.id.recycler_data);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> fragment(host, OutDoorResultFragment.TAG) != null && fragment(host, OutDoorResultFragment.TAG).getView() != null);
        idle(1500);

        View result = fragment(host, OutDoorResultFragment.TAG).getView();
        assertEquals("3.20", text(result, R.id.sport_total_distance));
        assertEquals("05'37\"", text(result, R.id.out_door_data_pace));
        assertEquals("230", text(result, R.id.out_door_map_data_kcal));
        assertEquals("0:18:00 ", text(result, R.id.out_door_data_time));
        assertEquals(3, ((LineChart) result.getRootView().findViewById(R.id.chart_cadence_line)).getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(6, ((LineChart) result.getRootView().findViewById(R.id.chart_heart_line)).getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(1, HomeRoutes.records(account).size());
        screenshot(host, "results_path.png");
        ((TabLayout) result.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(500);
        screenshot(host, "results_chart.png");
    }

    @Test
    public void aShareHandsTheImageToTheShareSheetAndASaveWritesOneImage() throws Exception {
        OutDoorResultFragment result = openResult(HomeRoutes.addRecord(account, run(at(0, 7))));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        result.getView().findViewById(R.id.back_title_icon).performClick();
        waitFor(() -> fragment(host, OutDoorShareFragment.TAG) != null && fragment(host, OutDoorShareFragment.TAG).getView() != null);
        View share = fragment(host, OutDoorShareFragment.TAG).getView();

        share.findViewById(R.id.sport_share_wx).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garroto.kedi.share", image.getAuthority());
        try (FileInputStream in = new FileInputStream(new File(app.getCacheDir(), "share/share.png"))) {
            assertEquals(0x89, in.read());
            assertEquals('P', in.read());
        }

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        idle(0);
        share.findViewById(R.id.sport_share_upload).performClick();
        idle(0);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertTrue(inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
        assertEquals((byte) 0xD8, gallery.toByteArray()[1]);
    }

    @Test
    public void eachStatisticsPeriodShowsTheServersTotalsAndPages() throws Exception {
        HomeRoutes.addRecord(account, run(at(0, 7)));
        HomeRoutes.addRecord(account, run(at(0, 18)));
        HomeRoutes.addRecord(account, run(at(-3, 7)));
        HomeRoutes.addRecord(account, run(at(-12, 7)));

        List<SportReportData> days = reports(openStatistics(1), 13);
        assertEquals(460, days.get(0).getCalorie());
        assertEquals(6.4, days.get(0).getOdometer(), 1e-9);
        assertEquals(230, days.get(3).getCalorie());
        assertEquals(0, days.get(1).getCalorie());
        assertEquals(230, days.get(12).getCalorie());
        assertEquals("460", text(page(1), R.id.tv_total_calorie_value));
        // against yesterday's nothing there is no rate of change
        assertEquals("--", text(page(1), R.id.tv_total_cal_change));
        assertEquals("--", text(page(1), R.id.tv_total_dis_change));
        RecyclerView list = page(1).getView().findViewById(R.id.recycler_data);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        for (int type : new int[]{2, 3, 4, 0}) {
            List<SportReportData> periods = reports(page(type), -1);
            int calorie = 0;
            for (SportReportData period : periods) calorie += period.getCalorie();
            assertEquals(920, calorie);
            assertTrue(periods.get(0).getCalorie() >= 460);
        }
        assertEquals(1, reports(page(0), 1).size());
        assertEquals("12.80", text(page(0), R.id.tv_total_dis_value));
    }

    @Test
    public void aDaysSecondPageOfRecordsComesFromTheSameDeviceAsTheFirst() {
        // the sport tabs may put another device first; the statistics screen asks for device 1
        SportTabGlobal.getTabs().get(0).setDeviceId(2);
        for (int hour = 1; hour <= 11; hour++) HomeRoutes.addRecord(account, run(at(0, hour)));
        RecyclerView list = openStatistics(1).getView().findViewById(R.id.recycler_data);
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> records.getData().size() == 10);
        list.scrollToPosition(records.getItemCount() - 1);
        waitFor(() -> records.getData().size() == 11);
    }

    @Test
    public void theLocalRecordsListUploadsWhatHasNoSid() {
        SportData uploaded = new SportData();
        uploaded.setUid(account.id);
        uploaded.setSid(7);
        uploaded.setData(run(at(-1, 7)));
        SportData pending = new SportData();
        pending.setUid(account.id);
        pending.setData(run(at(0, 7)));
        AppDataBase.getInstance(app).sportDao().insertAndReturnId(uploaded).blockingGet();
        long pendingId = AppDataBase.getInstance(app).sportDao().insertAndReturnId(pending).blockingGet();
        host.addFragmentWithBackStack(DataCheckFragment.newInstance(), DataCheckFragment.TAG);
        waitFor(() -> host.findViewById(R.id.data_check_recycler) != null);
        RecyclerView list = host.findViewById(R.id.data_check_recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        // newest first: the pending record is row 0
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        assertTrue(HomeRoutes.records(account).isEmpty());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> local(pendingId).getSid() != 0);
        assertEquals(1, HomeRoutes.records(account).size());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void heartZonesSplitTheSamplesAndTheLegendKeepsThePiesColours() {
        View result = openResult(HomeRoutes.addRecord(account, run(at(0, 7)))).getView().getRootView();
        SportChartHeartDesAdapter legend = (SportChartHeartDesAdapter) ((RecyclerView) result.findViewById(R.id.chart_heart_des)).getAdapter();
        // 90 warm-up, 105 and 108 fat burn, 120 aerobic, 140 anaerobic, 160 limit: 3 s per sample
        int[] seconds = new int[legend.getData().size()];
        for (int i = 0; i < seconds.length; i++) seconds[i] = legend.getData().get(i).getDuration();
        assertEquals("[3, 6, 3, 3, 3]", java.util.Arrays.toString(seconds));
        PieDataSet pie = (PieDataSet) ((PieChart) result.findViewById(R.id.chart_heart_des_pie)).getData().getDataSetByIndex(0);
        assertEquals(5, pie.getEntryCount());
        RecyclerView legendList = result.findViewById(R.id.chart_heart_des);
        for (int i = 0; i < seconds.length; i++) {
            View dot = legendList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chart_des_color);
            assertEquals(pie.getColor(i), ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void thePaceSplitLeavesOutThePartialKm() {
        View result = openResult(HomeRoutes.addRecord(account, run(at(0, 7)))).getView();
        // per km 330, 300, 410 and the partial 4th km's 80
        assertEquals("最慢 06\u203250\" ", text(result, R.id.out_door_slow_pace));
        assertEquals("最快 05\u203200\" ", text(result, R.id.out_door_fast_pace));
    }

    @Test
    public void aRecordWithoutATrackShowsItsFiguresOnBothTabs() {
        HashMap<String, Object> record = run(at(0, 7));
        record.put("path", "[]");
        OutDoorResultFragment result = openResult(HomeRoutes.addRecord(account, record));
        TabLayout tabs = result.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        idle(500);
        tabs.getTabAt(0).select();
        idle(500);
        assertEquals("3.20", text(result.getView(), R.id.sport_total_distance));
    }

    @Test
    public void thePeriodChangeComparesWithThePreviousPeriod() throws Exception {
        HashMap<String, Object> big = run(at(0, 7));
        big.put("calorie", 1500000);
        HomeRoutes.addRecord(account, big);
        HomeRoutes.addRecord(account, run(at(-1, 7)));
        ItemSportDataFragment day = openStatistics(1);
        reports(day, 2);
        assertEquals("1.5M", text(day, R.id.tv_total_calorie_value));
        // today 1500000 against yesterday's 230: up, by ceil(1499770 / 230 * 100) %
        assertEquals(String.format("%1d%%", (int) Math.ceil(1499770 / 230.0 * 100)), text(day, R.id.tv_total_cal_change));
        assertEquals("0%", text(day, R.id.tv_total_dis_change));
    }

    // ---------------------------------------------------------------- helpers

    /** A 3.2 km outdoor run with per-km paces, a track, heart rate and cadence samples. */
    private static HashMap<String, Object> run(String finishTime) {
        HashMap<String, Object> r = new HashMap<>();
        r.put("deviceId", 1);
        r.put("equipId", "1");
        r.put("finishTime", finishTime);
        r.put("odometer", 3.2);
        r.put("duration", 1080);
        r.put("calorie", 230);
        r.put("avgSpeed", 10.67);
        r.put("avgPace", 337);
        r.put("paceTime", "{\"1\":330,\"2\":300,\"3\":410,\"4\":80}");
        r.put("path", "[{\"lat\":31.2300,\"lon\":121.4700},{\"lat\":31.2400,\"lon\":121.4750},{\"lat\":31.2450,\"lon\":121.4800}]");
        r.put("kmPath", "[{\"lat\":31.2400,\"lon\":121.4750}]");
        r.put("hrc", "{\"0\":90,\"3\":105,\"6\":108,\"9\":120,\"12\":140,\"15\":160}");
        r.put("avgHrc", 120);
        r.put("maxHrc", 160);
        r.put("cadence", "{\"0\":150,\"1\":171,\"2\":168,\"3\":160}");
        r.put("avgCadence", 165);
        r.put("maxCadence", 171);
        return r;
    }

    /** Today plus days, at the hour, as the run stores its finish time. */
    private static String at(int days, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(cal.getTime());
    }

    /** Opens a stored record's result as the home page and the statistics list do (code 28's map). */
    @SuppressWarnings("unchecked")
    private OutDoorResultFragment openResult(Map<String, Object> record) {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : record.entrySet()) map.put(e.getKey(), (String) e.getValue());
        OutDoorResultFragment result = OutDoorResultFragment.newInstance(new SportResultFragment.SportResultFragmentContext(
                SportDataHelper.fromMap(map), "outdoor", true), 2);
        host.addFragmentWithBackStack(result, OutDoorResultFragment.TAG);
        waitFor(() -> result.getView() != null);
        idle(1500);
        return result;
    }

    private ItemSportDataFragment openStatistics(int type) {
        host.addFragmentWithBackStack(SportDataFragment.newInstance(), SportDataFragment.TAG);
        waitFor(() -> page(type) != null && page(type).getView() != null);
        return page(type);
    }

    private ItemSportDataFragment page(int type) {
        Fragment data = fragment(host, SportDataFragment.TAG);
        if (data == null || data.getView() == null) return null;
        for (Fragment f : data.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(ItemSportDataFragment.DATE_TYPE_KEY) == type) return (ItemSportDataFragment) f;
        }
        return null;
    }

    /** The chart's periods once all pages came in (count, or until the list stops growing when -1). */
    private static List<SportReportData> reports(ItemSportDataFragment page, int count) throws Exception {
        Field field = ScrollBarChart.class.getDeclaredField("adapter");
        field.setAccessible(true);
        ScrollBarAdapter adapter = (ScrollBarAdapter) field.get(page.getView().findViewById(R.id.chart_data));
        if (count >= 0) waitFor(() -> adapter.getData().size() == count);
        else waitFor(() -> adapter.getData().size() > 0);
        sleep(300);
        return adapter.getData();
    }

    private SportData local(long id) {
        for (SportData d : AppDataBase.getInstance(app).sportDao().getByUid(account.id).blockingGet()) {
            if (d.getId() == id) return d;
        }
        throw new AssertionError("no local record " + id);
    }
}
