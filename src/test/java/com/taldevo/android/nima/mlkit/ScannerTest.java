/*
 * Tests the camera scanner screen by feeding synthetic preview frames into the shadow camera.
 * Barcodes are drawn with ZXing and text is drawn with AWT into grey images, which frame() turns
 * into NV21 frames of the camera's preview size. The camera is reached by reflection through the
 * activity's cameraSource field. Each test taps a mode button, delivers a frame, taps stop and
 * checks the result views. The onboarding test follows the started-activity chain and feeds the
 * canceled AR result back into the scanner by hand.
 */
package com.taldevo.android.nima.mlkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.mlkit.common.CameraSourceManager;
import com.taldevo.android.nima.mlkit.vuforia.cards.CardsTracking;
import com.taldevo.android.nima.mlkit.vuforia.video.VideoTracking;
import com.taldevo.android.nima.model.ItemDetails;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.support.Lists;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    /** What the host does once the person allows every permission the app declares. */
    private static void allowAll() throws Exception {
        String[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(declared);
    }

    private static Camera camera(Activity activity) throws Exception {
        // getDeclaredField only looks at the activity's own class, so the field must be declared
        // there and not inherited.
        Field source = activity.getClass().getDeclaredField("cameraSource");
        source.setAccessible(true);
        Field camera = CameraSourceManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(source.get(activity));
    }

    /** An NV21 preview frame of the camera's size; its luma plane is the given grey image. */
    private static byte[] frame(Camera camera, BufferedImage picture) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The grey image matches the preview size exactly, so its bytes line up with the NV21 luma
        // plane.
        BufferedImage grey = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = grey.createGraphics();
        g.setColor(Color.WHITE);
        // The white background fills the part of the frame the picture does not cover; the picture
        // sits at the top left, and anything larger than the preview is clipped.
        g.fillRect(0, 0, size.width, size.height);
        g.drawImage(picture, 0, 0, null);
        g.dispose();
        byte[] luma = ((DataBufferByte) grey.getRaster().getDataBuffer()).getData();
        // NV21 puts width times height luma bytes first, followed by half as many interleaved
        // chroma bytes; a 640x480 preview gives 307200 luma bytes and 460800 in total.
        byte[] nv21 = Arrays.copyOf(luma, luma.length * 3 / 2);
        // A chroma value of 128 is neutral, so the frame carries no color and only the grey
        // picture matters.
        Arrays.fill(nv21, luma.length, nv21.length, (byte) 128);
        return nv21;
    }

    private static BufferedImage barcode(String code) throws Exception {
        // Encodes the digits as a UPC-A symbol sized 400 by 160 pixels, including its quiet zone.
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.UPC_A, 400, 160);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set matrix cells become black bars and clear cells white, written as RGB into
                // the grey image.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return image;
    }

    private static BufferedImage text(String line) {
        // A 600 by 80 white strip with 36-point sans-serif text drawn at baseline 55, which leaves
        // the text within the strip's height.
        BufferedImage image = new BufferedImage(600, 80, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 80);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        g.drawString(line, 10, 55);
        g.dispose();
        return image;
    }

    /** A tap on a button the screen shows. */
    private static void tap(Activity activity, int id) {
        View button = activity.findViewById(id);
        // Asserting that the button is shown makes a hidden control fail the test and not be
        // clicked invisibly.
        assertTrue(button.isShown());
        button.performClick();
    }

    /** The floating button opens the scanner screen. */
    private static ActivityController<MLARAllergenActivity> scanner() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        navigation.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(navigation).getNextStartedActivity();
        assertEquals(MLARAllergenActivity.class.getName(), started.getComponent().getClassName());
        // The scanner is built from the intent the floating button started, as the app would open
        // it.
        return Robolectric.buildActivity(MLARAllergenActivity.class, started).setup();
    }

    @Test
    public void barcodeFrameShowsTheItemOnStop() throws Exception {
        ActivityController<MLARAllergenActivity> controller = scanner();
        MLARAllergenActivity activity = controller.get();
        tap(activity, R.id.barcode);
        // The barcode mode asks for the camera permission first; the test checks that the request
        // includes it.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        allowAll();
        // Permissions are granted before the result is delivered, so the activity sees them as
        // allowed when it is told the request is done.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The pause and resume cycle makes the activity start the camera now that it is allowed.
        controller.pause().resume();

        Camera camera = camera(activity);
        shadowOf(camera).invokePreviewCallback(frame(camera, barcode("036000291452")));
        // The barcode lookup is asynchronous; the stored ItemDetails object shows that its answer
        // arrived before stop is tapped.
        Stub.await(() -> PreferenceStore.getObject(activity, "ItemDetails", "ItemDetailsKey", ItemDetails.class) != null);
        tap(activity, R.id.stop);

        assertTrue(Stub.onScreen(activity.findViewById(R.id.brand)));
        assertEquals("Sunny Farms", ((TextView) activity.findViewById(R.id.brand)).getText().toString());
        assertEquals("Rice Crackers", ((TextView) activity.findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void textFramesListAllergensOrDishes() throws Exception {
        // Permissions are granted before the scanner opens, so this test needs no permission
        // request round trip.
        allowAll();
        ActivityController<MLARAllergenActivity> controller = scanner();
        MLARAllergenActivity activity = controller.get();
        tap(activity, R.id.ingredients);

        Camera camera = camera(activity);
        shadowOf(camera).invokePreviewCallback(frame(camera, text("WHEAT FLOUR, PEANUTS")));
        tap(activity, R.id.stop);

        RecyclerView list = activity.findViewById(R.id.menu_item_list);
        TextView message = activity.findViewById(R.id.tv_ingredient);
        assertTrue(Stub.onScreen(list) && Stub.onScreen(message));
        assertTrue(message.getText().toString().contains("not free from Allergens"));
        // The rows are joined into one string, so containment checks find the allergens wherever
        // they appear.
        String rows = Lists.rows(list, R.id.tv_allergen_item_name);
        assertTrue(rows, rows.contains("wheat") && rows.contains("peanut"));

        // A frame with no text: no allergen, not the last scan's list.
        tap(activity, R.id.ingredients);
        shadowOf(camera).invokePreviewCallback(frame(camera, text("")));
        tap(activity, R.id.stop);
        assertTrue(message.getText().toString().contains("contains no allergen"));
        // An empty adapter shows that the earlier scan's allergen list was cleared, not left on
        // screen.
        assertEquals(0, list.getAdapter().getItemCount());

        tap(activity, R.id.menu);
        shadowOf(camera).invokePreviewCallback(frame(camera, text("Grilled Chicken")));
        tap(activity, R.id.stop);
        assertTrue(list.isShown());
        // In menu mode the recognised line itself becomes the only row.
        assertEquals("Grilled Chicken", Lists.rows(list, R.id.tv_allergen_item_name));
    }

    @Test
    public void onboardingStopsAtTheArEngineRefusalAndGoesOnThroughOptInAndHowToWelcome() {
        MLARAllergenActivity activity = scanner().get();
        activity.findViewById(R.id.onboarding).performClick();
        // Onboarding starts the video screen for a result, so the request is read from the
        // for-result queue.
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoTracking.class.getName(), video.getComponent().getClassName());
        // The AR engine refuses to start without a licence key: the video screen returns at once.
        VideoTracking tracking = Robolectric.buildActivity(VideoTracking.class, video).setup().get();
        Stub.await(tracking::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tracking).getResultCode());
        // Separately built activities are not linked, so the canceled result is passed to the
        // scanner by hand, and that makes it go on to the opt-in page.
        shadowOf(activity).receiveResult(video, Activity.RESULT_CANCELED, null);

        Intent optIn = shadowOf(activity).getNextStartedActivity();
        MLAROptInActivity page = Robolectric.buildActivity(MLAROptInActivity.class, optIn).setup().get();
        page.findViewById(R.id.btn_accept).performClick();
        Intent howTo = shadowOf(page).getNextStartedActivity();
        MLARHowToTestActivity last = Robolectric.buildActivity(MLARHowToTestActivity.class, howTo).setup().get();
        last.findViewById(R.id.lets_go).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(last).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.packages).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardsTracking.class.getName(), cards.getComponent().getClassName());
        CardsTracking packages = Robolectric.buildActivity(CardsTracking.class, cards).setup().get();
        // Without a licence key the cards screen also finishes on its own.
        Stub.await(packages::isFinishing);
    }
}
