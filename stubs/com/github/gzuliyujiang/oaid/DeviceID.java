// Stand-in for the DeviceID class of the com.github.gzuliyujiang.oaid library, written for this
// project. The OAID comes from a phone vendor's service that is not available here, so getOAID
// always reports an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException(
                "OAID needs a phone vendor's identifier service, which is not available"));
    }
}
