/* Stand-in for Vuforia (see Vuforia.java): the type of a tracker. */
package com.vuforia;

public final class Type {
    final String name;

    Type(String name) {
        this.name = name;
    }
}
