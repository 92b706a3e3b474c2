/*
 * Drives the launcher activity through Robolectric to check menu, settings, play and exit
 * behaviour. Every test begins with start, which builds the activity and picks DrawView and the
 * banner out of the content frame. Tests then alternate frame and tap calls. They check state by
 * reading DrawView's package-private fields and by matching drawable names in the shadow canvas
 * description. The "MUSIC" preference outlives a start call within a test, so a later start picks
 * up what an earlier one saved.
 */
package com.quavavo.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The jobs of shared/JOBS.md, each from the launcher activity as Robolectric starts it. The screen
 * is 320 x 470: the sound and exit icons lie at (256..310, 10..63), the start button at
 * (40..280, 115..195).
 */
@RunWith(RobolectricTestRunner.class)
public class LaserTest {
    /**
     * These three are replaced on each start call, so later asserts always see the newest
     * activity.
     */
    MainActivity activity;
    DrawView view;
    View banner;

    /**
     * DrawView is child 0 and the banner child 1, because MainActivity sets the view before adding
     * the banner.
     */
    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = (DrawView) content.getChildAt(0);
        banner = content.getChildAt(1);
    }

    /** Draws one frame, runs its 2 ms Handler tick and returns what it drew. */
    String frame() {
        // The bitmap matches the laid-out view, 320 x 470, which is why backgrounds show as
        // "scaled to 320 x 470".
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        // The description is Robolectric's text record of the draw calls, so asserts match
        // drawable resource names in it.
        return shadowOf(canvas).getDescription();
    }

    void frames(int count) {
        for (int k = 0; k < count; k++) {
            frame();
        }
    }

    void tap(float x, float y) {
        // A DOWN then an UP at the same point, both with time 0, so code reacting to either action
        // sees one full tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    boolean savedMusic() {
        // A missing value reads as true, so a fresh install counts as music on.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("MUSIC", true);
    }

    void saveMusic(boolean music) {
        // commit writes synchronously, so the next start reads the new value at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("MUSIC", music).commit();
    }

    boolean soundPlayed() {
        // True if the shadow of view.sp reports any of the five raw sounds played; after start
        // this checks only the new view.
        int[] sounds = {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5};
        for (int sound : sounds) {
            if (shadowOf(view.sp).wasResourcePlayed(sound)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsMenuFullScreenUnderBanner() {
        start();
        assertNull(activity.getActionBar());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(320, view.getWidth());
        assertEquals(470, view.getHeight());

        String menu = frame();
        // (?s) lets .* cross the line breaks of the description, and fon[1-9] accepts any of nine
        // backgrounds.
        assertTrue(menu, menu.matches("(?s).*drawable/fon[1-9] scaled to 320 x 470.*"));
        assertTrue(menu, menu.contains("drawable/button"));
        assertTrue(menu, menu.contains("drawable/sound_on"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A bottom of 470 shows that Gravity.BOTTOM placed the banner at the screen's lower edge.
        assertEquals(470, banner.getBottom());
    }

    @Test
    public void soundIconSwitchesAndSavesSetting() {
        start();
        // A tap before musicHandler reaches 50, after the start or after a switch, changes nothing.
        frame();
        // Tapping the sound icon's centre after one frame is ignored, so the setting stays on.
        tap(283, 36);
        assertTrue(savedMusic());
        // With 25 frames since start in all, the next tap is taken and the setting switches off.
        frames(24);
        tap(283, 36);
        assertFalse(savedMusic());
        assertTrue(frame().contains("drawable/sound_off"));

        tap(283, 36);
        assertFalse(savedMusic());
        assertTrue(frame().contains("drawable/sound_off"));

        // The new activity reads the saved false, so it opens with the sound_off icon.
        start();
        assertTrue(frame().contains("drawable/sound_off"));
        frames(25);
        tap(283, 36);
        assertTrue(savedMusic());
        assertTrue(frame().contains("drawable/sound_on"));
    }

    @Test
    public void startButtonEntersPlayWithMenuSizeAndSpeed() {
        start();
        frames(25);
        // Both taps miss every control, (160, 300) below the start button and (20, 36) left of the
        // icons, so action stays 0.
        tap(160, 300);
        tap(20, 36);
        assertEquals(0, view.action);
        assertTrue(frame().contains("drawable/sound_on"));

        int razm = view.razm;
        int skorost = view.skorost;
        tap(160, 155);
        assertEquals(1, view.action);
        // The dot size is 320 divided by the entry razm picks from {8,7,6,5,4}; razm 1 gives 320 /
        // 8 = 40.
        assertEquals(320f / new int[] {8, 7, 6, 5, 4}[razm - 1], view.razmer, 0.001f);
        // The step lies in 2·skorost−1 to 4·skorost−1; skorost 2 gives 3..7.
        assertTrue(view.dx >= 2 * skorost - 1 && view.dx <= 4 * skorost - 1);
        assertTrue(view.dy >= 2 * skorost - 1 && view.dy <= 4 * skorost - 1);
        // The dot starts between 0.4 and 0.6 of each side: 128..192 of 320 and 188..282 of 470.
        assertTrue(view.x >= 128 && view.x <= 192);
        assertTrue(view.y >= 188 && view.y <= 282);

        String play = frame();
        assertEquals(View.GONE, banner.getVisibility());
        // The match requires the background to be drawn before the laser.
        assertTrue(play, play.matches("(?s).*drawable/fon[1-9] scaled to 320 x 470.*drawable/laser.*"));
        assertFalse(play, play.contains("drawable/button"));
    }

    /** Plays until the dot has turned at all four walls; fails if it leaves the screen. */
    void playToAllWalls() {
        tap(160, 155);
        Set<Integer> walls = new HashSet<>();
        int bounces = 0;
        // The 5000-frame cap keeps the loop finite; it stops once all four walls are seen.
        for (int k = 0; k < 5000 && !walls.containsAll(List.of(1, 2, 3, 4)); k++) {
            int napravlenie = view.napravlenie;
            frame();
            // A change of direction between two frames counts as one bounce.
            if (view.napravlenie != napravlenie) {
                bounces++;
            }
            // A sound needs udar1 to reach 4, which no single bounce gives.
            assertTrue(bounces >= 2 || !soundPlayed());
            // The dot may pass an edge by at most one step before it turns.
            assertTrue(view.x >= -view.dx && view.x <= 320 - view.razmer + view.dx);
            assertTrue(view.y >= -view.dy && view.y <= 470 - view.razmer + view.dy);
            // stenka is the wall of the last bounce: 1 left, 2 top, 3 right, 4 bottom.
            walls.add(view.stenka);
        }
        assertTrue(walls.containsAll(List.of(1, 2, 3, 4)));
    }

    @Test
    public void dotBouncesOffWallsWithSoundOnlyWhenOn() {
        start();
        frame();
        playToAllWalls();
        assertTrue(soundPlayed());

        // Saving false before the next start makes the new view begin with sound off; its fresh
        // view.sp has played nothing.
        saveMusic(false);
        start();
        frame();
        playToAllWalls();
        assertFalse(soundPlayed());
    }

    @Test
    public void tapOnDotGivesNewDirectionAndSpeed() {
        start();
        frame();
        tap(160, 155);
        frame();
        // Zeroing direction and step makes any later change a sign of the tap.
        view.napravlenie = 0;
        view.dx = 0;

        // A tap at the lower-left corner misses the dot, which starts near the centre.
        tap(5, 465);
        frame();
        assertEquals(0, view.napravlenie);
        assertEquals(0, view.dx, 0);

        // Tapping the dot's centre should pick a direction from 1 to 8 and an even step from 2 to
        // 10.
        tap(view.x + view.razmer / 2, view.y + view.razmer / 2);
        frame();
        assertTrue(view.napravlenie >= 1 && view.napravlenie <= 8);
        assertTrue(view.dx == 2 || view.dx == 4 || view.dx == 6 || view.dx == 8 || view.dx == 10);
    }

    @Test
    public void exitIconHidesAfter400MsAndReturnsToMenuWithInterstitial() {
        start();
        frame();
        tap(160, 155);
        frame();

        tap(5, 465);
        // The exit icon is still drawn on the 200th frame after the tap and gone by the 202nd; at
        // 2 ms per frame this is the 400 ms of the test name.
        frames(199);
        assertTrue(frame().contains("drawable/exit"));
        frame();
        assertFalse(frame().contains("drawable/exit"));
        // A tap where the hidden icon lies only shows it.
        tap(283, 36);
        assertEquals(1, view.action);

        // Another miss shows the icon again, and a tap on it now returns to the menu.
        tap(5, 465);
        assertTrue(frame().contains("drawable/exit"));
        tap(283, 36);
        assertEquals(0, view.action);
        assertTrue(frame().contains("drawable/button"));
        assertEquals(View.VISIBLE, banner.getVisibility());

        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            ads.add(item.msg);
        }
        // The expected order is one load at start, one show on exit, then one more load.
        assertEquals(List.of("interstitial loaded", "interstitial shown", "interstitial loaded"), ads);
    }
}
