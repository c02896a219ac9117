/*
 * ButterKnife binding for UserInfoFragment. The constructor finds each required view in the
 * inflated layout, assigns the fragment's annotated fields, and attaches debouncing listeners that
 * forward every tap to the fragment's single onClick. The clickable views are also kept here so
 * unbind can detach their listeners. unbind clears the fragment's fields and may run only once.
 */
package com.garroto.kedi.ui.fragment.profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class UserInfoFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are filled; unbind sets it to null, which marks this binding as
	 * cleared.
	 */
	private UserInfoFragment target;

	/**
	 * Each view that gets a click listener is kept in a field like this one, so unbind can remove
	 * its listener.
	 */
	private View viewBackTitleImg;

	private View viewPersonalBirthdayRoot;

	private View viewPersonalNicknameTitle;

	private View viewPersonalGenderRoot;

	private View viewPersonalHeightRoot;

	private View viewPersonalUserAvater;

	private View viewPersonalWeightRoot;

	private View viewSaveButton;

	/**
	 * Must run on the UI thread with a view hierarchy that contains every id below.
	 * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong
	 * type, and the description string names the field or method in that error.
	 */
	@UiThread
	public UserInfoFragment_ViewBinding(final UserInfoFragment fragment, View source) {
		this.target = fragment;
		fragment.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
		// A view that is both a field and a click target is found once, cast with castView for the
		// field, and reused for the listener.
		View backTitleImg = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onClick'");
		fragment.back_title_img = Utils.castView(backTitleImg, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
		this.viewBackTitleImg = backTitleImg;
		// DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches
		// onClick once.
		backTitleImg.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		View userAvater = Utils.findRequiredView(source, R.id.personal_user_avater, "field 'personal_user_avater' and method 'onClick'");
		fragment.personal_user_avater = Utils.castView(userAvater, R.id.personal_user_avater, "field 'personal_user_avater'", AppCompatImageView.class);
		this.viewPersonalUserAvater = userAvater;
		userAvater.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});

		// Gets a listener even though the fragment's onClick has no branch for this id.
		View nicknameTitle = Utils.findRequiredView(source, R.id.personal_nickname_title, "field 'personal_nickname_title' and method 'onClick'");
		fragment.personal_nickname_title = Utils.castView(nicknameTitle, R.id.personal_nickname_title, "field 'personal_nickname_title'", AppCompatEditText.class);
		this.viewPersonalNicknameTitle = nicknameTitle;
		nicknameTitle.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		// These display-only labels get no listener.
		fragment.personal_birthday = Utils.findRequiredViewAsType(source, R.id.personal_birthday, "field 'personal_birthday'", AppCompatTextView.class);
		fragment.personal_gender = Utils.findRequiredViewAsType(source, R.id.personal_gender, "field 'personal_gender'", AppCompatTextView.class);
		fragment.personal_height = Utils.findRequiredViewAsType(source, R.id.personal_height, "field 'personal_height'", AppCompatTextView.class);
		fragment.personal_weight = Utils.findRequiredViewAsType(source, R.id.personal_weight, "field 'personal_weight'", AppCompatTextView.class);
		View birthdayRoot = Utils.findRequiredView(source, R.id.personal_birthday_root, "method 'onClick'");
		this.viewPersonalBirthdayRoot = birthdayRoot;
		birthdayRoot.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		View genderRoot = Utils.findRequiredView(source, R.id.personal_gender_root, "method 'onClick'");
		this.viewPersonalGenderRoot = genderRoot;
		genderRoot.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		View heightRoot = Utils.findRequiredView(source, R.id.personal_height_root, "method 'onClick'");
		this.viewPersonalHeightRoot = heightRoot;
		heightRoot.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
		View weightRoot = Utils.findRequiredView(source, R.id.personal_weight_root, "method 'onClick'");
		this.viewPersonalWeightRoot = weightRoot;
		weightRoot.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});

		View saveButton = Utils.findRequiredView(source, R.id.save_button, "method 'onClick'");
		this.viewSaveButton = saveButton;
		saveButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				fragment.onClick(view);
			}
		});
	}

	/**
	 * Clearing target first makes a second call throw instead of touching views that are already
	 * nulled. The fields are then nulled so the fragment holds no views after its view is
	 * destroyed, and every listener is removed.
	 */
	@Override
	public void unbind() {
		UserInfoFragment userInfoFragment = this.target;
		if (userInfoFragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		userInfoFragment.back_title_txt = null;
		userInfoFragment.back_title_img = null;
		userInfoFragment.personal_user_avater = null;
		userInfoFragment.personal_nickname_title = null;
		userInfoFragment.personal_birthday = null;
		userInfoFragment.personal_gender = null;
		userInfoFragment.personal_height = null;
		userInfoFragment.personal_weight = null;
		this.viewBackTitleImg.setOnClickListener(null);
		this.viewBackTitleImg = null;
		this.viewPersonalUserAvater.setOnClickListener(null);
		this.viewPersonalUserAvater = null;
		this.viewPersonalNicknameTitle.setOnClickListener(null);
		this.viewPersonalNicknameTitle = null;
		this.viewPersonalBirthdayRoot.setOnClickListener(null);
		this.viewPersonalBirthdayRoot = null;
		this.viewPersonalGenderRoot.setOnClickListener(null);
		this.viewPersonalGenderRoot = null;
		this.viewPersonalHeightRoot.setOnClickListener(null);
		this.viewPersonalHeightRoot = null;
		this.viewPersonalWeightRoot.setOnClickListener(null);
		this.viewPersonalWeightRoot = null;
		this.viewSaveButton.setOnClickListener(null);
		this.viewSaveButton = null;
	}
}
