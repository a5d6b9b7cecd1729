/*
 * Joins the fragment event, state, dialog, MVP and back-button source interfaces into one fragment
 * contract.
 */
package su.j2e.af.base;

import su.j2e.af.base.event.BackEvent;
import su.j2e.af.base.event.FragmentEvent;
import su.j2e.af.base.event.MvpEvent;
import su.j2e.af.dialog.DialogEvent;

public interface BaseFragment extends FragmentEvent.Source, Statable.Host, DialogEvent.Source,
        MvpEvent.Source, BackEvent.Source {

}
