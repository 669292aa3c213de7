/*
 * Checks two widgets under Robolectric: a StepAnimation that is flipped from expand to collapse
 * partway through its run, and a NameFormatPreferenceCompat whose entries and summary are file
 * names built from date patterns. The animation test drives frames by hand through
 * getTransformation and advances the main looper's clock, so every time it uses is fixed.
 */
package com.syrolia.itranscript360.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.github.obbelio.androidlibrary.animations.StepAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StepAnimationAndNameFormatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The kind of subclass the library's users write: the end state shows or hides the view.
     */
    static class Expand extends StepAnimation {
        Expand(View view, boolean expand) {
            super(view, expand);
            // The 300 ms length sets the numbers below: a flip after 100 ms is expected to finish
            // at start + 200.
            setDuration(300);
        }

        @Override
        public void end() {
            // Only the final frame changes visibility, so the asserts can tell whether a run has
            // ended.
            view.setVisibility(expand ? View.VISIBLE : View.GONE);
        }
    }

    @Test
    public void stepAnimationExpandsAGoneViewAndCollapsesFromTheMirrorPointWhenFlipped() {
        final View view = new View(app);
        view.setVisibility(View.GONE);

        StepAnimation.apply(() -> new Expand(view, true), view, true, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        StepAnimation a = (StepAnimation) view.getAnimation();
        long start = AnimationUtils.currentAnimationTimeMillis();
        // The first frame is given at start, so the later frame times are offsets from it.
        a.getTransformation(start, new Transformation());

        // 100 of 300 ms expanded, then collapse: the same animation runs back from that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StepAnimation.apply(() -> new Expand(view, false), view, false, true);
        // The flip is expected to reverse the running instance rather than take a new one from the
        // factory.
        assertSame(a, view.getAnimation());
        assertFalse(a.expand);
        // 199 ms is one millisecond short of the collapse's end, so the view stays visible.
        a.getTransformation(start + 199, new Transformation());
        assertEquals(View.VISIBLE, view.getVisibility());
        a.getTransformation(start + 200, new Transformation());
        assertEquals(View.GONE, view.getVisibility());

        // An instant apply right after an animated one, before its first frame, wins.
        StepAnimation.apply(() -> new Expand(view, true), view, true, true);
        StepAnimation.apply(() -> new Expand(view, false), view, false, false);
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.getAnimation());
    }

    @Test
    public void nameFormatEntriesAndSummaryShowFormattedNames() {
        // This stored encoding is where the ".wav" extension in each expected name comes from.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("encoding", "wav").commit();
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 5, 15, 7, 9);
        NameFormatPreferenceCompat pref = new NameFormatPreferenceCompat(app);
        // A fixed time makes the formatted names predictable: 5 March 2021, 15:07:09.
        pref.now = c.getTimeInMillis();
        pref.setKey("format");
        // The entries start blank, so the names asserted below must come from the entry values.
        pref.setEntries(new CharSequence[]{"", ""});
        pref.setEntryValues(new CharSequence[]{"yyyy-MM-dd HH.mm.ss", "'rec' yyyyMMdd"});
        pref.setDefaultValue("yyyy-MM-dd HH.mm.ss");

        new androidx.preference.PreferenceManager(app).createPreferenceScreen(app).addPreference(pref);

        assertEquals("2021-03-05 15.07.09.wav", pref.getEntries()[0].toString());
        assertEquals("rec 20210305.wav", pref.getEntries()[1].toString());
        assertEquals("2021-03-05 15.07.09.wav", pref.getSummary().toString());
        // The summary is expected to follow the chosen pattern, with "rec" kept as a quoted
        // literal.
        pref.callChangeListener("'rec' yyyyMMdd");
        assertEquals("rec 20210305.wav", pref.getSummary().toString());
    }
}
