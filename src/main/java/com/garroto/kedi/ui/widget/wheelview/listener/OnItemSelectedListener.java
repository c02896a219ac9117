package com.garroto.kedi.ui.widget.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
