/* Stand-in for Vuforia (see Vuforia.java): three floats. */
package com.vuforia;

public class Vec3F {
    private float[] data = new float[3];

    public Vec3F() {
    }

    public Vec3F(float x, float y, float z) {
        data = new float[]{x, y, z};
    }

    public float[] getData() {
        return data.clone();
    }

    public void setData(float[] data) {
        this.data = data.clone();
    }
}
