// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served:
// told when the library's service is connected or lost.
package org.npci.upi.security.services;

public interface ServiceConnectionStatusNotifier {

    void serviceConnected(CLServices service);

    void serviceDisconnected();
}
