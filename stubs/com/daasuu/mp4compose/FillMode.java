// Stand-in for daasuu Mp4Composer's FillMode (library not served): called members only.
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
