/*
 * Holds the data for one guide page: two drawable resource ids, for a primary and a secondary
 * image, and the title, description and button text. Every value is set through the constructor
 * and may be replaced later by its setter; nothing is validated.
 */
package com.garroto.kedi.entity;

import androidx.annotation.DrawableRes;

/**
 * Images and texts of a guide page.
 */
public class GuideInfo {

    private @DrawableRes int primaryImageResId;
    private @DrawableRes int secondaryImageResId;

    private String title;
    private String description;
    private String buttonText;

    /**
     * Stores each argument as given, with no null or range check, so the getters return exactly
     * what was passed, null included.
     */
    public GuideInfo(
            @DrawableRes int primaryImageResId,
            @DrawableRes int secondaryImageResId,
            String title,
            String description,
            String buttonText
    ){
        this.primaryImageResId = primaryImageResId;
        this.secondaryImageResId = secondaryImageResId;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getSecondaryImageResId() {
        return secondaryImageResId;
    }

    public int getPrimaryImageResId() {
        return primaryImageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setSecondaryImageResId(int secondaryImageResId) {
        this.secondaryImageResId = secondaryImageResId;
    }

    public void setPrimaryImageResId(int primaryImageResId) {
        this.primaryImageResId = primaryImageResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
