import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
    public boolean dialogShown = false;
    private boolean invincible = false;
    private boolean damageBoost = false;
    public boolean allCleared;
    /**
     * Index 0 is checked when a type 4 core finishes dying, index 1 when a type 5 boss does. While
     * an entry is 0, that death switches to state 30 instead of clearing the stage.
     */
    private int[] bossRetried = {0, 0};
    /**
     * Set to 4 or 5 just before switching to state 30, naming the boss whose death led there.
     */
    private int retryBossType = 4;
    public String moreGamesUrl = "http://3g.qq.com/forward.jsp?from=kjavagame&bid=4";
    public String[] purchaseHint = {"\u63091\uff0c3\uff0c7\uff0c9\u53ef", "\u5f00\u542f\u8d2d\u4e70\u529f\u80fd"};
    /**
     * Counts left-edge arrivals of a type 2 core. The third starts a dive, and the climb after the
     * dive resets it.
     */
    public int bossSweepCount = 0;
    /**
     * Counts right-edge arrivals of a type 2 core. Past 10 it starts a long diagonal trip, and the
     * count resets when the core climbs back.
     */
    public int bossPassCount = 0;
    public boolean paused = false;
    public boolean ready;
    private Image logoImage;
    private Image titleImage;
    public boolean inGame;
    /**
     * Per-slot facing, written only by type 2 enemies.
     */
    public boolean[] enemyFacingRight = new boolean[30];
    public boolean[] enemyFacingLeft = new boolean[30];
    /**
     * Set when a type 1 core reaches the right side on its descending leg. At the next left-edge
     * arrival the core climbs instead of descending again, and the flag clears.
     */
    public boolean bossDiveNext = false;
    public int shipType = 0;
    public boolean gameOver = false;
    public boolean scrollLocked = false;
    public boolean respawned = true;
    public Image gouruImage;
    public Image xietiaoImage;
    /**
     * Single flags shared by every enemy of type 1, 3 or 4, so each holds whatever the last such
     * enemy updated this frame set.
     */
    public boolean enemy1FacingRight = false;
    public boolean enemy1FacingLeft = false;
    public boolean enemy3FacingRight = false;
    public boolean enemy3FacingLeft = false;
    public boolean enemy4FacingRight = false;
    public boolean enemy4FacingLeft = false;
    public Image enemyBombImage;
    public Image shipBombImage;
    public Image bombIconImage;
    public Image[] bombImages = new Image[4];
    public int bombOffset;
    public byte bombStage = 1;
    public byte bombTimer = 0;
    public boolean bombFlash = false;
    public boolean bombFiring;
    /**
     * Picks the mirrored path for types 1 and 4: 0 or any other value.
     */
    public int[] enemySide = new int[30];
    public int shotLevel = 1;
    /**
     * Frames since a type 1 enemy started its dive; the dive lasts until this reaches 40.
     */
    public int[] enemyMoveTimer = new int[30];
    public Image[] bgImages = new Image[5];
    /**
     * Static, so shared across instances. Levels 1 to 3 set the laser's step length and damage.
     */
    public static int laserLevel = 1;
    public Random random;
    public int screenWidth;
    public int screenHeight;
    /**
     * Direction tables with 32 steps per turn and magnitude 10, used as (dx, dy) = (sin, cos) with
     * y growing downward. Index 0 gives (0, 10), straight down; index 8 gives (-10, 0), left;
     * index 16 gives (0, -10), straight up; index 24 gives (10, 0), right. Entries 32 to 39 repeat
     * 0 to 7 so indices past 31 stay in range; the largest used here is 36, a random 0 to 20 plus
     * 16.
     */
    public static final int[] cos_table = {10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6,
            -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
    /**
     * Must stay the same length as cos_table and a quarter turn ahead of it: sin_table[i] equals
     * cos_table[i + 8] for every i up to 31. Example: sin_table[4] and cos_table[12] are both -7.
     */
    public static final int[] sin_table = {0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8,
            9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
    /**
     * Values handled here are 0 (image loading), 1 (counts logoTimer to 20), 7 (stage loading) and
     * 8 (play); any other value does nothing in updateGame.
     */
    public static int state = 6;
    /**
     * Step counter for the loading states 0 and 7. It only advances when a step finishes without
     * throwing, so a failed load is retried on the next frame.
     */
    public static int loadStep = 0;
    public static int logoTimer = 0;
    public static int clearTimer = 0;
    public static Image shipImage;
    public Image[] iconImages = new Image[12];
    public Image[] zImages = new Image[7];
    public Image[] playerShotImages = new Image[21];
    public Image[] enemyShotImages = new Image[10];
    public static boolean playerAlive = true;
    public static int deathTimer = 0;
    public static int playerX;
    public static int playerY;
    public static int playerDx;
    public static int playerDy;
    public static int weaponType;
    public static int invulnTimer = 0;
    public static int blinkTimer = 0;
    public static int shotCooldown;
    public static int laserFrame;
    public static int laserLength;
    /**
     * Player shot pool of 30; positions and velocities are in whole pixels. A slot is free when
     * shotActive is false.
     */
    public boolean[] shotActive = new boolean[30];
    public int[] shotX = new int[30];
    public int[] shotY = new int[30];
    public int[] shotDx = new int[30];
    public int[] shotDy = new int[30];
    public int spawnTimer;
    /**
     * Enemy slots: 30 parallel arrays indexed together. enemyType 0 marks a free slot. A nonzero
     * type with enemyAlive false is playing its 5-frame death before the slot is freed.
     */
    public int[] enemyType = new int[30];
    public boolean[] enemyAlive = new boolean[30];
    public int[] enemyHp = new int[30];
    public int[] enemyX = new int[30];
    public int[] enemyY = new int[30];
    public int[] enemyWidth = new int[30];
    public int[] enemyHeight = new int[30];
    public int[] enemyPhase = new int[30];
    public int[] enemyFireTimer = new int[30];
    public int[] enemyDeathTimer = new int[30];
    public int[] enemyScore = new int[30];
    /**
     * Counts frames of stagePhase 1. At 35 the boss for the current stage starts.
     */
    public static int warningTimer = 0;
    /**
     * Boss slots: index 0 is the core whose death ends the stage, and 1 to 4 are parts placed
     * relative to it. bossType 0 marks an unused slot.
     */
    public static int[] bossType = new int[5];
    public static boolean[] bossAlive = new boolean[5];
    public static boolean[] bossHit = new boolean[5];
    /**
     * One maximum shared by every slot; the half-health and quarter-health phase changes compare
     * against it.
     */
    public static int bossMaxHp = 0;
    public static int[] bossHp = new int[5];
    public static int[] bossX = new int[5];
    public static int[] bossY = new int[5];
    public static int[] bossWidth = new int[5];
    public static int[] bossHeight = new int[5];
    public static int[] bossMove = new int[5];
    public static int[] bossTimer = new int[5];
    public static int[] bossTargetMode = new int[5];
    public static int[] bossDeathTimer = new int[5];
    public static int[] bossScore = new int[5];
    public static boolean targetActive;
    public static int targetX;
    public static int targetY;
    /**
     * Enemy bullet pool of 50. bulletX and bulletY are in tenths of a pixel and move by three
     * times bulletDx and bulletDy each frame, so a bulletDx of 40 moves 12 pixels per frame.
     * bulletType must be 0 to 11, the size of the hit box tables.
     */
    public boolean[] bulletActive = new boolean[50];
    public int[] bulletType = new int[50];
    public int[] bulletX = new int[50];
    public int[] bulletY = new int[50];
    public int[] bulletDx = new int[50];
    public int[] bulletDy = new int[50];
    /**
     * Per-bullet frame count, read only by types 8, 10 and 11.
     */
    public int[] bulletAge = new int[50];
    public static int gameMode = 1;
    public static int stage = 1;
    /**
     * Spare ships: a death with lives above 0 respawns and then decrements, so 1 allows one
     * respawn.
     */
    public static int lives = 1;
    public static int bombCount = 5;
    public static boolean stageCleared = false;
    public static boolean gameOverPending = false;
    /**
     * 0 spawns regular enemies, 1 is the countdown before the boss, and 2 is the boss fight, which
     * switches all collision and movement to the boss arrays.
     */
    public static int stagePhase = 0;
    public static int powerTimer = 0;
    public static int itemTimer = 0;
    public static int gameOverTimer = 0;
    /**
     * Replaced by the array aimAt returns on each call, so both entries must be read before the
     * next aimAt call.
     */
    public static int[] aimVector = new int[2];
    /**
     * Set to 5 together with retryBossType when a boss death switches to state 30.
     */
    private int retryDelay = 0;

    public void updateGame() {
        switch (state) {
            case 0:
                // Step 0 only advances the counter. Steps 1 to 21 load one tshot image each. Step
                // 22 loads the remaining images and switches to state 2. The null checks let a
                // retried step skip images that have already loaded.
                try {
                    if (loadStep != 0) {
                        if (loadStep < 1 || loadStep >= 22) {
                            for (int i = 0; i < 9; i++) {
                                if (enemyShotImages[i] == null) {
                                    enemyShotImages[i] = Image.createImage("/eshot" + i + ".png");
                                }
                            }
                            for (int i = 0; i < 7; i++) {
                                if (zImages[i] == null) {
                                    zImages[i] = Image.createImage("/z" + i + ".png");
                                }
                            }
                            if (enemyBombImage == null) {
                                enemyBombImage = Image.createImage("/imgenemybomb.png");
                            }
                            for (int i = 0; i < 4; i++) {
                                if (bombImages[i] == null) {
                                    bombImages[i] = Image.createImage("/b" + i + ".png");
                                }
                            }
                            if (shipImage == null) {
                                shipImage = Image.createImage("/jiki.png");
                            }
                            for (int i = 0; i < 12; i++) {
                                if (iconImages[i] == null) {
                                    iconImages[i] = Image.createImage("/icon" + i + ".png");
                                }
                            }
                            setState(2);
                        } else {
                            // Step 1 loads tshot0 and step 21 loads tshot20, the last of the 21
                            // slots.
                            int index = loadStep - 1;
                            playerShotImages[index] = Image.createImage("/tshot" + index + ".png");
                        }
                    }
                    loadStep++;
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                // Holds state 1 for 20 frames, then moves to state 2.
                logoTimer++;
                if (logoTimer >= 20) {
                    setState(2);
                }
                break;
            case 7:
                // Steps 1 to 22 repeat the same loads, but the null checks mean only the first
                // successful pass does any work. Step 23 or later starts play in state 8.
                try {
                    if (loadStep != 0) {
                        if (loadStep >= 1 && loadStep < 23) {
                            if (bombIconImage == null) {
                                bombIconImage = Image.createImage("/imgbombicon.png");
                            }
                            if (shipBombImage == null) {
                                shipBombImage = Image.createImage("/imgmyshipbomb.png");
                            }
                            if (gouruImage == null) {
                                gouruImage = Image.createImage("/gouru.png");
                            }
                            if (xietiaoImage == null) {
                                xietiaoImage = Image.createImage("/xietiao.png");
                            }
                            if (stage == 1) {
                                // For stages 1, 2, 3 and 5 the previous background is released and
                                // collected before the next one is decoded, so both are never held
                                // at the same time.
                                if (bgImages[0] != null) {
                                    bgImages[0] = null;
                                }
                                System.gc();
                                if (bgImages[1] == null) {
                                    bgImages[1] = Image.createImage("/bg1.png");
                                }
                            } else if (stage == 2) {
                                if (bgImages[1] != null) {
                                    bgImages[1] = null;
                                }
                                System.gc();
                                if (bgImages[2] == null) {
                                    bgImages[2] = Image.createImage("/bg2.png");
                                }
                            } else if (stage == 3) {
                                if (bgImages[2] != null) {
                                    bgImages[2] = null;
                                }
                                System.gc();
                                if (bgImages[3] == null) {
                                    bgImages[3] = Image.createImage("/bg3.png");
                                }
                            } else if (stage == 4) {
                                // Stage 4 reloads bg0, which stage 1 released.
                                if (bgImages[0] == null) {
                                    bgImages[0] = Image.createImage("/bg0.png");
                                }
                            } else if (stage == 5) {
                                if (bgImages[3] != null) {
                                    bgImages[3] = null;
                                }
                                System.gc();
                                if (bgImages[4] == null) {
                                    bgImages[4] = Image.createImage("/bg4.png");
                                }
                            }
                        } else {
                            setState(8);
                        }
                    }
                    loadStep++;
                    break;
                } catch (Exception e) {
                    break;
                }
            case 8:
                // Nothing below runs while paused, including the timers and the game-over
                // countdown.
                if (!paused) {
                    if (stagePhase != 0) {}
                    // deathTimer counts 15 frames after a death before the player returns or the
                    // game ends. Boss cores also wait for it to be back at 0 before clearing the
                    // stage.
                    if (!playerAlive) {
                        deathTimer++;
                        if (deathTimer > 14) {
                            deathTimer = 0;
                            if (lives > 0) {
                                playerAlive = true;
                                deathTimer = 0;
                                playerDx = 0;
                                playerDy = 0;
                                invulnTimer = 10;
                                // Respawn refills bombs by ship: ship types 0 to 3 get 6 to 9
                                // bombs. Any other shipType keeps the current count.
                                if (shipType == 0) {
                                    bombCount = 6;
                                } else if (shipType == 1) {
                                    bombCount = 7;
                                } else if (shipType == 2) {
                                    bombCount = 8;
                                } else if (shipType == 3) {
                                    bombCount = 9;
                                }
                                // lives drops after the respawn, so it counts spare ships. With
                                // lives 1, the first death respawns and the second ends the game.
                                lives--;
                                respawned = true;
                            } else {
                                gameOverPending = true;
                                gameOver = true;
                            }
                        }
                    }
                    // bossHit is cleared every frame before any damage is applied, so it is true
                    // only for slots struck in this frame.
                    for (int i = 0; i < 5; i++) {
                        bossHit[i] = false;
                    }
                    if (blinkTimer > 0) {
                        blinkTimer--;
                    }
                    if (invulnTimer > 0) {
                        invulnTimer--;
                    }
                    if (powerTimer > 0) {
                        powerTimer--;
                    }
                    if (itemTimer > 0) {
                        itemTimer--;
                    }
                    // player shots move twice per frame, checking hits after each step
                    for (int pass = 0; pass < 2; pass++) {
                        // Each pass moves every shot by its full velocity. A speed of 8 covers 16
                        // pixels a frame but is tested at 8 and at 16, so a small target cannot
                        // fall between two positions.
                        for (int shot = 0; shot < 30; shot++) {
                            if (shotActive[shot]) {
                                shotX[shot] += shotDx[shot];
                                shotY[shot] += shotDy[shot];
                                // A shot that leaves the screen is cleared here, but it is still
                                // tested for hits in this same step.
                                if (shotX[shot] < -10) {
                                    shotActive[shot] = false;
                                }
                                if (shotX[shot] > screenWidth + 10) {
                                    shotActive[shot] = false;
                                }
                                if (shotY[shot] < 0) {
                                    shotActive[shot] = false;
                                }
                                if (shotY[shot] > screenHeight + 10) {
                                    shotActive[shot] = false;
                                }
                                if (stagePhase == 2) {
                                    for (int b = 0; b < 5; b++) {
                                        // The hit test is a box of half the boss size around its
                                        // centre with no margin, while regular enemies get 4 extra
                                        // pixels on each side.
                                        if (bossType[b] != 0 && bossAlive[b] && Math.abs(bossX[b] - shotX[shot]) <= bossWidth[b] >> 1
                                                && Math.abs(bossY[b] - shotY[shot]) <= bossHeight[b] >> 1) {
                                            // The loop keeps going after a hit, so one shot can
                                            // damage several overlapping slots in the same step,
                                            // for example the core and one of its parts.
                                            shotActive[shot] = false;
                                            bossHit[b] = true;
                                            if (!damageBoost) {
                                                bossHp[b]--;
                                            } else {
                                                bossHp[b] -= 2;
                                            }
                                            // A slot that reaches 0 is marked dead. Later tests
                                            // skip it because bossAlive is false, so its score is
                                            // added only once.
                                            if (bossHp[b] <= 0) {
                                                bossAlive[b] = false;
                                                addScore(bossScore[b]);
                                            }
                                        }
                                    }
                                    // During a boss fight, shots never test regular enemies.
                                    continue;
                                }
                                for (int target = 0; target < 30; target++) {
                                    if (enemyType[target] != 0 && enemyAlive[target] && Math.abs(enemyX[target] - shotX[shot]) <= (enemyWidth[target] >> 1) + 4
                                            && Math.abs(enemyY[target] - shotY[shot]) <= (enemyHeight[target] >> 1) + 4) {
                                        shotActive[shot] = false;
                                        if (!damageBoost) {
                                            enemyHp[target]--;
                                        } else {
                                            // With damageBoost, a shot takes 3 from an enemy but
                                            // only 2 from a boss.
                                            enemyHp[target] -= 3;
                                        }
                                        if (enemyHp[target] <= 0) {
                                            enemyAlive[target] = false;
                                            addScore(enemyScore[target]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Applies on every frame these conditions hold, not once per bomb. It needs at
                    // least 2 bombs in stock and is skipped while bombFlash is set. Every live
                    // boss slot loses 50 per frame and every live enemy in the first 20 slots
                    // loses 25.
                    if (state == 8 && bombStage >= 0 && playerAlive && bombCount > 1 && bombFiring && !bombFlash) {
                        if (stagePhase == 2) {
                            for (int i = 0; i < 5; i++) {
                                if (bossAlive[i]) {
                                    bossHit[i] = true;
                                    bossHp[i] -= 50;
                                    if (bossHp[i] <= 0) {
                                        bossAlive[i] = false;
                                        addScore(bossScore[i]);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (enemyAlive[i]) {
                                    enemyHp[i] -= 25;
                                    if (enemyHp[i] <= 0) {
                                        enemyAlive[i] = false;
                                        addScore(enemyScore[i]);
                                    }
                                }
                            }
                        }
                    }
                    if (playerAlive) {
                        // Spread shot. It fires when shotCooldown reaches 0 and reloads to 3,
                        // giving one volley every third frame. Level 1 fires 1 shot, level 2 fires
                        // 3 and level 3 fires 5. Any other level fires nothing but still waits out
                        // the cooldown.
                        if (weaponType == 0) {
                            shotCooldown--;
                            if (shotCooldown <= 0) {
                                if (shotLevel == 1) {
                                    addShot(0, 0, -8);
                                } else if (shotLevel == 2) {
                                    addShot(0, 0, -8);
                                    addShot(0, -2, -7);
                                    addShot(0, 2, -7);
                                } else if (shotLevel == 3) {
                                    addShot(0, 0, -8);
                                    addShot(0, -2, -7);
                                    addShot(0, 2, -7);
                                    addShot(1, -4, -6);
                                    addShot(2, 4, -6);
                                }
                                shotCooldown = 3;
                            }
                        } else if (weaponType == 1) {
                            // laserFrame alternates between 0 and 1 every frame the laser is on.
                            laserFrame = 1 - laserFrame;
                            laserLength = 0;
                            int blocked = 0;
                            int laserHits = 0;
                            int stepLength;
                            // Beam reach is the step length times the number of steps taken, at
                            // most 15: 450 pixels at level 1, 255 at level 2, and 300 for any
                            // other level.
                            if (laserLevel == 1) {
                                stepLength = 30;
                            } else if (laserLevel == 2) {
                                stepLength = 17;
                            } else {
                                stepLength = 20;
                            }
                            // the laser grows step by step until it hits something that survives
                            for (int step = 0; step < 15; step++) {
                                // A target is damaged at most once per frame. If it survives, the
                                // beam stops after this step; if it dies, it no longer passes the
                                // alive test. Every target inside the new reach in the same step
                                // is hit, so several can be struck before the beam stops.
                                laserLength += stepLength;
                                if (stagePhase == 2) {
                                    for (int b = 0; b < 5; b++) {
                                        // Only targets at or above the player are hit: y no
                                        // greater than playerY and no more than laserLength above
                                        // it. Bosses get 4 extra pixels of width; enemies get
                                        // none.
                                        if (bossType[b] != 0 && bossAlive[b] && bossY[b] <= playerY && bossY[b] >= playerY - laserLength
                                                && Math.abs(bossX[b] - playerX) <= (bossWidth[b] >> 1) + 4) {
                                            bossHit[b] = true;
                                            // Laser damage per frame against a boss: 2, 3 or 4 by
                                            // level, or 4, 5 or 6 with damageBoost. Levels outside
                                            // 1 to 3 subtract nothing.
                                            if (laserLevel == 1) {
                                                if (!damageBoost) {
                                                    bossHp[b] -= 2;
                                                } else {
                                                    bossHp[b] -= 4;
                                                }
                                            } else if (laserLevel == 2) {
                                                if (!damageBoost) {
                                                    bossHp[b] -= 3;
                                                } else {
                                                    bossHp[b] -= 5;
                                                }
                                            } else if (laserLevel == 3) {
                                                if (!damageBoost) {
                                                    bossHp[b] -= 4;
                                                } else {
                                                    bossHp[b] -= 6;
                                                }
                                            }
                                            if (bossHp[b] <= 0) {
                                                bossAlive[b] = false;
                                                addScore(bossScore[b]);
                                            } else {
                                                blocked = 1;
                                            }
                                        }
                                    }
                                } else {
                                    for (int target = 0; target < 30; target++) {
                                        if (enemyType[target] != 0 && enemyAlive[target] && enemyY[target] <= playerY && enemyY[target] >= playerY - laserLength
                                                && Math.abs(enemyX[target] - playerX) <= enemyWidth[target] >> 1) {
                                            // Laser damage per frame against an enemy: 1, 2 or 3
                                            // by level, or 3, 3 or 6 with damageBoost.
                                            if (laserLevel == 1) {
                                                if (!damageBoost) {
                                                    enemyHp[target]--;
                                                } else {
                                                    enemyHp[target] -= 3;
                                                }
                                            } else if (laserLevel == 2) {
                                                if (!damageBoost) {
                                                    enemyHp[target] -= 2;
                                                } else {
                                                    enemyHp[target] -= 3;
                                                }
                                            } else if (laserLevel == 3) {
                                                if (!damageBoost) {
                                                    enemyHp[target] -= 3;
                                                } else {
                                                    enemyHp[target] -= 6;
                                                }
                                            }
                                            if (enemyHp[target] <= 0) {
                                                enemyAlive[target] = false;
                                                addScore(enemyScore[target]);
                                            } else {
                                                blocked = 1;
                                            }
                                        }
                                    }
                                }
                                if (blocked != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    // bombTimer counts only while bombFlash is set and ends the flash on reaching
                    // 7.
                    if (bombFlash) {
                        bombTimer++;
                    }
                    // Outside a flash bombTimer stays at 0, so this scroll runs on every frame
                    // unless scrollLocked. It is skipped only on the frame the timer reaches 7.
                    // Example: 10 unlocked frames lower bombOffset by 100.
                    if (bombTimer <= 6 && !scrollLocked) {
                        bombOffset -= 10;
                    }
                    if (bombTimer >= 7) {
                        bombFlash = false;
                        bombTimer = 0;
                    }
                    // enemy bullets: positions are kept in tenths of a pixel
                    for (int i = 0; i < 50; i++) {
                        if (bulletActive[i]) {
                            switch (bulletType[i]) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 9:
                                    // Straight movers. Bounds are in tenths as well: -100 is 10
                                    // pixels past the left or top edge, and (screenWidth + 10) *
                                    // 10 is 10 pixels past the right edge.
                                    bulletX[i] += bulletDx[i] * 3;
                                    bulletY[i] += bulletDy[i] * 3;
                                    if (bulletX[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletX[i] >= (screenWidth + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] >= (screenHeight + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                case 6:
                                    bulletX[i] += bulletDx[i] * 3;
                                    bulletY[i] += bulletDy[i] * 3;
                                    // Type 6 gains 1 of downward velocity every frame, so it
                                    // curves down. After 10 frames its vertical step per frame has
                                    // grown by 30 tenths, 3 pixels.
                                    bulletDy[i]++;
                                    if (bulletX[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletX[i] >= (screenWidth + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] >= (screenHeight + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                case 7:
                                    bulletX[i] += bulletDx[i] * 3;
                                    bulletY[i] += bulletDy[i] * 3;
                                    // Type 7 bounces off both side edges by forcing the sign of
                                    // bulletDx and leaves only through the top or bottom. Using
                                    // Math.abs rather than plain negation keeps it from flipping
                                    // back and forth while it is still past an edge.
                                    if (bulletX[i] <= 0) {
                                        bulletDx[i] = Math.abs(bulletDx[i]);
                                    }
                                    if (bulletX[i] >= screenWidth * 10) {
                                        bulletDx[i] = -Math.abs(bulletDx[i]);
                                    }
                                    if (bulletY[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] >= (screenHeight + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                case 8:
                                    bulletX[i] += bulletDx[i] * 3;
                                    bulletY[i] += bulletDy[i] * 3;
                                    // Type 8 has no bounds check; it always vanishes after 5
                                    // frames wherever it is.
                                    bulletAge[i]++;
                                    if (bulletAge[i] >= 5) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                case 10:
                                    bulletX[i] += bulletDx[i] * 3;
                                    bulletY[i] += bulletDy[i] * 3;
                                    bulletAge[i]++;
                                    // From its second frame on, type 10 drops a type 8 at its
                                    // current pixel position every frame, leaving a trail of
                                    // short-lived blasts. Each of these needs its own free slot in
                                    // the pool.
                                    if (bulletAge[i] >= 2) {
                                        addBullet(8, bulletX[i] / 10, bulletY[i] / 10, 0, 0);
                                    }
                                    if (bulletX[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletX[i] >= (screenWidth + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] >= (screenHeight + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                case 11:
                                    // Homing. For its first 120 frames the bullet moves on 10 of
                                    // every 12 frames and spends the other 2 re-aiming at the
                                    // player without moving. After 120 it keeps its last heading.
                                    // Example: age 22 gives 22 % 12 = 10, a re-aim frame.
                                    bulletAge[i]++;
                                    if (bulletAge[i] > 120) {
                                        bulletX[i] += bulletDx[i] * 3;
                                        bulletY[i] += bulletDy[i] * 3;
                                    } else if (bulletAge[i] % 12 < 10) {
                                        bulletX[i] += bulletDx[i] * 3;
                                        bulletY[i] += bulletDy[i] * 3;
                                    } else if (bulletAge[i] % 12 < 12) {
                                        // aimAt takes the bullet position in pixels, hence the
                                        // division by 10.
                                        aimVector = aimAt(bulletX[i] / 10, bulletY[i] / 10, playerX, playerY, 4);
                                        bulletDx[i] = aimVector[0];
                                        bulletDy[i] = aimVector[1];
                                    }
                                    if (bulletX[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletX[i] >= (screenWidth + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] <= -100) {
                                        bulletActive[i] = false;
                                    }
                                    if (bulletY[i] >= (screenHeight + 10) * 10) {
                                        bulletActive[i] = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    if (stagePhase == 2) {
                        // Reset to 1 once per frame, before the slot loop. A firing window of the
                        // core clears it, which freezes the core's path for that same frame
                        // because movement runs after firing. Only core movement reads it.
                        int canMove = 1;
                        for (int i = 0; i < 5; i++) {
                            switch (bossType[i]) {
                                case 1:
                                    // The core is slot 0. Its branch always leaves this case
                                    // early: the death path by break, and the live path by a
                                    // continue from the movement switch, which continues the slot
                                    // loop. So the core never reaches the part-following code
                                    // after this block.
                                    if (i == 0) {
                                        if (!bossAlive[i]) {
                                            invulnTimer = 10;
                                            bossAlive[1] = false;
                                            bossAlive[2] = false;
                                            bossDeathTimer[i]++;
                                            if (bossDeathTimer[i] / 4 >= 5 && deathTimer <= 0) {
                                                bossType[i] = 0;
                                                stageCleared = true;
                                            }
                                            break;
                                        }
                                        // First-half schedule: volleys at 10 to 18, 30 to 38 and
                                        // 50 to 59, then the count returns to 0 at 65. Windows
                                        // from 70 on are reached only after the half-health jump
                                        // below.
                                        bossTimer[i]++;
                                        // A live side part fires a three-way fan on every frame of
                                        // this window.
                                        if (bossTimer[i] >= 10 && bossTimer[i] < 19) {
                                            if (bossAlive[1]) {
                                                addBullet(1, bossX[i] + 24 - 10, bossY[i] + 20, -24, 32);
                                                addBullet(1, bossX[i] + 24 + 10, bossY[i] + 20, 0, 40);
                                                addBullet(1, bossX[i] + 24 + 30, bossY[i] + 20, 24, 32);
                                                canMove = 0;
                                            }
                                            if (bossAlive[2]) {
                                                addBullet(1, bossX[i] + 24 - 10, bossY[i] + 20, -24, 32);
                                                addBullet(1, bossX[i] + 24 + 10, bossY[i] + 20, 0, 40);
                                                addBullet(1, bossX[i] + 24 + 30, bossY[i] + 20, 24, 32);
                                            }
                                        } else if (bossTimer[i] >= 30 && bossTimer[i] < 39) {
                                            if (bossAlive[2]) {
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, -36, 48);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, -18, 54);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, 0, 60);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, 18, 54);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, 36, 48);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, -42, 42);
                                                addBullet(1, bossX[i] - 24, bossY[i] - 8, 42, 42);
                                                canMove = 0;
                                            }
                                            if (bossAlive[1]) {
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, -36, 48);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, -18, 54);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, 0, 60);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, 18, 54);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, 36, 48);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, -42, 42);
                                                addBullet(1, bossX[i] + 24, bossY[i] - 8, 42, 42);
                                                canMove = 0;
                                            }
                                        } else if (bossTimer[i] >= 50 && bossTimer[i] < 60 && bossTimer[i] % 3 == 0) {
                                            if (gameMode == 1) {
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 0, 40);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, -30, 30);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 30, 30);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 0, 60);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, -45, 45);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 45, 45);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 0, 80);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, -60, 60);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 60, 60);
                                            } else {
                                                addBullet(4, bossX[i] - 4, bossY[i] + 17, 0, 80);
                                                addBullet(4, bossX[i], bossY[i] + 15, 0, 80);
                                                addBullet(4, bossX[i] + 4, bossY[i] + 17, 0, 80);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 0, 40);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, -30, 30);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 30, 30);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 0, 60);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, -45, 45);
                                                addBullet(3, bossX[i] - 4, bossY[i] + 17, 45, 45);
                                                if (bossAlive[1]) {
                                                    addBullet(4, bossX[i] - 27 - 4 + 10, bossY[i] + 6 + 25, 0, 80);
                                                    addBullet(4, bossX[i] - 27 + 4 + 10, bossY[i] + 6 + 25, 0, 80);
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(4, bossX[i] + 27 - 4 - 10, bossY[i] + 6 + 25, 0, 80);
                                                    addBullet(4, bossX[i] + 27 + 4 - 10, bossY[i] + 6 + 25, 0, 80);
                                                }
                                            }
                                        } else if (bossTimer[i] == 65) {
                                            bossTimer[i] = 0;
                                        } else if (bossTimer[i] >= 80 && bossTimer[i] < 89 || bossTimer[i] >= 100 && bossTimer[i] < 109) {
                                            if (gameMode != 1 && bossTimer[i] % 4 == 0) {
                                                addBullet(4, bossX[i] - 4, bossY[i] + 17 + 20, -24, 32);
                                                addBullet(4, bossX[i] - 4, bossY[i] + 17 + 20, -12, 36);
                                                addBullet(4, bossX[i], bossY[i] + 15, 20, 40);
                                                addBullet(4, bossX[i] + 4, bossY[i] + 17 + 20, 12, 36);
                                                addBullet(4, bossX[i] + 4, bossY[i] + 17 + 20, 24, 32);
                                            }
                                            if (bossTimer[i] % 3 == 0) {
                                                if (bossAlive[1]) {
                                                    addBullet(3, bossX[i] - 25, bossY[i] + 6 + 25, 0, 60);
                                                    addBullet(3, bossX[i] - 27 + 10, bossY[i] + 6 + 25, 0, 62);
                                                    addBullet(3, bossX[i] - 27 + 8 + 10, bossY[i] + 6 + 25, 0, 64);
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(3, bossX[i] + 27 - 8 - 10, bossY[i] + 6 + 25, 0, 60);
                                                    addBullet(3, bossX[i] + 27 - 10, bossY[i] + 6 + 25, 0, 62);
                                                    addBullet(3, bossX[i] + 27 + 8 - 10, bossY[i] + 6 + 25, 0, 64);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 120 && bossTimer[i] < 160) {
                                            if (bossTimer[i] >= 120 && bossTimer[i] < 133) {
                                                // random.nextInt() % 4 can be negative, but only 0
                                                // passes, so this is true for one value in four.
                                                if (bossAlive[1] && random.nextInt() % 4 == 0) {
                                                    // Math.abs of a remainder by 16 is 0 to 15, so the
                                                    // index is 16 to 31: the half turn from straight up,
                                                    // through right, to nearly straight down.
                                                    int angle1 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                                if (bossAlive[2] && random.nextInt() % 4 == 0) {
                                                    int angle1 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                            } else if (bossTimer[i] >= 150 && bossTimer[i] < 165) {
                                                if (bossTimer[i] == 150 || bossTimer[i] == 151) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                                if (bossTimer[i] == 152 || bossTimer[i] == 153) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                                if (bossTimer[i] == 154 || bossTimer[i] == 155) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                                if (bossTimer[i] == 156 || bossTimer[i] == 157) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                                if (bossTimer[i] == 157 || bossTimer[i] == 158) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                                if (bossTimer[i] == 159 || bossTimer[i] == 160) {
                                                    addBullet(1, bossX[i], bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 0, 60);
                                                    addBullet(1, bossX[i] - 12, bossY[i], -42, 42);
                                                    addBullet(1, bossX[i] + 12, bossY[i], 42, 42);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                    addBullet(1, bossX[i] - 24, bossY[i], -30, 20);
                                                    addBullet(1, bossX[i] + 24, bossY[i], 30, 20);
                                                }
                                            }
                                            if (bossTimer[i] >= 175 && bossTimer[i] < 190) {
                                                addBullet(1, bossX[i] - 8, bossY[i] + 40, 5, 60);
                                                addBullet(1, bossX[i] - 4, bossY[i] + 60, 45, 50);
                                                addBullet(1, bossX[i], bossY[i] + 10, 5, 40);
                                                addBullet(1, bossX[i] + 4, bossY[i] + 40, 5, 60);
                                                addBullet(1, bossX[i] + 8, bossY[i] + 60, 45, 50);
                                                addBullet(1, bossX[i] + 12, bossY[i] + 10, -45, 40);
                                                addBullet(1, bossX[i] + 16, bossY[i] + 30, 10, 20);
                                                addBullet(1, bossX[i] + 20, bossY[i] + 20, -10, 30);
                                                addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                addBullet(1, bossX[i] + 22, bossY[i] + 50, 50, 50);
                                                System.out.println(bossTimer[i]);
                                            } else if (bossTimer[i] >= 200 && bossTimer[i] < 215) {
                                                addBullet(1, bossX[i] - 8, bossY[i] + 40, 5, 60);
                                                addBullet(1, bossX[i] - 4, bossY[i] + 60, 45, 50);
                                                addBullet(1, bossX[i], bossY[i] + 10, 5, 40);
                                                addBullet(1, bossX[i] + 4, bossY[i] + 40, 5, 60);
                                                addBullet(1, bossX[i] + 8, bossY[i] + 60, 45, 50);
                                                addBullet(1, bossX[i] + 12, bossY[i] + 10, 5, 40);
                                                addBullet(1, bossX[i] + 16, bossY[i] + 20, -30, 30);
                                                addBullet(1, bossX[i] + 20, bossY[i] + 30, 30, 20);
                                                addBullet(1, bossX[i] - 24, bossY[i], -60, 20);
                                                addBullet(1, bossX[i] + 24, bossY[i], 60, 20);
                                                addBullet(1, bossX[i] + 24, bossY[i] + 50, -45, 45);
                                                System.out.println(bossTimer[i]);
                                            }
                                            // Every tenth frame in modes other than 1, each live
                                            // part fires one aimed shot from its own position.
                                            if (gameMode != 1 && bossTimer[i] % 10 == 0) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[i] - 24 + 10, bossY[i] + 16 + 20, playerX, playerY, 4);
                                                    addBullet(5, bossX[i] - 24 + 10, bossY[i] + 16 + 20, aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[i] + 24 - 10, bossY[i] + 16 + 20, playerX, playerY, 4);
                                                    addBullet(5, bossX[i] + 24 - 10, bossY[i] + 16 + 20, aimVector[0], aimVector[1]);
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] == 240) {
                                            // After the jump, the cycle runs from 70 to 240 and
                                            // restarts at 70.
                                            bossTimer[i] = 70;
                                        }
                                        // The half-health check reads the core's bossHp[0] and
                                        // only moves the timer forward, so it takes effect once.
                                        // Example: a bossMaxHp of 300 triggers it at 150 or less.
                                        if (bossTimer[i] < 70 && bossHp[0] <= bossMaxHp / 2) {
                                            bossTimer[i] = 70;
                                        }
                                        // Movement runs after firing, so a window that cleared
                                        // canMove freezes the core in the same frame. Case 0 is
                                        // the entry and ignores canMove.
                                        switch (bossMove[i]) {
                                            case 0:
                                                // Entry: drop 4 pixels a frame to y 32, then start
                                                // the path.
                                                bossY[i] += 4;
                                                if (bossY[i] >= 32) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            case 1:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                // Leftward leg. On reaching x 17 the core descends
                                                // diagonally, or climbs instead if the previous
                                                // diagonal set bossDiveNext.
                                                bossX[i] -= 3;
                                                if (bossX[i] <= 17) {
                                                    if (bossDiveNext) {
                                                        bossMove[i] = 3;
                                                        bossDiveNext = false;
                                                        continue;
                                                    }
                                                    bossMove[i] = 2;
                                                }
                                                continue;
                                            case 2:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                // The descending diagonal lowers the core 3 pixels a
                                                // frame until it reaches the right side; the
                                                // climbing path is what brings it back to 32.
                                                bossX[i] += 3;
                                                bossY[i] += 3;
                                                if (bossX[i] >= screenWidth - 34) {
                                                    bossMove[i] = 1;
                                                    bossDiveNext = true;
                                                }
                                                continue;
                                            case 3:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] += 3;
                                                bossY[i] -= 3;
                                                if (bossY[i] < 32) {
                                                    bossMove[i] = 4;
                                                }
                                                continue;
                                            case 4:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                // Cases 4 to 6: a fast run back left to the
                                                // right-side turn point, a plunge to y 128, and a
                                                // climb back to 32, all at 7 pixels a frame.
                                                bossX[i] -= 7;
                                                if (bossX[i] <= screenWidth - 34) {
                                                    bossMove[i] = 5;
                                                }
                                                continue;
                                            case 5:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] += 7;
                                                if (bossY[i] >= 128) {
                                                    bossMove[i] = 6;
                                                }
                                                continue;
                                            case 6:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] -= 7;
                                                if (bossY[i] <= 32) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            default:
                                                continue;
                                        }
                                    }
                                    // A dead part plays 5 frames and then frees its slot; the core
                                    // is not affected.
                                    if (!bossAlive[i]) {
                                        bossDeathTimer[i]++;
                                        if (bossDeathTimer[i] >= 5) {
                                            bossType[i] = 0;
                                        }
                                        break;
                                    }
                                    // Parts are snapped to fixed offsets from the core every
                                    // frame: 27 pixels either side and 6 lower for this boss. Slot
                                    // 0 runs first in the loop, so the offsets use the core's
                                    // position from this frame.
                                    if (i == 1) {
                                        bossX[1] = bossX[0] - 27;
                                        bossY[1] = bossY[0] + 6;
                                        break;
                                    }
                                    if (i == 2) {
                                        bossX[2] = bossX[0] + 27;
                                        bossY[2] = bossY[0] + 6;
                                    }
                                    break;
                                case 2:
                                    if (i == 0) {
                                        // Same death sequence as the type 1 core: parts 1 and 2
                                        // die with it, and the stage clears 20 frames later once
                                        // the player is not mid-death.
                                        if (!bossAlive[i]) {
                                            invulnTimer = 10;
                                            bossAlive[1] = false;
                                            bossAlive[2] = false;
                                            bossDeathTimer[i]++;
                                            if (bossDeathTimer[i] / 4 >= 5 && deathTimer <= 0) {
                                                bossType[i] = 0;
                                                stageCleared = true;
                                            }
                                            break;
                                        }
                                        bossTimer[i]++;
                                        // Random spreads in two windows, every third frame in mode
                                        // 1 and every second frame otherwise. The repeated
                                        // identical calls put several bullets on the same path,
                                        // each in its own pool slot.
                                        if (bossTimer[i] >= 10 && bossTimer[i] < 30 || bossTimer[i] >= 80 && bossTimer[i] < 90) {
                                            int interval;
                                            if (gameMode == 1) {
                                                interval = 3;
                                            } else {
                                                interval = 2;
                                            }
                                            if (bossTimer[i] % interval == 0) {
                                                if (bossAlive[1]) {
                                                    // The index here runs from 16 to 36; values past 31
                                                    // read the repeated tail of the tables.
                                                    int angle1 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                                if (bossAlive[2]) {
                                                    int angle1 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 21) + 16;
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 50 && bossTimer[i] < 59) {
                                            // step runs from 0 to 8 over the window, so the fan
                                            // sweeps index 16 to 32, from straight up to straight
                                            // down, mirrored on each side of the core.
                                            int step = bossTimer[i] - 50;
                                            int[] types = {9, 9, 9, 9, 9, 9, 9, 9, 9};
                                            addBullet(types[step], bossX[i] - 9, bossY[i] - 4, sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] + 9, bossY[i] - 4, -sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] - 19, bossY[i] - 4, sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] + 19, bossY[i] - 4, -sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] - 29, bossY[i] - 4, sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] + 29, bossY[i] - 4, -sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            canMove = 0;
                                        } else if (bossTimer[i] >= 30 && bossTimer[i] < 49 || bossTimer[i] >= 70 && bossTimer[i] < 89) {
                                            if (gameMode != 1 && bossTimer[i] % 3 == 0) {
                                                if (bossAlive[1]) {
                                                    addBullet(4, bossX[i] - 22, bossY[i] - 15, 0, 60);
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(4, bossX[i] + 22, bossY[i] - 15, 0, 60);
                                                }
                                            }
                                        } else if (bossTimer[i] == 95) {
                                            bossTimer[i] = 0;
                                        } else if (bossTimer[i] >= 110 && bossTimer[i] < 150) {
                                            if (bossTimer[i] >= 120 && bossTimer[i] < 140 && bossTimer[i] % 2 == 0) {
                                                // Angles 2 to 12 plus 16 give indices 18 to 28 on
                                                // each side, every other frame from 120 to 138. The
                                                // straight-down shot is repeated once per angle.
                                                for (int angle = 2; angle <= 12; angle += 2) {
                                                    addBullet(5, bossX[i] - 9, bossY[i] - 4, sin_table[angle + 16] * 4, cos_table[angle + 16] * 4);
                                                    addBullet(5, bossX[i] + 9, bossY[i] - 4, -sin_table[angle + 16] * 4, cos_table[angle + 16] * 4);
                                                    addBullet(5, bossX[i] - 15, bossY[i] + 4, sin_table[angle + 16] * 4, cos_table[angle + 16] * 4);
                                                    addBullet(5, bossX[i] + 15, bossY[i] + 4, -sin_table[angle + 16] * 4, cos_table[angle + 16] * 4);
                                                    addBullet(5, bossX[i], bossY[i] - 4, 0, 80);
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] >= 160 && bossTimer[i] < 169) {
                                            int step = bossTimer[i] - 160;
                                            int[] types = {9, 9, 9, 9, 9, 9, 9, 9, 9};
                                            addBullet(types[step], bossX[i] - 9, bossY[i] - 4, sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            addBullet(types[step], bossX[i] + 9, bossY[i] - 4, -sin_table[step * 2 + 16] * 4,
                                                    cos_table[step * 2 + 16] * 4);
                                            int interval;
                                            if (gameMode == 1) {
                                                interval = 3;
                                            } else {
                                                interval = 2;
                                            }
                                            if (bossTimer[i] % interval == 0) {
                                                if (bossAlive[1]) {
                                                    // The left part picks index 16 or 17, almost
                                                    // straight up. The right part picks 16 to 24, from
                                                    // straight up to straight right.
                                                    int angle1 = Math.abs(random.nextInt() % 2) + 16;
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] - 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 2) + 16;
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] - 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 2) + 16;
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] - 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                                if (bossAlive[2]) {
                                                    int angle1 = Math.abs(random.nextInt() % 9) + 16;
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    addBullet(0, bossX[i] + 36, bossY[i] + 12, sin_table[angle1] * 3, cos_table[angle1] * 3);
                                                    int angle2 = Math.abs(random.nextInt() % 9) + 16;
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    addBullet(0, bossX[i] + 32, bossY[i] + 6, sin_table[angle2] * 3, cos_table[angle2] * 3);
                                                    int angle3 = Math.abs(random.nextInt() % 9) + 16;
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                    addBullet(0, bossX[i] + 28, bossY[i] + 0, sin_table[angle3] * 3, cos_table[angle3] * 3);
                                                }
                                            }
                                            if (gameMode != 1 && bossTimer[i] % 3 == 0) {
                                                if (bossAlive[1]) {
                                                    addBullet(4, bossX[i] - 22, bossY[i] - 15, 0, 60);
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(4, bossX[i] + 22, bossY[i] - 15, 0, 60);
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] == 180) {
                                            bossTimer[i] = 100;
                                        } else if (bossTimer[i] < 100 && bossHp[i] <= bossMaxHp >> 1) {
                                            bossTimer[i] = 100;
                                        }
                                        // Case 0 drops the core to half its height. Then it sweeps
                                        // left and right. Each arrival at the left edge counts in
                                        // bossSweepCount, and the third starts a dive to the right
                                        // edge (3) and a climb back to 32 (4). Each arrival at the
                                        // right edge counts in bossPassCount, and the eleventh
                                        // starts a long down-left diagonal (5) and a climb (6).
                                        // Case 4 ignores canMove.
                                        switch (bossMove[i]) {
                                            case 0:
                                                bossY[i] += 4;
                                                if (bossY[i] >= (bossHeight[i] >> 1) + 0) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            case 1:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] -= 2;
                                                if (bossX[i] <= bossWidth[i] >> 1) {
                                                    bossSweepCount++;
                                                    if (bossSweepCount > 2) {
                                                        bossMove[i] = 3;
                                                        continue;
                                                    }
                                                    bossMove[i] = 2;
                                                }
                                                continue;
                                            case 2:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] += 2;
                                                if (bossX[i] >= screenWidth - (bossWidth[i] >> 1)) {
                                                    bossPassCount++;
                                                    if (bossPassCount > 10) {
                                                        bossMove[i] = 5;
                                                        continue;
                                                    }
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            case 3:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] += 4;
                                                bossY[i] += 4;
                                                if (bossX[i] >= screenWidth - (bossWidth[i] >> 1)) {
                                                    bossMove[i] = 4;
                                                }
                                                continue;
                                            case 4:
                                                bossY[i] -= 4;
                                                if (bossY[i] <= 32) {
                                                    bossMove[i] = 1;
                                                }
                                                bossSweepCount = 0;
                                                continue;
                                            case 5:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] -= 4;
                                                bossY[i] += 4;
                                                if (bossX[i] <= 32) {
                                                    bossMove[i] = 6;
                                                }
                                                continue;
                                            case 6:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] -= 4;
                                                if (bossY[i] <= 32) {
                                                    bossMove[i] = 2;
                                                    bossPassCount = 0;
                                                }
                                                continue;
                                            default:
                                                continue;
                                        }
                                    }
                                    if (!bossAlive[i]) {
                                        bossDeathTimer[i]++;
                                        if (bossDeathTimer[i] >= 5) {
                                            bossType[i] = 0;
                                        }
                                        break;
                                    }
                                    // For this boss the offsets are 25 pixels either side and 6
                                    // higher.
                                    if (i == 1) {
                                        bossX[1] = bossX[0] - 25;
                                        bossY[1] = bossY[0] - 6;
                                        break;
                                    }
                                    if (i == 2) {
                                        bossX[2] = bossX[0] + 25;
                                        bossY[2] = bossY[0] - 6;
                                    }
                                    break;
                                case 3:
                                    if (i == 0) {
                                        if (!bossAlive[i]) {
                                            invulnTimer = 10;
                                            bossAlive[1] = false;
                                            bossAlive[2] = false;
                                            bossDeathTimer[i]++;
                                            if (bossDeathTimer[i] / 4 >= 5 && deathTimer <= 0) {
                                                bossType[i] = 0;
                                                stageCleared = true;
                                            }
                                            break;
                                        }
                                        bossTimer[i]++;
                                        // Gravity bullets (type 6) from the core, with a random
                                        // bulletDx from -20 to 20 and a bulletDy of 10 that then
                                        // bends downward.
                                        if (bossTimer[i] >= 10 && bossTimer[i] < 50) {
                                            int interval;
                                            if (gameMode == 1) {
                                                interval = 3;
                                            } else {
                                                interval = 2;
                                            }
                                            if (bossTimer[i] % interval == 0) {
                                                int spreadX = Math.abs(random.nextInt() % 41) - 20;
                                                addBullet(6, bossX[i], bossY[i] + 10, spreadX, 10);
                                            }
                                        } else if (bossTimer[i] >= 70 && bossTimer[i] < 80) {
                                            if (bossTimer[i] % 2 == 0) {
                                                if (bossAlive[1]) {
                                                    addBullet(0, bossX[i] - 24, bossY[i] - 8, -36, 48);
                                                    addBullet(0, bossX[i] - 24, bossY[i] - 8, -18, 54);
                                                    addBullet(0, bossX[i] - 24, bossY[i] - 8, 0, 60);
                                                    addBullet(0, bossX[i] - 24, bossY[i] - 8, 18, 54);
                                                    addBullet(0, bossX[i] - 24, bossY[i] - 8, 36, 48);
                                                    if (gameMode != 1) {
                                                        addBullet(1, bossX[i] - 24, bossY[i] - 8, -42, 42);
                                                        addBullet(1, bossX[i] - 24, bossY[i] - 8, 42, 42);
                                                    }
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(0, bossX[i] + 24, bossY[i] - 8, -36, 48);
                                                    addBullet(0, bossX[i] + 24, bossY[i] - 8, -18, 54);
                                                    addBullet(0, bossX[i] + 24, bossY[i] - 8, 0, 60);
                                                    addBullet(0, bossX[i] + 24, bossY[i] - 8, 18, 54);
                                                    addBullet(0, bossX[i] + 24, bossY[i] - 8, 36, 48);
                                                    if (gameMode != 1) {
                                                        addBullet(1, bossX[i] + 24, bossY[i] - 8, -42, 42);
                                                        addBullet(1, bossX[i] + 24, bossY[i] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] >= 100 && bossTimer[i] < 120) {
                                            if (bossTimer[i] % 5 == 0) {
                                                // Ten bursts per firing frame (every fifth frame
                                                // from 100 to 115). Each burst is a star of 8 shots:
                                                // the random index and the index 8 further on, each
                                                // with all four sign combinations. (angle + 32) % 32
                                                // maps a negative index into range; for example, -2
                                                // gives 30.
                                                for (int burst = 0; burst < 10; burst++) {
                                                    int angle;
                                                    if (gameMode == 1) {
                                                        // The star offset is -2 to 2 in mode 1 and -4 to 4
                                                        // otherwise.
                                                        angle = Math.abs(random.nextInt() % 5) - 2;
                                                        int spreadY = Math.abs(random.nextInt() % 5) - 2;
                                                    } else {
                                                        angle = Math.abs(random.nextInt() % 9) - 4;
                                                        int spreadY = Math.abs(random.nextInt() % 9) - 4;
                                                    }
                                                    aimVector = aimAt(bossX[i], bossY[i] + 10, playerX, playerY, 4);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[(angle + 32) % 32] * 6, cos_table[(angle + 32) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 32) % 32] * 6, cos_table[(angle + 32) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[(angle + 32) % 32] * 6, -cos_table[(angle + 32) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 32) % 32] * 6, -cos_table[(angle + 32) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[(angle + 8) % 32] * 6,
                                                            cos_table[(angle + 8) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 8) % 32] * 6,
                                                            cos_table[(angle + 8) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[(angle + 8) % 32] * 6,
                                                            -cos_table[(angle + 8) % 32] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 8) % 32] * 6,
                                                            -cos_table[(angle + 8) % 32] * 6);
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] == 120) {
                                            bossTimer[i] = 0;
                                        } else if (bossTimer[i] >= 140 && bossTimer[i] < 150) {
                                            if (bossTimer[i] % 2 == 0) {
                                                if (bossAlive[1]) {
                                                    addBullet(0, bossX[i] - 14, bossY[i] + 28, -36, 48);
                                                    addBullet(0, bossX[i] - 14, bossY[i] + 28, -18, 54);
                                                    addBullet(0, bossX[i] - 14, bossY[i] + 28, 0, 60);
                                                    addBullet(0, bossX[i] - 14, bossY[i] + 28, 18, 54);
                                                    addBullet(0, bossX[i] - 14, bossY[i] + 28, 36, 48);
                                                    if (gameMode != 1) {
                                                        addBullet(0, bossX[i] - 14, bossY[i] - 8, -42, 42);
                                                        addBullet(0, bossX[i] - 14, bossY[i] - 8, 42, 42);
                                                    }
                                                }
                                                if (bossAlive[2]) {
                                                    addBullet(0, bossX[i] + 14, bossY[i] + 28, -36, 48);
                                                    addBullet(0, bossX[i] + 14, bossY[i] + 28, -18, 54);
                                                    addBullet(0, bossX[i] + 14, bossY[i] + 28, 0, 60);
                                                    addBullet(0, bossX[i] + 14, bossY[i] + 28, 18, 54);
                                                    addBullet(0, bossX[i] + 14, bossY[i] + 28, 36, 48);
                                                    if (gameMode != 1) {
                                                        addBullet(0, bossX[i] + 14, bossY[i] - 8, -42, 42);
                                                        addBullet(0, bossX[i] + 14, bossY[i] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] >= 160 && bossTimer[i] < 320) {
                                            if (bossTimer[i] == 240) {
                                                aimVector = aimAt(bossX[i], bossY[i], playerX, playerY, 4);
                                                addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                            }
                                            int angle = (bossTimer[i] - 160) % 32;
                                            addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                            addBullet(9, bossX[i], bossY[i], -sin_table[angle] * 4, cos_table[angle] * 4);
                                            if (gameMode != 1) {
                                                // angle % 3 + 1 cycles the bullet type through 1, 2
                                                // and 3 as the spiral turns.
                                                addBullet(angle % 3 + 1, bossX[i], bossY[i], sin_table[angle] * 4, -cos_table[angle] * 4);
                                                addBullet(angle % 3 + 1, bossX[i], bossY[i], -sin_table[angle] * 4, -cos_table[angle] * 4);
                                                if (bossTimer[i] == 160) {
                                                    aimVector = aimAt(bossX[i], bossY[i], playerX, playerY, 4);
                                                }
                                            }
                                        } else if (bossTimer[i] == 320) {
                                            bossTimer[i] = 130;
                                        }
                                        // This check is a separate statement, not part of the
                                        // chain, so it applies on any frame below 130.
                                        if (bossTimer[i] < 130 && bossHp[i] <= bossMaxHp >> 1) {
                                            bossTimer[i] = 130;
                                        }
                                        // Case 0 drops the core to half its height. Then it
                                        // circles the edges: left to the edge (1), down to 40
                                        // above the bottom (3), up to 40 (4), right to the edge
                                        // (2), down (5), up (6), and left again.
                                        switch (bossMove[i]) {
                                            case 0:
                                                bossY[i] += 4;
                                                if (bossY[i] >= (bossHeight[i] >> 1) + 0) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            case 1:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] -= 2;
                                                if (bossX[i] <= bossWidth[i] >> 1) {
                                                    bossMove[i] = 3;
                                                }
                                                continue;
                                            case 2:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossX[i] += 2;
                                                if (bossX[i] >= screenWidth - (bossWidth[i] >> 1)) {
                                                    bossMove[i] = 5;
                                                }
                                                continue;
                                            case 3:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] += 6;
                                                if (bossY[i] > screenHeight - 40) {
                                                    bossMove[i] = 4;
                                                }
                                                continue;
                                            case 4:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] -= 4;
                                                if (bossY[i] < 40) {
                                                    bossMove[i] = 2;
                                                }
                                                continue;
                                            case 5:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] += 6;
                                                if (bossY[i] > screenHeight - 40) {
                                                    bossMove[i] = 6;
                                                }
                                                continue;
                                            case 6:
                                                if (canMove == 0) {
                                                    continue;
                                                }
                                                bossY[i] -= 4;
                                                if (bossY[i] < 40) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            default:
                                                continue;
                                        }
                                    }
                                    if (!bossAlive[i]) {
                                        bossDeathTimer[i]++;
                                        if (bossDeathTimer[i] >= 5) {
                                            bossType[i] = 0;
                                        }
                                        break;
                                    }
                                    // For this boss the offsets are 21 pixels either side and 7
                                    // lower.
                                    if (i == 1) {
                                        bossX[1] = bossX[0] - 21;
                                        bossY[1] = bossY[0] + 7;
                                        break;
                                    }
                                    if (i == 2) {
                                        bossX[2] = bossX[0] + 21;
                                        bossY[2] = bossY[0] + 7;
                                    }
                                    break;
                                case 4:
                                    if (i == 0) {
                                        // Core death also kills parts 3 and 4. While
                                        // bossRetried[0] is 0, the finished death switches to
                                        // state 30 with retryBossType 4 instead of clearing the
                                        // stage. The break leaves the slot's type in place.
                                        if (!bossAlive[i]) {
                                            invulnTimer = 10;
                                            bossAlive[1] = false;
                                            bossAlive[2] = false;
                                            bossAlive[3] = false;
                                            bossAlive[4] = false;
                                            bossDeathTimer[i]++;
                                            if (bossDeathTimer[i] / 4 >= 5 && deathTimer <= 0) {
                                                if (bossRetried[0] == 0) {
                                                    retryBossType = 4;
                                                    setState(30);
                                                    retryDelay = 5;
                                                    break;
                                                }
                                                bossType[i] = 0;
                                                stageCleared = true;
                                            }
                                            break;
                                        }
                                        // The timer only advances once the entry drop has finished
                                        // (bossMove 1), so the whole schedule starts with the core
                                        // in place.
                                        if (bossMove[i] >= 1) {
                                            bossTimer[i]++;
                                        }
                                        // At 20 every live part fires fifteen shots, which is its
                                        // five-shot fan written three times, plus an eight-way
                                        // star from the core for each live part.
                                        if (bossTimer[i] == 20) {
                                            for (int part = 1; part <= 4; part++) {
                                                if (bossAlive[part]) {
                                                    addBullet(9, bossX[part], bossY[part], -24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 0, 40);
                                                    addBullet(9, bossX[part], bossY[part], 24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 12, 40);
                                                    addBullet(9, bossX[part], bossY[part], -12, 32);
                                                    addBullet(9, bossX[part], bossY[part], -24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 0, 40);
                                                    addBullet(9, bossX[part], bossY[part], 24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 12, 40);
                                                    addBullet(9, bossX[part], bossY[part], -12, 32);
                                                    addBullet(9, bossX[part], bossY[part], -24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 0, 40);
                                                    addBullet(9, bossX[part], bossY[part], 24, 32);
                                                    addBullet(9, bossX[part], bossY[part], 12, 40);
                                                    addBullet(9, bossX[part], bossY[part], -12, 32);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 30 && bossTimer[i] < 35) {
                                            // Parts 1 and 2 move apart by 3 pixels a frame for
                                            // five frames, 15 pixels each.
                                            bossX[1] -= 3;
                                            bossX[2] += 3;
                                            if (gameMode != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(0, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(0, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(0, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 50 && bossTimer[i] < 70) {
                                            if (bossTimer[i] % 4 == 0) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        // Bouncing type 7 shots go toward the far side: a
                                                        // part on the left half fires to the right.
                                                        if (bossX[part] <= screenWidth / 2) {
                                                            addBullet(7, bossX[part], bossY[part], 48, 16);
                                                        } else {
                                                            addBullet(7, bossX[part], bossY[part], -48, 16);
                                                        }
                                                    }
                                                }
                                                if (gameMode != 1) {
                                                    addBullet(7, bossX[i], bossY[i], 48, 16);
                                                    addBullet(7, bossX[i], bossY[i], -48, 16);
                                                }
                                            }
                                        } else if (bossTimer[i] == 75) {
                                            bossY[1] += 3;
                                            bossY[2] += 3;
                                            if (bossY[1] < screenHeight - 15) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[1] = screenHeight - 15;
                                                bossY[2] = screenHeight - 15;
                                            }
                                            if (gameMode != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(6, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 90 && bossTimer[i] < 110) {
                                            if (bossTimer[i] % 3 == 0) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(6, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 115) {
                                            bossY[1] -= 3;
                                            bossY[2] -= 3;
                                            if (bossY[1] > bossY[0] + 45) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[1] = bossY[0] + 45;
                                                bossY[2] = bossY[0] + 45;
                                            }
                                            if (gameMode != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(6, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 130 && bossTimer[i] < 150) {
                                            if (bossTimer[i] % 3 == 0) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(6, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                                for (int part = 3; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        if (bossX[part] <= screenWidth / 2) {
                                                            addBullet(7, bossX[part], bossY[part], 48, 16);
                                                        } else {
                                                            addBullet(7, bossX[part], bossY[part], -48, 16);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] >= 150 && bossTimer[i] < 155) {
                                            // Five frames at 6 pixels move part 1 right and part 2
                                            // left by 30 pixels each.
                                            bossX[1] += 6;
                                            bossX[2] -= 6;
                                            if (gameMode != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(6, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 180 && bossTimer[i] < 200) {
                                            for (int part = 1; part <= 2; part++) {
                                                if (bossAlive[part]) {
                                                    if (bossTimer[i] % 3 == 0) {
                                                        if (bossX[part] <= screenWidth / 2) {
                                                            addBullet(7, bossX[part], bossY[part], 48, 16);
                                                        } else {
                                                            addBullet(7, bossX[part], bossY[part], -48, 16);
                                                        }
                                                    } else if (bossTimer[i] % 3 == 2) {
                                                        if (bossX[part] <= screenWidth / 2) {
                                                            addBullet(7, bossX[part], bossY[part], -48, 16);
                                                        } else {
                                                            addBullet(7, bossX[part], bossY[part], 48, 16);
                                                        }
                                                    }
                                                }
                                            }
                                            for (int part = 3; part <= 4; part++) {
                                                if (bossAlive[part] && bossTimer[i] % 4 == 0) {
                                                    addBullet(4, bossX[part], bossY[part], 0, 80);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 200 && bossTimer[i] < 205) {
                                            // Parts 3 and 4 close in by 30 pixels each over five
                                            // frames.
                                            bossX[3] += 6;
                                            bossX[4] -= 6;
                                            if (gameMode != 1) {
                                                if (bossAlive[3]) {
                                                    aimVector = aimAt(bossX[3], bossY[3], playerX, playerY, 4);
                                                    addBullet(9, bossX[3], bossY[3], aimVector[0], aimVector[1]);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                }
                                                if (bossAlive[4]) {
                                                    aimVector = aimAt(bossX[4], bossY[4], playerX, playerY, 4);
                                                    addBullet(9, bossX[4], bossY[4], aimVector[0], aimVector[1]);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 240 && bossTimer[i] < 250) {
                                            // Mode 1: every fourth frame, an aimed shot plus a
                                            // star from the core, and for each live part an aimed
                                            // shot plus another star from the core.
                                            if (gameMode == 1) {
                                                if (bossTimer[i] % 4 == 0) {
                                                    aimVector = aimAt(bossX[i], bossY[i] + 10, playerX, playerY, 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, aimVector[0], aimVector[1]);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                    addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                    for (int part = 1; part <= 4; part++) {
                                                        if (bossAlive[part]) {
                                                            aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 6);
                                                            addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                            addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, cos_table[16] * 6);
                                                            addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, cos_table[16] * 6);
                                                            addBullet(9, bossX[i], bossY[i], sin_table[16] * 6, -cos_table[16] * 6);
                                                            addBullet(9, bossX[i], bossY[i], -sin_table[16] * 6, -cos_table[16] * 6);
                                                            addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, cos_table[24] * 6);
                                                            addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, cos_table[24] * 6);
                                                            addBullet(9, bossX[i], bossY[i], sin_table[24] * 6, -cos_table[24] * 6);
                                                            addBullet(9, bossX[i], bossY[i], -sin_table[24] * 6, -cos_table[24] * 6);
                                                        }
                                                    }
                                                }
                                            } else if (bossTimer[i] % 2 == 0) {
                                                // Other modes: three random shots every other frame
                                                // from the core at half the usual scale. Part 3
                                                // fires from index 24 to 31 and part 4 from 16 to
                                                // 23.
                                                int angle1 = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle1] * 2, cos_table[angle1] * 2);
                                                int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle2] * 2, cos_table[angle2] * 2);
                                                int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle3] * 2, cos_table[angle3] * 2);
                                                if (bossAlive[3]) {
                                                    int angle4 = Math.abs(random.nextInt() % 8) + 24;
                                                    addBullet(9, bossX[3], bossY[3] + 10, sin_table[angle4] * 4, cos_table[angle4] * 4);
                                                }
                                                if (bossAlive[4]) {
                                                    int angle4 = Math.abs(random.nextInt() % 8) + 16;
                                                    addBullet(9, bossX[4], bossY[4] + 10, sin_table[angle4] * 4, cos_table[angle4] * 4);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 250 && bossTimer[i] < 255) {
                                            bossX[1] -= 6;
                                            bossX[2] += 6;
                                            if (gameMode != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = aimAt(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(9, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = aimAt(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(9, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 270 && bossTimer[i] < 279) {
                                            for (int part = 1; part <= 2; part++) {
                                                if (bossAlive[part]) {
                                                    int step = bossTimer[i] - 270;
                                                    int[] types = {9, 9, 9, 9, 9, 9, 9, 9, 9};
                                                    if (part == 1) {
                                                        addBullet(types[step], bossX[part], bossY[part], -sin_table[step * 2 + 16] * 4,
                                                                cos_table[step * 2 + 16] * 4);
                                                    } else {
                                                        addBullet(types[step], bossX[part], bossY[part], sin_table[step * 2 + 16] * 4,
                                                                cos_table[step * 2 + 16] * 4);
                                                    }
                                                }
                                            }
                                            for (int part = 3; part <= 4; part++) {
                                                if (bossAlive[part] && bossTimer[i] % 4 == 0) {
                                                    addBullet(4, bossX[part], bossY[part], 0, 80);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 280 && bossTimer[i] < 285) {
                                            // Over five frames all four parts shift 30 pixels: the
                                            // inner pair toward the middle and the outer pair away
                                            // from it.
                                            bossX[1] += 6;
                                            bossX[2] -= 6;
                                            bossX[3] -= 6;
                                            bossX[4] += 6;
                                            if (gameMode != 1) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 290) {
                                            bossY[1] += 6;
                                            bossY[2] += 6;
                                            if (bossY[1] < screenHeight - 15) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[1] = screenHeight - 15;
                                                bossY[2] = screenHeight - 15;
                                            }
                                            if (gameMode != 1) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 292) {
                                            if (gameMode != 1) {
                                                addBullet(8, bossX[i], bossY[i] + 0, 0, 60);
                                            }
                                        } else if (bossTimer[i] == 295) {
                                            for (int part = 1; part <= 2; part++) {
                                                if (bossAlive[part]) {
                                                    addBullet(9, bossX[part], bossY[part], -42, -42);
                                                    addBullet(9, bossX[part], bossY[part], 42, -42);
                                                    addBullet(9, bossX[part], bossY[part], -42, 42);
                                                    addBullet(9, bossX[part], bossY[part], 42, 42);
                                                    addBullet(9, bossX[part], bossY[part], -60, 0);
                                                    addBullet(9, bossX[part], bossY[part], 0, -60);
                                                    addBullet(9, bossX[part], bossY[part], 60, 0);
                                                    addBullet(9, bossX[part], bossY[part], 0, 60);
                                                }
                                            }
                                        } else if (bossTimer[i] == 300) {
                                            bossY[1] -= 6;
                                            bossY[2] -= 6;
                                            if (bossY[1] > bossY[0] + 45) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[1] = bossY[0] + 45;
                                                bossY[2] = bossY[0] + 45;
                                            }
                                            if (gameMode != 1) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 310) {
                                            if (gameMode == 1) {
                                                bossTimer[i] = 0;
                                            }
                                        } else if (bossTimer[i] == 320) {
                                            bossY[3] += 6;
                                            bossY[4] += 6;
                                            if (bossY[3] < screenHeight - 15) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[3] = screenHeight - 15;
                                                bossY[4] = screenHeight - 15;
                                            }
                                            for (int part = 3; part <= 4; part++) {
                                                if (bossAlive[part]) {
                                                    aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                    addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 325 && bossTimer[i] < 375) {
                                            if (bossTimer[i] % 2 == 0) {
                                                if (bossAlive[3]) {
                                                    addBullet(9, bossX[3], bossY[3], 80, 0);
                                                    addBullet(9, bossX[3], bossY[3], 0, -80);
                                                }
                                                if (bossAlive[4]) {
                                                    addBullet(9, bossX[4], bossY[4], -80, 0);
                                                    addBullet(9, bossX[4], bossY[4], 0, -80);
                                                }
                                            }
                                            if (bossTimer[i] % 5 == 0) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 2);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 380) {
                                            bossY[3] -= 6;
                                            bossY[4] -= 6;
                                            if (bossY[3] > bossY[0] + 0) {
                                                bossTimer[i]--;
                                            } else {
                                                bossY[3] = bossY[0] + 0;
                                                bossY[4] = bossY[0] + 0;
                                            }
                                            for (int part = 3; part <= 4; part++) {
                                                if (bossAlive[part]) {
                                                    aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                    addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 390 && bossTimer[i] < 420) {
                                            // Every tenth frame each live part fires an aimed type
                                            // 10 shot, which leaves a trail of blasts.
                                            if (bossTimer[i] % 10 == 0) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = aimAt(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(10, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 420) {
                                            bossTimer[i] = 0;
                                        } else if (bossTimer[i] >= 1020 && bossTimer[i] < 1120) {
                                            if (bossTimer[i] % 10 == 0) {
                                                // Rings of 16 shots that alternate between even and
                                                // odd indices every 5 frames, so consecutive rings
                                                // interleave.
                                                for (int angle = 0; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 8, cos_table[angle] * 8);
                                                }
                                            } else if (bossTimer[i] % 10 == 5) {
                                                for (int angle = 1; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 8, cos_table[angle] * 8);
                                                }
                                            }
                                            // Twice per cycle: a curving shot in mode 1, a homing
                                            // shot in other modes.
                                            if (bossTimer[i] == 1020 || bossTimer[i] == 1070) {
                                                if (gameMode == 1) {
                                                    aimVector = aimAt(bossX[i], bossY[i] + 10, playerX, playerY, 4);
                                                    addBullet(6, bossX[i], bossY[i] + 10, aimVector[0], aimVector[1]);
                                                } else {
                                                    aimVector = aimAt(bossX[i], bossY[i] + 10, playerX, playerY, 4);
                                                    addBullet(11, bossX[i], bossY[i] + 10, aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] == 1120) {
                                            bossTimer[i] = 1020;
                                        }
                                        // once all four parts are destroyed the core switches to its final pattern
                                        if (!bossAlive[1] && !bossAlive[2] && !bossAlive[3] && !bossAlive[4] && bossTimer[i] < 1000) {
                                            bossTimer[i] = 1000;
                                        }
                                        // The core only moves during its entry. After that its
                                        // position is fixed and all motion is in the parts.
                                        switch (bossMove[i]) {
                                            case 0:
                                                bossY[i] += 4;
                                                if (bossY[i] >= bossHeight[i] / 2 + 0) {
                                                    bossMove[i] = 1;
                                                }
                                                continue;
                                            default:
                                                continue;
                                        }
                                    }
                                    if (!bossAlive[i]) {
                                        bossDeathTimer[i]++;
                                        if (bossDeathTimer[i] >= 5) {
                                            bossType[i] = 0;
                                        }
                                        break;
                                    }
                                    // Parts follow the core only while it is still entering. After
                                    // that the pattern code moves bossX and bossY of the parts
                                    // directly, so positions set in one window carry over into the
                                    // next.
                                    if (bossMove[0] != 0) {
                                        break;
                                    }
                                    // Starting layout: the inner parts sit 10 pixels either side
                                    // and 45 below, the outer parts 50 either side and 5 below.
                                    if (i == 1) {
                                        bossX[1] = bossX[0] - 10;
                                        bossY[1] = bossY[0] + 45;
                                        break;
                                    }
                                    if (i == 2) {
                                        bossX[2] = bossX[0] + 10;
                                        bossY[2] = bossY[0] + 45;
                                        break;
                                    }
                                    if (i == 3) {
                                        bossX[3] = bossX[0] - 50;
                                        bossY[3] = bossY[0] + 5;
                                        break;
                                    }
                                    if (i == 4) {
                                        bossX[4] = bossX[0] + 50;
                                        bossY[4] = bossY[0] + 5;
                                    }
                                    break;
                                case 5:
                                    // This boss is a single slot and is not tied to index 0. Its
                                    // death still clears parts 1 to 4. After the same 20 frames it
                                    // goes to state 30 while bossRetried[1] is 0; otherwise it
                                    // clears the stage, and in modes other than 1 it also sets
                                    // allCleared.
                                    if (!bossAlive[i]) {
                                        invulnTimer = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        bossAlive[3] = false;
                                        bossAlive[4] = false;
                                        bossDeathTimer[i]++;
                                        if (bossDeathTimer[i] / 4 >= 5 && deathTimer <= 0) {
                                            if (bossRetried[1] == 0) {
                                                retryBossType = 5;
                                                setState(30);
                                                retryDelay = 5;
                                                break;
                                            }
                                            bossType[i] = 0;
                                            stageCleared = true;
                                            if (gameMode != 1) {
                                                allCleared = true;
                                            }
                                        }
                                        break;
                                    }
                                    bossTimer[i]++;
                                    // Opening 100 frames: gravity bullets fall from near the top
                                    // centre, 8 pixels either side. bossHp is reset to bossMaxHp
                                    // on every one of these frames, so no damage taken here
                                    // carries over.
                                    if (bossTimer[i] < 100) {
                                        int angle = Math.abs(random.nextInt() % 16) + 16;
                                        int offset = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(6, screenWidth / 2 + offset, -10, sin_table[angle] * 8, cos_table[angle] * 8);
                                        if (gameMode != 1) {
                                            int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                            int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(6, screenWidth / 2 + offset2, -10, sin_table[angle2] * 8, cos_table[angle2] * 8);
                                        }
                                        bossHp[i] = bossMaxHp;
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 100 && bossTimer[i] < 130) {
                                        bossY[i] += 2;
                                        int angle = Math.abs(random.nextInt() % 16) + 16;
                                        int offset = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(5, bossX[i] + offset, bossY[i], sin_table[angle] * 8, cos_table[angle] * 8);
                                        if (gameMode != 1) {
                                            int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                            int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(5, bossX[i] + offset2, bossY[i], sin_table[angle2] * 8, cos_table[angle2] * 8);
                                        }
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 150 && bossTimer[i] < 200) {
                                        int angle1 = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, bossX[i], bossY[i], sin_table[angle1] * 4, cos_table[angle1] * 4);
                                        int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, bossX[i], bossY[i], sin_table[angle2] * 4, cos_table[angle2] * 4);
                                        int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                        if (gameMode == 1) {
                                            addBullet(0, bossX[i], bossY[i], sin_table[angle3] * 4, cos_table[angle3] * 4);
                                        } else {
                                            addBullet(1, bossX[i], bossY[i], sin_table[angle3] * 4, cos_table[angle3] * 4);
                                        }
                                    } else if (bossTimer[i] >= 205 && bossTimer[i] < 215) {
                                        addBullet(4, bossX[i], bossY[i], 0, 120);
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 220 && bossTimer[i] < 270) {
                                        if (bossTimer[i] % 6 == 0) {
                                            addBullet(7, bossX[i], bossY[i], 48, 16);
                                        } else if (bossTimer[i] % 6 == 3) {
                                            addBullet(7, bossX[i], bossY[i], -48, 16);
                                        }
                                    } else if (bossTimer[i] >= 300 && bossTimer[i] < 310) {
                                        addBullet(4, bossX[i], bossY[i], 0, 120);
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 320 && bossTimer[i] < 370) {
                                        if (bossTimer[i] % 10 == 0) {
                                            for (int angle = 0; angle < 32; angle += 2) {
                                                addBullet(1, bossX[i], bossY[i] + 10, sin_table[angle] * 6, cos_table[angle] * 6);
                                            }
                                        } else if (bossTimer[i] % 10 == 5) {
                                            for (int angle = 1; angle < 32; angle += 2) {
                                                addBullet(1, bossX[i], bossY[i] + 10, sin_table[angle] * 6, cos_table[angle] * 6);
                                            }
                                        }
                                    } else if (bossTimer[i] >= 375 && bossTimer[i] < 385) {
                                        addBullet(4, bossX[i], bossY[i], 0, 120);
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 390 && bossTimer[i] < 438) {
                                        // step cycles from 0 to 15 every 16 frames. The side flips
                                        // with timer % 32, so successive sweeps alternate between
                                        // mirrored halves.
                                        int step = (bossTimer[i] - 390) % 16;
                                        int[] types = {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                                        if (bossTimer[i] % 32 <= 16) {
                                            addBullet(types[step], bossX[i], bossY[i], -sin_table[step + 16] * 6, cos_table[step + 16] * 6);
                                        } else {
                                            addBullet(types[step], bossX[i], bossY[i], sin_table[step + 16] * 6, cos_table[step + 16] * 6);
                                        }
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 440 && bossTimer[i] < 450) {
                                        addBullet(4, bossX[i], bossY[i], 0, 120);
                                        canMove = 0;
                                    } else if (bossTimer[i] == 450) {
                                        bossTimer[i] = 150;
                                    } else if (bossTimer[i] >= 1020 && bossTimer[i] < 1120) {
                                        // mark the player's position, then strike it a few frames later
                                        if (gameMode == 1) {
                                            // Mode 1 marks the target on frames ending in 0 and
                                            // strikes 5 frames later. Other modes mark every 5
                                            // frames and strike 4 frames later. The strike is a
                                            // type 8 blast at the marked spot, not at the player's
                                            // current position.
                                            if (bossTimer[i] % 10 == 0) {
                                                targetActive = true;
                                                targetX = playerX;
                                                targetY = playerY;
                                                bossTargetMode[i] = 1;
                                            }
                                            if (bossTimer[i] % 10 == 5) {
                                                addBullet(8, targetX, targetY, 0, 0);
                                                targetActive = false;
                                                bossTargetMode[i] = 0;
                                            }
                                        } else {
                                            if (bossTimer[i] % 5 == 0) {
                                                targetActive = true;
                                                targetX = playerX;
                                                targetY = playerY;
                                                bossTargetMode[i] = 1;
                                            }
                                            if (bossTimer[i] % 5 == 4) {
                                                addBullet(8, targetX, targetY, 0, 0);
                                                targetActive = false;
                                                bossTargetMode[i] = 0;
                                            }
                                        }
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 1130 && bossTimer[i] < 1230) {
                                        // One homing shot at the start of this window in mode 1,
                                        // and one every 20 frames in other modes.
                                        if (bossTimer[i] == 1130 || gameMode != 1 && bossTimer[i] % 20 == 0) {
                                            aimVector = aimAt(bossX[i], bossY[i], playerX, playerY, 4);
                                            addBullet(11, bossX[i], bossY[i], aimVector[0], aimVector[1]);
                                        }
                                        if (bossTimer[i] % 10 == 0) {
                                            for (int angle = 0; angle < 32; angle += 2) {
                                                addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 4, cos_table[angle] * 4);
                                            }
                                        }
                                    } else if (bossTimer[i] >= 1240 && bossTimer[i] < 1340) {
                                        // The first 6 frames of every 20 fire bouncing shots and
                                        // freeze movement. In mode 1 the shot goes only toward the
                                        // far side.
                                        if (bossTimer[i] % 20 <= 5) {
                                            if (gameMode == 1) {
                                                if (bossX[i] < screenWidth / 2) {
                                                    addBullet(7, bossX[i], bossY[i], 96, 32);
                                                } else {
                                                    addBullet(7, bossX[i], bossY[i], -96, 32);
                                                }
                                            } else {
                                                addBullet(7, bossX[i], bossY[i], 96, 32);
                                                addBullet(7, bossX[i], bossY[i], -96, 32);
                                            }
                                            canMove = 0;
                                        }
                                        if (bossTimer[i] % 5 == 0) {
                                            addBullet(4, bossX[i] - 4, bossY[i], 0, 100);
                                            addBullet(4, bossX[i] + 4, bossY[i], 0, 100);
                                        }
                                    } else if (bossTimer[i] == 1340) {
                                        bossTimer[i] = 1000;
                                    } else if (bossTimer[i] >= 2020 && bossTimer[i] < 2120) {
                                        // Marked strike with 19 frames from mark to blast, plus a
                                        // 16-way ring from the blast point.
                                        if (bossTimer[i] % 20 == 0) {
                                            targetActive = true;
                                            targetX = playerX;
                                            targetY = playerY;
                                            bossTargetMode[i] = 2;
                                            if (gameMode != 1) {
                                                for (int angle = 0; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                        }
                                        if (bossTimer[i] % 20 == 19) {
                                            addBullet(8, targetX, targetY, 0, 0);
                                            for (int angle = 0; angle < 32; angle += 2) {
                                                if (gameMode == 1) {
                                                    addBullet(9, targetX, targetY, sin_table[angle] * 4, cos_table[angle] * 4);
                                                } else {
                                                    addBullet(9, targetX, targetY, sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                            targetActive = false;
                                            bossTargetMode[i] = 0;
                                        }
                                        canMove = 0;
                                    } else if (bossTimer[i] >= 2140 && bossTimer[i] < 2240) {
                                        if (bossTimer[i] % 20 == 0) {
                                            aimVector = aimAt(bossX[i], bossY[i], playerX, playerY, 6);
                                            addBullet(10, bossX[i], bossY[i], aimVector[0], aimVector[1]);
                                        }
                                        if (bossTimer[i] % 20 == 10) {
                                            for (int angle = 16; angle < 32; angle += 2) {
                                                addBullet(0, bossX[i], bossY[i] + 10, sin_table[angle] * 4, cos_table[angle] * 4);
                                            }
                                            if (gameMode != 1) {
                                                for (int angle = 17; angle < 32; angle += 2) {
                                                    addBullet(1, bossX[i], bossY[i] + 10, sin_table[angle] * 3, cos_table[angle] * 3);
                                                }
                                            }
                                        }
                                    } else if (bossTimer[i] == 2240) {
                                        bossTimer[i] = 2000;
                                    } else if (bossTimer[i] >= 3020) {
                                        if (gameMode == 1) {
                                            // In mode 1 the last-quarter cycle runs from 3020 to
                                            // 3640 and restarts at 3020.
                                            if (bossTimer[i] >= 3020 && bossTimer[i] < 3220) {
                                                if (bossTimer[i] % 2 == 0) {
                                                    // A random 0 to 7 with offsets of 0, 8, 16 and 24
                                                    // gives four directions a quarter turn apart, all
                                                    // within the 40 entries.
                                                    int angle = Math.abs(random.nextInt() % 8);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 6, cos_table[angle] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 8] * 6, cos_table[angle + 8] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 16] * 6, cos_table[angle + 16] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 24] * 6, cos_table[angle + 24] * 6);
                                                }
                                            } else if (bossTimer[i] >= 3220 && bossTimer[i] < 3420) {
                                                // Random x from 0 to screenWidth - 1. screenWidth
                                                // must be above 0, or the remainder throws.
                                                addBullet(4, Math.abs(random.nextInt() % screenWidth), 0, 0, 60);
                                            } else if (bossTimer[i] == 3430) {
                                                addBullet(10, bossX[i], bossY[i], 0, 60);
                                                addBullet(10, bossX[i] - 12, bossY[i], 0, 60);
                                                addBullet(10, bossX[i] + 12, bossY[i], 0, 60);
                                                addBullet(10, bossX[i] - 12, bossY[i], -42, 42);
                                                addBullet(10, bossX[i] + 12, bossY[i], 42, 42);
                                                canMove = 0;
                                            } else if (bossTimer[i] >= 3440 && bossTimer[i] < 3540) {
                                                if (bossTimer[i] % 2 == 0) {
                                                    // The four-way cross advances one index every other
                                                    // frame, so the pattern repeats every 16 frames; 8
                                                    // indices make a quarter turn.
                                                    int angle = (bossTimer[i] - 3440) / 2 % 8;
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 6, cos_table[angle] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 8] * 6, cos_table[angle + 8] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 16] * 6, cos_table[angle + 16] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle + 24] * 6, cos_table[angle + 24] * 6);
                                                }
                                            } else if (bossTimer[i] >= 3540 && bossTimer[i] < 3640) {
                                                if (bossTimer[i] % 2 == 0) {
                                                    int angle = (bossTimer[i] - 3540) / 2 % 8;
                                                    // Negating both components turns each direction by
                                                    // half a turn.
                                                    addBullet(9, bossX[i], bossY[i] + 10, -sin_table[angle] * 6, -cos_table[angle] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, -sin_table[angle + 8] * 6, -cos_table[angle + 8] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, -sin_table[angle + 16] * 6, -cos_table[angle + 16] * 6);
                                                    addBullet(9, bossX[i], bossY[i] + 10, -sin_table[angle + 24] * 6, -cos_table[angle + 24] * 6);
                                                }
                                            } else if (bossTimer[i] == 3640) {
                                                bossTimer[i] = 3020;
                                            }
                                        } else if (bossTimer[i] >= 3020 && bossTimer[i] < 3220) {
                                            if (bossTimer[i] % 20 == 0) {
                                                for (int angle = 0; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                            if (bossTimer[i] % 20 == 10) {
                                                for (int angle = 1; angle < 32; angle++) {
                                                    addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                            if (bossTimer[i] % 20 == 0) {
                                                aimVector = aimAt(bossX[i], bossY[i], playerX, playerY, 6);
                                                addBullet(10, bossX[i], bossY[i], aimVector[0], aimVector[1]);
                                            }
                                        } else if (bossTimer[i] >= 3240 && bossTimer[i] < 3304) {
                                            // The spiral index advances 1 per frame for 64 frames,
                                            // two full turns.
                                            int angle = bossTimer[i] - 3240;
                                            addBullet(9, bossX[i], bossY[i], sin_table[angle % 32] * 6, cos_table[angle % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], -sin_table[angle % 32] * 6, cos_table[angle % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], sin_table[angle % 32] * 6, -cos_table[angle % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], -sin_table[angle % 32] * 6, -cos_table[angle % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], sin_table[(angle + 8) % 32] * 6, cos_table[(angle + 8) % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 8) % 32] * 6, cos_table[(angle + 8) % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], sin_table[(angle + 8) % 32] * 6, -cos_table[(angle + 8) % 32] * 6);
                                            addBullet(9, bossX[i], bossY[i], -sin_table[(angle + 8) % 32] * 6, -cos_table[(angle + 8) % 32] * 6);
                                            // Setting 3239 makes the next increment land on 3240,
                                            // so this spiral repeats for as long as the boss
                                            // lives.
                                            if (bossTimer[i] == 3303) {
                                                bossTimer[i] = 3239;
                                            }
                                        } else if (bossTimer[i] == 3310) {
                                            bossTimer[i] = 3020;
                                        }
                                    }
                                    // attack phases follow the remaining health in quarters
                                    if (bossHp[i] < bossMaxHp / 4 * 3 && bossTimer[i] < 1000) {
                                        bossTimer[i] = 1000;
                                        bossTargetMode[i] = 0;
                                        targetActive = false;
                                    }
                                    if (bossHp[i] < bossMaxHp / 4 * 2 && bossTimer[i] < 2000) {
                                        bossTimer[i] = 2000;
                                        bossTargetMode[i] = 0;
                                        targetActive = false;
                                    }
                                    if (bossHp[i] < bossMaxHp / 4 * 1 && bossTimer[i] < 3000) {
                                        bossTimer[i] = 3000;
                                        bossTargetMode[i] = 0;
                                        targetActive = false;
                                    }
                                    // Paces between the side edges at 4 pixels a frame, slowing to
                                    // 1 in the last quarter, and stays still while canMove is 0.
                                    switch (bossMove[i]) {
                                        case 0:
                                            if (canMove == 0) {
                                                continue;
                                            }
                                            if (bossTimer[i] >= 3000) {
                                                bossX[i]--;
                                            } else {
                                                bossX[i] -= 4;
                                            }
                                            if (bossX[i] <= bossWidth[i] / 2) {
                                                bossMove[i] = 1;
                                            }
                                            continue;
                                        case 1:
                                            if (canMove == 0) {
                                                continue;
                                            }
                                            if (bossTimer[i] >= 3000) {
                                                bossX[i]++;
                                            } else {
                                                bossX[i] += 4;
                                            }
                                            if (bossX[i] >= screenWidth - bossWidth[i] / 2) {
                                                bossMove[i] = 0;
                                            }
                                            continue;
                                        default:
                                            continue;
                                    }
                                default:
                                    break;
                            }
                        }
                    } else {
                        for (int i = 0; i < 30; i++) {
                            // A dead enemy whose type is still set plays 5 frames before its slot
                            // is freed.
                            if (enemyType[i] != 0 && !enemyAlive[i]) {
                                enemyDeathTimer[i]++;
                                if (enemyDeathTimer[i] >= 5) {
                                    enemyType[i] = 0;
                                }
                            } else {
                                switch (enemyType[i]) {
                                    case 0:
                                        break;
                                    case 1:
                                        // Side 0 dives down-right and any other side dives
                                        // down-left, 5 pixels a frame on each axis for 39 frames.
                                        // Then it flies straight back until it passes the edge,
                                        // where enemyType is cleared directly.
                                        if (enemySide[i] == 0) {
                                            enemyMoveTimer[i]++;
                                            if (enemyMoveTimer[i] < 40) {
                                                enemyY[i] += 5;
                                                enemyX[i] += 5;
                                                enemy1FacingRight = true;
                                                enemy1FacingLeft = false;
                                            } else {
                                                enemyX[i] -= 5;
                                                enemy1FacingRight = false;
                                                enemy1FacingLeft = true;
                                                if (enemyX[i] <= 0) {
                                                    enemyType[i] = 0;
                                                }
                                            }
                                        } else {
                                            enemyMoveTimer[i]++;
                                            if (enemyMoveTimer[i] < 40) {
                                                enemyY[i] += 5;
                                                enemyX[i] -= 5;
                                                enemy1FacingRight = false;
                                                enemy1FacingLeft = true;
                                            } else {
                                                enemyX[i] += 5;
                                                enemy1FacingRight = true;
                                                enemy1FacingLeft = false;
                                                if (enemyX[i] >= screenWidth) {
                                                    enemyType[i] = 0;
                                                }
                                            }
                                        }
                                        // Fires at 10 and resets to -10, so after the first shot
                                        // the shots come 20 frames apart.
                                        enemyFireTimer[i]++;
                                        if (enemyFireTimer[i] >= 10) {
                                            aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 4);
                                            addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                            enemyFireTimer[i] = -10;
                                        }
                                        if (enemyY[i] >= screenHeight) {
                                            removeEnemy(i);
                                        }
                                        break;
                                    case 2:
                                        // Zigzag of 21 frames: 9 frames left, 10 frames right,
                                        // then one still frame while the phase wraps from 20 to 0.
                                        // Net drift is 4 pixels right per cycle (-36 + 40), and it
                                        // drops 133 pixels per cycle (19 moving frames at 7).
                                        enemyPhase[i]++;
                                        if (enemyPhase[i] < 10) {
                                            enemyX[i] -= 4;
                                            enemyY[i] += 7;
                                            enemyFacingRight[i] = false;
                                            enemyFacingLeft[i] = true;
                                        } else if (enemyPhase[i] < 20) {
                                            enemyX[i] += 4;
                                            enemyY[i] += 7;
                                            enemyFacingRight[i] = true;
                                            enemyFacingLeft[i] = false;
                                        } else {
                                            enemyPhase[i] = 0;
                                        }
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        break;
                                    case 3:
                                        // Phase 0 flies left and starts dropping 9 pixels a frame
                                        // once past the middle. Other phases fly right and drop
                                        // once past the middle minus 16. It is removed 16 pixels
                                        // beyond the side it flies toward.
                                        if (enemyPhase[i] == 0) {
                                            enemyX[i] -= 6;
                                            enemy3FacingRight = false;
                                            enemy3FacingLeft = true;
                                            if (enemyX[i] <= screenWidth / 2) {
                                                enemyY[i] += 9;
                                            }
                                        } else {
                                            enemyX[i] += 6;
                                            enemy3FacingRight = true;
                                            enemy3FacingLeft = false;
                                            if (enemyX[i] >= screenWidth / 2 - 16) {
                                                enemyY[i] += 9;
                                            }
                                        }
                                        enemyFireTimer[i]++;
                                        // Both modes fire every 15 frames.
                                        if (gameMode == 1) {
                                            if (enemyFireTimer[i] >= 15) {
                                                aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 4);
                                                addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                enemyFireTimer[i] = 0;
                                            }
                                        } else if (enemyFireTimer[i] >= 15) {
                                            aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 4);
                                            addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                            enemyFireTimer[i] = 0;
                                        }
                                        if (enemyPhase[i] == 0 && enemyX[i] <= -16) {
                                            removeEnemy(i);
                                        }
                                        if (enemyPhase[i] != 0 && enemyX[i] >= screenWidth + 16) {
                                            removeEnemy(i);
                                        }
                                        break;
                                    case 4:
                                        enemy4FacingRight = false;
                                        enemy4FacingLeft = false;
                                        // Drops 9 pixels a frame to the middle, creeps 1 pixel a
                                        // frame while firing, then leaves: side 0 climbs 9 pixels
                                        // a frame and other sides keep falling at 6.
                                        if (enemySide[i] == 0) {
                                            if (enemyPhase[i] == 0) {
                                                enemyY[i] += 9;
                                                if (enemyY[i] >= screenHeight / 2) {
                                                    enemyPhase[i] = 1;
                                                }
                                            } else if (enemyPhase[i] == 1) {
                                                enemyY[i]++;
                                            } else if (enemyPhase[i] == 2) {
                                                enemyY[i] -= 9;
                                            }
                                        } else if (enemyPhase[i] == 0) {
                                            enemyY[i] += 9;
                                            if (enemyY[i] >= screenHeight / 2) {
                                                enemyPhase[i] = 1;
                                            }
                                        } else if (enemyPhase[i] == 1) {
                                            enemyY[i]++;
                                        } else if (enemyPhase[i] == 2) {
                                            enemyY[i] += 6;
                                        }
                                        if (enemyPhase[i] == 1) {
                                            // Fires on every tenth value of the fire timer and
                                            // leaves at 30, so a timer starting from 0 gives three
                                            // shots.
                                            enemyFireTimer[i]++;
                                            if (enemyFireTimer[i] % 10 == 0) {
                                                if (gameMode == 1) {
                                                    aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 4);
                                                    addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                } else {
                                                    aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 5);
                                                    addBullet(1, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                }
                                            }
                                            if (enemyFireTimer[i] >= 30) {
                                                enemyPhase[i] = 2;
                                            }
                                        }
                                        if (enemyY[i] < -16) {
                                            removeEnemy(i);
                                        }
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        break;
                                    case 5:
                                        // Drifts down 1 pixel a frame on a 40-frame cycle: a fan
                                        // at phase 20 (3 shots in mode 1, 6 otherwise) and aimed
                                        // shots on the even phases from 30 to 38.
                                        enemyY[i]++;
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        enemyPhase[i]++;
                                        if (enemyPhase[i] == 20) {
                                            if (gameMode == 1) {
                                                addBullet(0, enemyX[i], enemyY[i], 0, 40);
                                                addBullet(0, enemyX[i], enemyY[i], -30, 30);
                                                addBullet(0, enemyX[i], enemyY[i], 30, 30);
                                                break;
                                            }
                                            addBullet(1, enemyX[i], enemyY[i], 0, 40);
                                            addBullet(1, enemyX[i], enemyY[i], -30, 30);
                                            addBullet(1, enemyX[i], enemyY[i], 30, 30);
                                            addBullet(0, enemyX[i], enemyY[i], 0, 60);
                                            addBullet(0, enemyX[i], enemyY[i], -45, 45);
                                            addBullet(0, enemyX[i], enemyY[i], 45, 45);
                                            break;
                                        }
                                        if (enemyPhase[i] >= 30 && enemyPhase[i] < 40) {
                                            if ((enemyPhase[i] & 1) != 0) {
                                                break;
                                            }
                                            if (gameMode == 1) {
                                                aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 3);
                                                addBullet(1, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                break;
                                            }
                                            aimVector = aimAt(enemyX[i], enemyY[i], playerX, playerY, 5);
                                            addBullet(1, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                            break;
                                        }
                                        if (enemyPhase[i] == 40) {
                                            enemyPhase[i] = 0;
                                        }
                                        break;
                                    case 6:
                                        // Phase 0 drops in to half its height. Odd phases 1 and 3
                                        // move right to the edge and even phases 2 and 4 move
                                        // left; each edge advances the phase, and phase 5 leaves
                                        // upward. Phase 0 is even but is caught by the first
                                        // branch.
                                        if (enemyPhase[i] == 0) {
                                            enemyY[i] += 6;
                                            if (enemyY[i] >= enemyHeight[i] / 2) {
                                                enemyPhase[i] = 1;
                                            }
                                        } else if (enemyPhase[i] == 5) {
                                            enemyY[i] -= 2;
                                            if (enemyY[i] <= -enemyHeight[i] / 2) {
                                                removeEnemy(i);
                                            }
                                        } else if ((enemyPhase[i] & 1) == 1) {
                                            enemyX[i] += 2;
                                            if (enemyX[i] >= screenWidth - enemyWidth[i] / 2) {
                                                enemyPhase[i]++;
                                            }
                                        } else if ((enemyPhase[i] & 1) == 0) {
                                            enemyX[i] -= 2;
                                            if (enemyX[i] <= 0 + enemyWidth[i] / 2) {
                                                enemyPhase[i]++;
                                            }
                                        }
                                        enemyFireTimer[i]++;
                                        // Mode 1: a five-way fan every 22 frames. Other modes:
                                        // frames 12, 15 and 18 of each 20-frame cycle fire a
                                        // faster, wider fan.
                                        if (gameMode == 1) {
                                            if (enemyFireTimer[i] >= 22) {
                                                enemyFireTimer[i] = 0;
                                                addBullet(5, enemyX[i], enemyY[i], -24, 32);
                                                addBullet(5, enemyX[i], enemyY[i], -12, 36);
                                                addBullet(5, enemyX[i], enemyY[i], 0, 40);
                                                addBullet(5, enemyX[i], enemyY[i], 12, 36);
                                                addBullet(5, enemyX[i], enemyY[i], 24, 32);
                                            }
                                            break;
                                        }
                                        if (enemyFireTimer[i] >= 10 && enemyFireTimer[i] < 20) {
                                            if (enemyFireTimer[i] % 3 == 0) {
                                                addBullet(5, enemyX[i], enemyY[i], -48, 64);
                                                addBullet(5, enemyX[i], enemyY[i], -24, 72);
                                                addBullet(5, enemyX[i], enemyY[i], 0, 80);
                                                addBullet(5, enemyX[i], enemyY[i], 24, 72);
                                                addBullet(5, enemyX[i], enemyY[i], 48, 64);
                                            }
                                            break;
                                        }
                                        if (enemyFireTimer[i] == 20) {
                                            enemyFireTimer[i] = 0;
                                        }
                                        break;
                                    case 7:
                                        // Drops 2 pixels a frame until half its height is on
                                        // screen. Mode 1 starts the fire timer at 0 and other
                                        // modes at -50, which adds the windows from -46 to -1
                                        // before the shared ones at 10 and 40.
                                        if (enemyPhase[i] == 0) {
                                            enemyY[i] += 2;
                                            if (enemyY[i] >= enemyHeight[i] / 2) {
                                                enemyPhase[i] = 1;
                                                if (gameMode == 1) {
                                                    enemyFireTimer[i] = 0;
                                                } else {
                                                    enemyFireTimer[i] = -50;
                                                }
                                            }
                                        } else if (enemyPhase[i] == 1) {
                                            enemyFireTimer[i]++;
                                            if (enemyFireTimer[i] >= -46 && enemyFireTimer[i] < -30) {
                                                // step = timer + 46 runs from 0 to 15, matching the
                                                // 16 entries of types and sweeping index 16 to 31.
                                                // An enemy on the right half mirrors the fan.
                                                int step = enemyFireTimer[i] + 46;
                                                int[] types = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                                if (enemyX[i] < screenWidth / 2) {
                                                    addBullet(types[step], enemyX[i], enemyY[i], sin_table[step + 16] * 4, cos_table[step + 16] * 4);
                                                } else {
                                                    addBullet(types[step], enemyX[i], enemyY[i], -sin_table[step + 16] * 4, cos_table[step + 16] * 4);
                                                }
                                            } else if (enemyFireTimer[i] >= -10 && enemyFireTimer[i] < 0) {
                                                if (enemyFireTimer[i] % 3 == 0) {
                                                    addBullet(4, enemyX[i] - 15, enemyY[i] + 24, 0, 60);
                                                    addBullet(4, enemyX[i] + 15, enemyY[i] + 24, 0, 60);
                                                }
                                            } else if (enemyFireTimer[i] >= 10 && enemyFireTimer[i] < 26) {
                                                int step = enemyFireTimer[i] - 10;
                                                int[] types = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                                if (enemyX[i] < screenWidth / 2) {
                                                    addBullet(types[step], enemyX[i], enemyY[i], sin_table[step + 16] * 4, cos_table[step + 16] * 4);
                                                } else {
                                                    addBullet(types[step], enemyX[i], enemyY[i], -sin_table[step + 16] * 4, cos_table[step + 16] * 4);
                                                }
                                            } else if (enemyFireTimer[i] >= 40 && enemyFireTimer[i] < 50) {
                                                if (gameMode == 1) {
                                                    if (enemyFireTimer[i] % 3 == 0) {
                                                        addBullet(4, enemyX[i] - 15, enemyY[i] + 24, 0, 60);
                                                        addBullet(4, enemyX[i] + 15, enemyY[i] + 24, 0, 60);
                                                    }
                                                } else if (enemyFireTimer[i] % 5 == 0) {
                                                    addBullet(10, enemyX[i], enemyY[i] + 12, 0, 60);
                                                    addBullet(10, enemyX[i] - 15, enemyY[i] + 24, -42, 42);
                                                    addBullet(10, enemyX[i] + 15, enemyY[i] + 24, 42, 42);
                                                }
                                            } else if (enemyFireTimer[i] >= 60) {
                                                enemyPhase[i] = 2;
                                            }
                                        } else if (enemyPhase[i] == 2) {
                                            enemyY[i] += 2;
                                        }
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        break;
                                    default:
                                        // Any other type just falls 6 pixels a frame and is
                                        // removed 16 pixels below the screen.
                                        enemyY[i] += 6;
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // Body contact uses half the target's size with no margin.
                    if (playerAlive) {
                        if (stagePhase == 2) {
                            if (!invincible) {
                                for (int i = 0; i < 5; i++) {
                                    if (bossType[i] != 0 && bossAlive[i] && Math.abs(playerX - bossX[i]) <= bossWidth[i] / 2
                                            && Math.abs(playerY - bossY[i]) <= bossHeight[i] / 2) {
                                        hitPlayer();
                                    }
                                }
                            }
                        } else if (!invincible) {
                            for (int i = 0; i < 30; i++) {
                                if (enemyType[i] != 0 && enemyAlive[i] && Math.abs(playerX - enemyX[i]) <= enemyWidth[i] / 2
                                        && Math.abs(playerY - enemyY[i]) <= enemyHeight[i] / 2) {
                                    hitPlayer();
                                }
                            }
                        }
                        // hit box half-sizes per bullet type
                        int[] hitWidth = {2, 4, 4, 4, 2, 4, 6, 4, 8, 4, 4, 6};
                        // Both tables are indexed by bulletType, so each needs an entry for every
                        // type from 0 to 11.
                        int[] hitHeight = {2, 4, 4, 4, 6, 4, 6, 4, 8, 4, 4, 6};
                        if (!invincible) {
                            for (int i = 0; i < 50; i++) {
                                // Bullet positions are divided by 10 so they compare in pixels.
                                if (bulletActive[i] && Math.abs(playerX - bulletX[i] / 10) <= hitWidth[bulletType[i]]
                                        && Math.abs(playerY - bulletY[i] / 10) <= hitHeight[bulletType[i]]) {
                                    // Type 8 stays active when it touches the player, so it can
                                    // hit again on each of its 5 frames.
                                    if (bulletType[i] != 8) {
                                        bulletActive[i] = false;
                                    }
                                    hitPlayer();
                                }
                            }
                        }
                    }
                    switch (stagePhase) {
                        case 0:
                            // spawnEnemies runs every 14 frames while stagePhase is 0.
                            spawnTimer--;
                            if (spawnTimer <= 0) {
                                spawnEnemies();
                                spawnTimer = 14;
                            }
                            break;
                        case 1:
                            warningTimer++;
                            // After 35 frames the boss type follows the stage: 1 gives 2, 2 gives
                            // 3, 3 gives 4, 4 gives 1 and 5 gives 5. Any other stage enters phase
                            // 2 without starting a boss.
                            if (warningTimer >= 35) {
                                stagePhase = 2;
                                switch (stage) {
                                    case 1:
                                        initBoss(2);
                                        break;
                                    case 2:
                                        initBoss(3);
                                        break;
                                    case 3:
                                        initBoss(4);
                                        break;
                                    case 4:
                                        initBoss(1);
                                        break;
                                    case 5:
                                        initBoss(5);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Game over takes priority over a stage clear in the same frame.
                    if (!gameOverPending) {
                        if (!stageCleared) {
                            break;
                        }
                        // State 15 follows 10 frames after the clear.
                        clearTimer++;
                        if (clearTimer >= 10) {
                            setState(15);
                        }
                        break;
                    }
                    // 50 frames after game over, inGame is cleared and state 2 is set.
                    gameOverTimer++;
                    if (gameOverTimer >= 50) {
                        inGame = false;
                        setState(2);
                    }
                }
                break;
            default:
                break;
        }
    }
}
