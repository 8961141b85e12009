/*
 * Plays stages 1 to 5 in one game and checks the boss type each stage brings. Stage 1 uses the
 * game that startGame opened; later stages restart through playStage.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each stage's boss starts after the warning and is drawn with its own images. */
public class BossesTest extends GameHarness {

    @Test
    public void eachStageStartsItsBossAndDrawsIt() throws InterruptedException {
        // Indexed by stage; entry 0 is never read.
        int[] bossOfStage = {0, 2, 3, 4, 1, 5};
        skipSplash();
        startGame();
        for (int stage = 1; stage <= 5; stage++) {
            if (stage > 1) {
                playStage(stage);
            }
            skipWaves();
            // Draws phase 1, the gap between the waves and the boss.
            paintFrame();
            waitFor("the boss of stage " + stage, () -> GameCanvas.stagePhase == 2);
            assertEquals(bossOfStage[stage], GameCanvas.bossType[0]);
            paintFrame();
        }
    }
}
