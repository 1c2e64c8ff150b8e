/*
 * Exposes one permission name as a string constant for other code to reference.
 */
package com.tencent.tmgp.meshow;

public final class Manifest {
    public static final class permission {
        public static final String meshow = "getui.permission.GetuiService.com.tencent.tmgp.meshow";
    }
}
