/*
 * Runs Robolectric tests of the account rules: InputValidator against the rules the screens state,
 * the headers AwsV4Signer builds for a fixed request, and DateUtils keeping milliseconds in logged
 * times. Both signatures compared use the same credentials, region, service, method and path, so
 * only the payload differs between them.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.taldevo.android.nima.network.AwsV4Signer;
import com.taldevo.android.nima.utils.DateUtils;
import com.taldevo.android.nima.utils.InputValidator;
import com.taldevo.android.nima.utils.InputValidator.PasswordStrength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void inputValidatorRefusesWhatTheScreensState() {
        assertTrue(InputValidator.isValidEmail("ada@nima.example"));
        assertFalse(InputValidator.isValidEmail("ada@"));
        assertFalse(InputValidator.isValidEmail(null));
        assertTrue(InputValidator.isValidName("A"));
        assertFalse(InputValidator.isValidName("  "));
        // Seven characters with a digit and a symbol, so only the length rule can reject it.
        assertEquals(PasswordStrength.TOO_SHORT, InputValidator.getPasswordStrength("Ab#1234"));
        // Eight characters with a symbol but no digit; the digit rule is checked before the symbol
        // rule.
        assertEquals(PasswordStrength.NO_NUMBER, InputValidator.getPasswordStrength("Abcdefg#"));
        assertEquals(PasswordStrength.NO_SYMBOL, InputValidator.getPasswordStrength("Abcdefg1"));
        assertEquals(PasswordStrength.VALID, InputValidator.getPasswordStrength("Abcdef#1"));
    }

    private static Map<String, String> sign(String payload) {
        return new AwsV4Signer.SignerBuilder("AKIDEXAMPLE", "secret", "token-1")
                .withRegion("us-west-2")
                .withService("execute-api")
                .withMethod("POST")
                .withCanonicalUri("/v2/readings")
                .withHeaders(new TreeMap<>())
                .withPayload(payload)
                .withQueryParams(new TreeMap<>())
                .build()
                .sign();
    }

    @Test
    public void signedHeadersCarryTheCredentialsAndDependOnThePayload() {
        Map<String, String> headers = sign("[]");
        String authorization = headers.get("Authorization");
        // A signature-version-4 header starts with the algorithm name and the credential's access
        // key; a date follows the key, so the check stops at the "/".
        assertTrue(authorization, authorization.startsWith("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/"));
        assertTrue(authorization, authorization.contains("/us-west-2/execute-api/aws4_request"));
        assertTrue(authorization, authorization.contains("Signature="));
        // The session token given to the builder must come back as x-amz-security-token.
        assertEquals("token-1", headers.get("x-amz-security-token"));
        // A different payload must give a different signature, since the payload's hash is part of
        // what is signed.
        assertNotEquals(authorization, sign("[{}]").get("Authorization"));
    }

    @Test
    public void loggedTimesKeepTheirMilliseconds() {
        String time = DateUtils.formatDateTime(5123L);
        // 5123 ms after the epoch is 5 s and 123 ms past a minute in any zone offset by whole
        // minutes, so the formatted time must show ":05.123".
        assertTrue(time, time.contains(":05.123 "));
    }
}
