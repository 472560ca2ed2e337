// Stand-in for the Nokia UI API's DeviceControl, which no registry serves: there is no backlight
// here, so setting the lights does nothing.
package com.nokia.mid.ui;

public class DeviceControl {

	public static void setLights(int num, int level) {
	}
}
