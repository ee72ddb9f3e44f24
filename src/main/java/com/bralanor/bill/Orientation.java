package com.bralanor.bill;

/**
 * ScreenScaler picks this; a square screen counts as SP.
 */
enum Orientation {
    HP, // landscape (width greater than height)
    SP; // portrait

}
