import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that runs the game's screen state machine. Input arrives as static one-shot
 * flags that update consumes, and each flag is cleared after it is handled.
 */
public class GameCanvas extends FullCanvas implements Runnable,CommandListener {
    public boolean running = false;
    private boolean messageVisible = false;
    public int accountState = 0;
    public String forwardUrl = "http://portal.example/forward.jsp?from=kjavagame&bid=4";
    // Per shop item: 0 = not bought, 1 = bought, 2 = not enough coins
    public int[] purchaseStates = new int[4];

    public int screenHeight;
    // Held number keys 1-9 as bits, key 1 at 0x20000 up to key 9 at 0x2000000
    public static int keyFlags = 0;

    public static boolean netConnected = false;

    public static boolean cheatEnabled = false;
    public static boolean leftHeld = false;
    public static int attackMode;
    public static boolean replayMode = false;

    public static String bottomRightText = "";
    public static boolean firstFrame = true;
    public static int playerX;
    public static int playerY;
    public static int animPhase;
    public static int animCounter;
    public static int levelStage = 1;
    public static int coins = 0;
    public static int baseLives = 5;
    public static boolean allStagesCleared = false;
    /**
     * Reused as the page index on screen 10, ranging -2..4.
     */
    public static int healthPack = 0;

    public boolean altTitleLayout;
    public static int difficultyLevel = 1;
    public int[] itemCounts = new int[4];

    public static int gameState = 6;
    
    public static int lastTick = 0;
    public static boolean actionPending = false;
    public int difficulty = 0;
    public byte bombStock = 1;

    /**
     * Raised by the shop up to 3; attackLevel follows the same rule.
     */
    public int defenseLevel = 1;
    public static int attackLevel = 1;

    public static boolean bonusPending = false;

    public MainMidlet midlet;
    public int screenWidth;

    public static boolean actionHeld = false;
    public static int maxEnemies = 0;
    public static String leftLabel = "";
    public static boolean backPending = false;
    public static boolean bossDefeated = false;

    /**
     * Per-call order: held action, then confirm or back (each ending the call), then the remaining
     * flags, then continuous movement on screen 8.
     */
    public void update() {
        if (actionHeld) {
            switch (gameState) {

                case 8:
                    selectedRow = 0;
                    gameState2 = 0;
                    // Opening screen 30 starts on the row list (gameState2 0) at the first row,
                    // with the shop reset as on any shop entry.
                    for (int i = 0; i < 4; i++) {
                        purchaseStates[i] = 0;
                        itemCounts[i] = 1;

                    }
                    setScreen(30);
                    break;
            }
        }
        if (actionPending) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        switch (lastTick) {
                            case 0:
                                // With accountState 0, starting from the title first opens screen
                                // 30 at entry 6. Otherwise a new game starts at once.
                                if (accountState == 0) {
                                    setScreen(30);
                                    gameState2 = 6;
                                } else {
                                    resetGame();
                                    setScreen(7);
                                }
                                break;
                            case 1:
                                maxEnemies = 3;
                                setScreen(10);
                                break;
                            case 2:
                                setScreen(5);
                                break;
                            case 3:
                                try {
                                    // notifyDestroyed does not call destroyApp, so cleanup is
                                    // invoked first. If destroyApp throws, notifyDestroyed is
                                    // skipped and the exception is ignored.
                                    midlet.destroyApp(false);
                                    ((MIDlet) midlet).notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                // A failure to open forwardUrl is swallowed so the exit below
                                // still runs. Under MIDP, platformRequest may only take effect
                                // once the MIDlet exits.
                                try {
                                    ((MIDlet) MainMidlet.midletInstance).platformRequest(forwardUrl);
                                } catch (Exception e) {
                                }
                                try {
                                    midlet.destroyApp(false);
                                    ((MIDlet) midlet).notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                        }
                    } else switch (lastTick) {
                        case 0:
                            setScreen(8);
                            break;
                        case 1:
                            setScreen(7);
                            resetGame();
                            break;
                        case 2:
                            maxEnemies = 3;
                            setScreen(10);
                            break;
                        case 3:
                            setScreen(5);
                            break;
                        case 4:
                            try {
                                midlet.destroyApp(false);
                                ((MIDlet) midlet).notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                ((MIDlet) MainMidlet.midletInstance).platformRequest(forwardUrl);
                            } catch (Exception e) {
                            }
                            try {
                                midlet.destroyApp(false);
                                ((MIDlet) midlet).notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                    }
                    break;
                case 8:
                    // After all stages are cleared, confirm and back on screen 8 have no effect.
                    if (!allStagesCleared) {
                        altTitleLayout = true;
                        setScreen(2);
                    }
                    break;
                case 10:
                    // In state 10, healthPack is the page index. Forward presses stop incrementing
                    // at 4. Reaching page 3 returns to screen 2, and the labels follow pages 0..2.
                    if (healthPack <= 3) {
                        healthPack++;
                        switch (healthPack) {
                            case 0:
                                bottomRightText = "菜单";
                                leftLabel = "上页";
                                break;
                            case 1:
                                bottomRightText = "下页";
                                leftLabel = "上页";
                                break;
                            case 2:
                                bottomRightText = "下页";
                                leftLabel = "菜单";
                                break;
                            case 3:
                                setScreen(2);
                                break;
                        }
                    }
                    break;
                case 13:
                    // Only stage 1 advances here, and levelStage becomes 2. Any later stage
                    // returns to the title.
                    if (levelStage == 1) {
                        nextStage();
                        levelStage++;
                        setScreen(7);
                    } else {
                        setScreen(2);
                    }
                    break;
                case 14:
                    setScreen(2);
                    break;
                case 15:
                    // Leaving the shop at difficultyLevel 5 or more goes to screen 13. Otherwise a
                    // pending bonus starts the next stage, or play resumes on screen 8.
                    if (difficultyLevel >= 5) {
                        setScreen(13);
                    } else {
                        if (bonusPending) {
                            nextStage();
                            setScreen(7);
                        } else {
                            setScreen(8);
                        }
                        // Re-entering the shop makes every item buyable once more: the counts go
                        // back to 1 and the states to 0.
                        for (int i = 0; i < 4; i++) {
                            purchaseStates[i] = 0;
                            itemCounts[i] = 1;
                            messageVisible = false;
                        }
                    }
                    break;
                case 30:
                    // A nonzero gameState2 is an open entry. Confirm passes its index minus one to
                    // onMenuAction, so 1..6 map to 0..5.
                    switch (gameState2) {
                        case 1:
                            onMenuAction(0);
                            break;
                        case 2:
                            onMenuAction(1);
                            break;
                        case 3:
                            onMenuAction(2);
                            break;
                        case 4:
                            onMenuAction(3);
                            break;
                        case 5:
                            onMenuAction(4);
                            break;
                        case 6:
                            onMenuAction(5);
                            break;
                    }
                    // In the row list, row 0 enters the shop (screen 15). Rows 1..3 open the entry
                    // with the same number.
                    if (gameState2 == 0) {
                        switch (selectedRow) {
                            case 0:
                                messageVisible = false;
                                setScreen(15);
                                break;
                            case 1:
                                gameState2 = 1;
                                break;
                            case 2:
                                gameState2 = 2;
                                break;
                            case 3:
                                gameState2 = 3;
                                break;
                        }
                    }
                    break;
            }
            // Both the flag and the early return matter: one confirm press is handled per call,
            // and every other pending flag and the movement step wait for the next call.
            actionPending = false;
            return;
        } else if (backPending) {
            switch (gameState) {
                case 4:
                case 5:
                    setScreen(2);
                    break;
                case 8:
                    if (!allStagesCleared) {
                        frozen = !frozen;
                    }
                    break;
                case 10:
                    // Back presses stop decrementing at -2. Reaching -1 leaves to screen 2, and
                    // the labels mirror the forward direction.
                    if (healthPack > -2) {
                        healthPack--;
                        switch (healthPack) {
                            case -1:
                                setScreen(2);
                                break;
                            case 0:
                                leftLabel = "上页";
                                bottomRightText = "菜单";
                                break;
                            case 1:
                                leftLabel = "上页";
                                bottomRightText = "下页";
                                break;
                            case 2:
                                leftLabel = "菜单";
                                bottomRightText = "下页";
                                break;
                        }
                    }
                    break;
                case 15:
                    switch (lastTick) {
                        case 0:
                            // A purchase needs coins at or above the price (200000 here), the item
                            // not yet taken this visit, and a level below 3. With 250000 coins,
                            // buying leaves 50000 and raises defenseLevel from 1 to 2. Once the
                            // level is 3 and coins are enough, a press does nothing.
                            if (coins >= 200000 && itemCounts[0] == 1 && purchaseStates[0] == 0 && defenseLevel != 3) {
                                itemCounts[0]--;
                                purchaseStates[0] = 1;
                                coins -= 200000;
                                if (defenseLevel < 3) {
                                    defenseLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[0] == 0) {
                                purchaseStates[0] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 1:
                            if (coins >= 200000 && itemCounts[1] == 1 && purchaseStates[1] == 0 && attackLevel != 3) {
                                itemCounts[1]--;
                                purchaseStates[1] = 1;
                                coins -= 200000;
                                if (attackLevel < 3) {
                                    attackLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[1] == 0) {
                                purchaseStates[1] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 2:
                            if (coins >= 100000 && itemCounts[2] == 1 && purchaseStates[2] == 0) {
                                itemCounts[2]--;
                                purchaseStates[2] = 1;
                                coins -= 100000;
                                bombStock++;
                            } else if (coins < 100000 && purchaseStates[2] == 0) {
                                messageVisible = true;
                                purchaseStates[2] = 2;
                            }
                            break;
                        case 3:
                            if (coins >= 300000 && itemCounts[3] == 1 && purchaseStates[3] == 0) {
                                itemCounts[3]--;
                                purchaseStates[3] = 1;
                                coins -= 300000;
                                baseLives++;
                                // Every purchase of item 3 adds a life, but difficulty stops
                                // rising at 3.
                                if (difficulty < 3) {
                                    difficulty++;
                                }
                            } else if (coins < 300000 && purchaseStates[3] == 0) {
                                messageVisible = true;
                                purchaseStates[3] = 2;
                            }
                            break;
                    }
                    break;
                case 30:
                    // On back, gameState2 0..4 leave to screen 8. Value 5 goes to the title with
                    // the alternate layout switched off, and value 6 goes to the title unchanged.
                    switch (gameState2) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            gameState2 = 0;
                            setScreen(8);
                            break;
                        case 5:
                            altTitleLayout = false;
                            setScreen(2);
                            break;
                        case 6:
                            setScreen(2);
                            break;
                    }
                    break;
            }
            // The back press is handled the same way, so a pending back press is seen only on a
            // call where no confirm press was pending.
            backPending = false;
            return;
        }


        if (bossDefeated) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        switch (lastTick) {
                            case 0:
                                if (accountState == 0) {
                                    setScreen(30);
                                    gameState2 = 6;
                                } else {
                                    resetGame();
                                    setScreen(7);
                                }
                                break;
                            case 1:
                                maxEnemies = 3;
                                setScreen(10);
                                break;
                            case 2:
                                setScreen(5);
                                break;
                            case 3:
                                try {
                                    midlet.destroyApp(false);
                                    ((MIDlet) midlet).notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                try {
                                    ((MIDlet) MainMidlet.midletInstance).platformRequest(forwardUrl);
                                } catch (Exception e) {
                                }
                                try {
                                    midlet.destroyApp(false);
                                    ((MIDlet) midlet).notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                        }
                    } else switch (lastTick) {
                        case 0:
                            setScreen(8);
                            break;
                        case 1:
                            resetGame();
                            setScreen(7);
                            break;
                        case 2:
                            maxEnemies = 3;
                            setScreen(10);
                            break;
                        case 3:
                            setScreen(5);
                            break;
                        case 4:
                            try {
                                midlet.destroyApp(false);
                                ((MIDlet) midlet).notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                ((MIDlet) MainMidlet.midletInstance).platformRequest(forwardUrl);
                            } catch (Exception e) {
                            }
                            try {
                                midlet.destroyApp(false);
                                ((MIDlet) midlet).notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                    }
                    break;
                case 8:
                    // The phase toggle only acts while firstFrame is true. Returning to phase 0
                    // also restarts animCounter.
                    if (!firstFrame) {
                        break;
                    }
                    if (animPhase == 1) {
                        animCounter = 0;
                        animPhase = 0;
                    } else {
                        animPhase = 1;
                    }
                    break;


                case 15:
                    switch (lastTick) {
                        case 0:
                            if (coins >= 200000 && itemCounts[0] == 1 && purchaseStates[0] == 0 && defenseLevel != 3) {
                                itemCounts[0]--;
                                purchaseStates[0] = 1;
                                coins -= 200000;
                                if (defenseLevel < 3) {
                                    defenseLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[0] == 0) {
                                purchaseStates[0] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 1:
                            if (coins >= 200000 && itemCounts[1] == 1 && purchaseStates[1] == 0 && attackLevel != 3) {
                                itemCounts[1]--;
                                purchaseStates[1] = 1;
                                coins -= 200000;
                                if (attackLevel < 3) {
                                    attackLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[1] == 0) {
                                purchaseStates[1] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 2:
                            if (coins >= 100000 && itemCounts[2] == 1 && purchaseStates[2] == 0) {
                                itemCounts[2]--;
                                purchaseStates[2] = 1;
                                coins -= 100000;
                                bombStock++;
                            } else if (coins < 100000 && purchaseStates[2] == 0) {
                                messageVisible = true;
                                purchaseStates[2] = 2;
                            }
                            break;
                        case 3:
                            if (coins >= 300000 && itemCounts[3] == 1 && purchaseStates[3] == 0) {
                                itemCounts[3]--;
                                purchaseStates[3] = 1;
                                coins -= 300000;
                                baseLives++;
                                if (difficulty < 3) {
                                    difficulty++;
                                }
                            } else if (coins < 300000 && purchaseStates[3] == 0) {
                                messageVisible = true;
                                purchaseStates[3] = 2;
                            }
                            break;
                    }
                    break;
                case 30:
                    switch (gameState2) {
                        case 1:
                            onMenuAction(0);
                            break;
                        case 2:
                            onMenuAction(1);
                            break;
                        case 3:
                            onMenuAction(2);
                            break;
                        case 4:
                            onMenuAction(3);
                            break;
                        case 5:
                            onMenuAction(4);
                            break;
                        case 6:
                            onMenuAction(5);
                            break;
                    }
                    if (gameState2 == 0) {
                        switch (selectedRow) {
                            case 0:
                                setScreen(15);
                                break;
                            case 1:
                                gameState2 = 1;
                                break;
                            case 2:
                                gameState2 = 2;
                                break;
                            case 3:
                                gameState2 = 3;
                                break;
                        }
                    }
                    break;
            }
            bossDefeated = false;
        }

        if (netConnected) {
            switch (gameState) {
                case 3:
                    if (lastTick > 0) {
                        lastTick--;
                    }
                    break;
                case 4:
                case 9:
                    if (lastTick > 0) {
                        lastTick--;
                    }
                    break;
                case 30:
                    if (gameState2 == 0) {
                        // This compares the old value. From row 0 it drops to -1 and is replaced
                        // by the last row, 3 with four names, so moving up wraps.
                        if (selectedRow-- == 0) {
                            selectedRow = shopItemNames.length - 1;
                        }
                    }
                    break;
            }
            netConnected = false;
        }
        if (cheatEnabled) {
            switch (gameState) {
                case 3:
                    if (lastTick < 3) {
                        lastTick++;
                    }
                    break;
                case 4:
                    // In states 4 and 9 the cursor cycles 0, 1, 2, 0. In state 3 it stops at 3
                    // without wrapping.
                    if (lastTick == 2) {
                        lastTick = 0;
                    } else {
                        if (lastTick < 3) {
                            lastTick++;
                        }
                    }
                    break;
                case 9:
                    if (lastTick == 2) {
                        lastTick = 0;
                    } else {
                        if (lastTick < 3) {
                            lastTick++;
                        }
                    }
                    break;
                case 30:
                    if (gameState2 == 0) {
                        // Moving down wraps the same way: the post-increment compares the old row,
                        // so leaving row 3 returns to 0.
                        if (selectedRow++ == shopItemNames.length - 1) {
                            selectedRow = 0;
                        }
                    }
                    break;
            }
            cheatEnabled = false;
        }
        if (leftHeld) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        // In state 2, left wraps 0 to 3 in the normal layout and 0 to 4 in the
                        // alternate one. Right in the block below wraps back, so the cursor covers
                        // 0..3 or 0..4.
                        if (lastTick == 0) {
                            lastTick = 3;
                        } else {
                            if (lastTick > -1) {
                                lastTick--;
                            }
                        }
                    } else if (lastTick == 0) {
                        lastTick = 4;
                    } else {
                        if (lastTick > -1) {
                            lastTick--;
                        }
                    }
                    break;
                case 15:
                    if (lastTick == 0) {
                        lastTick = 3;
                    } else {
                        if (lastTick > -1) {
                            lastTick--;
                        }
                    }
                    break;
            }
            leftHeld = false;
        }
        if (replayMode) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        if (lastTick == 3) {
                            lastTick = 0;
                        } else {
                            if (lastTick < 5) {
                                lastTick++;
                            }
                        }
                    } else if (lastTick == 4) {
                        lastTick = 0;
                    } else {
                        if (lastTick < 5) {
                            lastTick++;
                        }
                    }
                    break;
                case 15:
                    // The state 15 cursor cycles through the four shop items 0..3 in both
                    // directions.
                    if (lastTick == 3) {
                        lastTick = 0;
                    } else {
                        if (lastTick < 4) {
                            lastTick++;
                        }
                    }
                    break;
            }
            replayMode = false;
        }

        switch (gameState) {

            case 8:
                if (firstFrame) {
                    // The diagonal keys 1, 3, 7 and 9 are tested first and exclude the others, so
                    // a held diagonal wins over any held 2, 4, 6 or 8. Only the orthogonal keys
                    // can combine, e.g. 2 and 4 together move up-left.
                    if (0 != (keyFlags & 0x20000)) {
                        accelerateX(-3);
                        accelerateY(-3);
                    } else if (0 != (keyFlags & 0x80000)) {
                        accelerateX(3);
                        accelerateY(-3);
                    } else if (0 != (keyFlags & 0x800000)) {
                        accelerateX(-3);
                        accelerateY(3);
                    } else if (0 != (keyFlags & 0x2000000)) {
                        accelerateX(3);
                        accelerateY(3);
                    } else {
                        if (0 != (keyFlags & 0x40000)) accelerateY(-3);
                        if (0 != (keyFlags & 0x100000)) {
                            accelerateX(-3);
                            // Keys 4 and 6 also raise leftHeld and replayMode. These flags are set
                            // after this call's flag blocks have run, so the next call consumes
                            // them; in state 8 that only clears them.
                            leftHeld = true;
                        }
                        if (0 != (keyFlags & 0x400000)) {
                            accelerateX(3);
                            replayMode = true;
                        }
                        if (0 != (keyFlags & 0x1000000)) accelerateY(3);
                    }
                }

                // Clamping runs after movement and even when firstFrame is false. It keeps playerX
                // in 10..screenWidth-10 and playerY in 0..screenHeight-13; with a width of 176, x
                // stays within 10..166.
                if (playerX < 10) {
                    playerX = 10;
                }
                if (playerX > screenWidth - 10) {
                    playerX = screenWidth - 10;
                }
                if (playerY < 0) {
                    playerY = 0;
                }
                if (playerY > screenHeight - 13) {
                    playerY = screenHeight - 13;
                }
                // Only phases 0 and 1 set attackMode; any other phase leaves it unchanged.
                if (animPhase == 0) {
                    attackMode = 0;
                }
                if (animPhase == 1) {
                    attackMode = 1;
                }
                break;

        }
    }
    /**
     * Sub-state of screen 30: 0 shows the row list, and 1..6 mark an open entry.
     */
    private int gameState2 = 0;

    public Popup dialogState = null;

    public String[] promptTexts = {"按1，3，7，9可", "开启购买功能"};
    public int selectedIndex = 0;

    public Image arrowImage;

    public boolean frozen = false;

    private Image backBuffer;
    /**
     * The row count used for wrapping comes from this array's length.
     */
    public String[] shopItemNames = {"进入商店", "购买金钱", "购买无敌", "购买双倍"};

    /**
     * Current row in shopItemNames, kept in 0..length-1 by wrapping.
     */
    private int selectedRow = 0;

    public Image bombIconImage;

}
