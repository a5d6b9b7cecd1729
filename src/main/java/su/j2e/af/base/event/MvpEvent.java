/*
 * Exposes a Context together with an integer source for view events.
 */
package su.j2e.af.base.event;

import android.content.Context;

import su.j2e.af.function.IntSource;

public interface MvpEvent {

    interface Source {
        IntSource viewEventSrc();

        Context context();
    }
}
