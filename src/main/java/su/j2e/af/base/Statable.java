/*
 * Objects that save and restore their state through a Bundle, and hosts that collect them.
 */
package su.j2e.af.base;

import android.os.Bundle;

public interface Statable {

    void saveState(Bundle outState);

    void restoreState(Bundle savedState);

    interface Host {
        void add(Statable statable);
    }
}
