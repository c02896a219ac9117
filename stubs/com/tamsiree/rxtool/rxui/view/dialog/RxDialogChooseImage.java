// Stand-in for rxtool's RxDialogChooseImage (not served here): a dialog with three rows, gallery
// (getFromFileView), camera (getFromCameraView) and cancel (getCancelView); cancel closes it, the
// caller wires the other two.
package com.tamsiree.rxtool.rxui.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class RxDialogChooseImage extends Dialog {
    private final TextView gallery;
    private final TextView camera;
    private final TextView cancel;

    public RxDialogChooseImage(Fragment fragment) {
        super(fragment.requireContext());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        gallery = row(root, "Album");
        camera = row(root, "Camera");
        cancel = row(root, "Cancel");
        cancel.setOnClickListener(v -> cancel());
        setContentView(root);
    }

    private TextView row(LinearLayout root, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        root.addView(view);
        return view;
    }

    public TextView getFromFileView() {
        return gallery;
    }

    public TextView getFromCameraView() {
        return camera;
    }

    public TextView getCancelView() {
        return cancel;
    }
}
