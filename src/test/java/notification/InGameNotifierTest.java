/*
 * Tests the in-game notification card: one card at a time attached to the activity's decor view, a
 * queue for the rest, durations by type and length, swipe to dismiss, and dropping everything when
 * no activity is alive. InGameNotifier keeps its queue, current notification and view in static
 * fields, so every test clears them before launching the activity. Time is advanced on
 * Robolectric's main looper instead of with real sleeps.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.gta.GameActivity;
import com.mobile.gta.Page;
import com.mobile.gta.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InGameNotifierTest {
    private GameActivity activity;

    @Before
    public void startApp() {
        // Static state outlives a test; without clearing it, a card left from an earlier test
        // would still count as showing and new ones would queue behind it.
        InGameNotifier.queue.clear();
        InGameNotifier.currentNotification = null;
        InGameNotifier.currentView = null;
        activity = Page.start();
    }

    /**
     * Builds a single-pointer event at x 10 and the given y, dispatches it, then recycles it
     * because obtained events come from a shared pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cardShowsForItsDurationThenTheNextOne() throws Exception {
        InGameNotifier.showNotification(2, "hello");
        LinearLayout card = InGameNotifier.currentView;
        assertSame(activity.getWindow().getDecorView(), card.getParent());
        LinearLayout text = (LinearLayout) card.getChildAt(1);
        assertEquals(activity.getString(R.string.notification_info), ((TextView) text.getChildAt(0)).getText().toString());
        assertEquals("hello", ((TextView) text.getChildAt(1)).getText().toString());
        // A short message of type 2 is given 2250 ms on screen.
        assertEquals(2250, InGameNotifier.currentNotification.durationMillis);

        // The call comes from another thread; after the looper idles, the first card is still
        // visible and "next" waits as the single queued entry.
        Thread other = new Thread(() -> InGameNotifier.showNotification(1, "next"));
        other.start();
        other.join();
        Page.idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, InGameNotifier.queue.size());

        // 400 ms past the 2250 ms duration is enough for the card to leave the decor view and for
        // "next" to show in a new view.
        ShadowLooper.idleMainLooper(2250 + 400, TimeUnit.MILLISECONDS);
        assertNull(card.getParent());
        assertEquals("next", InGameNotifier.currentNotification.message);
        assertNotSame(card, InGameNotifier.currentView);
    }

    @Test
    public void queueDropsDuplicatesAndKeepsTheNewestFive() {
        InGameNotifier.showNotification(1, "shown");
        InGameNotifier.showNotificationWithDuration(1, "shown", 9000);
        // Each second call repeats a waiting message and is dropped, leaving waiting 0 to 5; with
        // the long one added that makes seven, and only the newest five are kept, so the head is
        // "waiting 2".
        for (int i = 0; i < 6; i++) {
            InGameNotifier.showNotification(4, "waiting " + i);
            InGameNotifier.showNotification(4, "waiting " + i);
        }
        assertEquals("shown", InGameNotifier.currentNotification.message);
        InGameNotifier.showNotification(4, "long".repeat(50));
        assertEquals(5, InGameNotifier.queue.size());
        assertEquals("waiting 2", InGameNotifier.queue.peekFirst().message);
        // The 200-character message is given 7000 ms, longer than the short ones.
        assertEquals(7000, InGameNotifier.queue.peekLast().durationMillis);
    }

    @Test
    public void swipeUpDismissesAndAShortDragSpringsBack() {
        InGameNotifier.showNotification(3, "swipe me");
        Page.idle();
        LinearLayout card = InGameNotifier.currentView;
        touch(card, MotionEvent.ACTION_DOWN, 500);
        // A 5-pixel upward drag stays under the dismiss distance, so the card springs back within
        // 250 ms and stays current.
        touch(card, MotionEvent.ACTION_MOVE, 495);
        touch(card, MotionEvent.ACTION_UP, 495);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertSame(card, InGameNotifier.currentView);
        assertFalse(InGameNotifier.dismissing);

        touch(card, MotionEvent.ACTION_DOWN, 500);
        // A drag upward of the card's height plus 50 dismisses: the flag is set on release, and
        // after 250 ms the card is gone with nothing queued to follow.
        touch(card, MotionEvent.ACTION_MOVE, 500 - card.getHeight() - 50);
        touch(card, MotionEvent.ACTION_UP, 500 - card.getHeight() - 50);
        assertTrue(InGameNotifier.dismissing);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertNull(card.getParent());
        assertNull(InGameNotifier.currentNotification);
    }

    @Test
    public void withoutALiveActivityTheQueueIsDropped() {
        // Once the activity is finishing, showNotification neither shows the message nor keeps it
        // queued.
        activity.finish();
        InGameNotifier.showNotification(1, "lost");
        assertNull(InGameNotifier.currentNotification);
        assertTrue(InGameNotifier.queue.isEmpty());
    }
}
