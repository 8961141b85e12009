/*
 * Drops bullets onto the ship until every pip is gone and the revive popup (screen 30) opens. A
 * paid confirm revives with 6 pips; the unpaid second death is answered with back, which ends the
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: losing every life pip opens the revive popup; paid revives, back ends the game. */
public class DeathTest extends GameHarness {

    static void loseEveryPip() throws InterruptedException {
        while (GameCanvas.gameState == 8) {
            // A hit while invulnerable costs no pip, and then the wait for the lost pip would time
            // out.
            waitFor("no hit in the last frames", () -> GameCanvas.invulnTimer == 0);
            final int pips = GameCanvas.baseLives;
            whilePaused(() -> canvas.addBullet(0, GameCanvas.playerX, GameCanvas.playerY, 0, 0));
            waitFor("the hit", () -> GameCanvas.baseLives < pips);
        }
        assertEquals(30, GameCanvas.gameState);
        paintFrame();
    }

    @Test
    public void job12DeathReviveAndGameOver() throws InterruptedException {
        skipSplash();
        startGame();
        loseEveryPip();
        confirmPaid("play resumes", () -> GameCanvas.gameState == 8);
        assertEquals(6, GameCanvas.baseLives);
        assertTrue(GameCanvas.playerAlive);

        // confirmPaid leaves every later charge answering paid.
        SmsBilling.setPaid(false);
        loseEveryPip();
        press(BACK, "back returns to play", () -> GameCanvas.gameState == 8);
        waitFor("the ship explodes and the game ends", () -> GameCanvas.gameOver);
        paintFrame();
        waitFor("the title", () -> GameCanvas.gameState == 2);
    }
}
