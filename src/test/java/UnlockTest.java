/*
 * Plays one game. job13 pays for the unlock at stage 3's boss and turns down stage 5's popup.
 * job16, second by name, checks that the paid flag is in the saved record and that stage 3's boss
 * no longer asks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 13: the type 4 core (stage 3's boss) and the type 5 boss (stage 5) open the unlock popup
 * while not unlocked; a paid unlock survives a restart of the record.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnlockTest extends GameHarness {

    @BeforeClass
    public static void play() throws InterruptedException {
        skipSplash();
        startGame();
    }

    @Test
    public void job13LevelUnlock() throws InterruptedException {
        defeatBossOfStage(3);
        waitFor("the unlock popup", () -> GameCanvas.gameState == 30);
        paintFrame();
        // Once paid, play resumes (8) and the stage clear goes on to the shop.
        confirmPaid("the stage clears", () -> GameCanvas.gameState == 8);
        waitFor("the shop", () -> GameCanvas.gameState == 15);
        press(CONFIRM, "stage 4", () -> GameCanvas.gameState == 7);
        waitFor("play", () -> GameCanvas.gameState == 8);

        defeatBossOfStage(5);
        waitFor("the unlock popup", () -> GameCanvas.gameState == 30);
        // Turning down the popup ends the game. The title is back in its normal layout, with
        // nothing to continue.
        press(BACK, "back leaves to the title", () -> GameCanvas.gameState == 2);
        assertFalse(canvas.altTitleLayout);
    }

    @Test
    public void job16PaidUnlockSurvivesARestartOfTheRecord() throws InterruptedException {
        // bossFlags[0] is 1 after job13's paid unlock.
        int[] flags = (int[]) field("bossFlags");
        assertEquals(1, flags[0]);
        flags[0] = 0;
        // The flag was zeroed first, so a 1 after loadRecord comes from the record.
        canvas.loadRecord();
        assertEquals(1, ((int[]) field("bossFlags"))[0]);
        // In the normal title layout that job13 left, entry 0 opens a new game.
        openTitleEntry(0, 7);
        waitFor("play", () -> GameCanvas.gameState == 8);
        defeatBossOfStage(3);
        // The game goes straight to the shop (15), with no popup (30) in between.
        waitFor("the stage clears without the popup", () -> GameCanvas.gameState == 15);
    }
}
