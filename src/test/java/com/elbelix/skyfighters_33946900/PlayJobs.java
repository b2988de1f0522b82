/*
 * Drives the whole game through a GameHost, the way a player would: setUp makes a fresh host, and
 * play() or playFromMenu() chain taps with frames(n) so each tap lands on the screen an earlier
 * frame brought up. The helpers then read the outcome back: the top activity's screen, the
 * preferences, bodies of one category from the player's physics world, dialog buttons by their
 * text, and white pixels on the host's drawn surface. All tap points are pixels of the fixed
 * 800x480 landscape mdpi screen the class configures, where one dp is one pixel.
 */
package com.elbelix.skyfighters_33946900;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.SpriteData;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GameHost;
import com.quaratix.gameframework.impl.Screen;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.dynamics.Body;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The play screen's jobs, played by taps on the game as launched on a device. Each job is its own
 * test class, since each class runs in a fresh JVM (the game keeps its state in statics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class PlayJobs {

    /**
     * Screen points of the pause and fire controls, in pixels of that 800x480 screen.
     */
    static final int PAUSE_X = 56, PAUSE_Y = 24, FIRE_X = 650, FIRE_Y = 402;

    /**
     * A new host is made before every test, so no activity, tap or frame state carries from one
     * test to the next in the same class.
     */
    GameHost host;

    @Before
    public void setUp() {
        host = new GameHost();
    }

    /** First run: Not now on the Facebook prompt, then a game from the menu. */
    void play() {
        host.launch();
        // The frames let the game bring up the prompt shown at launch before the tap dismisses it;
        // the frame after the tap lets the menu take its place.
        host.frames(2);
        host.tap(593, 306);
        host.frames(1);
        playFromMenu();
    }

    /** Play on the menu, Play on the story, the first frame of play. */
    void playFromMenu() {
        // No frame runs between these two taps; a single frame after both starts play.
        host.tap(400, 240);
        host.tap(400, 449);
        host.frames(1);
    }

    /** QUIT on the pause menu. */
    void quit() {
        host.tap(button("QUIT"));
    }

    Screen screen() {
        // Reads whatever screen the top activity shows at call time, so the result changes as the
        // game moves between menu and play; it throws ClassCastException if the top activity is
        // not a GameActivity.
        return ((GameActivity) host.top()).getScreen();
    }

    AppPreferences preferences() {
        return AppPreferences.getInstance(host.top());
    }

    static SpriteData data(Body body) {
        return (SpriteData) body.getUserData();
    }

    /** The bodies in play of one entity class (1 player side, 2 enemy, 15 player bullet). */
    static List<Body> bodies(int category) {
        List<Body> found = new ArrayList<Body>();
        // Reaches the world through GameLevel.player, so this works only once play has created the
        // player; it walks the world's whole body list and casts each body's user data to
        // SpriteData, which throws if a body carries other user data.
        for (Body body = GameLevel.player.getWorld().getBodyList(); body != null; body = body.getNext()) {
            if (data(body).getCategory() == category) {
                found.add(body);
            }
        }
        return found;
    }

    /** The shown dialog button with this text. */
    Button button(String text) {
        ArrayList<View> found = new ArrayList<View>();
        for (View window : host.windows()) {
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // Matches are gathered from every window the host lists, and the last one found wins; an
        // empty result throws IndexOutOfBoundsException, and a match that is not a Button throws
        // ClassCastException.
        return (Button) found.get(found.size() - 1);
    }

    /** White pixels the last frame left in a screen rectangle (text the game draws is white). */
    int white(int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // Only exact Color.WHITE pixels count, so off-white edge pixels are not counted;
                // right and bottom are exclusive bounds.
                count += host.surface.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        return count;
    }
}
