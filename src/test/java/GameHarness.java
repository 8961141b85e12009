/*
 * Every helper drives the canvas only through its key handlers, public methods and statics, then
 * polls with waitFor, because the game acts on keys on its own frame thread. press is the basic
 * step: it waits for the effect, then for a frame to consume the one-shot flag, so presses in a
 * row are neither merged nor dropped. The higher helpers chain presses into routes through splash,
 * title, purchase gate, play, pause and stage changes. The tests depend on the screen each helper
 * leaves the game on.
 */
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
    /**
     * CONFIRM is the left soft key and BACK the right one, as the tests' own messages name them.
     */
    static final int CONFIRM = -6;
    static final int BACK = -7;
    /**
     * Digit keys use their character codes, e.g. 52 for '4'.
     */
    static final int KEY_4 = 52;
    static final int KEY_6 = 54;
    static final int KEY_0 = 48;
    static final int KEY_1 = 49;
    static final int KEY_5 = 53;
    static final int KEY_8 = 56;

    static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws InterruptedException {
        // --rms memory keeps saved records in memory, so each test class starts with no record.
        // --appclassloader system loads the MIDlet through the test's class loader, which the cast
        // to GameCanvas and the reads of its statics need.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
        // midletInstance is checked first because getDisplay needs a MIDlet; the condition holds
        // once startApp has made the canvas current.
        waitFor("the MIDlet shows its canvas", () -> MainMidlet.midletInstance != null
                && Display.getDisplay(MainMidlet.midletInstance).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) Display.getDisplay(MainMidlet.midletInstance).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each wait has a 20-second deadline. fail throws AssertionError, which ends both the loop
        // and the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Holds the key until the game has acted on it, then releases it, and waits until the frame
     * that acted has cleared the key's one-shot flag, so that the next press is not lost.
     */
    static void press(int keyCode, String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked while the key is still held, so the frame loop sees the key
        // before it is released.
        canvas.keyPressed(keyCode);
        waitFor(what, done);
        canvas.keyReleased(keyCode);
        // The flags of all keys are checked, not only this key's, because press does not map key
        // codes to flags.
        waitFor("the key's flag is cleared", () -> !GameCanvas.actionPending && !GameCanvas.backPending
                && !GameCanvas.firePressed && !GameCanvas.upPressed && !GameCanvas.downPressed);
    }

    /** Skips each splash image with a key ('#') and waits for the title. */
    static void skipSplash() throws InterruptedException {
        // One press-release pair per splash image, sent without waiting. The wait for the title
        // also covers the loading screen that comes between.
        for (int i = 0; i < 2; i++) {
            canvas.keyPressed(35);
            canvas.keyReleased(35);
        }
        waitFor("the title", () -> GameCanvas.gameState == 2);
    }

    /** Moves the title cursor to the entry. */
    static void selectTitleEntry(int entry) throws InterruptedException {
        // The cursor only moves right. It wraps from 3 back to 0, as TitleJobsTest checks, so
        // every entry from 0 to 3 is reached.
        while (GameCanvas.cursorIndex != entry) {
            final int from = GameCanvas.cursorIndex;
            press(KEY_6, "the cursor moves", () -> GameCanvas.cursorIndex != from);
        }
    }

    /** Moves the title cursor to the entry and confirms it. */
    static void openTitleEntry(int entry, int screen) throws InterruptedException {
        selectTitleEntry(entry);
        press(CONFIRM, "title entry " + entry + " opens screen " + screen, () -> GameCanvas.gameState == screen);
    }

    /** Whether a charge (LoadTask) is still running on its own thread. */
    static boolean charging() {
        // Scans every live thread's stack for a LoadTask frame. The class is in the default
        // package, so its bare name matches.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("LoadTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Confirms the open purchase entry, the charge paid by the test's own call. The charge runs on
     * a thread of its own: mostly it sets the flag after this confirm and the next confirm applies
     * the item; when it answers first, this confirm applies it.
     */
    static void confirmPaid(String what, BooleanSupplier applied) throws InterruptedException {
        // This stays set, so later charges keep answering paid until a test calls setPaid(false).
        SmsBilling.setPaid(true);
        // Either outcome ends the wait. paused means the charge finished after this confirm was
        // handled; applied means it answered in time for this confirm.
        press(CONFIRM, "the paid charge", () -> canvas.paused || applied.getAsBoolean());
        if (!applied.getAsBoolean()) {
            // The second confirm consumes paused and applies the item.
            press(CONFIRM, what, applied);
        }
    }

    /** Pays the start-game purchase on its popup: accountState is set and the flag settles. */
    static void payStartGame() throws InterruptedException {
        SmsBilling.setPaid(true);
        // Waiting for accountState alone is too early. LoadTask sets it before saveRecord and
        // before paused, so the thread must also have ended before paused is read below.
        press(CONFIRM, "the start-game charge", () -> canvas.accountState == 1 && !charging());
        if (canvas.paused) {
            press(CONFIRM, "the purchase is applied", () -> !canvas.paused);
        }
    }

    /** Starts a new game from the title, through the start-game purchase the first time. */
    static void startGame() throws InterruptedException {
        // accountState 0 means the start-game purchase was never paid, so title entry 0 opens the
        // popup (screen 30) instead of a game.
        if (canvas.accountState == 0) {
            openTitleEntry(0, 30);
            payStartGame();
            press(BACK, "back to the title", () -> GameCanvas.gameState == 2);
        }
        // In the alternate layout, entry 0 continues the running game (PlayTest job15), so a new
        // game is entry 1. Screen 7 leads on to play (8).
        openTitleEntry(canvas.altTitleLayout ? 1 : 0, 7);
        waitFor("play", () -> GameCanvas.gameState == 8);
    }

    /** Pauses play with the right soft key, runs the step, and resumes. */
    static void whilePaused(Runnable step) throws InterruptedException {
        // Between the two presses canvas.frozen holds, and PlayTest job10 shows that waves and
        // enemies do not move then. So the step's changes all land before the next frame runs.
        press(BACK, "pause", () -> canvas.frozen);
        step.run();
        press(BACK, "resume", () -> !canvas.frozen);
    }

    /** Ends the stage's waves through the game's own spawn step, then clears the field. */
    static void skipWaves() throws InterruptedException {
        whilePaused(() -> {
            // Stops once stagePhase leaves 0, the wave phase. StagesTest sees phase 1 right after
            // this, before the boss arrives in phase 2.
            while (GameCanvas.stagePhase == 0) {
                canvas.spawnNextWave();
            }
            // Clears enemy slots 0 to 29, so no enemy from the skipped waves stays on the field.
            for (int i = 0; i < 30; i++) {
                canvas.removeEnemy(i);
            }
        });
    }

    /** Draws one frame into an offscreen image, as the host does. */
    static void paintFrame() {
        // The image is 176 by 208 pixels. Any exception in the current screen's paint code fails
        // the test.
        canvas.paint(Image.createImage(176, 208).getGraphics());
    }

    /** Reads a private field of the canvas that the screen only shows as drawn text. */
    static Object field(String name) {
        try {
            java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (ReflectiveOperationException e) {
            // An unknown or unreadable field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** From play, starts a new game at the stage through the title and the game's own nextStage. */
    static void playStage(int stage) throws InterruptedException {
        // CONFIRM in play leaves to the title (PlayTest job15).
        press(CONFIRM, "the title", () -> GameCanvas.gameState == 2);
        canvas.resetGame();
        while (GameCanvas.currentStage != stage) {
            // Each call raises currentStage by one until it reaches the target.
            canvas.nextStage();
        }
        // Screen 7 comes before play; the frame loop moves on to 8 by itself.
        canvas.setScreen(7);
        waitFor("play at stage " + stage, () -> GameCanvas.gameState == 8);
    }

    /** Plays the stage to its boss, brings every part to 1 health and finishes it with the bomb. */
    static void defeatBossOfStage(int stage) throws InterruptedException {
        playStage(stage);
        skipWaves();
        waitFor("the boss of stage " + stage, () -> GameCanvas.stagePhase == 2);
        // The type 5 boss restores its health through its first 100 frames.
        waitFor("the boss's opening", () -> GameCanvas.bossType[0] != 5 || GameCanvas.bossTimer[0] >= 100);
        whilePaused(() -> {
            // Sets all five parts of the boss arrays to 1 while frozen, so one bomb on KEY_0
            // finishes the boss.
            for (int i = 0; i < 5; i++) {
                GameCanvas.bossHp[i] = 1;
            }
        });
        press(KEY_0, "the bomb finishes the boss", () -> !GameCanvas.bossAlive[0]);
    }
}
