/*
 * Lets the user pick a height in whole feet (1 to 9) and inches (1 to 11) on two non-cyclic
 * wheels, in a full-width window at the bottom of the screen. The constructor inflates the layout,
 * styles the buttons and fills the wheels. Each wheel's selection callback stores its zero-based
 * index in a field. setHeight moves both wheels, and a submit click turns the stored indices back
 * into 1-based values for the listener. Either button dismisses the dialog.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.wheelview.WheelView;
import com.garroto.kedi.ui.widget.wheelview.adapter.ListWheelAdapter;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class HeightPickerDialog extends Dialog implements View.OnClickListener
{
    private WheelView feetWheel;
    private WheelView inchesWheel;

    /**
     * Zero-based positions in the wheel lists. Both start at 0, so a submit with no selection and
     * no setHeight call reports 1 foot 1 inch.
     */
    private int feetIndex;
    private int inchesIndex;

    private HeightPickerListener heightListener;

    public HeightPickerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public HeightPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mConvertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_height_picker, null);
        setContentView(mConvertView);
        setupButtons(mConvertView);
    }

    private void setupButtons(View layout)
    {
        Button submitBtn = layout.findViewById(R.id.btnSubmit);
        submitBtn.setTextColor(getContext().getColor(R.color.black));
        Button cancelBtn = layout.findViewById(R.id.btnCancel);
        cancelBtn.setTextColor(getContext().getColor(R.color.black));
        // The wheels are filled here, before the button listeners are attached.
        setupWheels(layout);

        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void setupWheels(View mContainerView)
    {
        feetWheel = (WheelView) mContainerView.findViewById(R.id.feet_wheel_view);
        List<String> feets = new ArrayList<>();
        // Labels run from "1 Feet" to "9 Feet", so index i holds i + 1 feet.
        for (int i = 1; i <= 9; i++) {
            feets.add(i + " Feet");
        }
        feetWheel.setAdapter(new ListWheelAdapter<>(feets));
        feetWheel.setCyclic(false);
        feetWheel.setOnItemSelectedListener((index) -> {
            setFeetIndex(index);
        });

        inchesWheel = (WheelView) mContainerView.findViewById(R.id.inches_wheel_view);
        List<String> inches = new ArrayList<>();
        // Labels run from "1 Inches" to "11 Inches", with no 0-inch entry.
        for (int i = 1; i <= 11; i++) {
            inches.add(i + " Inches");
        }
        inchesWheel.setAdapter(new ListWheelAdapter<>(inches));
        inchesWheel.setCyclic(false);
        inchesWheel.setOnItemSelectedListener((index) -> {
            setInchesIndex(index);
        });
    }

    private void setFeetIndex(int index) {
        this.feetIndex = index;
    }

    private void setInchesIndex(int index) {
        this.inchesIndex = index;
    }

    // Wheel items start at 1, their indices at 0
    public void setHeight(int feet, int inches) {
        // Example: setHeight(5, 7) gives indices 4 and 6, which are the "5 Feet" and "7 Inches"
        // items. Feet must be 1-9 and inches 1-11 to land on an item.
        feetIndex = feet - 1;
        inchesIndex = inches - 1;

        feetWheel.setCurrentItem(feetIndex);
        inchesWheel.setCurrentItem(inchesIndex);
    }

    public void setHeightListener(HeightPickerListener listener) {
        heightListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Cancel skips the listener and goes straight to dismiss. Submit adds 1 to each index,
        // undoing the offset applied in setHeight.
        if (v.getId() == R.id.btnSubmit) {
            if (heightListener != null)
            {
                heightListener.onHeightPicked(feetIndex + 1, inchesIndex + 1);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The width is the full screen width, and the height stays whatever the window
            // attributes already hold.
            getWindow().setLayout(OtherUtils.getScreenWidth(getContext()), getWindow().getAttributes().height);
        }
    }

    public interface HeightPickerListener
    {
        void onHeightPicked(int feet, int inches);
    }
}
