/*
 * Back-press interception: a consumer returns true to claim the press, and sources register
 * consumers.
 */
package su.j2e.af.base.event;

import android.support.annotation.NonNull;

public interface BackEvent {

    interface Consumer {
        boolean accept();
    }

    interface Source {
        void addBackEventConsumer(@NonNull Consumer consumer);
    }
}
