/*
 * Contract for sending dialog events to consumers chosen by the dialog's class. It also covers
 * showing dialogs, with or without a tag, and looking them up by that tag.
 */
package su.j2e.af.dialog;

import android.support.v4.app.DialogFragment;

public interface DialogEvent {

    interface Consumer {
        void accept(DialogFragment dialog, int event);
    }

    interface Source {
        void addDialogEventConsumer(Class<? extends DialogFragment> dialogClass,
                Consumer consumer);

        void show(DialogFragment dialog, String tag);

        boolean isDialogExist(String tag);

        boolean isDialogVisible(String tag);

        void show(DialogFragment dialog);

        <T extends DialogFragment> T findDialog(String tag);
    }
}
