import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real MainMidlet in MicroEmulator's headless host and drives it with key codes. The
 * game keeps its state in statics, so each test class runs in a JVM of its own (see pom.xml).
 */
public abstract class GameHarness {
    static final int CONFIRM = -6;
    static final int BACK = -7;
    static final int KEY_4 = 52;
    static final int KEY_6 = 54;

    static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
        waitFor("the MIDlet shows its canvas", () -> MainMidlet.midletInstance != null
                && Display.getDisplay(MainMidlet.midletInstance).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) Display.getDisplay(MainMidlet.midletInstance).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Holds the key until the game has acted on it, then releases it. */
    static void press(int keyCode, String what, BooleanSupplier done) throws InterruptedException {
        canvas.keyPressed(keyCode);
        waitFor(what, done);
        canvas.keyReleased(keyCode);
    }

    /** Skips each splash image with a key ('#') and waits for the title. */
    static void skipSplash() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            canvas.keyPressed(35);
            canvas.keyReleased(35);
        }
        waitFor("the title", () -> GameCanvas.gameState == 2);
    }

    /** Moves the title cursor to the entry. */
    static void selectTitleEntry(int entry) throws InterruptedException {
        while (GameCanvas.lastTick != entry) {
            final int from = GameCanvas.lastTick;
            press(KEY_6, "the cursor moves", () -> GameCanvas.lastTick != from);
        }
    }

    /** Moves the title cursor to the entry and confirms it. */
    static void openTitleEntry(int entry, int screen) throws InterruptedException {
        selectTitleEntry(entry);
        press(CONFIRM, "title entry " + entry + " opens screen " + screen, () -> GameCanvas.gameState == screen);
    }
}
