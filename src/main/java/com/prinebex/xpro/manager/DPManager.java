/*
 * Converts dp values to pixels through DensityUtil, caching each result by its exact float dp so
 * that later calls with the same value skip the conversion. A single instance comes from an enum
 * holder.
 */
package com.prinebex.xpro.manager;

import com.prinebex.xpro.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class DPManager {
    private Map<Float, Integer> dps = new HashMap<>();

    private DPManager() {
    }

    public static DPManager get() {
        return Instance.I.i;
    }

    public int getPx(float dp) {
        Integer pxn = dps.get(dp);
        if (pxn == null) {
            int pxi =DensityUtil.dip2px(dp);
            pxn = pxi;
            dps.put(dp, pxn);
        }
        return pxn.intValue();
    }

    /**
     * The one DPManager is created when this enum constant is first initialized.
     */
    private enum Instance {
        I;
        DPManager i = new DPManager();
    }
}
