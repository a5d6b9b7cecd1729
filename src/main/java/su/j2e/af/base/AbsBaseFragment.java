/*
 * Base fragment that turns its own lifecycle callbacks into integer codes on two event sources, so
 * other objects can follow the fragment without subclassing it. Registered Statable objects write
 * into the saved bundle and read back from it when view state is restored. Dialog and back-button
 * calls are passed to the host activity. A one-shot layout listener set up in onViewCreated calls
 * onViewMeasured after the view's first layout pass.
 */
package su.j2e.af.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collection;
import java.util.HashSet;

import su.j2e.af.base.event.BackEvent;
import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.function.BaseIntEventSource;
import su.j2e.af.function.BaseIntSource;
import su.j2e.af.function.IntEventSource;
import su.j2e.af.function.IntSource;

public abstract class AbsBaseFragment extends Fragment implements BaseFragment {

    /**
     * Receives lifecycle codes together with arguments such as the created view and the saved
     * bundle.
     */
    private final BaseIntEventSource mFragEventSrc = new BaseIntEventSource();

    /**
     * A set, so registering the same Statable twice keeps one entry; save and restore visit
     * entries in no fixed order.
     */
    private final Collection<Statable> mStatables = new HashSet<>();

    /**
     * Receives bare codes with no arguments, alongside the codes sent to mFragEventSrc.
     */
    private final BaseIntSource mMvpEventSrc = new BaseIntSource();

    @Override
    public IntEventSource fragmentEventSrc() {
        return mFragEventSrc;
    }

    @Override
    public IntSource viewEventSrc() {
        return mMvpEventSrc;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The listener removes itself on its first callback, so onViewMeasured fires once per
        // created view; removeOnGlobalLayoutListener exists only from Jelly Bean, and older
        // releases use the deprecated removeGlobalOnLayoutListener.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        AbsBaseFragment.this.onViewMeasured(view);
                    }
                });
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so listeners receive a view the fragment already holds.
        mFragEventSrc.acceptAll(200, view, savedInstanceState);
        mMvpEventSrc.acceptAll(-1);
    }

    // Called once, after the first layout pass of the fragment's view.
    public void onViewMeasured(View root) {

    }

    /**
     * The check short-circuits below Honeycomb and returns false without calling
     * isChangingConfigurations, which those releases lack.
     */
    public boolean isRecreating() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && getActivity().isChangingConfigurations();
    }

    @Override
    public void onStart() {
        super.onStart();
        mFragEventSrc.acceptAll(201);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragEventSrc.acceptAll(203);
        mMvpEventSrc.acceptAll(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragEventSrc.acceptAll(202);
        mMvpEventSrc.acceptAll(3);
    }

    @Override
    public void onStop() {
        super.onStop();
        mFragEventSrc.acceptAll(204);
    }

    @Override
    public void onDestroyView() {
        // Both codes go out before super.onDestroyView, so listeners can still reach the view
        // while releasing what they tied to it.
        mFragEventSrc.acceptAll(205);
        mMvpEventSrc.acceptAll(1);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Statables are restored only when a bundle exists, but both codes below are sent either
        // way, with a null bundle passed along on a first creation.
        if (savedInstanceState != null) {
            for (Statable statable : mStatables) {
                statable.restoreState(savedInstanceState);
            }
        }
        mFragEventSrc.acceptAll(206, savedInstanceState);
        mMvpEventSrc.acceptAll(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Statables write into outState before super saves the fragment's own state.
        for (Statable statable : mStatables) {
            statable.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }

    /**
     * Each dialog and back method casts the host activity, so calling one from an activity that
     * lacks the matching interface throws ClassCastException.
     */
    @Override
    public void addDialogEventConsumer(Class<? extends DialogFragment> dialogClass,
            DialogEvent.Consumer consumer) {
        ((DialogEvent.Source) getActivity()).addDialogEventConsumer(dialogClass, consumer);
    }

    @Override
    public void show(DialogFragment dialog, String tag) {
        ((DialogEvent.Source) getActivity()).show(dialog, tag);
    }

    @Override
    public boolean isDialogExist(String tag) {
        return ((DialogEvent.Source) getActivity()).isDialogExist(tag);
    }

    @Override
    public boolean isDialogVisible(String tag) {
        return ((DialogEvent.Source) getActivity()).isDialogVisible(tag);
    }

    @Override
    public void show(DialogFragment dialog) {
        ((DialogEvent.Source) getActivity()).show(dialog);
    }

    @Override
    public <T extends DialogFragment> T findDialog(String tag) {
        return ((DialogEvent.Source) getActivity()).findDialog(tag);
    }

    @Override
    public void addBackEventConsumer(@NonNull BackEvent.Consumer consumer) {
        ((BackEvent.Source) getActivity()).addBackEventConsumer(consumer);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public Fragment fragment() {
        return this;
    }
}
