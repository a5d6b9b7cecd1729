/*
 * Exposes a fragment together with an integer event source for its events.
 */
package su.j2e.af.base.event;

import android.support.v4.app.Fragment;

import su.j2e.af.function.IntEventSource;

public interface FragmentEvent {

    interface Source {
        IntEventSource fragmentEventSrc();

        Fragment fragment();
    }
}
