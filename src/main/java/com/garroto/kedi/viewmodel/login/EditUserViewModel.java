/*
 * Supplies the picker values for editing a user's height and weight, and forwards the edited
 * fields to updateUserInfo, signalling a successful save through the completion LiveData.
 */
package com.garroto.kedi.viewmodel.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EditUserViewModel extends BaseViewModel {

    private final MutableLiveData<List<String>> heights = new MutableLiveData<>();
    private final MutableLiveData<List<String>> weights = new MutableLiveData<>();
    private final MutableLiveData<Object> completion = new MutableLiveData<>();

    public EditUserViewModel() {
        List<String> temp = new ArrayList<>();
        // The range is inclusive, so the list has 151 entries from "100" to "250".
        for (int j = 100; j <= 250; j++) {
            temp.add(String.valueOf(j));
        }
        heights.setValue(temp);

        temp = new ArrayList<>();
        // Inclusive again: 131 entries from "30" to "160".
        for (int j = 30; j <= 160; j++) {
            temp.add(String.valueOf(j));
        }
        weights.setValue(temp);
    }

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        if(super.onResponse(o, requestCode)) return true;
        // A fresh Object each time makes every successful save a distinct value; any other code
        // changes nothing yet still returns true.
        if(requestCode == 11) completion.setValue(new Object());
        return true;
    }

    public MutableLiveData<List<String>> getHeights() {
        return heights;
    }

    public MutableLiveData<List<String>> getWeights() {
        return weights;
    }

    public MutableLiveData<Object> getCompletion() {
        return completion;
    }

    public void saveUserInfo(@NonNull HashMap<String, Object> params) {
        getApiCaller().updateUserInfo(params, this);
    }
}
