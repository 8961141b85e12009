import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * Per-enemy state lives in parallel arrays of 30, bullets in arrays of 50 and boss parts in arrays
 * of 5, all indexed by slot. The loops below hard-code these sizes, so a resize has to change
 * both.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
    public boolean paused = false;
    private boolean initialized = false;
    public String[] promptTexts = {
        "按1，3，7，9可", "开启购买功能"
    };
    public int selectedIndex = 0;
    public Image arrowImage;
    private Image backBuffer;
    private Image backgroundImage;
    public Image bombIconImage;
    public int[] enemyVariant = new int[30];
    public int[] enemyTimers = new int[30];
    public int screenWidth;
    public static boolean firstFrame = true;
    public static int playerX;
    public static int playerY;
    public static int attackMode;
    public static int animPhase;
    public static int cooldown = 0;
    public boolean[] enemyHit = new boolean[30];
    public int[] shotType = new int[30];
    public int[] enemySpeed = new int[30];
    public int[] enemySpawnY = new int[30];
    public int[] enemyDelay = new int[30];
    public int[] delays = new int[30];
    public int[] enemyFrame = new int[30];
    public boolean[] activeFlags = new boolean[30];
    public int[] enemyHp = new int[30];
    public int[] enemyX = new int[30];
    public int[] enemyY = new int[30];
    public int[] enemySpeed2 = new int[30];
    public int[] enemyDamage = new int[30];
    public int[] bulletType = new int[30];
    public int[] enemyCounter = new int[30];
    public int[] enemyDeadTicks = new int[30];
    public int[] enemyDropType = new int[30];
    public static int[] bossActive = new int[5];
    public static boolean[] alive = new boolean[5];
    public static int bossMaxHp = 0;
    public static int[] bossHealth = new int[5];
    public static int[] bossX = new int[5];
    public static int[] bossY = new int[5];
    public static int[] bossWidth = new int[5];
    public static int[] bossHeight = new int[5];
    public static int[] bossPhaseState = new int[5];
    public static int[] bossTick = new int[5];
    public static int[] bossAttackMode = new int[5];
    public static int[] moveX = new int[5];
    public static int[] bossDropType = new int[5];
    public boolean[] bulletUsed = new boolean[50];
    public int[] effectType = new int[50];
    public int[] effectX = new int[50];
    public int[] effectY = new int[50];
    public int[] bulletDx = new int[50];
    public int[] bulletDy = new int[50];
    public int[] bulletAge = new int[50];
    public static int difficultyLevel = 1;
    public static int coins = 0;
    public static int attackTick = 0;
    public static int dashCount = 0;
    public static int extraLives = 0;
    public static int baseLives = 5;
    public static int gameMode = 0;
    public static int stageProgress = 0;
    private int gameState2 = 0;

    // Spawns the next entry of the current level's wave table.
    public void spawnNextWave() {
        int[] waves;
        switch (difficultyLevel) {
            case 1:
                waves = new int[]{0, 0, 3, 0, 2, 0, 1, 0, 8, 0, 3, 0, 0, 2, 0, 1, 0, 7, 0, 5, 0, 0, 12, 0, 13, 0, 0, 13, 0,
                        6, 0, 3, 0, 7, 2, 0, 8, 0, 15, 0, 10, 5, 0, 11, 0, 0, 0, 0, 0};
                break;
            case 2:
                waves = new int[]{0, 0, 3, 0, 14, 0, 3, 0, 10, 0, 11, 0, 0, 15, 0, 9, 0, 5, 0, 5, 0, 9, 10, 0, 11, 0, 12,
                        0, 0, 13, 0, 3, 0, 0, 0, 5, 0, 18, 0, 2, 0, 5, 0, 10, 0, 0, 0, 0, 0, 0};
                break;
            case 3:
                waves = new int[]{0, 0, 12, 0, 0, 11, 0, 0, 10, 0, 18, 0, 0, 12, 0, 0, 11, 0, 10, 0, 13, 6, 0, 0, 7, 0, 0,
                        8, 0, 0, 9, 0, 0, 14, 0, 0, 6, 0, 0, 7, 0, 0, 8, 0, 0, 9, 0, 16, 0, 0, 0, 18, 0, 0, 0, 0, 0, 0};
                break;
            case 4:
                waves = new int[]{0, 0, 14, 0, 0, 4, 0, 0, 18, 0, 0, 10, 0, 0, 12, 0, 0, 10, 0, 0, 12, 6, 0, 0, 7, 0, 0, 8,
                        0, 0, 0, 9, 0, 0, 0, 13, 0, 0, 4, 0, 0, 5, 0, 0, 4, 0, 0, 5, 0, 0, 0, 16, 0, 0, 14, 0, 0, 19, 0,
                        0, 17, 0, 0, 2, 0, 0, 2, 0, 0, 1, 0, 18, 0, 1, 0, 0, 0, 0, 0, 0};
                break;
            case 5:
                waves = new int[]{0, 0, 13, 0, 14, 0, 0, 0, 15, 0, 0, 0, 16, 0, 0, 0, 15, 0, 0, 0, 16, 0, 0, 0, 17, 0, 0,
                        0, 18, 0, 0, 13, 0, 0, 0, 17, 0, 19, 0, 0, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            default:
                waves = null;
                break;
        }
        // Each call consumes one table entry. An entry of 0 matches no case in spawnPattern, so it
        // acts as an empty beat between waves. The table is picked by difficultyLevel, which must
        // be 1 to 5, and stageProgress must still be inside that table.
        spawnPattern(waves[stageProgress]);
        stageProgress++;
        // Past the last entry the wave phase ends: gameMode becomes 1 and stageProgress is left
        // equal to the table length, so this method must not run again until the progress is
        // reset.
        if (stageProgress >= waves.length) {
            gameMode = 1;
            // Only slots 0 to 19 get their active flag cleared here.
            for (int j = 0; j < 20; j++) {
                activeFlags[j] = false;
            }
            return;
        }
    }

    /**
     * Levels cycle 1 to 5 and then wrap back to 1, so after level 5 comes level 1.
     */
    public void nextStage() {
        ++difficultyLevel;
        if (difficultyLevel > 5) {
            difficultyLevel = 1;
        }
        initLevel();
    }

    /**
     * A frame value of 0 marks the slot as free; spawnObject reuses the first such slot.
     */
    public void removeObject(final int n) {
        enemyFrame[n] = 0;
        ++extraLives;
    }

    /**
     * The total is capped at 99999999, the largest eight-digit number. For example, 99999990 plus
     * 50 stays at 99999999.
     */
    public void addCoins(final int n) {
        coins += n;
        if (coins > 99999999) {
            coins = 99999999;
        }
        // attackTick only ever rises to the highest coin total seen, so spending or a negative
        // amount leaves it unchanged.
        if (attackTick < coins) {
            attackTick = coins;
        }
    }

    public void loseLife() {
        // Once the last life is lost firstFrame is false, so any further hits are ignored.
        if (!firstFrame) {
            return;
        }

        // While cooldown is positive, hits cost no life; each lost life that is not the last sets
        // it to 4.
        if (cooldown > 0) {
            return;
        }

        --baseLives;
        if (baseLives > 0) {
            cooldown = 4;
        } else {
            // Clearing firstFrame here is what blocks re-entry, so it must happen before any state
            // change that could trigger another hit.
            firstFrame = false;
            attackMode = 0;
            animPhase = 0;
            gameState2 = 4;
            setScreen(30);
        }
    }

    /**
     * Takes the first slot whose enemyHit flag is clear. If all 30 are in use, the request is
     * dropped with no signal.
     */
    public void addEnemy(final int type, final int delay, final int value) {
        for (int j = 0; j < 30; ++j) {
            if (enemyHit[j]) {
                continue;
            }

            enemyHit[j] = true;
            shotType[j] = type;
            // The player's position at creation time is stored, not tracked afterwards.
            enemySpeed[j] = playerX;
            enemySpawnY[j] = playerY;
            enemyDelay[j] = delay;
            delays[j] = value;
            break;
        }
    }

    /**
     * Takes the first unused of 50 slots and silently drops the bullet when all are in use. The
     * age starts at 0 for the new bullet.
     */
    public void addBullet(final int type, final int x, final int y, final int dx, final int dy) {
        for (int j = 0; j < 50; ++j) {
            if (bulletUsed[j]) {
                continue;
            }

            bulletUsed[j] = true;
            effectType[j] = type;
            // Positions are kept times 10, so x = 12 is stored as 120; dx and dy are stored
            // exactly as passed.
            effectX[j] = x * 10;
            effectY[j] = y * 10;
            bulletDx[j] = dx;
            bulletDy[j] = dy;
            bulletAge[j] = 0;
            break;
        }
    }

    /**
     * Pattern numbers 1 to 19 come from the wave tables; any other value spawns nothing. X offsets
     * past screenWidth start off the right edge, and negative y starts above the top.
     */
    public void spawnPattern(final int n) {
        switch (n) {
            case 1: {
                this.spawnObject(1, screenWidth + 8, -8);
                this.spawnObject(1, screenWidth + 24, -24);
                this.spawnObject(1, screenWidth + 40, -40);
                break;
            }
            case 2: {
                this.spawnObject(1, screenWidth + 8, 8);
                this.spawnObject(1, screenWidth + 24, -8);
                this.spawnObject(1, screenWidth + 40, -24);
                break;
            }
            case 3: {
                this.spawnObject(1, screenWidth + 8, -24);
                this.spawnObject(1, screenWidth + 24, -40);
                this.spawnObject(1, screenWidth + 40, -56);
                break;
            }
            case 4: {
                this.spawnObject(2, screenWidth / 2 + 48, -8);
                this.spawnObject(2, screenWidth / 2 + 64, -8);
                this.spawnObject(2, screenWidth / 2 + 80, -8);
                break;
            }
            case 5: {
                this.spawnObject(2, screenWidth / 2 + 32, -8);
                this.spawnObject(2, screenWidth / 2 + 32, -24);
                this.spawnObject(2, screenWidth / 2 + 32, -40);
                break;
            }
            case 6: {
                this.spawnObject(3, screenWidth + 8, 16);
                this.spawnObject(3, screenWidth + 24, 16);
                this.spawnObject(3, screenWidth + 40, 16);
                break;
            }
            case 7: {
                this.spawnObject(3, screenWidth + 8, 32);
                this.spawnObject(3, screenWidth + 24, 32);
                this.spawnObject(3, screenWidth + 40, 32);
                break;
            }
            case 8: {
                this.spawnObject(3, screenWidth + 8, 48);
                this.spawnObject(3, screenWidth + 24, 48);
                this.spawnObject(3, screenWidth + 40, 48);
                break;
            }
            case 9: {
                this.spawnObject(3, screenWidth + 8, 64);
                this.spawnObject(3, screenWidth + 24, 64);
                this.spawnObject(3, screenWidth + 40, 64);
                break;
            }
            case 10: {
                this.spawnObject(4, screenWidth / 2 - 16, -8);
                this.spawnObject(4, screenWidth / 2 + 16, -8);
                break;
            }
            case 11: {
                this.spawnObject(4, screenWidth / 2 - 32, -8);
                this.spawnObject(4, screenWidth / 2 + 32, -8);
                break;
            }
            case 12: {
                this.spawnObject(4, screenWidth / 2 - 48, -8);
                this.spawnObject(4, screenWidth / 2 + 48, -8);
                break;
            }
            case 13: {
                this.spawnObject(5, screenWidth / 2, -8);
                break;
            }
            case 14: {
                this.spawnObject(5, screenWidth / 2 + 32, -8);
                break;
            }
            case 15: {
                this.spawnObject(5, screenWidth / 2, -8);
                break;
            }
            case 16: {
                this.spawnObject(6, screenWidth / 2, -32);
                break;
            }
            case 17: {
                this.spawnObject(6, screenWidth / 2 - 48, -32);
                break;
            }
            case 18: {
                this.spawnObject(7, screenWidth / 2, -32);
                break;
            }
            case 19: {
                this.spawnObject(7, screenWidth / 2 - 48, -32);
                break;
            }
            default:
                break;
        }
    }

    /**
     * type must be 1 to 7. It indexes the tables below, whose entry 0 is unused. If no slot has
     * frame 0, nothing spawns and dashCount is unchanged.
     */
    public void spawnObject(final int type, final int x, final int y) {
        int[] widths = {0, 23, 27, 27, 29, 31, 40, 38};
        int[] heights = {0, 28, 25, 26, 22, 18, 48, 46};
        int[] scores = {0, 100, 100, 100, 300, 1000, 2000, 5000};
        int[] hitPoints = {0, 3, 3, 3, 8, 50, 120, 150};
        for (int i = 0; i < 30; ++i) {
            if (enemyFrame[i] == 0) {
                // dashCount counts every successful spawn and never goes down here.
                ++dashCount;
                enemyFrame[i] = type;
                activeFlags[i] = true;
                enemyDeadTicks[i] = 0;
                enemySpeed2[i] = widths[type];
                enemyDamage[i] = heights[type];
                bulletType[i] = 0;
                enemyCounter[i] = 0;
                // Even slots get variant 0 and odd slots get variant 1, so neighbouring spawns
                // alternate.
                if (i % 2 == 0) {
                    enemyVariant[i] = 0;
                } else {
                    enemyVariant[i] = 1;
                }
                enemyTimers[i] = 0;
                enemyHp[i] = 1;
                enemyDropType[i] = scores[type];
                enemyX[i] = x;
                enemyY[i] = y;
                enemyHp[i] = hitPoints[type];
                switch (type) {
                    case 2: {
                        // The bullet pattern depends on which half the enemy spawns in. With
                        // screenWidth 176, pattern 4 places type 2 at x 136, 152 and 168, all
                        // above 88, so bulletType stays 0.
                        if (enemyX[i] <= screenWidth / 2) {
                            bulletType[i] = 10;
                        } else {
                            bulletType[i] = 0;
                        }
                        break;
                    }
                    case 3: {
                        if (enemyX[i] <= screenWidth / 2) {
                            bulletType[i] = 1;
                        } else {
                            bulletType[i] = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     * n must be 1 to 5; it indexes both drop tables directly.
     */
    public void setupLevel(final int n) {
        int[] bossDropTable1 = {0, 20000, 30000, 30000, 50000, 100000};
        int[] bossDropTable2 = {0, 5000, 5000, 5000, 5000, 5000};
        int i = 0;
        // All five boss slots are cleared first, so parts left from a previous level never stay
        // alive. For example, the four side parts of level 4 would otherwise survive into level 5,
        // which uses only slot 0.
        while (i < 5) {
            alive[i] = false;
            bossActive[i] = 0;
            bossX[i] = 0;
            bossY[i] = 0;
            bossWidth[i] = 0;
            bossHeight[i] = 0;
            bossHealth[i] = 0;
            bossPhaseState[i] = 0;
            bossTick[i] = 0;
            bossAttackMode[i] = 0;
            moveX[i] = 0;
            bossDropType[i] = 0;
            ++i;
        }
        // Slot 0 is the main body and gets the larger drop value; slots 1 to 4 share the second
        // table.
        bossDropType[0] = bossDropTable1[n];
        i = 1;
        while (i < 5) {
            bossDropType[i] = bossDropTable2[n];
            ++i;
        }
        switch (n) {
            case 1: {
                alive[0] = true;
                bossActive[0] = 1;
                // The body starts above the screen at y = -72, or -27 on level 5.
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 68;
                bossHeight[0] = 64;
                bossHealth[0] = 700;
                bossPhaseState[0] = 0;
                bossTick[0] = 0;
                int j = 1;
                while (j <= 2) {
                    alive[j] = true;
                    bossActive[j] = 1;
                    bossWidth[j] = 35;
                    bossHeight[j] = 34;
                    bossHealth[j] = 300;
                    bossPhaseState[j] = 0;
                    bossTick[j] = 0;
                    ++j;
                }
                // Part positions are derived from the body's coordinates, so they must be set
                // after bossX[0] and bossY[0]. With screenWidth 176, level 1 puts the body at x 88
                // and the parts at 61 and 115, all at y -66.
                bossX[1] = bossX[0] - 27;
                bossY[1] = bossY[0] + 6;
                bossX[2] = bossX[0] + 27;
                bossY[2] = bossY[0] + 6;
                break;
            }
            case 2: {
                alive[0] = true;
                bossActive[0] = 2;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 91;
                bossHeight[0] = 63;
                bossHealth[0] = 1000;
                bossPhaseState[0] = 0;
                bossTick[0] = 0;
                int j = 1;
                while (j <= 2) {
                    alive[j] = true;
                    bossActive[j] = 2;
                    bossWidth[j] = 29;
                    bossHeight[j] = 27;
                    bossHealth[j] = 400;
                    bossPhaseState[j] = 0;
                    bossTick[j] = 0;
                    ++j;
                }
                bossX[1] = bossX[0] - 29;
                bossY[1] = bossY[0] + 15;
                bossX[2] = bossX[0] + 29;
                bossY[2] = bossY[0] - 15;
                break;
            }
            case 3: {
                alive[0] = true;
                bossActive[0] = 3;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 80;
                bossHeight[0] = 63;
                bossHealth[0] = 800;
                bossPhaseState[0] = 0;
                bossTick[0] = 0;
                int j = 1;
                while (j <= 2) {
                    alive[j] = true;
                    bossActive[j] = 3;
                    bossWidth[j] = 68;
                    bossHeight[j] = 46;
                    bossHealth[j] = 500;
                    bossPhaseState[j] = 0;
                    bossTick[j] = 0;
                    ++j;
                }
                bossX[1] = bossX[0] - 21;
                bossY[1] = bossY[0] + 7;
                bossX[2] = bossX[0] + 21;
                bossY[2] = bossY[0] + 7;
                break;
            }
            case 4: {
                alive[0] = true;
                bossActive[0] = 4;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 54;
                bossHeight[0] = 81;
                bossHealth[0] = 1500;
                bossPhaseState[0] = 0;
                bossTick[0] = 0;
                int j = 1;
                while (j <= 4) {
                    alive[j] = true;
                    bossActive[j] = 4;
                    bossWidth[j] = 15;
                    bossHeight[j] = 44;
                    bossHealth[j] = 500;
                    bossPhaseState[j] = 0;
                    bossTick[j] = 0;
                    ++j;
                }
                bossX[1] = bossX[0] - 20;
                bossY[1] = bossY[0] + 35;
                bossX[2] = bossX[0] + 20;
                bossY[2] = bossY[0] + 35;
                bossX[3] = bossX[0] - 50;
                bossY[3] = bossY[0] + 0;
                bossX[4] = bossX[0] + 50;
                bossY[4] = bossY[0] + 0;
                break;
            }
            case 5: {
                alive[0] = true;
                bossActive[0] = 5;
                bossX[0] = screenWidth / 2;
                bossY[0] = -27;
                bossWidth[0] = 194;
                bossHeight[0] = 80;
                bossHealth[0] = 4000;
                bossPhaseState[0] = 0;
                bossTick[0] = 0;
                break;
            }
            default:
                break;
        }
        // The maximum is taken from slot 0 only, so the parts' health is not included in it.
        bossMaxHp = bossHealth[0];
    }
}
