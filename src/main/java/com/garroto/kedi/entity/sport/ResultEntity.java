/*
 * Holds one result entry: a numeric value, an icon resource, a title given as a string resource id
 * or as text, a subtitle and a completed flag. Fields keep Java defaults (0, null, false) until
 * set, and no setter checks its input.
 */
package com.garroto.kedi.entity.sport;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResultEntity {
  private double value;
  @DrawableRes private int iconRes;
  /**
   * Defaults to 0, which is not a valid resource id; setting it leaves the separate title text
   * untouched.
   */
  @StringRes private int titleRes;
  private String title;
  private String subtitle;
  private boolean completed;

  public double getValue() {
    return value;
  }

  public int getIconRes() {
    return iconRes;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public void setIconRes(@DrawableRes int iconRes) {
    this.iconRes = iconRes;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public void setTitleRes(@StringRes int titleRes) {
    this.titleRes = titleRes;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }
}
