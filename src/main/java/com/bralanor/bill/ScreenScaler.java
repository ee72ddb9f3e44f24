/*
 * Fits a design screen of 800×480 in landscape or 480×800 in portrait onto the device with one
 * uniform scale, centring it along the axis that has room to spare. A square screen counts as
 * portrait.
 */
package com.bralanor.bill;

public class ScreenScaler {
	public static ScreenConfig createConfig(float deviceWidth, float deviceHeight) {
		ScreenConfig config = null;
		Orientation orientation = deviceWidth > deviceHeight ? Orientation.HP : Orientation.SP;

		if (orientation == Orientation.HP) {
			// A screen wider than 5:3 is limited by its height. Example: 1920×1080 gives a scale
			// of 2.25, a design width of 1800 and an x offset of 60.
			if (deviceWidth / deviceHeight > 1.6666666f) {
				float scale = deviceHeight / 480.0f;
				config = new ScreenConfig((int) ((deviceWidth - 800.0f * scale) / 2), 0, scale, orientation);
			} else {
				float scale = deviceWidth / 800.0f;
				config = new ScreenConfig(0, (int) ((deviceHeight - 480.0f * scale) / 2), scale, orientation);
			}
		}

		if (orientation == Orientation.SP) {
			if (deviceWidth / deviceHeight > 0.6f) {
				float scale = deviceHeight / 800.0f;
				config = new ScreenConfig((int) ((deviceWidth - 480.0f * scale) / 2), 0, scale, orientation);
			} else {
				float scale = deviceWidth / 480.0f;
				config = new ScreenConfig(0, (int) ((deviceHeight - 800.0f * scale) / 2), scale, orientation);
			}
		}

		return config;
	}
}
