/*
 * Covers how sessions begin, resume and end: a Facebook login from the welcome screen, and a
 * stored session that the welcome screen refreshes on a new start. Signed requests then go through
 * the Kotlin services ReadingsService and ItemReviewsService, and a request is sent again after
 * logout. Navigation is read from the application-wide started-activity queue. Asynchronous
 * results are caught in AtomicReference holders, and Stub.await polls them.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.api.ItemReviewsService;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void server() {
        Stub.host();
    }

    /**
     * Takes, and so removes, the next intent from the application's queue. If none is queued it
     * throws a NullPointerException, so callers wait with a peek first.
     */
    private static String nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void facebookLogInFromWelcomeOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.activity_welcome_btn_fb).performClick();
        Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), nextActivity());
        // A new SessionManager over the welcome context reads the same logged-in state that the
        // Facebook flow stored.
        assertTrue(new SessionManager(welcome).isLoggedIn());
    }

    @Test
    public void aStoredSessionIsResumedAndItsRequestsAreSigned() {
        // Stores a signed-in session before any screen starts, as if the app had been used before.
        Stub.signIn();
        AwsCredentials first = SessionManager.getCurrentSession();
        // The refresh token is kept now so the log can be searched for it after the refresh.
        String refreshToken = SessionManager.getStoredCredentials().get("refresh_token");

        // The app starts again with the session stored: Welcome refreshes it.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), nextActivity());
        AwsCredentials renewed = SessionManager.getCurrentSession();
        // Different access key ids show that the welcome screen fetched new credentials and did
        // not reuse the stored ones.
        assertNotEquals(first.getAccessKeyId(), renewed.getAccessKeyId());
        // The signed refresh request carried the refresh token; the log shows none of it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(refreshToken));
        }

        // The server answers the readings only to a request signed with known credentials.
        AtomicReference<DeviceReading[]> readings = new AtomicReference<>();
        // The services take Kotlin function callbacks, so each Java lambda returns Unit.INSTANCE.
        // The error callback here records nothing, so a rejected request leaves the reference null
        // and the wait below never succeeds.
        new ReadingsService().getReadings(result -> {
            readings.set(result);
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
        Stub.await(() -> readings.get() != null);
        assertNotNull(readings.get());

        // After logging out, the client kept for these requests still sends them, unsigned.
        new SessionManager(RuntimeEnvironment.getApplication()).logout(RuntimeEnvironment.getApplication());
        AtomicReference<Object> answer = new AtomicReference<>();
        // The error callback writes to the same reference, so the wait ends on either outcome. The
        // assertion message prints the error when the answer is not a review array.
        new ItemReviewsService().getItems(result -> {
            answer.set(result);
            return Unit.INSTANCE;
        }, error -> {
            answer.set(error);
            return Unit.INSTANCE;
        });
        Stub.await(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Review[]);
    }
}
