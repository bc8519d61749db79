/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves:
 * the phone's backlight and vibrator are a device, so this does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }

    public static void startVibra(int freq, long duration) {
    }
}
