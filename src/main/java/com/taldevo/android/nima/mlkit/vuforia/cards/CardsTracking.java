package com.taldevo.android.nima.mlkit.vuforia.cards;

import com.taldevo.android.nima.mlkit.vuforia.video.VideoTracking;

/**
 * The AR screen the "packages" button opens: it runs the same AR session on the app's target data
 * set as VideoTracking, and returns when the person goes back.
 */
public class CardsTracking extends VideoTracking {
}
