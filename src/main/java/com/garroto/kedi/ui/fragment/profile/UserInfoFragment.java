/*
 * Edits the signed-in user's profile: avatar, nickname, birthday, gender, height and weight. Each
 * picker callback writes its value into one lazily created UserInfoEntity and updates the matching
 * label. The save button checks the nickname, sends that entity through the view model and closes
 * the screen. The avatar goes from a permission request to the image chooser, through gallery or
 * camera, into a square UCrop, and back through onActivityResult to loadAvatar, which
 * Base64-encodes the bitmap into the entity. The fragment observes the current user between
 * onInitData and onBeforeDestroyView and rebinds every label when that user changes.
 */
package com.garroto.kedi.ui.fragment.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.personal.UserInfoEntity;
import com.garroto.kedi.manager.device.MeasureCallback;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.fragment.profile.common.SetHeightFragment;
import com.garroto.kedi.ui.fragment.profile.common.SetWeightFragment;
import com.garroto.kedi.ui.widget.dialog.HeightPickerDialog;
import com.garroto.kedi.ui.widget.dialog.InputDialog;
import com.garroto.kedi.ui.widget.dialog.SexPickerDialog;
import com.garroto.kedi.ui.widget.timerPicker.CustomTimePickerBuilder;
import com.garroto.kedi.ui.widget.timerPicker.CustomTimePickerView;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.viewmodel.profile.UserInfoViewModel;
import com.tamsiree.rxtool.rxkit.RxPhotoTool;
import com.tamsiree.rxtool.rxkit.RxSPTool;
import com.tamsiree.rxtool.rxkit.RxTool;
import com.tamsiree.rxtool.rxui.view.dialog.RxDialogChooseImage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements MeasureCallback so that SetHeightFragment and SetWeightFragment, created with this as
 * their callback, report back through onIntValue, onDoubleValue and cancel.
 */
public final class UserInfoFragment extends ViewModelFragment<UserInfoViewModel, BaseFragment.FragmentContext> implements UserInfo.UserInfoObserver, MeasureCallback {

	public static final String TAG = "UserInfoFragment";

	/**
	 * Created on first use by showInputDialog and then reused; saveUserInfo dismisses it when an
	 * update succeeds.
	 */
	private InputDialog inputDialog;

	/**
	 * Collects only the fields changed on this screen. It stays null until a picker, the cropper
	 * or a changed nickname creates it, and while it is null the save button sends nothing.
	 */
	private UserInfoEntity userInfoEntity;

	private HeightPickerDialog heightDialog;

	private RxDialogChooseImage chooseImageDialog;

	private SexPickerDialog sexDialog;

	private CustomTimePickerView timePicker;

	@BindView(R.id.personal_user_avater)
	AppCompatImageView personal_user_avater;

	@BindView(R.id.personal_nickname_title)
	AppCompatEditText personal_nickname_title;

	@BindView(R.id.personal_birthday)
	AppCompatTextView personal_birthday;

	@BindView(R.id.personal_gender)
	AppCompatTextView personal_gender;

	@BindView(R.id.personal_height)
	AppCompatTextView personal_height;

	@BindView(R.id.personal_weight)
	AppCompatTextView personal_weight;

	@BindView(R.id.back_title_img)
	AppCompatImageView back_title_img;

	@BindView(R.id.back_title_txt)
	AppCompatTextView back_title_txt;



	/**
	 * Gender picked during this visit; -1 means none yet, so the gender picker falls back to the
	 * stored sex.
	 */
	private int gender = -1;

	/**
	 * Mirrors the shown weight and height so the picker sheets open on the current values.
	 */
	private double weight;

	private int height;

	/**
	 * Set when a height or weight sheet opens and cleared by onIntValue, onDoubleValue or cancel,
	 * so repeated taps cannot stack sheets.
	 */
	private boolean pickerOpen = false;

	// Set by the picker's click listener; the next opening resets the picker to the saved birthday
	private boolean useBirthdayPreset = false;

	private long lastSavedMillis;

	private long pendingBirthdayMillis;

	/**
	 * Writes to a cache file named by the current second in yyyyMMdd_HHmmss form, so crops made in
	 * different seconds do not overwrite each other. The output is square and at most 1000 by 1000
	 * pixels, and the result returns to onActivityResult under UCrop.REQUEST_CROP.
	 */
	private void startCrop(Uri uri) {
		String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
		Uri destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), format + ".jpeg"));
		UCrop.Options options = new UCrop.Options();
		options.setAllowedGestures(1, 2, 3);
		options.setToolbarColor(getResources().getColor(R.color.colorPrimary, null));
		options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));
		options.setMaxScaleMultiplier(5.0f);
		options.setImageToCropBoundsAnimDuration(666);
		startActivityForResult(UCrop.of(uri, destinationUri).withAspectRatio(1.0f, 1.0f).withMaxResultSize(1000, 1000).withOptions(options).getIntent(getContext()), UCrop.REQUEST_CROP);
	}

	public static UserInfoFragment newInstance() {
		return new UserInfoFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_info;
	}



	private void initExtras() {}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Makes two loads from the same URI. The first shows the image in the view, with the avatar
	 * icon as placeholder and on error. The second decodes a bitmap whose Base64 string becomes
	 * the entity's avatar, so the picture is only sent on the next save.
	 */
	private void loadAvatar(Uri uri, ImageView imageView) {
		Glide.with(imageView.getContext()).load(uri).placeholder(R.drawable.ic_avatar_icon).error(R.drawable.ic_avatar_icon).centerCrop().into(imageView);
		// Glide.with(this) ties this load to the fragment's lifecycle; onLoadCleared has nothing
		// to release because only the encoded string is kept.
		Glide.with(this).asBitmap().load(uri).thumbnail(0.5f).into(new CustomTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
				if (userInfoEntity == null) {
					userInfoEntity = new UserInfoEntity();
				}
				userInfoEntity.setAvatar(OtherUtils.bitmapToBase64(bitmap));
			}

			@Override
			public void onLoadCleared(@Nullable Drawable drawable) {
			}
		});
	}



	/**
	 * Does nothing when the view model is absent. On success the input dialog is dismissed and the
	 * current user is persisted; onFailure takes no action.
	 */
	private void saveUserInfo(UserInfoEntity userInfoEntity) {
		if (this.viewModel == null) {
			return;
		}
		this.viewModel.updateUserInfo(userInfoEntity.getValues(), new ResponseHandler() {
			@Override
			public boolean onResponse(@NonNull Object obj, int code) {
				if (inputDialog != null) {
					inputDialog.dismiss();
				}
				getCurrentUser().persist();
				return false;
			}

			@Override
			public boolean onFailure(Throwable throwable, int code) {
				return false;
			}
		});
	}

	/**
	 * Body mass index is kg / m². For example, 170 cm and 65.0 kg give 1.7 m, and 65 / 1.7 / 1.7 ≈
	 * 22.49, formatted as "22.5". A height of 0 returns "0.0" instead of dividing by zero.
	 */
	private String calculateBmi(int heightCm, double weightKg) {
		double heightM = heightCm / 100.0d;
		return heightCm != 0 ? String.format("%.1f", Double.valueOf(weightKg / heightM / heightM)) : "0.0";
	}

	/**
	 * Rounds centimetres to whole inches before splitting. For example, 170 / 2.54 ≈ 66.93, "%.0f"
	 * gives "67", and the pair is (67 / 12, 67 % 12) = (5, 7).
	 */
	private Pair<Integer, Integer> cmToFeetInches(int cm) {
		int totalInches = Integer.parseInt(String.format("%.0f", Double.valueOf(cm / 2.54d)));
		return new Pair<>(Integer.valueOf(totalInches / 12), Integer.valueOf(totalInches % 12));
	}

	/**
	 * Seeds the dialog with the current user's stored height in feet and inches; each selection
	 * goes to updateHeightFromFeetInches.
	 */
	private void initHeightDialog() {
		this.heightDialog = new HeightPickerDialog(getActivity());
		this.heightDialog.setHeightListener((feet, inches) -> updateHeightFromFeetInches(feet, inches));
		Pair<Integer, Integer> pairCmToFeetInches = cmToFeetInches(getCurrentUser().getHeight());
		this.heightDialog.setHeight(pairCmToFeetInches.first, pairCmToFeetInches.second);
	}

	/**
	 * Returns early once the views are unbound. Converts back to centimetres and truncates: 5 ft 7
	 * in is 152.4 + 17.78 = 170.18, stored as 170. Only the pending entity changes here; the
	 * height label and field keep their values.
	 */
	private void updateHeightFromFeetInches(int ft, int in) {
		if (this.personal_height == null) return;
		int totalCm = (int) (ft * 30.48d + in * 2.54d);
		if (userInfoEntity == null) {
			userInfoEntity = new UserInfoEntity();
		}
		userInfoEntity.setHeight(totalCm);
	}

	/**
	 * Hides the cancel view. The file and camera views each start their own permission request.
	 */
	private void initImageDialog() {
		this.chooseImageDialog = new RxDialogChooseImage(this);
		this.chooseImageDialog.getCancelView().setVisibility(View.GONE);
		this.chooseImageDialog.getFromFileView().setOnClickListener(view -> requestGalleryPermission(view));
		this.chooseImageDialog.getFromCameraView().setOnClickListener(view -> requestCameraPermission(view));
	}

	/**
	 * The chooser is cancelled right after the request is made, without waiting for the result.
	 * When permission is granted, the gallery opens with this fragment as the result target, so
	 * its answer reaches onActivityResult.
	 */
	private void requestGalleryPermission(View v) {
		if (getActivity() == null) return;
		getPermissionRequester().requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new ArrayList<PermissionCallback>() {
            {
                add(new PermissionCallback() {
                    @Override
                    public void onDenied() {
						LogUtils.error("FAIL");
                    }

                    @Override
                    public void onGranted() {
                       RxPhotoTool.openLocalImage(UserInfoFragment.this);
                    }


                });
            }
        }, true);
		chooseImageDialog.cancel();
	}

	/**
	 * Works like requestGalleryPermission, but a denial also shows the requester's denied dialog
	 * for the camera permission, and the last argument passed is false instead of true.
	 */
	private void requestCameraPermission(View v) {
		if (getActivity() == null) return;
		getPermissionRequester().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new ArrayList<PermissionCallback>() {
            {
                add(new PermissionCallback() {
                    @Override
                    public void onDenied() {
						LogUtils.error("FAIL");
						getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onGranted() {
						RxPhotoTool.openCameraImage(UserInfoFragment.this);
                    }
                });
            }
        }, false);
		chooseImageDialog.cancel();
	}



	/**
	 * Builds the birthday wheel once. Dates can be chosen from 1 January 1950 up to the moment of
	 * the call, and the wheel starts on the stored birthday if there is one, otherwise on now.
	 */
	private void initBirthdayPicker() {
		Calendar calendarInstance = Calendar.getInstance();
		Calendar calendarInstance2 = Calendar.getInstance();
		Calendar calendarInstance3 = Calendar.getInstance();
		calendarInstance.set(1950, 0, 1);
		if (getCurrentUser().getBirthday() != null) {
			String[] split = getCurrentUser().getBirthday().split("-");
			// The birthday is stored as hyphen-separated year, month and day. Calendar months
			// start at 0, so "1990-05-17" becomes set(1990, 4, 17).
			calendarInstance3.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
		}
		// bindUserInfo, called later in initViews, replaces this label with the stored birthday.
		this.personal_birthday.setText(OtherUtils.formatChineseDate(calendarInstance.getTimeInMillis()));
		this.timePicker = new CustomTimePickerBuilder(getContext(), (Date date, View view) -> onBirthdaySelected(date, view))
				.setOnSubmitClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						useBirthdayPreset = true;
					}
				}).setSubmitText(getString(R.string.save)).setCancelText(getString(R.string.cancel_text)).setButtonTextSize(14).setTitleText(getString(R.string.user_birthday_txt)).setTitleColor(getContext().getColor(R.color.white)).setTitleSize(16).setLabel("", "", "", "时", "分", "秒").setRangeDate(calendarInstance, calendarInstance2).setDate(calendarInstance3).setCyclic(false).setTextColorCenter(getContext().getColor(R.color.a1_gray_txt)).setTextColorOut(getContext().getColor(R.color.a1_gray_txt)).setDividerColor(getContext().getColor(R.color.heart_des_list_color)).setBgColor(-1).setContentTextSize(18).setDividerColor(getContext().getColor(R.color.heart_des_list_color)).setItemVisibleCount(3).setLineSpacingMultiplier(3.0f).setBackgroundRes(R.drawable.ic_picker_bg).build();
	}

	/**
	 * Handles the picker's date result: stores epoch milliseconds in the entity and shows the
	 * formatted date. Returns early once the views are unbound.
	 */
	private void onBirthdaySelected(Date date, View view) {
		if (this.personal_birthday == null) return;
		if (this.userInfoEntity == null) {
			this.userInfoEntity = new UserInfoEntity();
		}
		this.useBirthdayPreset = false;
		this.userInfoEntity.setBirthday(date.getTime());
		this.personal_birthday.setText(OtherUtils.formatChineseDate(date.getTime()));
	}

	private void initSexDialog() {
		this.sexDialog = new SexPickerDialog(getActivity());
		this.sexDialog.setCurrentItem(UserInfo.getInstance().getSex());
		this.sexDialog.setPickerListener(gender -> onGenderSelected(gender));
	}

	/**
	 * Maps 0, 1 and 2 to the man, woman and not-say labels. Any other value leaves the label
	 * unchanged but is still stored in the field and the entity.
	 */
	private void onGenderSelected(int gender) {
		if (this.personal_gender == null) return;
		this.gender = gender;
		switch (gender) {
			case 0:
				this.personal_gender.setText(R.string.man);
				break;
			case 1:
				this.personal_gender.setText(R.string.woman);
				break;
			case 2:
				this.personal_gender.setText(R.string.not_say);
				break;
		}
		if (this.userInfoEntity == null) {
			this.userInfoEntity  = new UserInfoEntity();
		}
		this.userInfoEntity.setSex(this.gender);
	}



	/**
	 * Refreshes every widget from a UserInfo; initViews calls it, and so does each observer
	 * change. It also reseeds the height and weight fields from that user, which overwrites picked
	 * but unsaved values there, though not in userInfoEntity.
	 */
	private void bindUserInfo(UserInfo userInfo) {
		OtherUtils.loadUrlInto(userInfo.getAvatarUrl(), this.personal_user_avater, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);
		this.personal_nickname_title.setText(userInfo.getUserName());
		// Applies the filter set built with a limit of 12, the same one showInputDialog uses.
		this.personal_nickname_title.setFilters(OtherUtils.createEmojiAndLengthFilters(12));
		long birthdayMillis = OtherUtils.parseTimeStamp(userInfo.getBirthday(), false);
		this.personal_birthday.setText(OtherUtils.formatChineseDate(birthdayMillis));
		// Sex 2 shows not-say, 0 shows man, and every other value, including -1, shows woman.
		if (userInfo.getSex() == 2) {
			this.personal_gender.setText(R.string.not_say);
		} else {
			this.personal_gender.setText(userInfo.getSex() == 0 ? R.string.man : R.string.woman);
		}
		// Height is shown as an integer and weight with one decimal, so 65.0 becomes "65.0"
		// followed by the unit string.
		this.personal_height.setText(String.format("%d" + getString(R.string.height_unit_txt), userInfo.getHeight()));
		height = userInfo.getHeight();
		this.personal_weight.setText(String.format("%.1f" + getString(R.string.weight_unit_lower), userInfo.getWeight()));
		weight = userInfo.getWeight();
	}

	/**
	 * Creates the dialog lazily and returns silently if there is no activity yet. Because one
	 * instance is reused, the listener, title, text, input type and filters are all reset on each
	 * call, and a null text shows as empty.
	 */
	private void showInputDialog(@NonNull InputDialog.InputDialogListener inputDialogListener, @StringRes int titleRes, @Nullable CharSequence charSequence, int inputType) {
		if (this.inputDialog == null) {
			if (getActivity() != null) {
				this.inputDialog = new InputDialog(getActivity());
			}
			if (this.inputDialog == null) {
				return;
			}
		}
		this.inputDialog.setConfirmListener(inputDialogListener);
		this.inputDialog.setTitle(titleRes);
		this.inputDialog.setValueText(charSequence == null ? "" : charSequence.toString());
		this.inputDialog.setInputType(inputType);
		this.inputDialog.setInputFilters(OtherUtils.createEmojiAndLengthFilters(12));
		this.inputDialog.show();
	}

	@Override
	public void onUserInfoChanged(UserInfo userInfo) {
		bindUserInfo(userInfo);
	}

	private void initTitle() {
		this.back_title_txt.setText(R.string.user_info);
		this.back_title_txt.setTextColor(getContext().getColor(R.color.white));
	}

	/**
	 * Always returns false; the superclass result is discarded.
	 */
	@Override
	protected boolean isStatusBarDark() {
		super.isStatusBarDark();
		return false;
	}

	/**
	 * Receives the weight from SetWeightFragment. The label uses Double.toString, so 65.25 shows
	 * as "65.25" rather than in the one-decimal form bindUserInfo uses.
	 */
	@Override
	public void onDoubleValue(double weight) {
		this.pickerOpen = false;
		this.weight = weight;
		if (userInfoEntity == null) {
			userInfoEntity = new UserInfoEntity();
		}
		this.personal_weight.setText(weight + getString(R.string.weight_unit_lower));
		userInfoEntity.setWeight(weight);
	}

	/**
	 * Receives the height from SetHeightFragment; the height field makes the next opening of the
	 * sheet start from this value.
	 */
	@Override
	public void onIntValue(int height) {
		this.pickerOpen = false;
		if (this.userInfoEntity == null) {
			this.userInfoEntity  = new UserInfoEntity();
		}
		this.height = height;
		this.personal_height.setText(height + getString(R.string.height_unit_txt));
		userInfoEntity.setHeight(height);
	}

	/**
	 * Reads the UserInfo singleton rather than the fields and joins the strings directly, so
	 * weight appears in Double.toString form.
	 */
	public void refreshWeightAndHeight() {
		this.personal_weight.setText(UserInfo.getInstance().getWeight() + getString(R.string.weight_unit_lower));
		this.personal_height.setText(UserInfo.getInstance().getHeight() + getString(R.string.height_unit_txt));
	}

	/**
	 * Handles every bound click. The nickname view is bound to this method but has no branch here,
	 * so its taps do nothing.
	 */
	@OnClick({R.id.back_title_img, R.id.save_button, R.id.personal_user_avater, R.id.personal_nickname_title, R.id.personal_birthday_root, R.id.personal_gender_root, R.id.personal_height_root, R.id.personal_weight_root})
	public void onClick(View view) {
		switch (view.getId()) {
			case com.garroto.kedi.R.id.back_title_img:
				getCallback().pop();
				break;
			case com.garroto.kedi.R.id.personal_birthday_root:
				// The saved birthday is reapplied only after the picker has been submitted once;
				// before that, the picker reopens on the date it last held.
				if (getCurrentUser().getBirthday() != null && this.useBirthdayPreset)  {
					Calendar calendarInstance = Calendar.getInstance();
					String[] birthDay = getCurrentUser().getBirthday().split("-");
					calendarInstance.set(Integer.parseInt(birthDay[0]), Integer.parseInt(birthDay[1]) - 1, Integer.parseInt(birthDay[2]));
					this.timePicker.setDate(calendarInstance);
				}
				this.timePicker.show();
				break;
			case com.garroto.kedi.R.id.personal_gender_root:
				// Prefers the gender picked during this visit over the stored sex.
				if (gender != -1) {
					sexDialog.setCurrentItem(gender);
				} else {
					sexDialog.setCurrentItem(UserInfo.getInstance().getSex());
				}
				sexDialog.show();
				break;
			case com.garroto.kedi.R.id.personal_height_root: {
				// Ignores taps while a sheet is open. The flag is shared, so an open height sheet
				// also blocks the weight sheet, and the reverse.
				if (pickerOpen) break;
				pickerOpen = true;

				SetHeightFragment heightFragment = SetHeightFragment.newInstance(2, this);
				heightFragment.setInitialHeight(height);
				heightFragment.show(getChildFragmentManager(), "SetHeightFragment");
				break;
			}
			case com.garroto.kedi.R.id.personal_user_avater:
				// Returns instead of breaking when detached. The storage permission gates the
				// chooser, and a denial shows the requester's denied dialog for
				// READ_EXTERNAL_STORAGE.
				if (getActivity() == null) return;
				List<PermissionCallback> permissionCallbacks = new ArrayList<PermissionCallback>() {
					{
						add(new PermissionCallback() {
							@Override
							public void onDenied() {
								getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
							}

							@Override
							public void onGranted() {
								chooseImageDialog.show();
							}

						});
					}

				};
				getPermissionRequester().requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},  permissionCallbacks, false);
				break;
			case com.garroto.kedi.R.id.personal_weight_root: {
				if (pickerOpen) break;
				pickerOpen = true;
				hideKeyboard();
				SetWeightFragment weightFragment = SetWeightFragment.newInstance(2, this);
				weightFragment.setInitialWeight(weight);
				weightFragment.show(getChildFragmentManager(), "SetWeightFragment");
				break;
			}
			case com.garroto.kedi.R.id.save_button:
				// Trims the nickname and requires at least 2 characters. The nickname goes into
				// the entity only if it differs from the stored name and passes
				// hasInvalidXmlChars, and then any pending changes are sent. Either failed check
				// returns and keeps the screen open.
				final String userName = getCurrentUser().getUserName();
				String title = this.personal_nickname_title.getText().toString().trim();
				if (title.length() < 2) {
					getMessageDisplay().showMessageRes(R.string.at_least_2_txt);
					return;
				}
				// equals is called on the stored name, so it must not be null here.
				if (!userName.equals(title)) {
					if (userInfoEntity == null) {
						userInfoEntity = new UserInfoEntity();
					}

					if (OtherUtils.hasInvalidXmlChars(title)) {
						getMessageDisplay().showMessageRes(R.string.emoticons_txt);
						return;
					} else {
						userInfoEntity.setNickName(title);
					}
				}

				// A screen with no changes leaves the entity null and skips the update call.
				if (userInfoEntity != null) {
					saveUserInfo(userInfoEntity);
				}
				// The screen is popped right after the update starts, without waiting for its
				// response.
				getCallback().pop();
				break;
		}
	}


	/**
	 * Dispatches on request code. UCrop.REQUEST_CROP handles the cropper's result. 5001 with
	 * RESULT_OK crops RxPhotoTool.imageUriFromCamera, and 5002 with RESULT_OK and an intent crops
	 * the returned data URI. 5003 loads RxPhotoTool.cropImageUri directly, 96 only logs any UCrop
	 * error in the intent, and any other code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == UCrop.REQUEST_CROP) {
			// The cropped file is shown and encoded for the next save.
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Uri uCropFiles = UCrop.getOutput(intent);
				loadAvatar(uCropFiles, this.personal_user_avater);
				if (uCropFiles != null) {
					// The crop output URI is also kept in shared preferences under "AVATAR".
					RxSPTool.putString(getContext(), "AVATAR", uCropFiles.toString());
					return;
				}
			} else if (resultCode == UCrop.RESULT_ERROR && intent != null) {
				Throwable error = UCrop.getError(intent);
				if (error != null) {
					LogUtils.error(error.toString());
				}
				getMessageDisplay().showMessage(getString(R.string.unknow_img_type));
				return;
			}
		} else if (requestCode != 96) {
			switch (requestCode) {
				case 5001:
					if (resultCode == Activity.RESULT_OK) {
						startCrop(RxPhotoTool.imageUriFromCamera);
						return;
					}
					return;
				case 5002:
					if (resultCode == Activity.RESULT_OK && intent != null) {
						startCrop(intent.getData());
						return;
					}
					return;
				case 5003:
					loadAvatar(RxPhotoTool.cropImageUri, this.personal_user_avater);
					return;
				default:
					return;
			}
		} else if (intent != null) {
			Throwable cropError = UCrop.getError(intent);
			if (cropError != null) {
				LogUtils.error(cropError.toString());
			}
		}
	}

	/**
	 * Registers as an observer once data setup starts; onBeforeDestroyView removes it, so changes
	 * are not bound into unbound views.
	 */
	@Override
	protected void onInitData() {
		super.onInitData();
		getCurrentUser().addObserver(this);
	}

	@Override
	protected void onBeforeDestroyView() {
		super.onBeforeDestroyView();
		getCurrentUser().removeObserver(this);
	}

	/**
	 * MeasureCallback's cancel clears the guard so a height or weight sheet can be opened again.
	 */
	@Override
	public void cancel() {
		this.pickerOpen = false;
	}

	/**
	 * Order matters here. RxTool is initialised before the Rx image dialog is built, and
	 * initBirthdayPicker and initHeightDialog both read the current user. bindUserInfo runs after
	 * the birthday picker, so the label ends up showing the stored birthday instead of the
	 * picker's default.
	 */
	@Override
	protected void initViews() {
		RxTool.init(getContext());
		initTitle();
		initExtras();
		initBirthdayPicker();
		initHeightDialog();
		bindUserInfo(getCurrentUser());
		initImageDialog();
		initSexDialog();
	}

	@Override
	@NonNull
	protected UserInfoViewModel createViewModel() {
		// Scoped to this fragment, so the view model lives as long as the fragment does.
		return new ViewModelProvider(this).get(UserInfoViewModel.class);
	}
}
