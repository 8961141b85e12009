/*
 * There is no @BeforeClass step, so job1 starts on the first splash screen (6) of a fresh MIDlet.
 * NAME_ASCENDING runs job1 to job6 in number order, each starting from the title the one before
 * left. job6 must run last because it ends the MIDlet and its frame loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 to 6: splash, title menu, start gate, help, about and exit, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleJobsTest extends GameHarness {

    @Test
    public void job1SplashSkippedByKeysReachesTitle() throws InterruptedException {
        assertEquals(6, GameCanvas.gameState);
        long start = System.currentTimeMillis();
        // Two '#' presses skip both splash images without waiting in between.
        canvas.keyPressed(35);
        canvas.keyReleased(35);
        canvas.keyPressed(35);
        canvas.keyReleased(35);
        // Screen 0 is the loading screen between the splash and the title.
        waitFor("the loading screen", () -> GameCanvas.gameState == 0);
        // Unskipped, the two splash images take four seconds.
        assertTrue(System.currentTimeMillis() - start < 2000);
        waitFor("the title", () -> GameCanvas.gameState == 2);
    }

    @Test
    public void job2TitleCursorMovesAndWraps() throws InterruptedException {
        assertEquals(0, GameCanvas.cursorIndex);
        press(KEY_6, "right moves to entry 1", () -> GameCanvas.cursorIndex == 1);
        press(KEY_4, "left moves back to entry 0", () -> GameCanvas.cursorIndex == 0);
        // The title has four entries, 0 to 3, with 3 the exit. Left from 0 wraps to 3, and right
        // from 3 wraps to 0.
        press(KEY_4, "left from entry 0 wraps to exit", () -> GameCanvas.cursorIndex == 3);
        press(KEY_6, "right from exit wraps to entry 0", () -> GameCanvas.cursorIndex == 0);
    }

    @Test
    public void job3StartWithNoPurchaseOpensStartGamePopup() throws InterruptedException {
        assertEquals(0, canvas.accountState);
        openTitleEntry(0, 30);
        // Leaving the popup without a charge keeps the gate closed.
        press(BACK, "back returns to the title", () -> GameCanvas.gameState == 2);
        assertEquals(0, canvas.accountState);
    }

    @Test
    public void job4HelpPagesForwardAndBack() throws InterruptedException {
        openTitleEntry(1, 10);
        press(CONFIRM, "the next help page", () -> GameCanvas.helpPage == 1);
        press(BACK, "the page before", () -> GameCanvas.helpPage == 0);
        // Help pages run from 0 to 2. BACK on page 0 and CONFIRM on page 2 both leave to the
        // title.
        press(BACK, "back from the first page leaves help", () -> GameCanvas.gameState == 2);
        openTitleEntry(1, 10);
        for (int page = 1; page <= 2; page++) {
            final int next = page;
            press(CONFIRM, "help page " + next, () -> GameCanvas.helpPage == next);
        }
        press(CONFIRM, "forward from the last page leaves help", () -> GameCanvas.gameState == 2);
    }

    @Test
    public void job5AboutAndBack() throws InterruptedException {
        openTitleEntry(2, 5);
        press(BACK, "back returns to the title", () -> GameCanvas.gameState == 2);
    }

    @Test
    public void job6ExitEndsMidlet() throws InterruptedException {
        selectTitleEntry(3);
        // A bare keyPressed is used: press would then wait for a frame to clear the key's flag,
        // and the frame loop ends here.
        canvas.keyPressed(CONFIRM);
        waitFor("the frame loop ends", () -> !canvas.gameThread.isAlive());
        assertFalse(canvas.running);
        // A null context shows the emulator no longer holds the MIDlet.
        assertNull(MIDletBridge.getMIDletContext(MainMidlet.midletInstance));
    }
}
