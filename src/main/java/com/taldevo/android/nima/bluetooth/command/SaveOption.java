/*
 * Flag for whether something is saved, encoded as a 4-byte little-endian value.
 */
package com.taldevo.android.nima.bluetooth.command;

public enum SaveOption {
    none(0x00),
    isSaved(0x01);

    private int value;

    SaveOption(int value) {
        this.value = value;
    }

    public byte[] toBytes() {
        // Low byte comes first, so isSaved gives {1, 0, 0, 0}.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) (value >> 8 & 0xFF);
        bytes[2] = (byte) (value >> 16 & 0xFF);
        bytes[3] = (byte) (value >> 24 & 0xFF);
        return bytes;
    }
}
