import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas that holds input state, level setup and screen switching. Most game
 * state is static, so it is shared by every instance.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
    public boolean paused = false;

    private boolean collisionDisabled = false;

    private boolean initialized = false;

    private int invincibleSeconds = 30;

    private int countdownSeconds = 40;

    private int comboCount = 0;

    private int doubleTicks = 0;

    public String forwardUrl = "http://games.example/forward.jsp?from=kjavagame&bid=4";

    public String[] promptTexts = {"\u63091\uff0c3\uff0c7\uff0c9\u53ef", "\u5f00\u542f\u8d2d\u4e70\u529f\u80fd"};

    public int selectedIndex = 0;

    private int animTick = 0;

    private Image screenImage;

    public boolean ready;

    public int stage;

    public int difficulty = 0;

    public int[] itemCounts = new int[4];

    public boolean fireRequested = false;

    public boolean bossSpawned = false;

    public boolean active = true;

    public int[] itemCounts2 = new int[4];

    public Image spriteImage;

    public int bulletX;

    public int bulletX2;

    /**
     * Decremented only in keyPressed, and only while it is at least 1, so it never drops below
     * zero there. resetGame restores it to 1.
     */
    public byte bombStock = 1;

    public boolean bulletFired = false;

    public static int coinsEarned = 0;

    public static int lastValue;

    public static boolean hasLastValue;

    public int screenWidth;

    public int screenHeight;

    public static int gameState = 6;

    public static int frameIntervalMs = 100;

    public static int loadProgress = 0;

    // bit set of the keys currently held
    public static int keyFlags = 0;

    public static int gameAction = 0;

    public static boolean actionPending = false;

    public static boolean backPending = false;

    public static boolean firePressed = false;

    public static boolean upPressed = false;

    public static boolean downPressed = false;

    public static boolean leftHeld = false;

    public static boolean rightHeld = false;

    public static boolean diagonalHeld = false;

    public static int pageIndex2 = 0;

    public static int loadCounter = 0;

    public static int gameOverTicks = 0;

    public static int lastTick = 0;

    public static String leftLabel = "";

    public static String bottomRightText = "";

    public Image[] cachedImages = new Image[22];

    public static boolean firstFrame = true;

    public static int eventCounter = 0;

    public static int playerX;
    public static int playerY;

    public static int introTimer;
    public static int menuRows;

    public static int attackMode;

    public static int animPhase;

    public static int bonusCount = 0;

    public static int cameraY;

    public static int scrollCounter;

    public boolean[] enemyHit = new boolean[30];

    public int enemyCount;

    public int[] enemyFrame = new int[30];

    public boolean[] activeFlags = new boolean[30];

    public int[] enemyDeadTicks = new int[30];

    public static int animCounter = 0;

    public static int[] bossActive = new int[5];

    public static boolean[] alive = new boolean[5];

    public static int[] bossAttackMode = new int[5];

    public static int[] bossDeadTicks = new int[5];

    public static boolean aimingLaser;
    public static int aimX;
    public static int aimY;

    public boolean[] bulletUsed = new boolean[50];

    public static int bulletCount = 0;

    public static boolean optionFlags[] = new boolean[3];

    public static int levelStage = 1;

    public static int difficultyLevel = 1;

    public static int coins = 0;

    public static int shieldTime = 0;

    public static int rankPoints = 0;

    public static int missCount = 0;

    public static int dashCount = 0;

    public static int extraLives = 0;

    public static int comboMultiplier = 1;

    public static int baseLives = 5;

    public static boolean netConnected = false;

    public static boolean bossDefeated = false;

    public static int gameMode = 0;

    public static int goldAwarded = 0;

    public static int ammoCount = 0;

    public static int bonusTimer = 0;

    public static int endTimer = 0;

    public static int healthPack = 0;

    // speeds up horizontally in the given direction, up to 6 per step
    public void accelerateX(int dir) {
        if (dir < 0) {
            // introTimer carries the horizontal speed. Reversing direction or starting from rest
            // jumps straight to 3, and each further call in the same direction adds 1 up to 6.
            // Three calls to the right from rest move playerX by 3+4+5 = 12.
            if (introTimer >= 0) {
                introTimer = -3;
            } else if (introTimer > -3 * 2) {
                introTimer--;
            }
        }
        if (dir > 0) {
            if (introTimer <= 0) {
                introTimer = 3;
            } else if (introTimer < 3 * 2) {
                introTimer++;
            }
        }
        playerX = playerX + introTimer;
    }

    // speeds up vertically in the given direction, up to 6 per step
    public void accelerateY(int dir) {
        if (dir < 0) {
            // menuRows carries the vertical speed, following the same rule as accelerateX: 3 on a
            // start or reversal, then growing by 1 up to 6.
            if (menuRows >= 0) {
                menuRows = -3;
            } else if (menuRows > -3 * 2) {
                menuRows--;
            }
        }
        if (dir > 0) {
            if (menuRows <= 0) {
                menuRows = 3;
            } else if (menuRows < 3 * 2) {
                menuRows++;
            }
        }
        playerY = playerY + menuRows;
    }

    public void resetGame() {
        // The first level depends on option flag 0: level 1 when it is set, otherwise level 2.
        if (optionFlags[0] == true) {
            levelStage = 1;
        } else {
            levelStage = 2;
        }
        difficultyLevel = 1;
        coins = 0;
        shieldTime = 0;
        comboMultiplier = 0;
        rankPoints = 0;
        bombStock = 1;

        difficulty = 0;
        active = true;
        bossSpawned = false;
        collisionDisabled = false;
        initialized = false;
        invincibleSeconds = 30;
        countdownSeconds = 40;
        comboCount = 0;
        doubleTicks = 0;

        // initLevel runs last, so the per-level fields it resets are cleared on every new game as
        // well as on each level start.
        initLevel();
    }

    public void initLevel() {
        int i;
        for (i = 0; i < 4; i++) {
            itemCounts2[i] = 0;
            itemCounts[i] = 1;
        }
        stage = 0;
        bossDefeated = false;
        netConnected = false;
        firstFrame = true;
        eventCounter = 0;
        playerX = screenWidth / 2;
        // The division happens before the multiply, so the result is truncated. With a height of
        // 210 this gives 52*3 = 156. screenWidth and screenHeight must already be set, or the
        // player starts at (0, 0).
        playerY = screenHeight / 4 * 3;
        introTimer = 0;
        menuRows = 0;
        attackMode = 0;
        animPhase = 0;
        // baseLives runs from 6 to 9 for difficulty 0 to 3. Any other difficulty leaves the
        // previous baseLives in place.
        if (difficulty == 0) {
            baseLives = 3 + 3;
        } else if (difficulty == 1) {
            baseLives = 3 + 4;
        } else if (difficulty == 2) {
            baseLives = 3 + 5;
        } else if (difficulty == 3) {
            baseLives = 3 + 6;
        }
        goldAwarded = 0;
        bulletCount = 0;
        gameMode = 0;
        animCounter = 0;
        gameOverTicks = 0;
        cameraY = 0;
        scrollCounter = 0;
        ammoCount = 20;
        bonusCount = 0;
        bonusTimer = 0;
        endTimer = 0;
        missCount = 0;
        dashCount = 0;
        extraLives = 0;
        collisionDisabled = false;
        initialized = false;
        invincibleSeconds = 30;
        countdownSeconds = 40;
        comboCount = 0;
        doubleTicks = 0;
        for (i = 0; i < 30; i++) {
            enemyHit[i] = false;
        }
        for (i = 0; i < 50; i++) {
            bulletUsed[i] = false;
        }
        enemyCount = 0;
        for (i = 0; i < 30; i++) {
            enemyFrame[i] = 0;
            activeFlags[i] = false;
            enemyDeadTicks[i] = 0;
        }
        for (i = 0; i < 5; i++) {
            bossActive[i] = 0;
            alive[i] = false;
            bossDeadTicks[i] = 0;
            bossAttackMode[i] = 0;
        }
        aimingLaser = false;
        aimX = 0;
        aimY = 0;
    }

    public void setScreen(int screen) {
        // Timing and load progress are reset before the switch, so each screen starts from the
        // same defaults. A case may then override frameIntervalMs.
        gameState = screen;
        lastTick = 0;
        loadProgress = 0;
        frameIntervalMs = 100;

        switch (screen) {
            case 1:
                pageIndex2 = 0;
                break;
            case 2:
                loadCounter = 0;
                System.gc();
                break;
            case 7:
                // Dropping every cached image before System.gc() allows their memory to be
                // reclaimed on entering screen 7.
                for (int i = 0; i < cachedImages.length; i++) {
                    cachedImages[i] = null;
                }
                System.gc();
                break;
            case 8:
                // Option flag 1 selects the frame interval: 100 ms when set, 150 ms otherwise.
                if (optionFlags[1] == true) {
                    frameIntervalMs = 100;
                } else {
                    frameIntervalMs = 150;
                }
                break;
            case 10:
                healthPack = 0;
                break;
            case 12:
                if (dashCount > 0) {
                    // missCount becomes a whole percentage. With dashCount 8 and extraLives 2 it
                    // is (8-2)*100/8 = 75. The dashCount > 0 guard keeps the division from
                    // throwing when nothing was counted.
                    missCount = (dashCount - extraLives) * 100 / dashCount;
                } else {
                    missCount = 0;
                }
                break;
            default:
                break;
        }
        // The labels are recomputed after gameState changes, so the soft key texts always match
        // the new screen.
        updateLabels();
    }

    public void keyPressed(int keyCode) {
        // While gameState is 6, a key press jumps animTick ahead to the next checkpoint, first 20
        // and then 40. Once animTick reaches 40 this has no further effect.
        if (gameState == 6) {
            if (animTick < 20) {
                animTick = 20;
            } else if (animTick < 40) {
                animTick = 40;
            }
        }
        switch (keyCode) {
            // -7 and -6 are the FullCanvas soft key codes. They only raise flags here and are not
            // tracked in keyFlags.
            case -7:
                backPending = true;
                break;
            case -6:
                actionPending = true;
                break;
            case 35:
                // Digit keys arrive as their character codes: 35 is '#', 42 is '*', and 48 to 57
                // are '0' to '9'. Each key owns one bit in keyFlags.
                keyFlags = keyFlags | 8;
                break;
            case 42:
                keyFlags = keyFlags | 0x400;
                break;
            case 48:
                keyFlags = keyFlags | 0x10000;
                // fireRequested and the bullet position are set on every '0' press. bulletFired is
                // set only while bombStock is at least 1, and each such press uses up one bomb.
                if (bombStock >= 1) {
                    bulletFired = true;
                    bombStock--;
                }
                bulletX = playerY - 8;
                bulletX2 = playerX;
                fireRequested = true;
                break;
            case 49:
                keyFlags = keyFlags | 0x20000;
                // Pressing a direction clears the bit of the opposite key (1/9, 2/8, 3/7, 4/6), so
                // keyFlags never holds both keys of an opposing pair from one press. 0xfdffffff is
                // the same mask as ~0x2000000.
                keyFlags &= 0xfdffffff;
                diagonalHeld = true;
                break;
            case 50:
                keyFlags = keyFlags | 0x40000;
                keyFlags &= 0xfeffffff;
                upPressed = true;
                break;
            case 51:
                keyFlags = keyFlags | 0x80000;
                keyFlags &= (~0x800000);
                diagonalHeld = true;
                break;
            case 52:
                keyFlags = keyFlags | 0x100000;
                keyFlags &= (~0x400000);
                leftHeld = true;
                break;
            case 53:
                keyFlags = keyFlags | 0x200000;
                firePressed = true;
                break;
            case 54:
                keyFlags = keyFlags | 0x400000;
                keyFlags &= (~0x100000);
                rightHeld = true;
                break;
            case 55:
                keyFlags = keyFlags | 0x800000;
                keyFlags &= (~0x80000);
                diagonalHeld = true;
                break;
            case 56:
                keyFlags = keyFlags | 0x1000000;
                keyFlags &= (~0x40000);
                downPressed = true;
                break;
            case 57:
                keyFlags = keyFlags | 0x2000000;
                keyFlags &= (~0x20000);
                diagonalHeld = true;
                break;
            default:
                try {
                    // If getGameAction throws, the previous gameAction is kept and the switch
                    // below acts on it again.
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                }
                switch (gameAction) {
                    // These are the Canvas game action values UP 1, LEFT 2, RIGHT 5, DOWN 6 and
                    // FIRE 8. Each one mirrors digit key 2, 4, 6, 8 or 5, including clearing the
                    // opposite bit.
                    case 1:
                        keyFlags = keyFlags | 0x40000;
                        keyFlags &= 0xfeffffff;
                        upPressed = true;
                        break;
                    case 2:
                        keyFlags = keyFlags | 0x100000;
                        keyFlags &= (~0x400000);
                        leftHeld = true;
                        break;
                    case 5:
                        keyFlags = keyFlags | 0x400000;
                        keyFlags &= (~0x100000);
                        rightHeld = true;
                        break;
                    case 6:
                        keyFlags = keyFlags | 0x1000000;
                        keyFlags &= (~0x40000);
                        downPressed = true;
                        break;
                    case 8:
                        keyFlags = keyFlags | 0x200000;
                        firePressed = true;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case 35:
                keyFlags = keyFlags & (~8);
                break;
            case 42:
                keyFlags = keyFlags & (~0x400);
                // Releasing '*' hands the running coinsEarned over to lastValue, sets
                // hasLastValue, and starts a fresh count.
                lastValue = coinsEarned;
                hasLastValue = true;
                coinsEarned = 0;
                break;
            case 48:
                keyFlags = keyFlags & (~0x10000);
                break;
            case 49:
                keyFlags = keyFlags & (~0x20000);
                diagonalHeld = false;
                break;
            case 50:
                keyFlags = keyFlags & (~0x40000);
                break;
            case 51:
                keyFlags = keyFlags & (~0x80000);
                diagonalHeld = false;
                break;
            case 52:
                keyFlags = keyFlags & (~0x100000);
                leftHeld = false;
                break;
            case 53:
                keyFlags = keyFlags & (~0x200000);
                break;
            case 54:
                keyFlags = keyFlags & (~0x400000);
                rightHeld = false;
                break;
            case 55:
                keyFlags = keyFlags & (~0x800000);
                diagonalHeld = false;
                break;
            case 56:
                keyFlags = keyFlags & 0xfeffffff;
                break;
            case 57:
                keyFlags = keyFlags & 0xfdffffff;
                diagonalHeld = false;
                break;
            default:
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    // On a failed lookup every held-key bit is dropped rather than risk a key that
                    // stays stuck.
                    keyFlags = 0;
                }
                switch (gameAction) {
                    case 1:
                        keyFlags = keyFlags & (~0x40000);
                        break;
                    case 2:
                        keyFlags = keyFlags & (~0x100000);
                        leftHeld = false;
                        break;
                    case 5:
                        keyFlags = keyFlags & (~0x400000);
                        rightHeld = false;
                        break;
                    case 6:
                        keyFlags = keyFlags & 0xfeffffff;
                        break;
                    case 8:
                        keyFlags = keyFlags & (~0x200000);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    void updateLabels() {
        // Left and right soft key labels are chosen from gameState. Any state not listed gets an
        // empty label.
        switch (gameState) {
            case 3:
            case 4:
            case 6:
            case 9:
                leftLabel = "\u9009\u62e9";
                break;
            case 8:
                leftLabel = "";
                break;
            case 10:
                leftLabel = "\u4e0b\u9875";
                break;
            case 13:
            case 14:
                leftLabel = "";
                break;
            case 15:
                leftLabel = "\u5f00\u59cb";
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                leftLabel = "\u4e0b\u9875";
                break;
            default:
                leftLabel = "";
                break;
        }
        switch (gameState) {
            case 3:
            case 4:
            case 5:
            case 10:
                bottomRightText = "\u83dc\u5355";
                break;
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                bottomRightText = "\u8d2d\u4e70";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                bottomRightText = "\u786e\u5b9a";
                break;
            default:
                bottomRightText = "";
                break;
        }
    }

    /*
     * compute a step vector from (myX1, myY1) towards (targetX2, targetY2)
     * return -- a 2 elements int array:
     *          r[0] = x coordinate of vector
     *          r[1] = y coordinate of vector
     */
    public int[] computeStepVector(int myX1, int myY1, int targetX2, int targetY2, int factor) {
        // algorithm: the longer axis moves by SPEED, the other one in proportion, then scale by factor
        int x = 0, y = 0, SPEED = 9;
        // The longer axis always moves by SPEED (9) and the shorter moves in proportion, truncated
        // toward zero by integer division. From (0,0) to (30,10) with factor 2: x = 9, y = 9*10/30
        // = 3, so the result is (18, 6). Each division has a nonzero divisor because that axis
        // distance is strictly larger than the other.
        if (Math.abs(myX1 - targetX2) > Math.abs(myY1 - targetY2)) {
            if (targetX2 < myX1) {
                x = -SPEED;
            } else {
                x = SPEED;
            }

            if (targetY2 < myY1) {
                y = -SPEED * Math.abs(myY1 - targetY2) / Math.abs(myX1 - targetX2);
            } else {
                y = SPEED * Math.abs(myY1 - targetY2) / Math.abs(myX1 - targetX2);
            }
        } else if (Math.abs(myX1 - targetX2) < Math.abs(myY1 - targetY2)) {
            if (targetY2 < myY1) {
                y = -SPEED;
            } else {
                y = SPEED;
            }

            if (targetX2 < myX1) {
                x = -SPEED * Math.abs(myX1 - targetX2) / Math.abs(myY1 - targetY2);
            } else {
                x = SPEED * Math.abs(myX1 - targetX2) / Math.abs(myY1 - targetY2);
            }
        } else {
            if (targetY2 < myY1) {
                y = -SPEED;
            } else {
                y = SPEED;
            }
            if (targetX2 < myX1) {
                x = -SPEED;
            } else {
                x = SPEED;
            }
        }
        int[] vector2D = new int[2];
        vector2D[0] = x * factor;
        vector2D[1] = y * factor;
        return vector2D;
    }
}
