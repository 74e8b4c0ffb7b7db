// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served:
// carries the caller's ResultReceiver to the PIN pad, which answers through it.
package org.npci.upi.security.services;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Unlike the library's class, this one is not Parcelable and cannot be handed across processes.
 */
public class CLRemoteResultReceiver {

    private final ResultReceiver receiver;

    public CLRemoteResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    void send(int resultCode, Bundle resultData) {
        receiver.send(resultCode, resultData);
    }
}
