/* Stand-in for Vuforia (see Vuforia.java): tracks the targets of its active data set. */
package com.vuforia;

public class ObjectTracker extends Tracker {
    private static final Type TYPE = new Type("ObjectTracker");
    private DataSet activeDataSet;

    public static Type getClassType() {
        return TYPE;
    }

    public DataSet createDataSet() {
        return new DataSet();
    }

    public boolean activateDataSet(DataSet dataSet) {
        if (dataSet == null || !dataSet.loaded || activeDataSet != null) {
            return false;
        }
        activeDataSet = dataSet;
        return true;
    }

    public boolean deactivateDataSet(DataSet dataSet) {
        if (dataSet == null || dataSet != activeDataSet) {
            return false;
        }
        activeDataSet = null;
        return true;
    }

    /**
     * Only reports a result; nothing is freed, unlike the real call, which destroys the data set.
     */
    public boolean destroyDataSet(DataSet dataSet) {
        return dataSet != null && dataSet != activeDataSet;
    }

    public DataSet getActiveDataSet() {
        return activeDataSet;
    }
}
