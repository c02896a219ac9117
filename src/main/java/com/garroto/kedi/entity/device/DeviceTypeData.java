package com.garroto.kedi.entity.device;

/**
 * One row of DeviceTypeAdapter: a device type code and its icon.
 */
public class DeviceTypeData {
    private int type;
    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
