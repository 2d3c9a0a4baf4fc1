// Stand-in for daasuu Mp4Composer's Rotation (library not served): called members only.
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL(0),
    ROTATION_180(180);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }
}
