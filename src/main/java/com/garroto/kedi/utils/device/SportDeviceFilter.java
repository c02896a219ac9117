/*
 * Checks whether a device matches a requested kind, returning the device itself on a match and
 * null otherwise. Kind 2 accepts any device. Kinds 3, 5 and 4 each require a serial number longer
 * than five characters with a specific two-letter code at index 3. Every other kind is rejected.
 */
package com.garroto.kedi.utils.device;

import com.garroto.kedi.entity.device.DeviceInfo;

public class SportDeviceFilter {

    public static DeviceInfo filterDevice(@DeviceInfo.DeviceKind int kind, DeviceInfo device) {
        return filterByKind(kind, device);
    }

    private static DeviceInfo filterByKind(@DeviceInfo.DeviceKind int kind, DeviceInfo deviceInfo) {
        DeviceInfo matchedDevice;
        switch (kind) {

            // The serial number is never read for kind 2, so any device passes.
            case 2:
                matchedDevice = deviceInfo;
                break;

            case 3:
                //  椭圆机
                matchedDevice = (deviceInfo.getSerialNumber().length() > 5 && deviceInfo.getSerialNumber().startsWith("EP", 3)) ? deviceInfo : null;
                break;

            case 5:
                matchedDevice = (deviceInfo.getSerialNumber().length() > 5 && deviceInfo.getSerialNumber().startsWith("BK", 3)) ? deviceInfo : null;
                break;

            case 4:
                matchedDevice = (deviceInfo.getSerialNumber().length() > 5 && deviceInfo.getSerialNumber().startsWith("ST", 3)) ? deviceInfo : null;
                break;

            default:
                matchedDevice = null;

        }
        return matchedDevice;
    }
}
