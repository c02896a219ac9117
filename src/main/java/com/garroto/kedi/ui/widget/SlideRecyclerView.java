package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose item slide (to reveal an item's delete button) can be switched off; with
 * sliding off it behaves as a plain list.
 */
public class SlideRecyclerView extends RecyclerView {
    private boolean slideEnabled = true;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }
}
