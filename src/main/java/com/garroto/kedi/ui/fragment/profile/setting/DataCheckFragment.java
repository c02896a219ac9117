/*
 * Lists the current user's locally stored sport records and lets the user upload any record not
 * yet uploaded. initData reads the records from the local database off the main thread, and
 * onSportDataLoaded keeps them and passes them to showSportData. showSportData drops records with
 * no data, reverses the order and fills the adapter. Tapping an item whose sid is 0 records its
 * position and local id, then asks the view model to upload it. handleRecordData receives the view
 * model's result, writes the returned record id to the database on a new thread, and marks the
 * shown item as uploaded.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.LocalSportRecordAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.bean.output.sport.RecordData;
import com.garroto.kedi.manager.AppDataBase;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.viewmodel.profile.DataCheckFragmentViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class DataCheckFragment extends ViewModelFragment<DataCheckFragmentViewModel, BaseFragment.FragmentContext>
        implements OnItemClickListener,OnLoadMoreListener {

    public static final String TAG="DataCheckFragment";

    @BindView(R.id.data_check_recycler)
    RecyclerView data_check_recycler;

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    @BindView(R.id.data_check_no_data)
    AppCompatTextView data_check_no_data;

    private LocalSportRecordAdapter recordAdapter;
    private List<SportData> sportDataList;
    /**
     * Local database id of the record being uploaded. updateSportRecordId uses it to find the row
     * to update.
     */
    private long selectedSportId;
    /**
     * Adapter position of the record being uploaded. handleRecordData uses it to update the shown
     * item once the result arrives.
     */
    private int selectedPosition;

    /**
     * Null input only shows the empty-state text and leaves the adapter unchanged. The list is
     * changed in place, so the caller's list, which is also sportDataList, ends up filtered and
     * reversed as well.
     */
    private List<SportData> showSportData(List<SportData> sportDataList) {
        if (sportDataList == null) {
            data_check_no_data.setVisibility(View.VISIBLE);
            return null;
        }
        for (int i = 0; i < sportDataList.size(); i++) {
            if (sportDataList.get(i).getData().size() <= 0) {
                sportDataList.remove(i);
                // Steps back so the element that shifted into index i is checked too. For example,
                // with data sizes [0, 0, 3], removing index 0 moves the second empty record to
                // index 0, and i-- makes the next pass check it.
                i--;
            }
        }
        data_check_no_data.setVisibility(sportDataList.size() > 0 ? View.GONE : View.VISIBLE);
        // Shows the records in the reverse of the order the query returned them.
        Collections.reverse(sportDataList);
        recordAdapter.setList(sportDataList);
        recordAdapter.notifyDataSetChanged();
        return sportDataList;
    }

    /**
     * The raw list from the database stream is kept in sportDataList before being filtered for
     * display. The throws clause matches the consumer used in subscribe.
     */
    private void onSportDataLoaded(List list) throws Exception {
        sportDataList = list;
        showSportData(list);
    }

    private void updateSportRecordId(int sid) {
        // Performs a database write, so handleRecordData calls it on a separate thread rather than
        // the main thread.
        AppDataBase.getInstance(Application.getInstance()).sportDao().updateSid(sid, selectedSportId);
    }

    public static DataCheckFragment newInstance() {
        return new DataCheckFragment();
    }

    /**
     * A null result changes nothing, so the item stays unmarked and can be tapped again.
     */
    private void handleRecordData(RecordData data) {
        if (data != null) {
            final int recordId = data.getRecordId();
            //store the record id locally
            new Thread(() -> updateSportRecordId(recordId)).start();
            //update recycler
            SportData sportData = recordAdapter.getData().get(selectedPosition);
            // Setting the sid on the shown item makes a later tap on it show the already-uploaded
            // message instead of uploading again.
            sportData.setSid(recordId);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        SportData sportData = (SportData) adapter.getItem(position);
        // A nonzero sid means the record already holds a record id from an earlier upload.
        if (sportData.getSid() != 0) {
            getMessageDisplay().showMessageRes(R.string.data_uploaded_txt);
            return;
        }
        // Both values are stored before the upload starts so handleRecordData can match the later
        // result to this item.
        selectedPosition = position;
        selectedSportId = sportData.getId();
        getMessageDisplay().showDialogMessage(null);
        if (viewModel != null) {
            viewModel.uploadSportData(sportData);
        }
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.movement_data_txt);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        data_check_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new LocalSportRecordAdapter(getActivity());
        recordAdapter.setOnItemClickListener(this);
        data_check_recycler.setAdapter(recordAdapter);
    }

    @Override
    protected boolean isStatusBarDark() {
        // The base method is still called, but this screen always reports a light status bar,
        // whatever the base returns.
        super.isStatusBarDark();
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Records are selected by the current user's registration time. They are read on the io
        // scheduler and delivered on the main thread. Errors are only logged, which leaves the
        // list empty.
        AppDataBase.getInstance(Application.getInstance()).sportDao().getByUid(getCurrentUser().getRegisterTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSportDataLoaded,e-> Log.e("upload data error",e.toString()));
    }

    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }
        // Observing with the fragment as lifecycle owner means results are delivered only while it
        // is active.
        viewModel.getRecordData().observe(this, data-> {
            handleRecordData(data);
        });
    }

    @NonNull
    @Override
    protected DataCheckFragmentViewModel createViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment's store lives.
        return new ViewModelProvider(this).get(DataCheckFragmentViewModel.class);
    }

    @OnClick({R.id.back_title_img})
    public void onclick(View view){
         int id = view.getId();
         if (id == R.id.back_title_img) {
           getCallback().pop();
         }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_data_check;
    }
}
