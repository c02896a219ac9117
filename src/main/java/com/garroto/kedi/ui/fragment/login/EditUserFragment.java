/*
 * Collects a new account's sign-up profile (email, password, names, nickname, gender, height,
 * weight, birthday, location and avatar) into one UserInfoEntity that join_button submits through
 * an activity-scoped LoginViewModel. Text watchers, picker callbacks, the MeasureCallback methods
 * and onActivityResult each write their own field into that entity as the user goes, so the entity
 * always holds the latest accepted input. The avatar path runs from a permission request to
 * gallery or camera, then to onActivityResult, a UCrop square crop and a Glide load that stores
 * the result as Base64. An optional EditUserContext argument, parsed from a provider name and a
 * JSON string map, prefills the nickname and avatar. Two LiveData observers react to the server: a
 * password-login result stores the token, and a non-null userInfoSaved value replaces the fragment
 * stack with MainFragment.
 */
package com.garroto.kedi.ui.fragment.login;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.GenderAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.LoginData;
import com.garroto.kedi.entity.personal.UserInfoEntity;
import com.garroto.kedi.manager.device.MeasureCallback;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.ui.fragment.MainFragment;
import com.garroto.kedi.ui.fragment.profile.common.SetHeightFragment;
import com.garroto.kedi.ui.fragment.profile.common.SetWeightFragment;
import com.garroto.kedi.ui.widget.dialog.InputDialog;
import com.garroto.kedi.ui.widget.dialog.PermissionTipsDialog;
import com.garroto.kedi.ui.widget.dialog.SexPickerDialog;
import com.garroto.kedi.ui.widget.timerPicker.CustomTimePickerBuilder;
import com.garroto.kedi.ui.widget.timerPicker.CustomTimePickerView;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.PermissionPageManager;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;
import com.tamsiree.rxtool.rxkit.RxPhotoTool;
import com.tamsiree.rxtool.rxkit.RxSPTool;
import com.tamsiree.rxtool.rxkit.RxTool;
import com.tamsiree.rxtool.rxui.view.dialog.RxDialogChooseImage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Sign-up profile screen. Each field's listener writes straight into userInfoEntity, and join
 * submits that entity. Observing the userInfoSaved result leads on to MainFragment.
 */
public final class EditUserFragment extends ViewModelFragment<LoginViewModel, EditUserFragment.EditUserContext>
        implements OnItemClickListener, MeasureCallback {

    public static final String TAG = "EditUserFragment";

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    @BindView(R.id.edit_email)
    AppCompatEditText edit_email;
    @BindView(R.id.edit_pw)
    AppCompatEditText edit_pw;
    @BindView(R.id.join_button)
    AppCompatButton join_button;
    @BindView(R.id.edit_nickname)
    AppCompatEditText edit_nickname;
    @BindView(R.id.edit_gender)
    AppCompatTextView edit_gender;
    @BindView(R.id.edit_woman)
    AppCompatTextView edit_woman;
    @BindView(R.id.edit_man)
    AppCompatTextView edit_man;
    @BindView(R.id.edit_not_sya)
    AppCompatTextView edit_not_sya;
    @BindView(R.id.gender_recycler)
    RecyclerView gender_recycler;
    @BindView(R.id.edit_weight)
    AppCompatTextView edit_weight;
    @BindView(R.id.edit_height)
    AppCompatTextView edit_height;
    @BindView(R.id.edit_location)
    AppCompatTextView edit_location;
    @BindView(R.id.edit_birthday)
    AppCompatTextView edit_birthday;
    @BindView(R.id.edit_avatar_icon)
    AppCompatImageView edit_avatar_icon;
    @BindView(R.id.edit_first_name_text)
    AppCompatEditText edit_first_name_text;
    @BindView(R.id.edit_last_name_text)
    AppCompatEditText edit_last_name_text;

    /**
     * Trimmed text of the email and password boxes, kept so validateInput can recheck both fields
     * whichever one just changed; null until the first edit.
     */
    private String email;
    private String password;
    /**
     * Each flag is set by its field's watcher and cleared by validateInput only when that field's
     * check is reached. A password edit made while the email is still invalid therefore keeps
     * passwordChanged true until the email passes.
     */
    private boolean emailChanged;
    private boolean passwordChanged;
    private GenderAdapter genderAdapter;
    private RxDialogChooseImage avatarDialog;
    /**
     * Single accumulator for every profile field; submitUserInfo sends its getValues() map, so a
     * field the user never touches is simply not set here.
     */
    private final UserInfoEntity userInfoEntity = new UserInfoEntity();

    //身高 体重 默认
    private int height = 170;
    /**
     * These defaults only seed the height and weight pickers; the entity gets a height or weight
     * only after onIntValue or onDoubleValue reports one.
     */
    private double weight = 65;
    private SexPickerDialog sexPicker;

    //性别 默认
    private int gender = -1;
    private CustomTimePickerView birthdayPicker;
    private boolean busy = false;
    /**
     * Created lazily by showInputDialog on first use and reused afterwards.
     */
    private InputDialog inputDialog;

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        // Scoped to the activity, so every fragment of that activity shares this LoginViewModel
        // and its LiveData values outlive this fragment; returns null while the fragment is
        // detached.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_user;
    }

    @Override
    protected void initData() {

    }

    /**
     * Called for every userInfoSaved value; the null that initView and onDestroyView post is
     * ignored, and any other value counts as a completed save.
     */
    private void handleLoginResponse(Object userData) {
        if (userData == null) {
            return;
        }
        ResponseBean userInfo = (ResponseBean) userData;
        // The stack is cleared before MainFragment is added, so back from the main screen does not
        // return to this form.
        getCallback().clearFragments();
        getCallback().addFragment(MainFragment.newInstance(), "MainFragment");
    }

    /**
     * List order defines the sex codes: position 0 is man, 1 woman and 2 not-say, the same mapping
     * onGenderSelected uses, because onItemClick stores the position directly.
     */
    private void initGenderList() {
        //创建data数据
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.man));
        list.add(getString(R.string.woman));
        list.add(getString(R.string.not_say));

        genderAdapter = new GenderAdapter();
        genderAdapter.setList(list);
        genderAdapter.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gender_recycler.setLayoutManager(manager);
        gender_recycler.setAdapter(genderAdapter);
    }

    private void initTextWatchers() {
        //监听邮箱(验证邮箱有效性, 无效则显示错误提示)
        edit_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a value of only spaces becomes empty, which validateInput treats
                // like no email.
                String currentText = s.toString().trim();

                email = currentText;
                // Set so validateInput shows the email format toast once per edit. Later password edits
                // then don't repeat the email toast.
                emailChanged = true;

                userInfoEntity.setEmail(email);

                // Every keystroke re-runs the full email-and-password check, so the button state
                // follows both fields rather than just this one.
                validateInput();
            }
        });

        //监听密码
        edit_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentText = s.toString().trim();
                password = currentText;
                // Mirrors emailChanged: a change here lets validateInput show the password format
                // message once for this edit.
                passwordChanged = true;
                userInfoEntity.setPsw(password);
                validateInput();
            }
        });

        //限制昵称长度
        int maxLength = 12;
        // The filters from OtherUtils cap the nickname at 12 characters and handle emoji before
        // the watcher below sees the text.
        edit_nickname.setFilters(OtherUtils.createEmojiAndLengthFilters(maxLength));
        edit_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // A nickname of 2 to 12 trimmed characters is stored and enables join; shorter
                // text disables join but leaves the last accepted nickname in the entity. Each
                // name watcher sets the button on its own, so the state reflects whichever field
                // changed last.
                if (name.length() >= 2 && name.length() <= 12) {
                    userInfoEntity.setNickName(name);
                    setJoinButtonEnabled(true);
                } else {
                    setJoinButtonEnabled(false);
                }
            }
        });
        //name
        edit_first_name_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // length > 1 gives the same 2 to 30 range as the family name; for example "A"
                // fails and "Al" passes.
                if (name.length() > 1 && name.length() <= 30) {
                    userInfoEntity.setGivenName(name);
                    setJoinButtonEnabled(true);
                } else {
                    setJoinButtonEnabled(false);
                    // Unlike the other name fields, a rejected given name also shows a message,
                    // once per keystroke while it stays out of range.
                    getMessageDisplay().showMessage(getString(R.string.up_12_txt));
                }
            }
        });

        edit_last_name_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Same rule as the given name: 2 to 30 trimmed characters are stored, anything
                // else only disables join.
                if (name.length() >= 2 && name.length() <= 30) {
                    userInfoEntity.setFamilyName(name);
                    setJoinButtonEnabled(true);
                } else {
                    setJoinButtonEnabled(false);
                }
            }
        });
    }

    private void initAvatarDialog() {
        // The cancel entry is hidden, so the chooser offers only the gallery and camera actions
        // wired below.
        avatarDialog = new RxDialogChooseImage(this);
        avatarDialog.getCancelView().setVisibility(View.GONE);
        avatarDialog.getFromFileView().setOnClickListener(this::pickImageFromGallery);
        avatarDialog.getFromCameraView().setOnClickListener(this::takePhoto);
    }

    private void initBirthdayPicker() {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar defaultDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January and the earliest pickable birthday
        // is the first day of 1950.
        startDate.set(1950, 0, 1);
        // The picker opens on January 1 of the year 25 years before UserInfo.CURRENT_YEAR.
        defaultDate.set(UserInfo.CURRENT_YEAR - 25, 0, 1);


        // endDate was left at the current instant, so no future birthday can be picked; a
        // confirmed pick goes to onBirthdaySelected.
        birthdayPicker = new CustomTimePickerBuilder(getContext(), (date, v) -> onBirthdaySelected(date, v))
                .setSubmitText(getString(R.string.save))
                .setCancelText(getString(R.string.cancel_text))
                .setButtonTextSize(14)
                .setTitleText(getString(R.string.user_birthday_txt))
                .setTitleColor(getContext().getColor(R.color.white))
                .setTitleSize(16)
                .setLabel("", "", "", "时", "分", "秒")
                .setRangeDate(startDate, endDate)
                .setDate(defaultDate)
                .setCyclic(false)
                .setCancelColor(getContext().getColor(R.color.a1_gray_txt))
                .setSubmitColor(getContext().getColor(R.color.a1_gray_txt))
                .setTitleBgColor(getContext().getColor(R.color.heart_des_list_color))
                .setBgColor(-1)
                .setContentTextSize(18)
                .setTextColorCenter(getContext().getColor(R.color.heart_des_list_color))
                .setItemVisibleCount(3)//显示几个item
                .setLineSpacingMultiplier(3f)
                .setBackgroundRes(R.drawable.ic_picker_bg)
                .build();
    }

    private void fillThirdPartyInfo() {

        // context is the base class's parsed argument; it is non-null only when newInstance
        // received an EditUserContext, and userData is non-null only when that context was built
        // from a pair.
        if (context != null && context.userData != null) {
            EditUserContext userContext = (EditUserContext) context;

            String icon = null;
            String name = null;
            // All three providers take the nickname from the "name" key; only the wechat branch
            // also reads an avatar URL from "iconurl", so icon stays null for the others.
            switch (userContext.providerType) {
                case "qq":
                    name = userContext.userData.get("name");
                    break;
                case "wechat"://微信
                    name = userContext.userData.get("name");
                    icon = userContext.userData.get("iconurl");
                    break;
                case "weibo"://微博
                    name = userContext.userData.get("name");
                    break;
            }
            // Names longer than 20 characters are cut to their first 20 before being placed in the
            // box.
            if (name != null && name.length() > 20) {
                name = name.substring(0, 20);
            }
            // setText fires the nickname watcher registered earlier in initViews, so a prefilled
            // name of 2 to 12 characters also enables join and is stored in the entity.
            edit_nickname.setText(name);

            //create request option
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_avatar_icon)
                    .error(R.drawable.ic_avatar_icon)
                    .transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Loads the provider avatar as a circle-cropped bitmap; once ready it shows in the
            // avatar view and its Base64 form becomes the entity's avatar, just as loadAvatar does
            // for picked images.
            Glide.with(this)
                    .asBitmap()
                    .load(icon)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            edit_avatar_icon.setImageBitmap(resource);
                            userInfoEntity.setAvatar(OtherUtils.bitmapToBase64(resource));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    private void initSexPicker() {
        sexPicker = new SexPickerDialog(getActivity());
        // Preselects item 2 for a first opening; once a gender is chosen, the gender row click
        // reopens the picker on that choice instead.
        sexPicker.setCurrentItem(2);
        sexPicker.setPickerListener(this::onGenderSelected);
    }

    @Override
    protected void initViews() {
        RxTool.init(getContext());

        //init list
        initGenderList();

        //注册监听
        initTextWatchers();

        //init title
        initTitleBar();

        // By this step the text watchers are attached, so the nickname that fillThirdPartyInfo
        // fills in further down passes through the nickname watcher.
        initAvatarDialog();

        //init picker
        initBirthdayPicker();

        //填充三方信息
        fillThirdPartyInfo();

        //init sex picker 性别控制
        initSexPicker();
    }

    private void initTitleBar() {
        back_title_txt.setVisibility(View.VISIBLE);
        back_title_txt.setText(R.string.register_title);
        back_title_txt.setTextColor(getContext().getColor(R.color.white));
        back_title_img.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        // Without an attached activity createViewModel returned null, and then nothing is observed
        // and join cannot submit.
        if (viewModel == null) {
            return;
        }

        //倒计时
        viewModel.getCountdownSeconds().observe(this, second -> {

        });

        // Because the ViewModel is activity-scoped, a userInfoSaved value left from earlier would
        // be replayed to the new observer and jump straight to MainFragment; posting null first
        // makes the observer's first delivery harmless.
        viewModel.getUserInfoSaved().setValue(null);
        // A non-null login result is written to preferences and the current user by saveToken.
        viewModel.getPasswordLoginResult().observe(this, loginData -> saveToken(loginData));
        viewModel.getUserInfoSaved().observe(this, this::onUserInfoChanged);

    }

    private void startCrop(Uri uri) {
        // The crop output is named by the current time to the second in the cache directory, so
        // two crops started within the same second write to the same file.
        String destinationFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(System.currentTimeMillis());
        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), destinationFileName + ".jpeg"));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary, null));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));
        // The user can zoom up to five times in the crop screen, and the image eases back to the
        // crop bounds over 666 ms.
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        // Forces a square crop and scales the output down to at most 1000 by 1000 pixels.
        UCrop crop = UCrop.of(uri, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options);
        // The cropped result returns through onActivityResult under UCrop.REQUEST_CROP.
        startActivityForResult(crop.getIntent(getContext()), UCrop.REQUEST_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照相机、相册、裁剪回调处理
        switch (requestCode) {
            case 5003:
                // This branch loads RxPhotoTool.cropImageUri straight into the avatar without
                // going through UCrop and without checking resultCode.
                loadAvatar(RxPhotoTool.cropImageUri, edit_avatar_icon);
                break;
            case 5002://获取图片路径 显示图片
                // The picked image's URI is passed to UCrop rather than shown directly, so gallery
                // images go through the same square crop as camera shots.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //获取图片路径
                    startCrop(data.getData());
                }
                break;
            case 5001:
                if (resultCode == Activity.RESULT_OK) {
                    // This branch crops the file RxPhotoTool recorded in imageUriFromCamera; no
                    // Intent data is read here.
                    startCrop(RxPhotoTool.imageUriFromCamera);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // getOutput gives the destination URI built in startCrop; it is shown and
                    // converted to Base64 by loadAvatar, then its string form is kept in RxSPTool
                    // under "AVATAR".
                    Uri uri = UCrop.getOutput(data);
                    loadAvatar(uri, edit_avatar_icon);
                    if (uri != null) {
                        RxSPTool.putString(getContext(), "AVATAR", uri.toString());
                    }
                } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                    // A crop failure is logged when UCrop attached one, and the user sees the
                    // unknow_img_type message either way.
                    Throwable cropError = UCrop.getError(data);
                    if (cropError != null)
                        LogUtils.debug(cropError.toString());
                    getMessageDisplay().showMessage(getString(R.string.unknow_img_type));
                }
                break;
            // This branch only logs the crop error if the Intent carries one; nothing is shown to
            // the user.
            case 96:
                if (data != null) {
                    Throwable cropError = UCrop.getError(data);
                    if (cropError != null)
                        LogUtils.debug(cropError.toString());
                }
                break;
        }
    }

    @OnClick({R.id.edit_location, R.id.join_button, R.id.edit_birthday_root, R.id.edit_weight_root, R.id.edit_height_root, R.id.edit_gender_root, R.id.edit_avatar_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_button:
                // The nickname is re-read from the box on submit, so it reaches the entity even if
                // the watcher's 2-to-12 check rejected it; it is stored before the emoji check, so
                // the entity keeps it even when submission is refused.
                userInfoEntity.setNickName(edit_nickname.getText().toString().trim());

                // Any emoji in the nickname stops submission with a message; otherwise the whole
                // entity is sent.
                if (OtherUtils.containsEmoji(edit_nickname.getText().toString().trim())) {
                    getMessageDisplay().showMessageRes(R.string.emoticons_txt);
                    return;
                }
                submitUserInfo();
                break;
            case R.id.edit_birthday_root:
                hideKeyboard();
                birthdayPicker.show();
                break;
            case R.id.edit_gender_root:
                // -1 means no gender picked yet, in which case the picker keeps the item set in
                // initSexPicker.
                if (gender != -1) {
                    sexPicker.setCurrentItem(gender);
                }
                sexPicker.show();
                break;
            case R.id.edit_height_root:
                // One busy flag guards both the height and weight rows. It is cleared only by
                // onIntValue, onDoubleValue or cancel.
                if (busy) return;//防止重复点击
                busy = true;
                hideKeyboard();
                // The dialog reports back through this fragment's MeasureCallback methods,
                // starting from the last chosen or default height.
                SetHeightFragment heightFragment = SetHeightFragment.newInstance(2, this);
                heightFragment.setInitialHeight(height);
                heightFragment.show(getChildFragmentManager(), "SetHeightFragment");
                break;
            case R.id.edit_weight_root:
                if (busy) return;//防止重复点击
                busy = true;
                hideKeyboard();
                SetWeightFragment weightFragment = SetWeightFragment.newInstance(2, this);
                weightFragment.setInitialWeight(weight);
                weightFragment.show(getChildFragmentManager(), "SetWeightFragment");
                break;
            case R.id.edit_avatar_icon:
                hideKeyboard();
                if (getActivity() == null)
                    return;
                FragmentActivity activity = getActivity();
                ArrayList<PermissionCallback> callbacks = new ArrayList<>();
                callbacks.add(new PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        avatarDialog.show();
                    }
                });
                // The avatar chooser opens only after storage permission is granted; a denial does
                // nothing.
                getPermissionRequester().requestPermissions(activity, new String[]{
                                permission.READ_EXTERNAL_STORAGE,
                                permission.WRITE_EXTERNAL_STORAGE}
                        , callbacks, true);
                break;
            case R.id.edit_location:
                hideKeyboard();
                requestLocation();
                break;
        }
    }

    private void onBirthdaySelected(Date date, View v) {
        // The label shows the date as yyyy-MM-dd in the device locale, while the entity gets the
        // raw epoch milliseconds of the picked date.
        edit_birthday.setText(OtherUtils.formatDate(date.getTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        userInfoEntity.setBirthday(date.getTime());
    }


    /**
     * Clears the shared userInfoSaved result so a later instance of this screen doesn't replay it.
     */
    @Override
    public void onDestroyView() {
        // Posting null on the shared LiveData keeps a later instance of this screen, or any other
        // observer in the same activity, from receiving this save result.
        viewModel.getUserInfoSaved().setValue(null);
        super.onDestroyView();
    }

    @Override
    protected boolean isStatusBarDark() {
        // The super call's result is discarded and this screen always reports false.
        super.isStatusBarDark();
        return false;
    }

    /**
     * 选择性别 list
     *
     * @param adapter  适配器
     * @param view     点击的视图
     * @param position 位置
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Marks the tapped item and redraws the whole list so the previous selection is cleared.
        genderAdapter.setSelectedPosition(position);
        genderAdapter.notifyDataSetChanged();
        // The position is used as the sex code, following the list order built in initGenderList.
        userInfoEntity.setSex(position);
    }

    /**
     * 修改性别
     *
     * @param gender 性别 0 男 1  女  2 不说
     */
    private void onGenderSelected(int gender) {
        if (edit_gender == null)
            return;

        // Kept so the next gender row click reopens the picker on this value.
        this.gender = gender;
        String genderName = "";
        // A code outside 0 to 2 leaves the label blank but is still stored in the entity.
        switch (gender) {
            case 0:
                genderName = getString(R.string.man);
                break;
            case 1:
                genderName = getString(R.string.woman);
                break;
            case 2:
                genderName = getString(R.string.not_say);
                break;
        }
        LogUtils.debug("SEX: " + gender);
        edit_gender.setText(genderName);
        userInfoEntity.setSex(gender);
    }


    private void saveToken(LoginData loginData) {
        if (loginData == null) {
            return;
        }
        // The token is written both to shared preferences under "token" and to the in-memory
        // current user.
        SharedPreferenceUtils.putString(getContext(), "token", loginData.getToken());
        getCurrentUser().setToken(loginData.getToken());
    }


    private void onUserInfoChanged(Object userData) {
        // Any non-null saved-user value, whatever its contents, leads on to MainFragment.
        handleLoginResponse(userData);
    }

    @Override
    public void onIntValue(int height) {
        // Clearing busy lets the height or weight row open a dialog again.
        busy = false;
        userInfoEntity.setHeight(height);
        this.height = height;
        // The unit string is appended directly, so a pick of 170 shows as 170 followed by the
        // height unit text.
        edit_height.setText(height + getString(R.string.height_unit_txt));
    }

    @Override
    public void onDoubleValue(double weightKg) {
        // Same busy reset as onIntValue, since one flag guards both measurement dialogs.
        busy = false;
        userInfoEntity.setWeight(weightKg);
        this.weight = weightKg;
        // A double prints with a decimal, so a pick of 65 shows as 65.0 followed by the weight
        // unit text.
        edit_weight.setText(weightKg + getString(R.string.weight_unit));
    }

    @Override
    public void cancel() {
        // A dismissed dialog reports only this call, which still has to release busy or both rows
        // stay blocked.
        busy = false;
    }

    public static EditUserFragment newInstance(EditUserContext context) {
        EditUserFragment fragment = new EditUserFragment();
        Bundle args = new Bundle();
        // The context goes in under "context"; a null context is stored too, leaving
        // fillThirdPartyInfo with nothing to fill.
        args.putParcelable("context", context);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Loads the image as a circle-cropped bitmap, shows it in the given view and stores its Base64
     * form as the entity's avatar. With thumbnail(0.5f) Glide can deliver a half-size bitmap
     * before the full one, and the last delivery is the one kept.
     */
    private void loadAvatar(Uri avatar, ImageView view) {
        //create request option
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_avatar_icon)
                .error(R.drawable.ic_avatar_icon)
                .transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .asBitmap()
                .load(avatar)
                .apply(options)
                .thumbnail(0.5f)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setImageBitmap(resource);
                        userInfoEntity.setAvatar(OtherUtils.bitmapToBase64(resource));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void setJoinButtonEnabled(boolean enabled) {
        // Single point for join_button's state; the text watchers and validateInput all go through
        // it.
        join_button.setEnabled(enabled);
    }

    /**
     * Requests storage permission and, once granted, opens the system gallery through RxPhotoTool;
     * the result arrives in onActivityResult.
     */
    private void pickImageFromGallery(View view) {
        if (getActivity() == null)
            return;

        FragmentActivity activity = getActivity();
        ArrayList<PermissionCallback> callbacks = new ArrayList<>();
        callbacks.add(new PermissionCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                RxPhotoTool.openLocalImage(EditUserFragment.this);
            }
        });
        getPermissionRequester().requestPermissions(activity, new String[]{
                        permission.READ_EXTERNAL_STORAGE,
                        permission.WRITE_EXTERNAL_STORAGE}
                , callbacks, true);

        // The chooser is dismissed right after the request call, whether or not permission is
        // granted.
        avatarDialog.cancel();
    }

    /**
     * Requests only camera permission and, once granted, starts the camera through RxPhotoTool,
     * whose result also returns through onActivityResult.
     */
    private void takePhoto(View view) {
        if (getActivity() == null)
            return;
        FragmentActivity activity = getActivity();
        ArrayList<PermissionCallback> callbacks = new ArrayList<>();
        callbacks.add(new PermissionCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                RxPhotoTool.openCameraImage(EditUserFragment.this);
            }
        });
        getPermissionRequester().requestPermissions(activity, new String[]{
                        permission.CAMERA}
                , callbacks, true);

        avatarDialog.cancel();
    }

    /**
     * 权限提示
     */
    private void showPermissionTips() {
        // Shows a tips dialog whose text comes from PermissionPageManager.getPermissionTips.
        PermissionTipsDialog dialog = new PermissionTipsDialog(getActivity());
        dialog.setContentText(PermissionPageManager.getPermissionTips());
        dialog.setConfirmListener(() -> {

        });
        dialog.show();
    }

    /**
     * 输入框
     *
     * @param inputDialogListener 点击事件
     * @param resId               标题
     * @param text                输入文字
     */
    private void showInputDialog(@NonNull InputDialog.InputDialogListener inputDialogListener,
                                 @StringRes int resId, @Nullable CharSequence text, int inputType) {
        // The dialog is built on first use and reused afterwards; without an activity it is not
        // built and the call returns without showing anything.
        if (inputDialog == null) {
            if (getActivity() != null) {
                inputDialog = new InputDialog(getActivity());
            }
            if (inputDialog == null) {
                return;
            }
        }
        inputDialog.setConfirmListener(inputDialogListener);
        inputDialog.setTitle(resId);
        // A null text clears the field instead of keeping the value from a previous use.
        inputDialog.setValueText(text == null ? "" : text.toString());
        inputDialog.setInputType(inputType);
        inputDialog.show();
    }

    /**
     * 用户注册请求
     */
    private void submitUserInfo() {
        // The entity is flattened by getValues and handed to the ViewModel; the outcome comes back
        // through the userInfoSaved observer set up in initView.
        if (viewModel != null)
            viewModel.saveUserInfo(userInfoEntity.getValues());
    }

    /**
     * 邮箱和密码验证
     */
    private void validateInput() {
        // Checks run in order email, then password, and the first failure disables join and stops.
        // For example, with a valid email and an empty password, join stays disabled and no
        // message is shown.
        if (email == null || email.length() == 0) {
            setJoinButtonEnabled(false);
            return;
        }

        // A fresh email edit is validated with a message; otherwise the email is rechecked
        // silently so a password edit never repeats the email message.
        if (emailChanged) {
            emailChanged = false;
            boolean validate = OtherUtils.isValidEmail(email);
            if (!validate) {
                setJoinButtonEnabled(false);
                getMessageDisplay().showMessageRes(R.string.email_fomat_txt);
                return;
            }
        } else if (!OtherUtils.isValidEmail(email)) {
            setJoinButtonEnabled(false);
            return;
        }

        // An empty or all-space password blocks join without a message.
        if (password == null || password.length() == 0) {
            setJoinButtonEnabled(false);
            return;
        }


        // Password checks follow the same message-once pattern as the email, and are reached only
        // after the email has passed.
        if (passwordChanged) {
            passwordChanged = false;
            boolean validate = OtherUtils.isValidPassword(password);
            if (!validate) {
                setJoinButtonEnabled(false);
                getMessageDisplay().showMessageRes(R.string.psw_fomat_txt);
                return;
            }
        } else if (!OtherUtils.isValidPassword(password)) {
            setJoinButtonEnabled(false);
            return;
        }

        // Reached only when both the email and the password pass their checks.
        setJoinButtonEnabled(true);

    }

    /**
     * Runs on each onResume so the root view regains focus after returning from dialogs or other
     * activities.
     */
    private void setupBackKeyListener() {
        if (getView() != null) {
            //监听返回键
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // The listener consumes only the ACTION_UP of the back key; key-down and all other
            // keys return false and pass through.
            getView().setOnKeyListener(
                    (v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    /**
     * After location permission is granted, either opens location settings when GPS is off or
     * reads the last known position; nothing is filled in on this click when settings had to be
     * opened.
     */
    private void requestLocation() {
        if (getActivity() == null)
            return;
        ArrayList<PermissionCallback> callbacks = new ArrayList<>();
        callbacks.add(new PermissionCallback() {
            @Override
            public void onDenied() {

            }

            @SuppressLint("MissingPermission")
            @Override
            public void onGranted() {
                if (getActivity() == null)
                    return;
                // When GPS is off the user is sent to settings and must tap the location row again
                // after enabling it.
                if (!getLocationProvider().isGpsEnabled()) {
                    getLocationProvider().openLocationSettings(getActivity());
                } else {
                    // A missing last-known position shows location_fail and leaves the entity's
                    // coordinates unchanged.
                    Pair<Double, Double> location = getLocationProvider().getLastLocation(getActivity());
                    if (location == null) {
                        getMessageDisplay().showMessage(getString(R.string.location_fail));
                        return;
                    }

                    if (edit_location == null)
                        return;
                    //经纬度变为城市
                    Geocoder geo = new Geocoder(getContext(), Locale.CHINESE);//创建地点解析器Geocoder，用于解析地点信息
                    List<Address> addList;//解析得到地址信息，可能有多个
                    // Only the first address is used; a geocoding IOException is logged only, and
                    // the coordinates below are stored in the entity whether or not an address was
                    // found.
                    try {
                        addList = geo.getFromLocation(location.first, location.second, 1);
                        if (addList != null && !addList.isEmpty()) {
                            Address address = addList.get(0);
                            // The label joins the country, admin area and locality with spaces, in
                            // Chinese where the geocoder supports it.
                            edit_location.setText(address.getCountryName() + " " + address.getAdminArea() + " " + address.getLocality());
                        }
                    } catch (IOException e) {
                        LogUtils.debug(e.toString());
                    }

                    //储存经纬度
                    userInfoEntity.setLatitude(location.first);
                    userInfoEntity.setLongitude(location.second);
                }
            }
        });
        getPermissionRequester().requestPermissions(getActivity(), new String[]{
                        permission.ACCESS_COARSE_LOCATION,
                        permission.ACCESS_FINE_LOCATION}
                , callbacks, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the key listener are reattached on each resume.
        setupBackKeyListener();
    }

    /**
     * Argument carried through the fragment Bundle: an optional provider name and the provider's
     * user fields as a string map.
     */
    public static class EditUserContext extends BaseFragment.FragmentContext {

        @Nullable
        private final String providerType;
        @Nullable
        private final HashMap<String, String> userData;

        /**
         * pair.first is the provider name and pair.second a JSON object whose values Gson reads as
         * strings; a null pair leaves both fields null, so fillThirdPartyInfo does nothing.
         */
        public EditUserContext(@Nullable Pair<String, String> pair) {
            if (pair != null) {
                providerType = pair.first;
                // The TypeToken subclass keeps the HashMap<String, String> generic type so Gson
                // builds the map with the right key and value types.
                userData = new com.google.gson.Gson().fromJson(pair.second, new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
                }.getType());
            } else {
                providerType = null;
                userData = null;
            }
        }

        public static final Parcelable.Creator<EditUserContext> CREATOR = new Parcelable.Creator<EditUserContext>() {
            @Override
            public EditUserContext createFromParcel(Parcel source) {
                return new EditUserContext(source);
            }

            @Override
            public EditUserContext[] newArray(int size) {
                return new EditUserContext[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the base class fields, then providerType, then the map; the Parcel
            // constructor must read them back in exactly this order.
            super.writeToParcel(dest, flags);
            dest.writeString(this.providerType);
            dest.writeMap(this.userData);
        }

        protected EditUserContext(Parcel in) {
            super(in);
            this.providerType = in.readString();
            // Reads in the order writeToParcel wrote; the HashMap class loader is enough because
            // the map holds only strings.
            this.userData = in.readHashMap(HashMap.class.getClassLoader());
        }
    }
}
