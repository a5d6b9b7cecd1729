/*
 * Robolectric tests of a fragment hosted in AbsBaseActivity. They cover the order of its lifecycle
 * events, a single measure callback, Statable restore on recreate, dialog routing by exact class,
 * and back-press interception. Each test starts with the fragment already committed and both event
 * sources feeding one shared list.
 */
package su.j2e.af.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import su.j2e.af.dialog.DialogEvent;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseFragmentTest {

    /**
     * Empty subclass, so the abstract base activity can be launched.
     */
    public static class TestActivity extends AbsBaseActivity {
    }

    public static class TestFragment extends AbsBaseFragment implements Statable {
        static TestFragment sLast;
        final List<Integer> mMeasuredWidths = new ArrayList<>();
        boolean mRestored;
        boolean mRecreating;

        public TestFragment() {
            // Recreation builds a new instance through this constructor, so sLast points to the
            // fragment that received the restored state.
            sLast = this;
            // Registers itself as a Statable, so saveState and restoreState take part in the
            // fragment's state handling.
            add(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(getActivity());
        }

        @Override
        public void onViewMeasured(View root) {
            mMeasuredWidths.add(root.getWidth());
        }

        @Override
        public void onStop() {
            // Sampled before super.onStop. The tests expect false when the activity is destroyed
            // and true when it is recreated.
            mRecreating = isRecreating();
            super.onStop();
        }

        @Override
        public void saveState(Bundle outState) {
            outState.putBoolean("saved", true);
        }

        @Override
        public void restoreState(Bundle savedState) {
            mRestored = savedState.getBoolean("saved");
        }
    }

    public static class TestDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The positive button reports the clicked button index to the hosting activity as a
            // dialog event, so routing goes through AbsBaseActivity.accept.
            return new AlertDialog.Builder(getActivity()).setPositiveButton("OK", (d, which) ->
                    ((DialogEvent.Consumer) getActivity()).accept(this, which)).create();
        }
    }

    /**
     * Holds fragment events with their arguments flattened after them, mixed with view event
     * values in arrival order.
     */
    private final List<Object> mEvents = new ArrayList<>();
    private final ActivityController<TestActivity> mController =
            Robolectric.buildActivity(TestActivity.class).setup();
    private final TestFragment mFragment = new TestFragment();

    {
        // Listeners are attached before the fragment is added so the earliest events are recorded.
        // commitNow adds the fragment synchronously.
        mFragment.fragmentEventSrc().add((event, args) -> {
            mEvents.add(event);
            mEvents.addAll(asList(args));
        });
        mFragment.viewEventSrc().add(mEvents::add);
        mController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment).commitNow();
    }

    @Test
    public void lifecycleReachesEventSources() {
        // Fragment events and view events share one list, so this checks their relative order as
        // well as their values.
        assertEquals(asList(200, mFragment.getView(), null, -1, 206, null, 0, 201, 203, 2),
                mEvents);
        mEvents.clear();
        mController.destroy();
        // Destroying the activity must produce these events and must not count as recreation.
        assertEquals(asList(202, 3, 204, 205, 1), mEvents);
        assertFalse(mFragment.mRecreating);
    }

    @Test
    public void viewIsMeasuredOnceAfterLayout() {
        // Lets the first layout pass run, then forces a second pass. Only one width must be
        // recorded.
        idleMainLooper();
        mFragment.getView().requestLayout();
        idleMainLooper();
        assertEquals(asList(mFragment.getView().getWidth()), mFragment.mMeasuredWidths);
    }

    @Test
    public void recreateRestoresStatables() {
        assertFalse(mFragment.mRestored);
        // The state saved by the old fragment must reach the new instance's restoreState.
        mController.recreate();
        assertTrue(mFragment.mRecreating);
        assertTrue(TestFragment.sLast.mRestored);
    }

    @Test
    public void dialogsReportToConsumersOfTheirClass() {
        TestDialog dialog = new TestDialog();
        assertFalse(mFragment.isDialogExist("tag") || mFragment.isDialogVisible("tag"));
        assertNull(mFragment.findDialog("tag"));
        mFragment.show(dialog, "tag");
        idleMainLooper();
        assertTrue(mFragment.isDialogExist("tag") && mFragment.isDialogVisible("tag"));
        assertSame(dialog, mFragment.findDialog("tag"));
        // Hiding keeps the fragment registered, so isDialogExist would still be true while
        // visibility turns false.
        dialog.getDialog().hide();
        assertFalse(mFragment.isDialogVisible("tag"));
        mFragment.addDialogEventConsumer(TestDialog.class, (d, event) -> mEvents.add(event));
        // Must never fire, because routing matches only the dialog's exact class.
        mFragment.addDialogEventConsumer(DialogFragment.class, (d, event) -> fail());
        mEvents.clear();
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // The recorded event is the button index passed by the click listener.
        assertEquals(asList(AlertDialog.BUTTON_POSITIVE), mEvents);
    }

    @Test
    public void backPressGoesToConsumersFirst() {
        TestActivity activity = mController.get();
        // Array holder so the lambda reads a value changed later in the test.
        boolean[] handled = {true};
        mFragment.addBackEventConsumer(() -> handled[0]);
        activity.onBackPressed();
        // A consumer returning true swallows the press; after it returns false, the default
        // handling finishes the activity.
        assertFalse(activity.isFinishing());
        handled[0] = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
