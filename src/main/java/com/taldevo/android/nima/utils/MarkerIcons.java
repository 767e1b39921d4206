/*
 * Maps a hex color string to a Google Maps marker bitmap in four variants: normal pin, chain pin,
 * and a small version of each. Each method switches on the exact color text, so matching is
 * case-sensitive and needs the leading '#'. Any other string falls back to a grey pin, and a null
 * color throws NullPointerException from the switch. The grey fallback has no chain artwork, so
 * plain and chain pins look the same for unknown colors.
 */
package com.taldevo.android.nima.utils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.taldevo.android.nima.R;

public class MarkerIcons {

    /**
     * Returns the marker icon depending on the color we pass in
     *
     * @param color Hex color
     * @return Google maps marker icon
     */
    public static BitmapDescriptor getPinIcon(String color) {
        // For example, "#00c6a4" in lowercase misses the first case and yields the grey pin.
        switch (color) {
            case "#00C6A4": // Gluten green
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_gluten_green);
            case "#551D5C": // Peanut purple
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_peanut_purple);
            case "#F07B16":
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_orange);
            default:
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_grey);
        }
    }


    /**
     * Uses the same color cases as getPinIcon but with chain artwork; the default reuses the plain
     * grey pin.
     */
    public static BitmapDescriptor getChainPinIcon(String color) {
        switch (color) {
            case "#00C6A4": // Gluten green
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_gluten_green);
            case "#551D5C": // Peanut purple
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_peanut_purple);
            case "#F07B16":
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_orange);
            default:
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_grey);
        }
    }

    /**
     * Small-size counterpart of getPinIcon, with the small grey pin as the fallback.
     */
    public static BitmapDescriptor getSmallPinIcon(String color) {
        switch (color) {
            case "#00C6A4": // Gluten green
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_gluten_green_s);
            case "#551D5C": // Peanut purple
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_peanut_purple_s);
            case "#F07B16":
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_orange_s);
            default:
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_grey_s);
        }
    }

    /**
     * Small chain variant. As in getChainPinIcon, unknown colors get the plain small grey pin
     * rather than a chain one.
     */
    public static BitmapDescriptor getSmallChainPinIcon(String color) {
        switch (color) {
            case "#00C6A4": // Gluten green
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_gluten_green_s);
            case "#551D5C": // Peanut purple
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_peanut_purple_s);
            case "#F07B16":
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_chain_orange_s);
            default:
                return BitmapDescriptorFactory.fromResource(
                        R.drawable.pin_grey_s);
        }
    }
}
