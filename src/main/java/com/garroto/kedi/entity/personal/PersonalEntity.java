package com.garroto.kedi.entity.personal;

/**
 * One row of the profile and settings menus: its id (type), title, icon (0 for none) and the text
 * shown at its end.
 */
public class PersonalEntity {
    private final int type;
    private final String title;
    private final int iconRes;
    private final String description;

    public PersonalEntity(int type, String title, int iconRes, String description) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }
}
