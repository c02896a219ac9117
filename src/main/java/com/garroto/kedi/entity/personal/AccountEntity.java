/*
 * Holds a drawable resource id and a title for one account row; both stay 0 and null until their
 * setters run.
 */
package com.garroto.kedi.entity.personal;

import androidx.annotation.DrawableRes;

public class AccountEntity {
  @DrawableRes private int iconRes;
  private String title;

  public int getIconRes() {
    return iconRes;
  }

  public String getTitle() {
    return title;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
