import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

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
    static final int KEY_0 = 48;
    static final int KEY_1 = 49;
    static final int KEY_5 = 53;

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

    /**
     * Starts a new game from the title. The first start pays the start-game purchase, made
     * answerable by the test's own call to the billing stand-in.
     */
    static void startGame() throws InterruptedException {
        if (canvas.accountState == 0) {
            SmsBilling.setPaid(true);
            openTitleEntry(0, 30);
            press(CONFIRM, "the charge is paid", () -> canvas.paused);
            press(CONFIRM, "the purchase is applied", () -> !canvas.paused);
            press(BACK, "back to the title", () -> GameCanvas.gameState == 2);
        }
        openTitleEntry(canvas.altTitleLayout ? 1 : 0, 7);
        waitFor("play", () -> GameCanvas.gameState == 8);
    }

    /** Pauses play with the right soft key, runs the step, and resumes. */
    static void whilePaused(Runnable step) throws InterruptedException {
        press(BACK, "pause", () -> canvas.frozen);
        step.run();
        press(BACK, "resume", () -> !canvas.frozen);
    }

    /** Ends the stage's waves through the game's own spawn step, then clears the field. */
    static void skipWaves() throws InterruptedException {
        whilePaused(() -> {
            while (GameCanvas.stagePhase == 0) {
                canvas.spawnNextWave();
            }
            for (int i = 0; i < 30; i++) {
                canvas.removeObject(i);
            }
        });
    }

    /** Draws one frame into an offscreen image, as the host does. */
    static void paintFrame() {
        canvas.paint(Image.createImage(176, 208).getGraphics());
    }
}
