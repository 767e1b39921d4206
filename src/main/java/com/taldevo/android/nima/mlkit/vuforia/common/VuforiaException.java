/*
 * Checked exception that pairs a numeric error code, -1 unless set, with a message; getDescription
 * returns the message given to the constructor.
 */
package com.taldevo.android.nima.mlkit.vuforia.common;

public class VuforiaException extends Exception
{
    private static final long serialVersionUID = 2L;
    private int errorCode = -1;
    private String message = "";

    public VuforiaException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getDescription()
    {
        return this.message;
    }
}
