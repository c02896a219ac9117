/*
 * Shows a permission consent dialog with a link-capable text block, a scrolling list of permission
 * explanations, a checkbox, and cancel and confirm buttons. The constructor inflates the layout
 * and binds the views through ButterKnife, so callers can attach text and listeners before the
 * dialog is shown. The first show runs onCreate, which sizes the window by screen orientation and
 * then fills the list. The class attaches no click handling of its own, so callers decide in their
 * listeners when to dismiss it.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garroto.kedi.R;
import com.garroto.kedi.adapter.PermissionDesAdapter;
import com.garroto.kedi.utils.OtherUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PermissionConfirmDialog extends Dialog{

    /**
     * Created and filled in initPermissionList, so it stays null until onCreate has run.
     */
    PermissionDesAdapter adapter;
    @BindView(R.id.permission_txt)
    AppCompatTextView permission_txt;

    @BindView(R.id.permission_cancel)
    AppCompatTextView permission_cancel;

    @BindView(R.id.permission_confirm)
    AppCompatTextView permission_confirm;

    @BindView(R.id.permission_list)
    RecyclerView permission_list;

    @BindView(R.id.permission_checkbox)
    CheckBox permission_checkbox;

    public PermissionConfirmDialog(@NonNull Context context) {
        // If the context's theme lacks the alert dialog theme attribute, resourceId stays 0 and
        // Dialog falls back to its default dialog theme.
        this(context, resolveAlertDialogTheme(context));
    }

    private static int resolveAlertDialogTheme(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    public PermissionConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_permission);
        // Binding here rather than in onCreate gives the fields their views as soon as the object
        // exists.
        ButterKnife.bind(this);
    }

    public void setPermissionText(SpannableString txt){
        permission_txt.setText(txt );
        // LinkMovementMethod lets the ClickableSpan parts of the text react to taps; without it,
        // links would only render.
        permission_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCancelClickListener(View.OnClickListener listener){
        permission_cancel.setOnClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener){
        permission_confirm.setOnClickListener( listener);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        permission_checkbox.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawableResource( R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_PORTRAIT ){
                // In portrait with a screen width of 1080, the width is 1080*4/5 = 864 and the
                // height keeps the window's current value. Multiplying before dividing keeps the
                // integer math from turning 4/5 into 0.
                window. setLayout(OtherUtils.getScreenWidth(getContext()) *4 /5,  window.getAttributes().height);
            }else {
                // In landscape, a 2340 by 1080 screen gives a window 1170 wide and 864 tall.
                window. setLayout(OtherUtils.getScreenWidth(getContext()) /2,  OtherUtils.getScreenHeight(getContext()) *4 /5);
            }

        }
        initPermissionList();
    }

    private void initPermissionList() {
        // Eight fixed description lines, shown one per row in the order they are added.
        List<String> permissions = new ArrayList<>();
        permissions.add("1.读取你的粗略和精准位置权限：用于你使用本应用时的关联蓝牙运动器械和记录你的户外运动轨迹。");
        permissions.add("2.读取你的支持后台访问位置权限：用于你在使用户外运动时更好的体验本应用，防止在后台退出应用。");
        permissions.add("3.读取你的系统读写权限：用于你在使用APP期间，所关联蓝牙设备的软件升级维护和个人头像更换，以及运动数据保存。");
        permissions.add("4.访问你手机SD卡权限：使用APP期间，户外运动数据保存和错误日志保存分析。");
        permissions.add("5.读取你的相机/相册权限：用于你使用本应用时个人头像上传和修改，将数据与用户关联。");
        permissions.add("6.读取你的手机系统参数：使用APP期间，获取包含但不限于Android Id/IMEI/MAC/操作版本，用于统计功能实现和精准解决应用问题。");
        permissions.add("7.读取你的软件列表权限：用于在注册和绑定账号时检测第三方软件，为了方便你使用第三方登录和分享运动数据。");
        permissions.add("8.读取你的手机传感器：使用APP期间，用于记录你的实时运动步频，获取你的手机设备的实时步数。");
        adapter = new PermissionDesAdapter();
        adapter.setList(permissions);
        permission_list.setLayoutManager(new LinearLayoutManager(getContext()));
        permission_list.setAdapter(adapter);
    }


}
