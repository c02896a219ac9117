package com.garroto.kedi.ui.widget.wheelview.adapter;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
