/*
 * Runs one game: job08 goes before job14 by name, and job14 starts where job08 stops, in the shop
 * after stage 1. shopAfterStage then skips ahead by setting the stage through nextStage and
 * opening the shop directly. This reaches the screens that follow stage 5 in rounds 1 and 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 8 and 14 in one game: stage 1's boss and clear, the shop, stage 2, round 2 and its end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StagesTest extends GameHarness {

    @BeforeClass
    public static void play() throws InterruptedException {
        skipSplash();
        startGame();
    }

    /** From the title's alternate layout, sets the stage with the game's own nextStage and opens the shop. */
    static void shopAfterStage(int stage) throws InterruptedException {
        press(CONFIRM, "the title", () -> GameCanvas.gameState == 2);
        while (GameCanvas.currentStage != stage) {
            // Each call raises currentStage by one until it reaches the target.
            canvas.nextStage();
        }
        // Opens the shop screen (15) directly, as a stage clear would.
        canvas.setScreen(15);
    }

    @Test
    public void job08BossAndStageClear() throws InterruptedException {
        skipWaves();
        // Phase 1 lies between the last wave and the boss; paintFrame draws it.
        assertEquals(1, GameCanvas.stagePhase);
        paintFrame();
        waitFor("stage 1's boss", () -> GameCanvas.stagePhase == 2);
        assertEquals(2, GameCanvas.bossType[0]);
        assertEquals(GameCanvas.bossMaxHp, GameCanvas.bossHp[0]);
        paintFrame();
        whilePaused(() -> {
            for (int i = 0; i < 5; i++) {
                // All five parts are set to 1 while frozen, so one bomb on KEY_0 finishes the
                // boss.
                GameCanvas.bossHp[i] = 1;
            }
        });
        int coins = GameCanvas.coins;
        press(KEY_0, "the bomb finishes the boss", () -> !GameCanvas.bossAlive[0]);
        // Defeating the boss pays coins.
        assertTrue(GameCanvas.coins > coins);
        waitFor("the clear message", () -> GameCanvas.stageCleared);
        paintFrame();
        waitFor("the shop", () -> GameCanvas.gameState == 15);
    }

    @Test
    public void job14NextStagesAndRoundTwo() throws InterruptedException {
        assertEquals(15, GameCanvas.gameState);
        press(CONFIRM, "leaving the shop starts stage 2", () -> GameCanvas.gameState == 7);
        waitFor("stage 2", () -> GameCanvas.gameState == 8);
        assertEquals(2, GameCanvas.currentStage);
        assertEquals(0, GameCanvas.stagePhase);
        // Backgrounds are indexed by stage: stage 2's is loaded and stage 1's is released.
        assertNotNull(canvas.bgImages[2]);
        assertNull(canvas.bgImages[1]);

        shopAfterStage(5);
        // After stage 5, leaving the shop goes to screen 13 instead of a next stage.
        press(CONFIRM, "after stage 5 the shop leads to screen 13", () -> GameCanvas.gameState == 13);
        press(CONFIRM, "round 2 starts", () -> GameCanvas.gameState == 7);
        waitFor("round 2 play", () -> GameCanvas.gameState == 8);
        // Round 2 starts over at stage 1.
        assertEquals(1, GameCanvas.currentStage);
        assertEquals(2, GameCanvas.round);

        shopAfterStage(5);
        press(CONFIRM, "after round 2's stage 5, screen 13", () -> GameCanvas.gameState == 13);
        // After round 2, screen 13 leads back to the title instead of to a round 3.
        press(CONFIRM, "the end of round 2 returns to the title", () -> GameCanvas.gameState == 2);
    }
}
