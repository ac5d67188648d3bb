/*
 * Holds a permission name as a string constant for use in code.
 */
package net.calrivel.llbao;

public final class Manifest {
    public static final class permission {
        public static final String REMOTE_API = "de.blinkt.openvpn.REMOTE_API";
    }
}
