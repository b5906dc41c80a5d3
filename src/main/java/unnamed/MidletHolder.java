/*
 * Keeps one MainMidlet reference in a static field that any class can read or set.
 */
package unnamed;

import com.suruk.midlet.MainMidlet;

public final class MidletHolder {
    public static MainMidlet midlet;
}
