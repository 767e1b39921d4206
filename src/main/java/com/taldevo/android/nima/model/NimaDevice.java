/*
 * Represents one device with serial, address, display name, version and an optional
 * BluetoothDevice, and can be passed between components as a Parcelable. It can be built empty,
 * from a name plus BluetoothDevice, or from a StoredReading. It infers the allergen kind from the
 * serial's format.
 */
package com.taldevo.android.nima.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NimaDevice implements Parcelable {

    public static String intentKey = "NimaDeviceIntentKey";

    public String serialNumber;
    public String address;
    public String name;
    public double version;
    public BluetoothDevice bluetoothDevice;

    public NimaDevice(){

    }

    public enum AllergenType{
        unknown,
        gluten,
        peanut
    }


    /**
     * Reuses a StoredReading's title, description, category and score as serial, address, name and
     * version; bluetoothDevice stays null.
     */
    public NimaDevice(StoredReading storedReading){
        serialNumber = storedReading.getTitle();
        address = storedReading.getDescription();
        name = storedReading.getCategory();
        version = storedReading.getScore();
    }

    /**
     * The given name becomes the serial, while the display name gets a fixed prefix before it; the
     * address comes from the BluetoothDevice, which must not be null.
     */
    public NimaDevice(String name, BluetoothDevice bluetoothDevice) {
        this.serialNumber = name;
        this.name = "Nima " + name;
        this.address = bluetoothDevice.getAddress();
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * find searches anywhere in the serial for a non-space character, a hyphen, four digits, a
     * hyphen and five digits, then tests the first of those five. For example, "A-1234-25678"
     * gives group 4 = "2", so it counts as peanut. A null serial makes Pattern.matcher throw.
     */
    private static boolean isPeanutSerial(String serial){
        Pattern pattern = Pattern.compile("(\\S)-(\\d{2})(\\d{2})-(\\d)(\\d{4})");
        Matcher matcher = pattern.matcher(serial);
        if(matcher.find() && matcher.group(4).equals("2") ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns only peanut or gluten, never unknown, so any serial that fails the pattern counts as
     * gluten.
     */
    public AllergenType getAllergen() {
        if(isPeanutSerial(serialNumber)){
            return AllergenType.peanut;
        } else {
            return AllergenType.gluten;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "NimaDevice{" +
                "serialNumber='" + serialNumber + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", bluetoothDevice=" + bluetoothDevice +
                '}';
    }

    /**
     * Reads fields in writeToParcel order; the BluetoothDevice is restored with its own class
     * loader and may be null.
     */
    protected NimaDevice(Parcel in) {
        serialNumber = in.readString();
        address = in.readString();
        name = in.readString();
        version = in.readDouble();
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<NimaDevice> CREATOR = new Creator<NimaDevice>() {
        @Override
        public NimaDevice createFromParcel(Parcel in) {
            return new NimaDevice(in);
        }

        @Override
        public NimaDevice[] newArray(int size) {
            return new NimaDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNumber);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeDouble(version);
        dest.writeParcelable(bluetoothDevice, 0);
    }
}
