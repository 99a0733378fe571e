// Stand-in for the device vendor's multi-window SDK, which no registry here serves: it only
// lets MainActivity create its manager and talks to no device.
package com.samsung.spen.lib.multiwindow;

import android.content.Context;

public class SMultiWindowManager {

    /**
     * Ignores the context and queries no device, unlike the vendor's manager.
     */
    public SMultiWindowManager(Context context) {
    }
}
