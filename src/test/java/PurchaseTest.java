/*
 * Pays the start-game gate, then uses the purchase menu that KEY_1 opens in play (screen 30).
 * NAME_ASCENDING puts job11AnUnpaid before job11PurchaseMenuInPlay, since 'A' sorts before 'P'. So
 * the unpaid confirms run right after job03, before any item is bought, and job16 runs last. All
 * tests share one game and leave it in play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 3 (behind the gate), 11 and 16; an unpaid confirm grants nothing. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest extends GameHarness {

    @BeforeClass
    public static void title() throws InterruptedException {
        skipSplash();
    }

    /** Opens a row of the purchase menu in play and confirms it: the entry with that number opens. */
    static void openEntry(int row) throws InterruptedException {
        press(KEY_1, "the purchase menu", () -> GameCanvas.gameState == 30);
        for (int r = 0; r < row; r++) {
            // Each KEY_8 press moves down one row. The wait is only for the frame to take the key,
            // because the row index is never read.
            press(KEY_8, "the next row", () -> !GameCanvas.downPressed);
        }
        // Waits only for the confirm to be taken; paintFrame then draws the entry that opened.
        press(CONFIRM, "entry " + row + " opens", () -> !GameCanvas.actionPending);
        paintFrame();
    }

    /** Buys the purchase menu's row, paid by the test's own call to the billing stand-in. */
    static void buy(int row) throws InterruptedException {
        openEntry(row);
        // The item counts as granted once play resumes (screen 8).
        confirmPaid("the item is granted", () -> GameCanvas.gameState == 8);
        paintFrame();
    }

    @Test
    public void job03StartGameBehindTheGate() throws InterruptedException {
        // After only the splash skip, the gate is still unpaid, because the in-memory record
        // starts empty.
        assertEquals(0, canvas.accountState);
        openTitleEntry(0, 30);
        payStartGame();
        assertEquals(1, canvas.accountState);
        press(BACK, "back to the title", () -> GameCanvas.gameState == 2);
        // Once paid, the same entry 0 opens screen 7 instead of the popup.
        openTitleEntry(0, 7);
        waitFor("play", () -> GameCanvas.gameState == 8);
        assertEquals(1, GameCanvas.currentStage);
        assertTrue("the stage banner shows", GameCanvas.bannerTimer > 0);
    }

    @Test
    public void job11PurchaseMenuInPlay() throws InterruptedException {
        int coins = GameCanvas.coins;
        buy(1);
        // The check is "at least": kills in play can add coins between the two reads.
        assertTrue(GameCanvas.coins >= coins + 200000);
        assertEquals(true, field("messageVisible"));
        buy(2);
        assertEquals(true, field("collisionDisabled"));
        // The wait shows the 30-second count ticks down while play runs.
        waitFor("the invincibility counts down", () -> (Integer) field("invincibleSeconds") < 30);
        buy(3);
        assertEquals(true, field("damageBoost"));
        waitFor("the double attack counts down", () -> (Integer) field("countdownSeconds") < 40);
    }

    @Test
    public void job16SavedProgressIsLoadedAgain() throws InterruptedException {
        // Both levels are set to 1 first, so each can rise to 2.
        canvas.spreadLevel = 1;
        GameCanvas.laserLevel = 1;
        press(KEY_1, "the purchase menu", () -> GameCanvas.gameState == 30);
        // Row 0 of the purchase menu opens the shop (screen 15).
        press(CONFIRM, "the shop", () -> GameCanvas.gameState == 15);
        // 400000 pays for both upgrades at 200000 each, the prices ShopTest checks.
        GameCanvas.coins = 400000;
        // BACK buys the item under the cursor, here item 0.
        press(BACK, "the spread upgrade", () -> canvas.spreadLevel == 2);
        press(KEY_6, "the laser item", () -> GameCanvas.cursorIndex == 1);
        press(BACK, "the laser upgrade", () -> GameCanvas.laserLevel == 2);
        press(CONFIRM, "play", () -> GameCanvas.gameState == 8);

        canvas.spreadLevel = 1;
        GameCanvas.laserLevel = 1;
        canvas.accountState = 0;
        // The fields are cleared before loadRecord, so the levels and the paid gate it restores
        // can only come from the saved record.
        canvas.loadRecord();
        assertEquals(2, canvas.spreadLevel);
        assertEquals(2, GameCanvas.laserLevel);
        assertEquals(1, canvas.accountState);
    }

    @Test
    public void job11AnUnpaidConfirmGrantsNothing() throws InterruptedException {
        // job03's start-game payment left charges answering paid, so this switches them to unpaid.
        SmsBilling.setPaid(false);
        int coins = GameCanvas.coins;
        for (int row = 1; row <= 3; row++) {
            openEntry(row);
            // Two confirms on the open entry; with every charge unpaid, neither grants anything.
            press(CONFIRM, "an unpaid charge", () -> !GameCanvas.actionPending);
            press(CONFIRM, "another unpaid charge", () -> !GameCanvas.actionPending);
            press(BACK, "back returns to play", () -> GameCanvas.gameState == 8);
            // paused stays false, since LoadTask sets it only when a charge is paid.
            assertFalse(canvas.paused);
        }
        assertEquals(coins, GameCanvas.coins);
        assertEquals(false, field("collisionDisabled"));
        assertEquals(false, field("damageBoost"));
    }
}
