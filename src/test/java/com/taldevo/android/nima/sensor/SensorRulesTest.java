/*
 * Plain JVM tests of the sensor rules that need no Android runtime: the MD5 digest, how a firmware
 * image is split into chunks, and how a reading's local time is worked out. Inputs come from the
 * bytes helper, so every test sees the same non-constant data.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.taldevo.android.nima.bluetooth.FileSplitter;
import com.taldevo.android.nima.bluetooth.Md5Hash;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.TimeZone;

public class SensorRulesTest {

    private static byte[] bytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each byte is i*31+7 cut to 8 bits; for i = 9 that is 286, stored as 30.
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    @Test
    public void md5MatchesTheStandardDigestForEveryPaddingCase() throws Exception {
        // MD5 pads each message to 64-byte blocks with room for an 8-byte length, so 55 bytes fill
        // one block while 56 and 57 need two; 119 and 120 sit on the same edge one block further
        // on, and 0 covers the empty message.
        for (int length : new int[]{0, 3, 55, 56, 57, 64, 119, 120, 200}) {
            byte[] data = bytes(length);
            assertArrayEquals("length " + length, MessageDigest.getInstance("MD5").digest(data), Md5Hash.md5(data));
        }
    }

    @Test
    public void theFirmwareImageIsSplitInTwelveByteChunksWithTheLastPadded() throws Exception {
        byte[] image = bytes(30);
        FileSplitter splitter = new FileSplitter(new ByteArrayInputStream(image));
        // 30 bytes in 12-byte chunks gives 2.5, rounded up to 3 chunks.
        assertEquals(3, splitter.getChunkCount());
        assertArrayEquals(Arrays.copyOfRange(image, 12, 24), splitter.getChunk(1));
        // The last chunk holds the 6 remaining bytes, 24 to 29, followed by 6 zero bytes.
        assertArrayEquals(new byte[]{image[24], image[25], image[26], image[27], image[28], image[29], 0, 0, 0, 0, 0, 0},
                splitter.getChunk(2));
        // The image's value is its MD5 taken as a positive number, computed over the 30 bytes
        // without the padding.
        assertEquals(new BigInteger(1, MessageDigest.getInstance("MD5").digest(image)), splitter.getValue());
    }

    @Test
    public void aReadingsLocalTimeHasTheZonesOffsetAtThatDate() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // New York has daylight saving, so its offset depends on the reading's date; the
            // finally block restores the original zone for other tests.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            NimaDevice sensor = new NimaDevice();
            sensor.serialNumber = "A-1234-15678";
            DeviceReading reading = new DeviceReading(TestResult.NONE_GLUTEN, 100, 40, sensor);
            // Local time must be the firmware time plus the zone's offset at that instant.
            assertEquals(reading.getFwTime() + TimeZone.getDefault().getOffset(reading.getFwTime()), reading.getLocalTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
