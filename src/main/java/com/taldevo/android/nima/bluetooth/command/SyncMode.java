/*
 * Sync mode encoded as one byte by keeping the low 8 bits of its value; fastSync gives 0.
 */
package com.taldevo.android.nima.bluetooth.command;

public enum SyncMode {
    fastSync(0);

    private int value;

    SyncMode(int value){
        this.value = value;
    }

    public byte toByte() {
        return (byte)value;
    }
}
