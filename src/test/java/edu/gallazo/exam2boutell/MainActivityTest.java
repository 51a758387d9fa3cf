/*
 * Robolectric tests that drive MainActivity through its menu, dialogs and raw touch events, then
 * read the adapter's items back as text. pick clicks menu items and runs the main looper, and
 * dialog opens a dialog and grabs it. ok confirms a dialog and then shows all facts, so that
 * rows() sees the whole set. range fills one row of the ranges dialog, and drag fakes swipes or
 * long-press drags on the first row. Expected strings are exact, so they depend on the order of
 * facts the adapter gives.
 */
package edu.gallazo.exam2boutell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView(recyclerView) makes the list the first and only child of
        // android.R.id.content.
        mList = (RecyclerView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks the item times times, then runs queued main-thread work for one second so adapter
     * updates, dialogs and toasts settle; pick(0, 0) only idles.
     */
    private void pick(int id, int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(mActivity).clickMenuItem(id);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private AlertDialog dialog(int id) {
        pick(id, 1);
        // Relies on the dialog just opened being the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(0, 0);
        // Showing all afterwards lets rows() list every fact the new settings produce.
        pick(R.id.action_show_all, 1);
    }

    private void range(AlertDialog dialog, int type, boolean tick, String min, String max) {
        // The custom panel holds the LinearLayout given to setView, and its children are the rows
        // in type order.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ViewGroup row = (ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(type);
        ((CompoundButton) row.getChildAt(0)).setChecked(tick);
        ((TextView) row.getChildAt(1)).setText(min);
        ((TextView) row.getChildAt(2)).setText(max);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            // A fresh holder is bound for every position, so rows off screen are read too; this
            // assumes view type 0 and a TextView item view.
            RecyclerView.ViewHolder holder = mList.getAdapter().createViewHolder(mList, 0);
            mList.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    /** Taps the first row; returns its text and text size. */
    private String tap() {
        // Clicks the first row on screen and reads it after the looper has run, so the answer and
        // text size reflect the click.
        mList.getChildAt(0).performClick();
        pick(0, 0);
        TextView row = (TextView) mList.getChildAt(0);
        return row.getText() + " " + row.getTextSize();
    }

    private void touch(int action, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 10 px below the list's top at its horizontal centre, inside the first
        // row.
        mList.dispatchTouchEvent(MotionEvent.obtain(now, now, action, mList.getWidth() / 2f + dx, 10 + dy, 0));
    }

    /** Touches the first row, holds it for hold ms, moves it by dx, dy and lets go. */
    private void drag(long hold, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // A 1000 ms hold lets ItemTouchHelper's long press start a drag, while a 0 ms hold with
        // sideways movement gives a swipe.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(hold));
        // The midway move lets the helper see motion before the finger lifts.
        touch(MotionEvent.ACTION_MOVE, dx / 2, dy / 2);
        touch(MotionEvent.ACTION_MOVE, dx, dy);
        touch(MotionEvent.ACTION_UP, dx, dy);
        pick(0, 0);
    }

    @Test
    public void startNextSwipeAndDrag() {
        assertTrue(mActivity.getSupportActionBar().isShowing());
        assertEquals(0, rows().size());
        pick(R.id.action_next, 10);
        // Ten clicks on next give nine rows, starting at 2 ^ 4.
        assertEquals("[2 ^ 4, 2 ^ 5, 2 ^ 6, 2 ^ 7, 2 ^ 8, 2 ^ 9, 2 ^ 10, 2 ^ 11, 2 ^ 12]", rows().toString());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // The right swipe drops 2 ^ 4 and the left swipe returns 2 ^ 5 to the pool. The 1.5-row
        // drag then puts 2 ^ 6 below 2 ^ 7, and the next click re-adds 2 ^ 5 at the end.
        drag(0, mList.getWidth(), 0);
        drag(0, -mList.getWidth(), 0);
        drag(1000, 0, mList.getChildAt(0).getHeight() * 1.5f);
        pick(R.id.action_next, 1);
        assertEquals("[2 ^ 7, 2 ^ 6, 2 ^ 8, 2 ^ 9, 2 ^ 10, 2 ^ 11, 2 ^ 12, 2 ^ 5]", rows().toString());
    }

    @Test
    public void factTypesThenRestartAndShuffle() {
        AlertDialog types = dialog(R.id.action_fact_types);
        // Items 0 and 3 become ticked, and item 2, ticked by default, is unticked.
        for (int type : new int[] {0, 2, 3}) {
            types.getListView().performItemClick(null, type, type);
        }
        ok(types);
        List<String> ordered = rows();
        // These four rows fix a point in the full ordered list for the later comparisons.
        assertEquals("[32 ^ 2, 3 ^ 4, 3 ^ 5, 3 ^ 6]", ordered.subList(22, 26).toString());
        pick(R.id.action_restart, 1);
        pick(R.id.action_next, 13);
        pick(R.id.action_shuffle, 1);
        assertNotEquals(ordered.subList(0, 13), rows());
        pick(R.id.action_show_all, 1);
        assertNotEquals(ordered.subList(13, 26), rows().subList(13, 26));
        // Shuffling and showing all change the order but keep the same set of facts.
        assertEquals(new HashSet<>(ordered), new HashSet<>(rows()));
    }

    @Test
    public void rangesRefuseAnEmptyField() {
        AlertDialog ranges = dialog(R.id.action_ranges);
        // Type 0 stays unticked with blank fields, and type 1's range 5 to 4 adds no row, which
        // leaves four facts in total.
        range(ranges, 1, true, "5", "4");
        range(ranges, 2, true, "5", "6");
        range(ranges, 3, true, "1", "2");
        ok(ranges);
        assertEquals("[2 ^ 5, 2 ^ 6, 3 ^ 1, 3 ^ 2]", rows().toString());

        ranges = dialog(R.id.action_ranges);
        // A ticked type with a blank max is refused with the toast, so showing all still yields
        // the same four facts.
        range(ranges, 0, true, "3", "");
        ok(ranges);
        assertEquals("Give a min and a max for each ticked type", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows().size());
    }

    @Test
    public void answerRestartAndDoneCountRepeats() {
        AlertDialog ranges = dialog(R.id.action_ranges);
        // Type 2, ticked by default, gets the range 4 to 4, giving the single fact 2 ^ 4.
        range(ranges, 2, true, "4", "4");
        ok(ranges);
        tap();
        pick(R.id.action_restart, 1);
        assertEquals(0, rows().size());
        pick(R.id.action_next, 1);
        // The left swipe puts the fact back, so the next click brings it again. One tap then shows
        // the answer at size 36 and a second tap hides it at size 60. The right swipe drops it,
        // and the next click with nothing left starts DoneActivity.
        drag(0, -mList.getWidth(), 0);
        pick(R.id.action_next, 1);
        assertEquals("2 ^ 4 = 16 36.0", tap());
        assertEquals("2 ^ 4 60.0", tap());
        drag(0, mList.getWidth(), 0);
        pick(R.id.action_next, 1);
        // DoneActivity is built from the intent MainActivity started, so the REPEATS extra reaches
        // it.
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        assertEquals("Congratulations! You got them all with only 2 repeats!",
                ((TextView) done.findViewById(R.id.dialog_done_message)).getText().toString());
    }
}
