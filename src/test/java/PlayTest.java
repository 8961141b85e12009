/*
 * All tests run in one game that @BeforeClass starts once, and each leaves it in play.
 * NAME_ASCENDING sorts by full name, so the hit test runs first, then jobs 7, 10 and 15. Job 15
 * checks that leaving to the title and continuing keeps the same game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 7, 10 and 15 in one game: play, pause and continue; and what a hit costs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameHarness {

    @BeforeClass
    public static void play() throws InterruptedException {
        skipSplash();
        startGame();
    }

    /**
     * Any set slot gives true; an empty array gives false.
     */
    static boolean any(boolean[] slots) {
        for (boolean slot : slots) {
            if (slot) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job07PlayStage() throws InterruptedException {
        assertEquals(1, GameCanvas.currentStage);
        // Waves spawn on their own, so this waits rather than asserting at once.
        waitFor("a wave of the stage's table", () -> any(canvas.enemyAlive));
        final int x = GameCanvas.playerX;
        press(KEY_6, "6 moves the ship right", () -> GameCanvas.playerX > x);
        press(KEY_5, "5 switches to the laser", () -> GameCanvas.attackMode == 1);
        press(KEY_5, "5 switches back to the spread shot", () -> GameCanvas.attackMode == 0);
        final int coins = GameCanvas.coins;
        press(KEY_0, "0 drops the bomb", () -> canvas.bombStock == 0);
        // Coins come from the bomb's kills, so this wait shows the bomb hit enemies.
        waitFor("the bomb's kills add coins", () -> GameCanvas.coins > coins);
        waitFor("enemy bullets", () -> any(canvas.bulletActive));
    }

    @Test
    public void job10PauseStopsTheGameSteps() throws InterruptedException {
        press(BACK, "pause", () -> canvas.frozen);
        int wave = GameCanvas.waveIndex;
        // The array is cloned; comparing the live array with itself would always pass.
        int[] enemyY = canvas.enemyY.clone();
        // A full second gives the frame loop time to move anything it still steps while frozen.
        Thread.sleep(1000);
        assertEquals(wave, GameCanvas.waveIndex);
        assertTrue(java.util.Arrays.equals(enemyY, canvas.enemyY));
        press(BACK, "resume", () -> !canvas.frozen);
        waitFor("the waves go on", () -> GameCanvas.waveIndex > wave);
    }

    @Test
    public void job15ContinueResumesTheGame() throws InterruptedException {
        int wave = GameCanvas.waveIndex;
        // In play, CONFIRM leaves to the title. The title then shows its alternate layout with
        // entry 0, continue, already selected.
        press(CONFIRM, "the left soft key leaves to the title", () -> GameCanvas.gameState == 2);
        assertTrue(canvas.altTitleLayout);
        assertEquals(0, GameCanvas.cursorIndex);
        press(CONFIRM, "continue resumes play", () -> GameCanvas.gameState == 8);
        assertEquals(1, GameCanvas.currentStage);
        // The wave index did not go back, so the same game went on; a new game would have started
        // over.
        assertTrue(GameCanvas.waveIndex >= wave);
    }

    @Test
    public void hitByAnEnemyBulletCostsOneLifePip() throws InterruptedException {
        // A hit while invulnerable costs no pip. Waiting for the timer to reach 0 makes the next
        // hit count.
        waitFor("no hit in the last frames", () -> GameCanvas.invulnTimer == 0);
        final int pips = GameCanvas.baseLives;
        // The bullet is placed on the ship while frozen, so it is there when play resumes.
        whilePaused(() -> canvas.addBullet(0, GameCanvas.playerX, GameCanvas.playerY, 0, 0));
        waitFor("the hit costs a pip", () -> GameCanvas.baseLives < pips);
        assertEquals(pips - 1, GameCanvas.baseLives);
    }
}
