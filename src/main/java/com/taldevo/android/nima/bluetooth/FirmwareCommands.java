package com.taldevo.android.nima.bluetooth;

public class FirmwareCommands {
    //reset command
    public static final byte[] commandReset = new byte[]{0};
    //sent to begin and initiate BLE update chain
    public static final byte[] commandStart = new byte[]{5};
    //Sent after final chunk to indicate last chunk has been sent
    public static final byte[] commandFinalChunk = new byte[]{8};
    //Sent to verify firmware written
    public static final byte[] commandVerify = new byte[]{9};
    //Sent to complete and indicate fw update is completed.
    public static final byte[] commandCommit = new byte[]{10};
}
