/*
 * Activity base that shows dialogs by tag through the support fragment manager and finds them
 * again by that tag. It also passes each dialog event to the consumers registered for that
 * dialog's exact class. Before the default handling runs, back presses go to the registered back
 * consumers. Dialog registrations live in two parallel lists that addDialogEventConsumer fills in
 * step, so index i in one list matches index i in the other.
 */
package su.j2e.af.base;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.base.event.BackEvent;
import su.j2e.af.dialog.DialogEvent;

public abstract class AbsBaseActivity extends FragmentActivity
        implements DialogEvent.Source, DialogEvent.Consumer, BackEvent.Source {

    /**
     * Same length and order as mDialogConsumers. Entry i is the class whose events consumer i
     * receives.
     */
    private final List<Class<?>> mDialogClasses = new ArrayList<>();

    private final List<DialogEvent.Consumer> mDialogConsumers = new ArrayList<>();

    private final List<BackEvent.Consumer> mBackConsumers = new ArrayList<>();

    @Override
    public void addDialogEventConsumer(Class<? extends DialogFragment> dialogClass,
            DialogEvent.Consumer consumer) {
        mDialogClasses.add(dialogClass);
        mDialogConsumers.add(consumer);
    }

    @Override
    public void accept(DialogFragment dialog, int event) {
        for (int i = 0; i < mDialogConsumers.size(); i++) {
            // Matching uses exact class identity, so a consumer registered for a superclass never
            // sees events from its subclasses. Every matching entry is called in registration
            // order, so a duplicate registration fires twice.
            if (mDialogClasses.get(i) == dialog.getClass()) {
                mDialogConsumers.get(i).accept(dialog, event);
            }
        }
    }

    @Override
    public void show(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public boolean isDialogExist(String tag) {
        return findDialog(tag) != null;
    }

    @Override
    public boolean isDialogVisible(String tag) {
        DialogFragment dialog = findDialog(tag);
        // getDialog is null until the dialog is created. A dialog that was hidden still exists
        // here but is not visible.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Override
    public void show(DialogFragment dialog) {
        show(dialog, null);
    }

    @Override
    public <T extends DialogFragment> T findDialog(String tag) {
        // The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns
        // the result, not here.
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void addBackEventConsumer(@NonNull BackEvent.Consumer consumer) {
        mBackConsumers.add(consumer);
    }

    @Override
    public void onBackPressed() {
        // Consumers are asked in registration order, and the first one that returns true swallows
        // the press. If none does, the default handling runs, which finishes the activity.
        for (BackEvent.Consumer consumer : mBackConsumers) {
            if (consumer.accept()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
