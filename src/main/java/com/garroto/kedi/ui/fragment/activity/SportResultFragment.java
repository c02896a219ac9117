/*
 * Shows the summary of one finished sport record: device, finish time, distance, average pace and
 * speed, heart rates, a per-km pace bar chart, and a two-column grid filled by SportResultAdapter.
 * The record, a label and an autoLoad flag arrive in a Parcelable context that newInstance puts
 * into the arguments. initData builds the adapter and, when autoLoad is false, asks the view model
 * to upload the record. initViews fills the views from the record's string-keyed values, which are
 * parsed from strings, and attaches the adapter. The back image pops the fragment; the share icon,
 * made visible only for records with a non-zero deviceId, opens ShareFragment.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.SportResultAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.ui.widget.HorizontalBarView;
import com.garroto.kedi.utils.DistanceUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.device.DeviceInfoHelper;
import com.garroto.kedi.viewmodel.activity.SportResultViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SportResultFragment extends ViewModelFragment<SportResultViewModel,SportResultFragment.SportResultFragmentContext> {

    /**
     * Carries the record and its options through the arguments bundle, so they can be rebuilt
     * after the fragment is recreated.
     */
    public static class SportResultFragmentContext extends BaseFragment.FragmentContext {

        /**
         * Parcelable requires this static CREATOR; it rebuilds instances through the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<SportResultFragmentContext> CREATOR = new Parcelable.Creator<SportResultFragmentContext>() {
            @Override
            public SportResultFragmentContext createFromParcel(Parcel in) {
                return new SportResultFragmentContext(in);
            }

            @Override
            public SportResultFragmentContext[] newArray(int size) {
                return new SportResultFragmentContext[size];
            }
        };
        @NonNull
        private final SportData sportData;
        @NonNull
        private final String label;
        /**
         * When false, initData uploads the record through the view model; when true, no upload is
         * started here.
         */
        private final boolean autoLoad;

        public SportResultFragmentContext(@NonNull SportData sportData,@NonNull String label,boolean autoLoad) {
            this.sportData = sportData;
            this.label = label;
            this.autoLoad = autoLoad;
        }

        @NonNull
        public SportData getSportData() {
            return sportData;
        }

        public boolean isAutoLoad() {
            return autoLoad;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass fields are written first, and the reading constructor calls super(in)
            // first, so both sides stay aligned.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.sportData, flags);
            dest.writeString(this.label);
            // Parcel here stores the boolean as a byte, 1 or 0; the reader treats any non-zero
            // byte as true.
            dest.writeByte((byte) (autoLoad ? 1 : 0));
        }

        /**
         * Fields must be read in exactly the order writeToParcel wrote them; reordering one side
         * without the other misreads every later field.
         */
        protected SportResultFragmentContext(Parcel in) {
            super(in);
            this.sportData = in.readParcelable(SportData.class.getClassLoader());
            this.label = in.readString();
            this.autoLoad = in.readByte() != 0;
        }
    }
    
    public static final String TAG = "SportResultFragment";

    @BindView(R.id.back_title_icon)
    AppCompatImageView back_title_icon;
    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.sport_result_device_ic)
    AppCompatImageView sport_result_device_ic;
    @BindView(R.id.sport_result_name)
    AppCompatTextView sport_result_name;
    @BindView(R.id.sport_pace_title)
    View sport_pace_title;
    @BindView(R.id.sport_pace_horizontalBarView)
    HorizontalBarView sport_pace_horizontalBarView;
    @BindView(R.id.sport_result_rv)
    RecyclerView sport_result_rv;
    @BindView(R.id.sport_result_day)
    AppCompatTextView sport_result_day;
    @BindView(R.id.sport_result_distance)
    AppCompatTextView sport_result_distance;
    @BindView(R.id.sport_result_distance_unit)
    AppCompatTextView sport_result_distance_unit;
    @BindView(R.id.sport_result_avg_pace)
    AppCompatTextView sport_result_avg_pace;
    @BindView(R.id.avg_pace_unit)
    AppCompatTextView avg_pace_unit;
    @BindView(R.id.sport_result_avg_speed)
    AppCompatTextView sport_result_avg_speed;
    @BindView(R.id.avg_speed_unit)
    AppCompatTextView avg_speed_unit;
    @BindView(R.id.sport_result_avg_heart)
    AppCompatTextView sport_result_avg_heart;
    @BindView(R.id.sport_result_max_heart)
    AppCompatTextView sport_result_max_heart;

    /**
     * Built in initData; it stays null if the context is missing, and setupRecycler attaches
     * whatever this holds.
     */
    private SportResultAdapter adapter;

    public static SportResultFragment newInstance(SportResultFragmentContext context) {
        SportResultFragment fragment = new SportResultFragment();
        Bundle bundle = new Bundle();
        // The context is stored under the key "context" in the arguments bundle.
        bundle.putParcelable("context", context);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_result;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initViews() {

        // Each helper here except setupRecycler returns early when the context is null, leaving
        // its views at their layout defaults.
        showDeviceInfo();
        showDateAndDistance();
        setupRecycler();
        showPaceAndSpeed();
        showHeartRate();
    }

    @Override
    protected boolean isStatusBarDark() {
        // The base result is ignored; this screen always reports true.
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initData() {

        // Without a context, neither the adapter nor the upload is created.
        if (context == null) return;
        adapter = new SportResultAdapter(getContext(), context.sportData);

        // Uploads only when a view model exists and the record was not marked autoLoad.
        if (viewModel != null && !context.autoLoad) {
            viewModel.uploadRecord(context.sportData);
        }
    }

    @NonNull
    @Override
    protected SportResultViewModel createViewModel() {
        return new ViewModelProvider(this).get(SportResultViewModel.class);
    }

    @OnClick(value = {R.id.back_title_img, R.id.back_title_icon})
    public void onClick(View view) {
        
        // Both ids are routed here by the binding class: the back image pops this fragment, and
        // the share icon pushes ShareFragment for the same record.
        switch (view.getId()){
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.back_title_icon:
                if (context == null) return;
                getCallback().addFragmentWithBackStack(
                        ShareFragment.newInstance(
                                new ShareFragment.ShareContext(context.sportData)
                        ), 
                        "ShareFragment"
                );
                break;
        }
    }

    private void showHeartRate(){

        if (context == null) return;

        int avgHrc, maxHrc;

        // Heart rates are stored as strings, so a present but non-numeric value makes parseInt
        // throw. A stored 0 shows "- -"; "142" shows "142". A missing key leaves the text as laid
        // out.
        if (context.sportData.hasKey("avgHrc")){
            avgHrc = Integer.parseInt(context.sportData.getString("avgHrc"));
            sport_result_avg_heart.setText(avgHrc == 0 ? "- -":String.valueOf(avgHrc));
        }
        if (context.sportData.hasKey("maxHrc")){
            maxHrc = Integer.parseInt(context.sportData.getString("maxHrc"));
            sport_result_max_heart.setText(maxHrc == 0 ? "- -":String.valueOf(maxHrc));
        }
    }

    private void showPaceAndSpeed(){

        if (context == null) return;

        double avgPace, avgSpeed;

        if (context.sportData.hasKey("avgPace")){

            // The stored pace goes through DistanceUtils.fromDisplayDistance and is shown with one
            // decimal; for example, a converted value of 5.26 displays as "5.3".
            avgPace = Double.parseDouble(context.sportData.getString("avgPace"));
            // String.format without a Locale uses the device's default, so the decimal separator
            // may be a comma.
            sport_result_avg_pace.setText(String.format("%.1f",DistanceUtils.fromDisplayDistance(avgPace)));
            avg_pace_unit.setText(DistanceUtils.getPaceUnitRes());
        }

        if (context.sportData.hasKey("avgSpeed")){

            // Speed is converted by toDisplaySpeed and likewise shown with one decimal, using the
            // default locale.
            avgSpeed = Double.parseDouble(context.sportData.getString("avgSpeed"));
            sport_result_avg_speed.setText(String.format("%.1f",DistanceUtils.toDisplaySpeed(avgSpeed)));
            avg_speed_unit.setText(DistanceUtils.getSpeedUnitRes());
        }


        // The pace title and bar chart are only made visible here, for records that have
        // "paceTime". That value is a JSON object of seconds per km such as {"1":310,"2":295}.
        if (context.sportData.hasKey("paceTime")){
            sport_pace_title.setVisibility(View.VISIBLE);
            sport_pace_horizontalBarView.setVisibility(View.VISIBLE);

            String strPace = context.sportData.getString("paceTime");

            // Gson reads the JSON object's string keys as Integer keys through the TypeToken; any
            // order in the JSON is kept in this map.
            Map<Integer,Integer> paceMap = OtherUtils.fromJsonType(strPace,new TypeToken<LinkedHashMap<Integer,Integer>>(){}.getType());
            // Sorting by key puts the bars in km order before unboxing: {"2":295,"1":310} gives
            // [310, 295].
            int[] pace = sortMapByKey(paceMap).values().stream().mapToInt(Integer::intValue).toArray();

            sport_pace_horizontalBarView.setData(pace);
        }
    }

    private void showDateAndDistance(){

        if (context == null) return;

        // The finish time is shown for every record, even those without a device.
        sport_result_day.setText(context.sportData.getFinishTime());

        // Distance is shown only for records that have a "deviceId" key; such records must then
        // carry a numeric "odometer", or parseDouble throws.
        if (!context.sportData.hasKey("deviceId")) return;

        double odometer = Double.parseDouble(context.sportData.getString("odometer"));
        // Shown with two decimals after converting to the display unit, such as 3.456 becoming
        // "3.46".
        sport_result_distance.setText(String.format("%.2f",DistanceUtils.toDisplayDistance(odometer)));
        sport_result_distance_unit.setText(DistanceUtils.getDistanceUnitRes());
    }

    private void setupRecycler(){

        // RecyclerView accepts a null adapter here; then the grid stays empty. The grid has two
        // columns.
        sport_result_rv.setAdapter(adapter);
        sport_result_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    private void showDeviceInfo(){

        if (context == null) return;

        // A deviceId of 0 stops here, so the device icon, name, title and share icon keep their
        // layout defaults.
        int deviceId = context.sportData.getInt("deviceId");
        if (deviceId == 0) return;

        sport_result_device_ic.setImageResource(DeviceInfoHelper.getDeviceIcon(deviceId));
        sport_result_name.setText(context.sportData.getString("bluetoothName"));
        // The share icon is made visible only on this path, so the share click in onClick is
        // reachable only for device records.
        back_title_icon.setVisibility(View.VISIBLE);
        back_title_txt.setText(DeviceInfoHelper.getMachineName(getContext(),deviceId));
        back_title_icon.setImageResource(R.drawable.selector_share);
    }

    //将map按key值排序
    public Map<Integer,Integer> sortMapByKey(Map<Integer,Integer> map){
        // The input map is left unchanged; a new LinkedHashMap holds the same entries with keys
        // ascending, e.g. {3=280, 1=310, 2=295} becomes {1=310, 2=295, 3=280}. An empty map gives
        // an empty map.
        Map<Integer, Integer> sortMap = new LinkedHashMap<>();
        List<Integer> list = new ArrayList<>();
        for (Integer key : map.keySet()) {
            list.add(key);
        }
        //进行排序
        Collections.sort(list);
        // LinkedHashMap keeps insertion order, so putting the sorted keys in turn fixes the output
        // order.
        for (Integer key : list) {
            sortMap.put(key, map.get(key));
        }
        return sortMap;
    }
}
