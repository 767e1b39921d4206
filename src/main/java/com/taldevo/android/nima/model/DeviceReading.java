/*
 * Records one test result taken from a device described by NimaDevice. The constructor stamps
 * phone time and zone, copies serial, version and allergen from the device, builds an id and works
 * out when the test happened on the phone's clock. Gson maps only the annotated fields. The
 * Parcelable half writes and reads every field in one fixed order so a reading can pass between
 * Android components. The public deleted and reviewed flags start false.
 */
package com.taldevo.android.nima.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taldevo.android.nima.types.state.TestResult;

import java.util.TimeZone;

public class DeviceReading implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("test_result")
    @Expose
    private int testResult;

    /**
     * Not set by the shown constructor; it only round-trips through the parcel.
     */
    private int flags;

    @SerializedName("fw_time")
    @Expose
    private long fwTime;

    /**
     * labeling, itemId and itemName are never set by the constructor and stay null unless a parcel
     * supplied them.
     */
    private String labeling;
    private String itemId;
    private String itemName;

    @SerializedName("mobile_time")
    @Expose
    private long mobileTime;

    private long deviceTime;

    @SerializedName("local_time")
    @Expose
    private long localTime;
    private double deviceVersion;
    private String mobileTimezone;
    /**
     * Starts as an empty array rather than null, so readings built by the constructor always have
     * an array to write.
     */
    private byte[] logData = new byte[]{};
    @SerializedName("device_sn")
    @Expose
    private String deviceSerial;

    @SerializedName("allergen")
            @Expose
    private String allergen;

     public boolean deleted = false;

     public boolean reviewed = false;

    /**
     * Builds a reading from a test result reported by a Nima device.
     */
    public DeviceReading(TestResult code, int fwTime, int
            seconds, NimaDevice nimaDevice) {
        // fwTime and seconds are both counts of seconds on the device's clock, and nimaDevice must
        // not be null.
        this.mobileTime = System.currentTimeMillis();
        this.mobileTimezone = TimeZone.getDefault().getID();
        this.testResult = code.getCode();
        this.deviceTime = fwTime;
        this.deviceSerial = nimaDevice.serialNumber;
        this.deviceVersion = nimaDevice.version;
        // Stores the enum constant's name, so the text is "peanut" or "gluten" as decided by
        // NimaDevice.getAllergen.
        this.allergen = nimaDevice.getAllergen().name();
        // The seconds argument, not the current time, goes into the id, so two readings from one
        // serial with equal seconds share an id.
        this.id = formatId(nimaDevice.serialNumber, seconds);
        //Calculate local device time
        Long currentTime = System.currentTimeMillis();
        // Backdates from now by the gap between the device clock and the test's clock value. With
        // now at 1,000,000 ms, deviceTime 500 s and seconds 200 s, fwTime is 1,000,000 − 500,000 +
        // 200,000 = 700,000 ms. Both products use long arithmetic, so large second counts do not
        // overflow an int.
        this.fwTime = currentTime - (deviceTime * 1000) + (seconds * 1000L);
        // The zone's offset at that instant, daylight time included when it is in force: at +1 h
        // with DST in force, localTime is fwTime plus 2 h.
        this.localTime = this.fwTime + TimeZone.getDefault().getOffset(this.fwTime);
        this.mobileTime = currentTime;

        
    }

    /**
     * Joins serial and seconds with a pipe: serial "S1" with 42 gives "S1|42". A null or empty
     * serial yields an empty id instead.
     */
    private String formatId(String deviceSerial, int localTime) {
        if (deviceSerial != null && !deviceSerial.isEmpty()) {
            return String.format("%s|%d",
                    deviceSerial,
                    localTime);
        }
        return "";
    }


    // Accessors

    public long getLocalTime() { return localTime; }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public double getDeviceVersion() {
        return deviceVersion;
    }

    public String getAllergen(){
        return allergen;
    }

    public String getId() {
        return id;
    }

    public int getTestResult() {
        return testResult;
    }

    public long getFwTime() {
        return fwTime;
    }

    public long getMobileTime() {
        return mobileTime;
    }

    public static final Creator<DeviceReading> CREATOR = new Creator<DeviceReading>() {
        @Override
        public DeviceReading createFromParcel(Parcel in) {
            return new DeviceReading(in);
        }

        @Override
        public DeviceReading[] newArray(int size) {
            return new DeviceReading[size];
        }
    };


    @Override
    public String toString() {
        return "DeviceReading{" +
                "id='" + id + '\'' +
                ", testResult=" + testResult +
                ", testResult=" + testResult +
                ", timestamp=" + fwTime +
                ", labeling=" + labeling +
                ", itemID=" + itemId +
                ", itemName=" + itemName +
                ", mobileTimestamp=" + mobileTime +
                ", deviceTimestamp=" + deviceTime +
                ", localTimestamp=" + localTime +
                ", deviceVersion=" + deviceVersion +
                ", mobileTimezone='" + mobileTimezone + '\'' +
                ", logData='" + logData + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", allergen='" + allergen + '\'' +
                ", delete='" + deleted + '\'' +
                ", reviewed='" + reviewed + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later value. The two booleans travel as single
     * bytes, and any nonzero byte means true.
     */
    public DeviceReading(Parcel in) {
        id = in.readString();
        testResult = in.readInt();
        flags = in.readInt();
        fwTime = in.readLong();
        labeling = in.readString();
        itemId = in.readString();
        itemName = in.readString();
        mobileTime = in.readLong();
        deviceTime = in.readLong();
        localTime = in.readLong();
        deviceVersion = in.readDouble();
        mobileTimezone = in.readString();
        logData = in.createByteArray();
        deviceSerial = in.readString();
        allergen = in.readString();
        deleted = in.readByte() !=0;
        reviewed = in.readByte() !=0;
    }


    /**
     * The flags argument is the Parcelable write flag and is not stored; the field this.flags is
     * what gets written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(testResult);
        dest.writeInt(this.flags);
        dest.writeLong(fwTime);
        dest.writeString(labeling);
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeLong(mobileTime);
        dest.writeLong(deviceTime);
        dest.writeLong(localTime);
        dest.writeDouble(deviceVersion);
        dest.writeString(mobileTimezone);
        dest.writeByteArray(logData);
        dest.writeString(deviceSerial);
        dest.writeString(allergen);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (reviewed ? 1 : 0));
    }

}
