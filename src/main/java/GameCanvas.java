import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas that draws every screen of the game from paint(), chosen by gameState, and
 * drives frames from its own thread in run(). Many animation counters are advanced inside paint()
 * itself, so each delivered paint moves them one step.
 *
 * Per-enemy state lives in parallel arrays of 30, bullets in arrays of 50 and boss parts in arrays
 * of 5, all indexed by slot. The loops below hard-code these sizes, so a resize has to change
 * both.
 *
 * Full-screen canvas that runs the game's screen state machine. Input arrives as static one-shot
 * flags that handleInput consumes, and each flag is cleared after it is handled.
 *
 * Full-screen game canvas that holds input state, level setup and screen switching. Most game
 * state is static, so it is shared by every instance.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {

    public boolean paused = false;
    private boolean messageVisible = false;
    private boolean collisionDisabled = false;
    private boolean damageBoost = false;
    public boolean purchaseRequested;
    public int accountState = 0;
    /**
     * Seconds left on the invincibility display, restored to 30 when it runs out.
     */
    private int invincibleSeconds = 30;
	public boolean running = true;
    public int pageIndex = 0;
    /**
     * Seconds left on the double-mode display, restored to 40 when it runs out.
     */
    private int countdownSeconds = 40;
    private int invincibleTicks = 0;
    private int doubleTicks = 0;
    /**
     * Index 0 is checked when a type 4 core finishes dying, index 1 when a type 5 boss does. While
     * an entry is 0, that death switches to state 30 instead of clearing the stage.
     */
    private int[] bossFlags = new int[2];
    /**
     * Set to 4 or 5 just before switching to state 30, naming the boss whose death led there.
     */
    private int retryBossType = 4;
	public String[] startGamePrompt = {"\u5f00\u59cb\u6e38\u620f", "\u9700\u89812\u5143", "\u6b64\u540e\u514d\u8d39!"};
    public String forwardUrl = "http://3g.qq.com/forward.jsp?from=kjavagame&bid=4";
    public Popup dialogState = null;
    public String[] promptTexts = new String[]{"按1，3，7，9可", "开启购买功能"};
	public int frameCount = 0;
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
    public Image fontImage;
    public Image[] logoImages = new Image[2];
    public Image arrowImage;
    public boolean frozen = false;
    public boolean blinkToggle;
    private int animTick = 0;
    private Image firstSplashImage;
    private Image secondSplashImage;
    private Image loadingImage;
    private Font font;
    public boolean altTitleLayout;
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
    public Image bossHitBlinkImage;
    public boolean loopRunning = true;
    public Image[] playerImages = new Image[3];
    public Image bossBlinkImage;
	public int bossBlinkFrame = 0;
    public boolean sfxOn = true;
    public boolean exitRequested = false;
    public int stage;
    public int lifeLevel = 0;
    public int killCount = 0;
    public int[] itemCounts = new int[4];
    public boolean fireRequested = false;
	public boolean explosionSuppressed = false;
    public boolean explosionActive = false;
	public boolean playerExplosionPending = true;
	public int explosionFrame = 0;
	public int bossExplosionStep = 0;
	public int enemyExplosionStep = 0;
	public Image purchaseMarkImage;
	public Image lifeUpgradeImage;
    /**
     * Shop status per item: 0 idle, 1 bought, 2 not enough coins.
     */
    public int[] purchaseStates = new int[4];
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
    public boolean hovering = false;
    public boolean attacking = false;
    public boolean[] unlockedStages = new boolean[9];
    public Image enemyExplosionImage;
    public Image shipExplosionImage;
    public Image bombIconImage;
    public Image[] bombBlastImages = new Image[4];
	public int bombY;
	public int bombX;
    /**
     * Number of bomb icons shown in the HUD.
     * Decremented only in keyPressed, and only while it is at least 1, so it never drops below
     * zero there. resetGame restores it to 1.
     */
    public byte bombStock = 1;
    public byte bombTimer = 0;
    public boolean bombFlying = false;
    public boolean bombHeld;
    /**
     * Picks the mirrored path for types 1 and 4: 0 or any other value.
     */
    public int[] enemySide = new int[30];
    /**
     * Raised by the shop up to 3; laserLevel follows the same rule.
     */
    public int spreadLevel = 1;
    /**
     * Frames since a type 1 enemy started its dive; the dive lasts until this reaches 40.
     */
    public int[] enemyMoveTimer = new int[30];
    public Image[] bgImages = new Image[5];
	/**
	 * Background scroll offsets, two per stage: [0],[1] stage 4, [2],[3] stage 1, [4],[5] stage 2,
	 * [6],[7] stage 3, [8],[9] stage 5.
	 */
	public int[] bgScrollY = new int[10];
    /**
     * Static, so shared across instances. Levels 1 to 3 set the laser's step length and damage.
     */
    public static int laserLevel = 1;
    public static int coinsEarned = 0;
    public static int lastValue;
    public static boolean hasLastValue;
    public boolean netBusy = false;
    public MainMidlet midlet;
    public Display display;
    public Thread gameThread;
    public Random random;
    public int screenWidth;
    public int screenHeight;
    public final int fontHeight = Font.getDefaultFont().getHeight();
    public final int centerX;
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
    public static final int[] sizePair = new int[]{50, 30};
    public static final int[] reverseSizePair = new int[]{30, 50};
    /**
     * Screen codes handled by paint(): 0 loading, 2 title menu, 5 about, 6 splash, 7 wait bar, 8
     * in-game, 10 help, 15 shop and 30 purchase popups. Any other value draws only the soft-key
     * labels. It starts at 6, the splash.
     * Values handled here are 0 (image loading), 1 (counts logoTimer to 20), 7 (stage loading) and
     * 8 (play); any other value does nothing in updateGame.
     */
    public static int gameState = 6;
    /**
     * Frame period in milliseconds for run(). The on-screen second counters assume ten frames per
     * second, which holds at the default of 100.
     */
    public static int frameIntervalMs = 100;
    /**
     * Step counter for the loading states 0 and 7. It only advances when a step finishes without
     * throwing, so a failed load is retried on the next frame.
     */
    public static int loadStep = 0;
    // Held number keys 1-9 as bits, key 1 at 0x20000 up to key 9 at 0x2000000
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
    public static int logoTimer = 0;
    public static int loadCounter = 0;
    public static int clearTimer = 0;
    public static int cursorIndex = 0;
    public static int maxEnemies = 0;
    public static String[] stageNames = null;
    public static String[] helpLines = null;
    public InputStream resourceStream;
    public static String leftLabel = "";
    public static String bottomRightText = "";
    public static int weaponTimer = 0;
    public static Image titleImage;
    public static Image shipImage;
    public Image[] iconImages = new Image[12];
    public Image[] enemyImages = new Image[7];
    public Image[] bossImages = new Image[22];
    public Image[] shotImages = new Image[21];
    public Image[] enemyShotImages = new Image[10];
    public static boolean playerAlive = true;
    public static int deathTimer = 0;
    public static int playerX;
    public static int playerY;
    public static int speedX;
    public static int speedY;
    public static int attackMode;
    public static int animPhase;
    public static int invulnTimer = 0;
    public static int blinkTimer = 0;
    public static int shotCooldown;
	public static int laserFrame;
    public static int laserLength;
    /**
     * Player shot pool of 30; positions and velocities are in whole pixels. A slot is free when
     * shotActive is false.
     * shotType indexes shotImages when a shot is drawn.
     */
    public boolean[] shotActive = new boolean[30];
	public int[] shotType = new int[30];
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
     * Boss type for each of the five parts, 1 to 5. Any other value draws nothing.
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
    public static int[] moveX = new int[5];
	public static int[] bossDeathAnim = new int[5];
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
    public static int[] weaponCharges = new int[5];
    public static int bulletCount = 0;
    public static boolean[] optionFlags = new boolean[3];
    public static int round = 1;
    public static int currentStage = 1;
    public static int coins = 0;
    public static int maxCoins = 0;
    public static int shieldTime = 0;
    public static int rankPoints = 0;
    public static int missCount = 0;
    public static int spawnCount = 0;
    public static int removedCount = 0;
    /**
     * Spare ships: a death with lives above 0 respawns and then decrements, so 1 allows one
     * respawn.
     */
    public static int lives = 1;
    public static int baseLives = 5;
    public static boolean stageCleared = false;
    public static boolean gameOver = false;
    /**
     * 0 spawns regular enemies, 1 is the countdown before the boss, and 2 is the boss fight, which
     * switches all collision and movement to the boss arrays.
     */
    public static int stagePhase = 0;
    public static int powerTimer = 0;
    public static int bannerTimer = 0;
    public static int waveIndex = 0;
    public static int gameOverTimer = 0;
    /**
     * The page index on screen 10, ranging -2..4.
     */
    public static int helpPage = 0;
    public static int accuracy = 0;
    /**
     * Replaced by the array computeStepVector returns on each call, so both entries must be read
     * before the next computeStepVector call.
     */
    public static int[] aimVector = new int[2];
    private int messageScrollX;
	/**
	 * The row count used for wrapping comes from this array's length.
	 */
	public String[] shopMenuItems = {"\u8fdb\u5165\u5546\u5e97", "\u8d2d\u4e70\u91d1\u94b1", "\u8d2d\u4e70\u65e0\u654c",
			"\u8d2d\u4e70\u53cc\u500d"};
	public String[] buyCoinsInfo = {"\u4f7f\u7528\u6b64\u529f\u80fd\u53ef", "\u4ee5\u8d2d\u4e70\u91d1\u5e01\uff0c\u76f4",
			"\u63a5\u83b7\u5f9720\u4e07", "\u6536\u8d392\u5143"};
	public String[] invincibleInfo = {"\u5f00\u542f\u65e0\u654c\u6a21\u5f0f\uff0c", "\u6301\u7eed30\u79d2\u3002\u8fc7\u5173",
			"\u65e0\u6548\uff0c\u6536\u8d392\u5143"};
    public String[] doubleInfo = new String[]{"开启双倍攻击可", "以让你更加有效", "的消灭敌人，持", "续40秒，过关无效。", "收费2元"};
    public String[] noticeTexts = new String[]{"真可惜，您死亡了，", "但没关系，您可", "以选择复活继续", "游戏，复活2元."};
    public String[] levelTexts = new String[]{"想要继续挑战吗？", "后面的关卡更精彩，", "试试吧！,此后免费！",
        "关卡开启2元！"};
    /**
     * Current row in shopMenuItems, kept in 0..length-1 by wrapping.
     */
    private int selectedRow = 0;
    /**
     * Sub-state of screen 30: 0 shows the row list, and 1..6 mark an open entry.
     * Set to 5 together with retryBossType when a boss death switches to state 30.
     */
    private int popupEntry = 0;

    public GameCanvas(Display display, MainMidlet midlet) {

        super();
        screenWidth = getWidth();
        screenHeight = 208;
        // Message bar starts scrolling in from the right edge.
        messageScrollX = screenWidth - 40;
        centerX = screenWidth / 2;

        loadRecord();
        this.display = null;
        gameThread = null;
        random = new Random();

        unlockedStages[0] = true;
        for (int i = 1; i < 9; i++) {
            unlockedStages[i] = false;
        }
        for (int i = 0; i < 10; i++) {
            bgScrollY[i] = 0;
        }
        for (int i = 0; i < 4; i++) {
            purchaseStates[i] = 0;
        }

        for (int i = 0; i < 30; i++) {
            enemyFacingRight[i] = false;
            enemyFacingLeft[i] = true;
        }
        bombHeld = false;
        for (int i = 0; i < optionFlags.length; i++) {
            optionFlags[i] = true;
        }

        resourceStream = null;

        this.midlet = midlet;
        this.display = display;

        gameThread = new Thread(this);
        gameThread.start();

        updateLabels();
    }

    private void drawMessageBar(Graphics g, String message) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, 20);
        g.setColor(255, 255, 255);
        g.drawRect(0, 0, screenWidth, 20);
        g.setColor(247, 45, 55);
        g.drawString("消息：", 0, 3, Graphics.LEFT | Graphics.TOP);
        g.setClip(60, 0, screenWidth - 40, 20);
        g.drawString(message, messageScrollX -= 5, 3, Graphics.LEFT | Graphics.TOP);
        if (messageScrollX < -(font.stringWidth(message) - 40)) {
            messageVisible = false;
            messageScrollX = screenWidth - 40;
        }
    }

    private void drawDialogBox(Graphics g, String[] content) {
        g.setColor(49, 0, 3);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(178, 142, 115);
        g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);
        g.setColor(132, 102, 80);
        g.drawRect(3, 3, screenWidth - 6, screenHeight - 6);
        g.setColor(255, 255, 0);
        for (int i = 0; i < content.length; i++) {
            g.drawString(content[i], (screenWidth - font.stringWidth(content[i])) / 2 - 12,
                (screenHeight - 140) / 2 + 12 + i * 20, Graphics.LEFT | Graphics.TOP);
        }
        g.drawString("确定", 0, screenHeight - 15, Graphics.LEFT | Graphics.TOP);
        g.drawString("返回", screenWidth - 30, screenHeight - 15, Graphics.LEFT | Graphics.TOP);
    }

    // Until the flag is set a LoadTask is started; once set, the chosen item (0-4) is applied.
    public void onMenuAction(int action) {
        if (!paused) {
            new Thread(new LoadTask(this)).start();
        }
        if (paused) {
            switch (action) {
                case 0:
                    coins += 200000;
                    messageVisible = true;
                    setScreen(8);
                    break;
                case 1:
                    collisionDisabled = true;
                    invincibleSeconds = 30;
                    invincibleTicks = 0;
                    setScreen(8);
                    break;
                case 2:
                    damageBoost = true;
                    countdownSeconds = 40;
                    doubleTicks = 0;
                    setScreen(8);
                    break;
                case 3:
                    playerAlive = true;
                    if (lifeLevel == 0) {
                        baseLives = 6;
                    } else if (lifeLevel == 1) {
                        baseLives = 7;
                    } else if (lifeLevel == 2) {
                        baseLives = 8;
                    } else if (lifeLevel == 3) {
                        baseLives = 9;
                    }

                    playerX = screenWidth / 2;
                    playerY = (screenHeight / 4) * 3;
                    setScreen(8);
                    break;
                case 4:
                    if (retryBossType == 4) {
                        bossFlags[0] = 1;
                        bossType[0] = 0;
                    } else {
                        bossType[0] = 0;
                        if (round != 1) {
                            purchaseRequested = true;
                        }
                        bossFlags[1] = 1;
                    }
                    stageCleared = true;
                    setScreen(8);
                    saveRecord();
                    break;
                default:
                    break;
            }
            paused = false;
        }
    }

    private void drawSelectionMenu(Graphics g, String[] options, int x, int y, int width, int height) {
        g.setColor(49, 0, 3);
        g.fillRect(x, y, width, height);
        g.setColor(178, 142, 115);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(132, 102, 80);
        g.drawRect(x + 3, y + 3, width - 6, height - 6);
        for (int i = 0; i < options.length; i++) {
            g.setColor(255, 180, 0);
            if (i == selectedRow) {
                g.setColor(255, 255, 0);
            }
            g.drawString(options[i], (screenWidth - font.stringWidth(options[i])) / 2 - 6,
                (screenHeight - height) / 2 + 9 + i * 20, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void saveRecord() {
        RecordStore saveData = null;
        try {
            saveData = RecordStore.openRecordStore("ddd", true);
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(byteOutput);
            for (int i = 0; i < 2; i++) {
                dataOutput.writeInt(bossFlags[i]);
            }
            dataOutput.writeInt(spreadLevel);
            dataOutput.writeInt(laserLevel);
            dataOutput.writeInt(accountState);
            byte[] buffer = byteOutput.toByteArray();
            if (saveData.getNumRecords() > 0) {
                saveData.setRecord(1, buffer, 0, buffer.length);
            } else {
                saveData.addRecord(buffer, 0, buffer.length);
            }
            byteOutput.close();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        } finally {
            try {
                if (saveData != null)
                    saveData.closeRecordStore();
            } catch (Exception e) {}
        }
    }

    public void loadRecord() {
        try {
            RecordStore saveData = RecordStore.openRecordStore("ddd", true);
            if (saveData.getNumRecords() > 0) {
                ByteArrayInputStream byteInput = new ByteArrayInputStream(saveData.getRecord(1));
                DataInputStream dataInput = new DataInputStream(byteInput);
                for (int i = 0; i < 2; i++) {
                    bossFlags[i] = dataInput.readInt();
                }
                spreadLevel = dataInput.readInt();
                laserLevel = dataInput.readInt();
                accountState = dataInput.readInt();
                dataInput.close();
                byteInput.close();
            }
            saveData.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }

	/**
	 * Draws the screen for gameState, then the two soft-key labels on every screen. Besides
	 * drawing, it advances background scroll, explosion frames, blink toggles and the bonus
	 * countdowns, so extra calls speed all of those up.
	 */
	public void paint(Graphics g) {
		screen: switch (gameState) {
		case 0:
			// loading screen with progress bar
			g.drawImage(loadingImage, (screenWidth - loadingImage.getWidth()) / 2, (screenHeight - loadingImage.getHeight()) / 2, 0);
			for (int i = 0; i < promptTexts.length; i++) {
				g.drawString(promptTexts[i], (screenWidth - font.stringWidth(promptTexts[i])) / 2 - 10, (screenHeight - 140) / 2 + i * 20, 0);
			}
			g.setColor(0x808080);
			g.drawRect((getWidth() - loadingImage.getWidth()) / 2,
					(getHeight() - loadingImage.getHeight()) / 2 + loadingImage.getHeight() + 10, loadingImage.getWidth(), 8);
			g.setColor(0xFFFFFF);
			g.setColor(0x00D903);
			// The fill grows from 1 px at loadStep 6 to 100 px at 22. For example, 14 gives 8
			// * 99 / 16 + 1 = 50 px. Below 6 the width drops to zero or less and nothing is
			// filled.
			g.fillRect((getWidth() - loadingImage.getWidth()) / 2 + 1,
					(getHeight() - loadingImage.getHeight()) / 2 + loadingImage.getHeight() + 11, (loadStep - 6) * 99 / 16 + 1, 6);
			g.setColor(0xFFFFFF);
			break;
		case 2:
			// title menu
			try {
				if (titleImage == null)
					titleImage = Image.createImage("/title.png");
				if (arrowImage == null)
					arrowImage = Image.createImage("/imgjt.png");
				if (fontImage == null)
					fontImage = Image.createImage("/imgfont.png");
				if (arrowImage == null)
					arrowImage = Image.createImage("/imgjt.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The anchor 0 used elsewhere is treated as TOP|LEFT.
			g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			if (!altTitleLayout) {
				// fontImage is a vertical strip of 13 px menu labels. The 60 x 13 clip shows one
				// row, and shifting the image up by a multiple of 13 picks it: 0, 13, 26, 65 and
				// 91 px are rows 0, 1, 2, 5 and 7 for selections 0 to 4.
				switch (cursorIndex) {
				case 0:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 53) / 2, screenHeight - 30 - 4, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 1:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 53) / 2, screenHeight - 30 - 4 - 13, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 2:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 26, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 3:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 65, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 4:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 91, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				default:
					break;
				}
			} else {
				// The alternate layout has six entries. It starts with row 6 (78 px), then rows 0,
				// 1, 2, 5 and 7.
				switch (cursorIndex) {
				case 0:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 78, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 1:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 2:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 13, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 3:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 26, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 4:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 65, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 5:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 91, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				default:
					break;
				}
			}
			// The toggle flips on every paint, so the two arrows appear on alternate frames.
			blinkToggle = !blinkToggle;
			if (blinkToggle) {
				g.setClip(48, screenHeight - 30 - 4, 8, 13);
				g.drawImage(arrowImage, 48, screenHeight - 30 - 4, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
				// The right arrow is drawn 8 px left of its clip, so the clip shows the second 8
				// px frame of arrowImage; the left arrow shows the first.
				g.setClip((screenWidth - 53) / 2 + 53 + 1 + 4, screenHeight - 30 - 4, 8, 13);
				g.drawImage(arrowImage, (screenWidth - 53) / 2 + 53 + 1 + 4 - 8, screenHeight - 30 - 4, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			break;
		case 5:
			// about screen
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(255, 255, 255);
			g.drawString("\u5173 \u4e8e", 70, 5, 0);
			g.drawString(" ", 4, 24, 0);
			g.drawString(" ", 4, 46, 0);
			g.drawString(" ", 4, 68, 0);
			g.drawString(" ", 4, 90, 0);
			g.drawString(" ", 4, 112, 0);
			g.drawString("", 4, 116, 0);
			g.drawString("", 4, 132, 0);
			g.drawString("", 4, 148, 0);
			g.drawString("", 4, 164, 0);
			g.drawString("", 4, 180, 0);
			break;
		case 6:
			// splash screens
			try {
				if (firstSplashImage == null)
					firstSplashImage = Image.createImage("/net.png");
				if (loadingImage == null)
					loadingImage = Image.createImage("/cp.png");
				if (secondSplashImage == null)
					secondSplashImage = Image.createImage("/sp.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(font);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// run() advances animTick once per frame. Ticks 0 to 19 show the first image and 20 to
			// 39 the second, about two seconds each at 100 ms. Ticks 40 and 41 switch to the
			// loading screen.
			if (animTick < 20) {
				g.setColor(255, 0, 0);
				g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", getWidth() / 2, getHeight() - 30, Graphics.HCENTER | Graphics.TOP);
				g.drawImage(firstSplashImage, (getWidth() - firstSplashImage.getWidth()) / 2, (getHeight() - firstSplashImage.getHeight()) / 2, 0);
				break;
			}
			if (animTick < 40) {
				g.setColor(255, 0, 0);
				g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", getWidth() / 2, getHeight() - 30, Graphics.HCENTER | Graphics.TOP);
				g.drawImage(secondSplashImage, (getWidth() - secondSplashImage.getWidth()) / 2,
						(getHeight() - secondSplashImage.getHeight()) / 2, 0);
				break;
			}
			if (animTick < 42) {
				setScreen(0);
				break;
			}
			// From tick 42 the splash images are dropped and a garbage collection is requested
			// before the title. Screen 0 draws loadingImage, so it must not be entered after this
			// point unless that image is loaded again.
			firstSplashImage = null;
			secondSplashImage = null;
			loadingImage = null;
			System.gc();
			setScreen(2);
			break;
		case 7:
			// "please wait" progress
			g.setColor(0);
			// The +1 on width and height covers the last row and column.
			g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
			g.setColor(0x808080);
			g.drawString("\u8bf7\u7a0d\u7b49", screenWidth / 2, screenHeight / 2 - 5 + 1 - 2 - fontHeight + 1, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xFFFFFF);
			g.drawString("\u8bf7\u7a0d\u7b49", screenWidth / 2, screenHeight / 2 - 5 + 1 - 2 - fontHeight, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0x808080);
			g.drawRect(screenWidth / 2 - 50 + 1, screenHeight / 2 - 5 + 1, 101, 7);
			g.setColor(0xFFFFFF);
			g.drawRect(screenWidth / 2 - 50, screenHeight / 2 - 5, 101, 7);
			g.setColor(0x00D903);
			// The fill reaches 99 px inside the 101 px frame at loadStep 23. For example, 10
			// gives 990 / 23 = 43 px.
			g.fillRect(screenWidth / 2 - 50 + 1, screenHeight / 2 - 5 + 1, loadStep * 99 / 23, 6);
			for (int i = 0; i < promptTexts.length; i++) {
				g.drawString(promptTexts[i], (screenWidth - font.stringWidth(promptTexts[i])) / 2, (screenHeight - 140) / 2 + i * 20, 0);
			}
			g.setColor(0xFFFFFF);
			break;
		case 8:
			// in-game
			if (!frozen) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, screenWidth, screenHeight);
				// scrolling background, two copies per stage
				if (currentStage == 1) {
					g.drawImage(bgImages[1], 0, bgScrollY[2], Graphics.LEFT | Graphics.TOP);
					g.drawImage(bgImages[1], 0, bgScrollY[3] - screenHeight, Graphics.LEFT | Graphics.TOP);
					bgScrollY[2] += 4;
					bgScrollY[3] += 4;
					if (bgScrollY[2] >= screenHeight)
						bgScrollY[2] = -screenHeight;
					if (bgScrollY[3] - screenHeight >= screenHeight)
						bgScrollY[3] = 0;
				} else if (currentStage == 2) {
					g.drawImage(bgImages[2], 0, bgScrollY[4], Graphics.LEFT | Graphics.TOP);
					g.drawImage(bgImages[2], 0, bgScrollY[5] - screenHeight, Graphics.LEFT | Graphics.TOP);
					bgScrollY[4] += 4;
					bgScrollY[5] += 4;
					if (bgScrollY[4] >= screenHeight)
						bgScrollY[4] = -screenHeight;
					if (bgScrollY[5] - screenHeight >= screenHeight)
						bgScrollY[5] = 0;
				} else if (currentStage == 3) {
					g.drawImage(bgImages[3], 0, bgScrollY[6], Graphics.LEFT | Graphics.TOP);
					g.drawImage(bgImages[3], 0, bgScrollY[7] - screenHeight, Graphics.LEFT | Graphics.TOP);
					bgScrollY[6] += 4;
					bgScrollY[7] += 4;
					if (bgScrollY[6] >= screenHeight)
						bgScrollY[6] = -screenHeight;
					if (bgScrollY[7] - screenHeight >= screenHeight)
						bgScrollY[7] = 0;
				} else if (currentStage == 4) {
					g.drawImage(bgImages[0], 0, bgScrollY[0], Graphics.LEFT | Graphics.TOP);
					g.drawImage(bgImages[0], 0, bgScrollY[1] - screenHeight, Graphics.LEFT | Graphics.TOP);
					bgScrollY[0] += 4;
					bgScrollY[1] += 4;
					if (bgScrollY[0] >= screenHeight)
						bgScrollY[0] = -screenHeight;
					if (bgScrollY[1] - screenHeight >= screenHeight)
						bgScrollY[1] = 0;
				} else if (currentStage == 5) {
					g.drawImage(bgImages[4], 0, bgScrollY[8], Graphics.LEFT | Graphics.TOP);
					g.drawImage(bgImages[4], 0, bgScrollY[9] - screenHeight, Graphics.LEFT | Graphics.TOP);
					bgScrollY[8] += 4;
					bgScrollY[9] += 4;
					if (bgScrollY[8] >= screenHeight)
						bgScrollY[8] = -screenHeight;
					if (bgScrollY[9] - screenHeight >= screenHeight)
						bgScrollY[9] = 0;
				}
				// While bombFlying is set, the bomb icon is drawn and bombHeld is latched. Once
				// bombFlying clears, the latched flag starts the blast.
				if (bombFlying) {
					g.drawImage(bombIconImage, bombX, bombY, Graphics.LEFT | Graphics.TOP);
					bombHeld = true;
				}
				if (bombHeld && !bombFlying) {
					explosionActive = true;
					// The blast runs on frameCount: frames 1-2 show the first image, 3-4 the
					// second, 5-6 the third. The fourth shows only on frame 7, where the blast
					// resets. The offsets centre each larger image on the bomb position.
					frameCount++;
					if (frameCount < 3) {
						g.drawImage(bombBlastImages[0], bombX - 35, bombY - 30, Graphics.LEFT | Graphics.TOP);
					} else if (frameCount < 5) {
						g.drawImage(bombBlastImages[1], bombX - 43, bombY - 38, Graphics.LEFT | Graphics.TOP);
					} else if (frameCount < 7) {
						g.drawImage(bombBlastImages[2], bombX - 60, bombY - 46, Graphics.LEFT | Graphics.TOP);
					} else if (frameCount < 9) {
						g.drawImage(bombBlastImages[3], bombX - 60, bombY - 46, Graphics.LEFT | Graphics.TOP);
						frameCount = 0;
						bombHeld = false;
						explosionActive = false;
					}
				}
				// Boss fight with five parts. Each part is drawn according to the boss type in
				// bossType[i], centred on bossX/bossY. Types 1 to 4 handle part 0 separately.
				if (stagePhase == 2) {
					// boss parts
					for (int i = 0; i < 5; i++) {
						switch (bossType[i]) {
						case 1:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									if (bossHit[i]) {
										g.drawImage(bossImages[1], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
										break;
									}
									g.drawImage(bossImages[0], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								}
								// While part 0 dies, three 32 px tiles of shipExplosionImage spread up
								// and outward by 3 px per step of bossDeathAnim. They stop after
								// value 15 (15 / 4 = 3), and from then on part 0 draws nothing.
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i], bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i], bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							// bossBlinkFrame is shared by all living type 1 side parts and steps
							// once per part per paint. Steps 1 and 2 show the normal image; step 3
							// shows the firing image and resets to 0. With two parts alive it
							// cycles twice as fast.
							if (bossDeathAnim[i] == 0) {
								bossBlinkFrame++;
								if (bossHit[i]) {
									if (bossBlinkFrame < 3) {
										g.drawImage(bossImages[3], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
										break;
									}
									if (bossBlinkFrame < 5) {
										g.drawImage(bossHitBlinkImage, bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
										bossBlinkFrame = 0;
									}
									break;
								}
								if (bossBlinkFrame < 3) {
									g.drawImage(bossImages[2], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								}
								if (bossBlinkFrame < 5) {
									g.drawImage(bossBlinkImage, bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									bossBlinkFrame = 0;
								}
								break;
							}
							// Dying side parts play an explosion driven by bossExplosionStep. It takes six
							// steps per stage, the strip shifting 32 px further left at each
							// stage, and resets after step 35. bossExplosionStep is a single counter
							// shared by every part and boss type, so each dying part on screen
							// advances it once per paint.
							bossExplosionStep++;
							if (bossExplosionStep < 7) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 13) {
								g.setClip(bossX[i] + 15, bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] + 15 - 33, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 15 - 32, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 32, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25 - 32, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 32, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 19) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 64, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 64, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 25) {
								g.setClip(bossX[i], bossY[i] + 25, 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i] + 25, 0);
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 + 15, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 31) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 128, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128 - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 36) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								bossExplosionStep = 0;
							}
							break;
						case 2:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[4], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i], bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i], bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// Living side parts of this type are drawn only for parts 1 and 2,
								// 29 px to the left and right of their anchor. Parts 3 and 4 draw
								// nothing while alive.
								if (i == 1) {
									g.drawImage(bossImages[6], bossX[i] - 29, bossY[i] + 15, Graphics.HCENTER | Graphics.VCENTER);
								}
								if (i != 2) {
									break;
								}
								g.drawImage(bossImages[8], bossX[i] + 29, bossY[i] + 15, Graphics.HCENTER | Graphics.VCENTER);
								break;
							}
							bossExplosionStep++;
							if (bossExplosionStep < 7) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 13) {
								g.setClip(bossX[i] + 15, bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] + 15 - 33, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 15 - 32, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 32, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25 - 32, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 32, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 19) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 64, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 64, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 25) {
								g.setClip(bossX[i], bossY[i] + 25, 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i] + 25, 0);
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 + 15, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 31) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 128, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128 - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 36) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								bossExplosionStep = 0;
							}
							break;
						case 3:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[10], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i], bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i], bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// The same applies to type 3: only parts 1 and 2 are drawn, 25 px
								// to either side and 15 px up.
								if (i == 1) {
									g.drawImage(bossImages[14], bossX[i] - 25, bossY[i] - 15, Graphics.HCENTER | Graphics.VCENTER);
								}
								if (i != 2) {
									break;
								}
								g.drawImage(bossImages[12], bossX[i] + 25, bossY[i] - 15, Graphics.HCENTER | Graphics.VCENTER);
								break;
							}
							bossExplosionStep++;
							if (bossExplosionStep < 7) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 13) {
								g.setClip(bossX[i] + 15, bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] + 15 - 33, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 15 - 32, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 32, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25 - 32, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 32, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 19) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 64, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 64, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 25) {
								g.setClip(bossX[i], bossY[i] + 25, 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i] + 25, 0);
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 + 15, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 31) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 128, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128 - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 36) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								bossExplosionStep = 0;
							}
							break;
						case 4:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[16], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i], bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i], bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(shipExplosionImage, bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// Type 4 draws every living side part with one image.
								g.drawImage(bossImages[18], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
								break;
							}
							bossExplosionStep++;
							if (bossExplosionStep < 7) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 13) {
								g.setClip(bossX[i] + 15, bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] + 15 - 33, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 15 - 32, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 32, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25 - 32, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 32, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 19) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 64, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 64, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 25) {
								g.setClip(bossX[i], bossY[i] + 25, 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i] + 25, 0);
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 + 15, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 31) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 128, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128 - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 36) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								bossExplosionStep = 0;
							}
							break;
						case 5:
							// Type 5 has no separate branch for part 0: every part draws the same
							// image. The line to targetX/targetY is yellow in attack phase 1 and red in
							// phase 2. After the spreading tiles end at bossDeathAnim 16, the part
							// continues into the bossExplosionStep explosion.
							if (bossDeathAnim[i] == 0) {
								g.drawImage(bossImages[20], bossX[i], bossY[i], Graphics.HCENTER | Graphics.VCENTER);
								if (bossTargetMode[i] == 1) {
									g.setColor(0xFFFF00);
									g.drawLine(bossX[i], bossY[i], targetX, targetY);
								}
								if (bossTargetMode[i] == 2) {
									g.setColor(0xFF0000);
									g.drawLine(bossX[i], bossY[i], targetX, targetY);
								}
								break;
							}
							if (bossDeathAnim[i] / 4 <= 3) {
								g.setClip(bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(bossX[i], bossY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + bossDeathAnim[i] * 3, bossY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							bossExplosionStep++;
							if (bossExplosionStep < 7) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i], bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 13) {
								g.setClip(bossX[i] + 15, bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] + 15 - 33, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 15 - 32, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 32, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 25 - 32, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 32, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 19) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 64, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 25 - 64, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 64 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 25) {
								g.setClip(bossX[i], bossY[i] + 25, 33, 32);
								g.drawImage(enemyExplosionImage, bossX[i] - 33, bossY[i] + 25, 0);
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 + 15, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 96 - 25, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 31) {
								g.setClip(bossX[i] + 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] + 15 - 128, bossY[i], 0);
								g.setClip(bossX[i] - 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128 - 25, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 128, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (bossExplosionStep < 36) {
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(bossX[i], bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160, bossY[i], 0);
								g.setClip(bossX[i] + 25, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 + 25, bossY[i], 0);
								g.setClip(bossX[i] - 15, bossY[i], 32, 32);
								g.drawImage(shipExplosionImage, bossX[i] - 160 - 15, bossY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								bossExplosionStep = 0;
							}
							break;
						default:
							break;
						}
					}
				} else {
					// regular enemies
					for (int i = 0; i < 30; i++) {
						if (enemyType[i] != 0) {
							if (enemyAlive[i]) {
								switch (enemyType[i]) {
								case 1:
									// Types 1 to 3 are three-frame strips 23, 17 and 17 px wide.
									// The clip shows one frame, and the draw offset picks it: 0,
									// one width or two widths to the left. The frame flags for
									// types 1 and 3 are shared by every enemy of that type; type 2
									// keeps them per slot. Type 1 tests its last-frame flag first,
									// types 2 and 3 the first-frame flag.
									g.setClip(enemyX[i], enemyY[i], 23, 28);
									if (enemy1FacingRight) {
										g.drawImage(enemyImages[0], enemyX[i] - 46, enemyY[i], 0);
									} else if (enemy1FacingLeft) {
										g.drawImage(enemyImages[0], enemyX[i], enemyY[i], 0);
									} else {
										g.drawImage(enemyImages[0], enemyX[i] - 23, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 2:
									g.setClip(enemyX[i], enemyY[i], 17, 25);
									if (enemyFacingRight[i]) {
										g.drawImage(enemyImages[1], enemyX[i], enemyY[i], 0);
									} else if (enemyFacingLeft[i]) {
										g.drawImage(enemyImages[1], enemyX[i] - 34, enemyY[i], 0);
									} else {
										g.drawImage(enemyImages[1], enemyX[i] - 17, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 3:
									g.setClip(enemyX[i], enemyY[i], 17, 26);
									if (enemy3FacingRight) {
										g.drawImage(enemyImages[2], enemyX[i], enemyY[i], 0);
									} else if (enemy3FacingLeft) {
										g.drawImage(enemyImages[2], enemyX[i] - 34, enemyY[i], 0);
									} else {
										g.drawImage(enemyImages[2], enemyX[i] - 17, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 4:
									g.drawImage(enemyImages[3], enemyX[i], enemyY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								case 5:
									g.drawImage(enemyImages[4], enemyX[i], enemyY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								case 6:
									g.drawImage(enemyImages[5], enemyX[i], enemyY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								case 7:
									g.drawImage(enemyImages[6], enemyX[i], enemyY[i], Graphics.HCENTER | Graphics.VCENTER);
									break;
								default:
									break;
								}
							} else {
								// enemyExplosionStep is shared by all exploding enemies, and each of them
								// adds a step per paint. Steps 1-4 show the first 33 px frame and
								// 5-8 the second. The third shows only on step 9, where the
								// counter resets.
								enemyExplosionStep++;
								if (enemyExplosionStep < 5) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(enemyExplosionImage, enemyX[i], enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								} else if (enemyExplosionStep < 9) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(enemyExplosionImage, enemyX[i] - 33, enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								} else if (enemyExplosionStep < 13) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(enemyExplosionImage, enemyX[i] - 66, enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
									enemyExplosionStep = 0;
								}
							}
						}
					}
				}
				// player shots: separate bullets, or a laser column per weapon type
				if (attackMode == 0) {
					for (int i = 0; i < 30; i++) {
						if (shotActive[i]) {
							g.drawImage(shotImages[shotType[i]], shotX[i], shotY[i] - 10, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				} else if (laserLevel == 1) {
					g.drawImage(shotImages[3 + laserFrame], playerX, playerY - 8, Graphics.HCENTER | Graphics.VCENTER);
					// laserLength sets the column length: laserLength / 6 - 1 segments, counted from
					// 1, 5 px apart. For example, laserLength 60 gives 9, so segments sit at 5 to 40
					// px above the base and the tip at 45 px. Below laserLength 18 no segment is
					// drawn and the tip sits 5 px up.
					int segments = laserLength / 6 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(shotImages[5 + laserFrame], playerX, playerY - 8 - nBullet * 5, Graphics.HCENTER | Graphics.VCENTER);
					}
					g.drawImage(shotImages[7 + laserFrame], playerX, playerY - 8 - nBullet * 5, Graphics.HCENTER | Graphics.VCENTER);
				} else if (laserLevel == 2) {
					g.drawImage(shotImages[15 + laserFrame], playerX, playerY - 8, Graphics.HCENTER | Graphics.VCENTER);
					// Level 2 uses 10 px segments. laserLength 60 gives 5: segments at 10 to 40 px,
					// tip at 50 px.
					int segments = laserLength / 10 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(shotImages[17 + laserFrame], playerX, playerY - 8 - nBullet * 10, Graphics.HCENTER | Graphics.VCENTER);
					}
					g.drawImage(shotImages[19 + laserFrame], playerX, playerY - 8 - nBullet * 10, Graphics.HCENTER | Graphics.VCENTER);
				} else if (laserLevel == 3) {
					g.drawImage(shotImages[9 + laserFrame], playerX, playerY - 8, Graphics.HCENTER | Graphics.VCENTER);
					// Level 3 uses 20 px segments. laserLength 100 gives 4: segments at 20, 40 and
					// 60 px, tip at 80 px.
					int segments = laserLength / 20 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(shotImages[11 + laserFrame], playerX, playerY - 8 - nBullet * 20, Graphics.HCENTER | Graphics.VCENTER);
					}
					g.drawImage(shotImages[13 + laserFrame], playerX, playerY - 8 - nBullet * 20, Graphics.HCENTER | Graphics.VCENTER);
				}
				// player ship, blinking on odd ticks, or its explosion
				if (playerAlive) {
					if ((invulnTimer & 1) == 0) {
						if (rightHeld) {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(shipImage, playerX - 42 - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						} else if (leftHeld) {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(shipImage, playerX - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						} else {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(shipImage, playerX - 21 - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						}
					}
				} else if (!explosionSuppressed && playerExplosionPending) {
					explosionFrame++;
					if (explosionFrame < 3) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 5) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 32 - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 7) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 10 - 64, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 9) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 10 - 96, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 11) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 10 - 128, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 13) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(shipExplosionImage, playerX - 160 - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
						playerExplosionPending = false;
						explosionFrame = 0;
					}
				}
				// dropped items, positions kept in tenths of a pixel
				for (int i = 0; i < 50; i++) {
					if (bulletActive[i]) {
						if (bulletType[i] == 0) {
							g.drawImage(enemyShotImages[0], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 1) {
							g.drawImage(enemyShotImages[1], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 2) {
							g.drawImage(enemyShotImages[2], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 3) {
							g.drawImage(enemyShotImages[3], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 4) {
							g.drawImage(enemyShotImages[4], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 5) {
							g.drawImage(enemyShotImages[4], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 6) {
							g.drawImage(enemyShotImages[6], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] == 7) {
							g.drawImage(enemyShotImages[7], bulletX[i] / 10, bulletY[i] / 10, 0);
						} else if (bulletType[i] != 8) {
							if (bulletType[i] == 9) {
								g.drawImage(enemyShotImages[0], bulletX[i] / 10, bulletY[i] / 10, 0);
							} else if (bulletType[i] == 11) {
								g.drawImage(enemyShotImages[5], bulletX[i] / 10, bulletY[i] / 10, 0);
							}
						}
					}
				}
				// The crosshair is a 10 px box with a 20 px cross centred on the aim point, drawn
				// in boss fights only.
				if (stagePhase == 2 && targetActive) {
					g.setColor(0xFF0000);
					g.drawRect(targetX - 5, targetY - 5, 10, 10);
					g.drawLine(targetX - 10, targetY - 10, targetX + 10, targetY + 10);
					g.drawLine(targetX + 10, targetY - 10, targetX - 10, targetY + 10);
				}
				// Only one centre message is drawn per frame; the first matching condition wins.
				// The image preloads below sit inside this chain, so they run only on frames where
				// no earlier message shows.
				if (gameOver) {
					g.setColor(0x808080);
					g.drawString("\u6e38\u620f\u7ed3\u675f", screenWidth / 2 - 35, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
					g.setColor(0xFFFFFF);
					g.drawString("\u6e38\u620f\u7ed3\u675f", screenWidth / 2 - 35, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
				} else if (bannerTimer > 0) {
					g.setColor(0x808080);
					// The grey copy is drawn first as a shadow. The stage banner turns red when
					// round is not 1.
					g.drawString("\u7b2c" + currentStage + "\u5173", screenWidth / 2 - 15, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
					g.drawString("\u5f00\u59cb", screenWidth / 2 - 12, screenHeight / 2 + 17, Graphics.LEFT | Graphics.TOP);
					if (round == 1) {
						g.setColor(0xFFFFFF);
					} else {
						g.setColor(0xFF0000);
					}
					g.drawString("\u7b2c" + currentStage + "\u5173", screenWidth / 2 - 15, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
					g.drawString("\u5f00\u59cb", screenWidth / 2 - 12, screenHeight / 2 + 17, Graphics.LEFT | Graphics.TOP);
				} else if (stagePhase == 1) {
					if (currentStage == 1) {
					// A failed load is swallowed and leaves the slot null, so the next frame
					// through this branch tries again.
					try {
						if (bossImages[4] == null)
							bossImages[4] = Image.createImage("/boss4.png");
						if (bossImages[6] == null)
							bossImages[6] = Image.createImage("/boss6.png");
						if (bossImages[8] == null)
							bossImages[8] = Image.createImage("/boss8.png");
					} catch (Exception e) {}
				} else if (currentStage == 2) {
					try {
						if (bossImages[10] == null)
							bossImages[10] = Image.createImage("/boss10.png");
						if (bossImages[12] == null)
							bossImages[12] = Image.createImage("/boss12.png");
						if (bossImages[14] == null)
							bossImages[14] = Image.createImage("/boss14.png");
					} catch (Exception e) {}
				} else if (currentStage == 3) {
					try {
						if (bossImages[16] == null)
							bossImages[16] = Image.createImage("/boss16.png");
						if (bossImages[18] == null)
							bossImages[18] = Image.createImage("/boss18.png");
					} catch (Exception e) {}
				} else if (currentStage == 4) {
						try {
							if (bossImages[0] == null)
								bossImages[0] = Image.createImage("/boss0.png");
							if (bossImages[1] == null)
								bossImages[1] = Image.createImage("/boss1.png");
							if (bossImages[2] == null)
								bossImages[2] = Image.createImage("/boss2.png");
							if (bossImages[3] == null)
								bossImages[3] = Image.createImage("/boss3.png");
							if (bossBlinkImage == null)
								bossBlinkImage = Image.createImage("/boss22.png");
							if (bossHitBlinkImage == null)
								bossHitBlinkImage = Image.createImage("/boss23.png");
						} catch (Exception e) {}
					} else if (currentStage == 5) {
						try {
							if (bossImages[20] == null)
								bossImages[20] = Image.createImage("/boss20.png");
						} catch (Exception e) {}
					}
					g.setColor(0);
					g.drawString("\u5c0f\u5fc3", screenWidth / 2 - 14, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
					// The warning alternates between red and white with the parity of
					// warningTimer.
					if (warningTimer % 2 == 0) {
						g.setColor(0xFF0000);
					} else {
						g.setColor(0xFFFFFF);
					}
					g.drawString("\u5c0f\u5fc3", screenWidth / 2 - 14, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
				} else if (stageCleared) {
					g.setColor(0x808080);
					g.drawString("\u606d\u559c\u60a8\uff01 \u6b64\u5173\u4efb\u52a1\u5b8c\u6210\uff01", 10, screenHeight / 2 + 1, Graphics.LEFT | Graphics.TOP);
					g.setColor(0xFFFFFF);
					g.drawString("\u606d\u559c\u60a8\uff01 \u6b64\u5173\u4efb\u52a1\u5b8c\u6210\uff01", 10, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
				} else if (stagePhase == 2) {
					// boss health bar
					g.setColor(0x808080);
					g.drawRect(screenWidth / 2 - 50 - 1 + 1, 6, 101, 5);
					g.setColor(0xFFFFFF);
					g.drawRect(screenWidth / 2 - 50 - 1, 5, 101, 5);
					// The bar width is the percentage of bossHp[0] remaining, 100 px at full
					// health. For example, 30 of 120 gives 25 px. Nothing is filled at 0.
					if (bossHp[0] * 100 / bossMaxHp > 0) {
						g.setColor(0xFFD2);
						g.fillRect(screenWidth / 2 - 50, 6, bossHp[0] * 100 / bossMaxHp, 4);
					}
				} else {
					g.setColor(0x808080);
					g.drawString("" + coins, 4, 3, 0);
					g.setColor(0xFFFFFF);
					g.drawString("" + coins, 3, 2, 0);
				}
				// One icon per bomb, right-aligned along the bottom edge.
				for (int i = 0; i < bombStock; i++) {
					g.drawImage(iconImages[8], screenWidth - iconImages[8].getWidth() * (i + 1), screenHeight - iconImages[8].getHeight(), 0);
				}
				// lifeLevel 0 to 3 picks the icon, and all four are placed using the height of
				// iconImages[2]. Other values draw no icon.
				if (lifeLevel == 0) {
					g.drawImage(iconImages[2], 2, screenHeight - iconImages[2].getHeight(), 0);
				} else if (lifeLevel == 1) {
					g.drawImage(iconImages[9], 2, screenHeight - iconImages[2].getHeight(), 0);
				} else if (lifeLevel == 2) {
					g.drawImage(iconImages[10], 2, screenHeight - iconImages[2].getHeight(), 0);
				} else if (lifeLevel == 3) {
					g.drawImage(iconImages[11], 2, screenHeight - iconImages[2].getHeight(), 0);
				}
				if (!gameOver) {
					// One pip per life, 6 px apart, counting baseLives plus lifeLevel.
					for (int i = 0; i < baseLives + lifeLevel; i++) {
						g.drawImage(iconImages[3], 7 + 6 * i, screenHeight - 7 + 2, 0);
					}
				}
			} else {
				// When paused, only a banner is drawn, so the scroll and animation steps above do
				// not advance. setColor(255) is pure blue.
				g.setColor(0, 0, 0);
				g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
				g.setColor(255);
				g.drawString("\u6682\u505c\u6e38\u620f\uff0c\u53f3\u8f6f\u952e\u8fd4\u56de", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
			}
			if (messageVisible) {
				drawMessageBar(g, "\u8d2d\u4e70\u6210\u529f\uff01\u60a8\u73b0\u5728\u7684\u91d1\u94b1\u6570\u4e3a" + coins);
			}
			g.setColor(255, 255, 255);
			// invincibility countdown, one second per ten frames
			if (collisionDisabled) {
				g.drawString("\u65e0\u654c\u8fd8\u6709" + invincibleSeconds + "\u79d2", (screenWidth - 100) / 2 + 10, 40, 0);
				invincibleTicks++;
				if (invincibleTicks % 10 == 0)
					invincibleSeconds--;
				if (invincibleSeconds == 0) {
					collisionDisabled = false;
					invincibleSeconds = 30;
					invincibleTicks = 0;
				}
			}
			// double-score countdown
			if (damageBoost) {
				g.drawString("\u53cc\u500d\u8fd8\u6709" + countdownSeconds + "\u79d2", (screenWidth - 100) / 2 + 10, 60, 0);
				doubleTicks++;
				if (doubleTicks % 10 == 0)
					countdownSeconds--;
				if (countdownSeconds == 0) {
					damageBoost = false;
					countdownSeconds = 40;
					doubleTicks = 0;
				}
			}
			break;
		case 10: {
			// help pages
			g.setColor(0);
			g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
			String[][] helpPages = {{"      \u6e38\u620f\u73a9\u6cd5\u548c\u952e\u4f4d\u63a7\u5236",
					"2\u6216\u4e0a\uff1a\u5411\u4e0a\u79fb\u52a8",
					"4\u6216\u5de6\uff1a\u5411\u5de6\u79fb\u52a8",
					"6\u6216\u53f3\uff1a\u5411\u53f3\u79fb\u52a8",
					"8\u6216\u4e0b\uff1a\u5411\u4e0b\u79fb\u52a8", "0\uff1a\u70b8\u5f39\u7206\u7834"},
					{"      \u6e38\u620f\u73a9\u6cd5\u548c\u952e\u4f4d\u63a7\u5236",
					"1\uff1a\u5411\u5de6\u4e0a\u79fb\u52a8", "3\uff1a\u5411\u53f3\u4e0a\u79fb\u52a8",
					"7\uff1a\u5411\u5de6\u4e0b\u79fb\u52a8", "9\uff1a\u5411\u53f3\u4e0b\u79fb\u52a8",
					"5\u6216\u786e\u8ba4\uff1a\u8f6c\u6362\u653b\u51fb\u6a21\u5f0f"},
					{"\u6e38\u620f\u5171\u5206\u4e3a\u4e24\u4e2a\u56de\u5408",
					"\u6bcf\u56de\u5408\u51715\u4e2a\u5c0f\u5173",
					"\u5728\u6bcf\u4e2a\u5c0f\u5173\u7ed3\u675f\u4e4b\u540e",
					"\u60a8\u53ef\u4ee5\u5229\u7528\u4f60\u5728\u6e38\u620f\u4e2d",
					"\u6240\u83b7\u5f97\u7684\u91d1\u5e01\u8d2d\u4e70\u9053\u5177",
					"\u4f7f\u60a8\u53d8\u7684\u66f4\u52a0\u5f3a\u5927"}};
			// helpPage picks the page, 0 to 2. The loop always prints six lines, so every page
			// must have exactly six entries and helpPage must stay in range.
			for (int i = 0; i < 6; i++) {
				g.setColor(0xFFFFFF);
				g.drawString(helpPages[helpPage][i], 2, (fontHeight + 2) * i + 2, Graphics.LEFT | Graphics.TOP);
			}
			break;
		}
		case 15:
			// item shop
			g.setColor(0);
			g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
			// setColor(255) is blue. Paired with 0x0D0D0D offset by 1 px, it gives each frame a
			// bevelled look.
			g.setColor(255);
			g.drawRect(2, 2, 88, 81);
			g.setColor(0x0D0D0D);
			g.drawRect(1, 1, 88, 81);
			g.setColor(255);
			g.drawRect(93, 2, 82, 81);
			g.setColor(0x0D0D0D);
			g.drawRect(92, 1, 82, 81);
			g.setColor(255);
			g.drawRect(2, 88, screenWidth - 4, 50);
			g.setColor(0x0D0D0D);
			g.drawRect(1, 87, screenWidth - 4, 50);
			// cursorIndex selects shop item 0 to 3, and the selected cell gets a 41 px box at x 2,
			// 45, 88 or 130. purchaseStates[k] picks the status text: 0 shows the prompt, 1 bought, 2
			// not enough coins. Other values show no status.
			if (cursorIndex == 0) {
				g.setColor(255);
				g.drawRect(2, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(1, screenHeight - 63, 41, 41);
				g.drawImage(shotImages[0], 95, 5, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xFFFFFF);
				g.drawString("\u6563\u5f39\u589e\u5f3a", 95, 21, 0);
				g.drawString("\u653b\u51fb\u8303\u56f4+9", 95, 38, 0);
				g.drawString("\u4ef7\u683c200000", 95, 55, 0);
				g.drawString("\u53ef\u5347\u4e8c\u7ea7", 95, 72, 0);
				if (spreadLevel == 1) {
					g.drawImage(iconImages[0], 14, 29, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(iconImages[1], 6, 3, Graphics.LEFT | Graphics.TOP);
				}
				if (spreadLevel != 1 && spreadLevel != 2) {
					g.setColor(0xFFFFFF);
					g.drawString("\u706b\u529b\u5df2\u6ee1\uff01", 8, 5, 0);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString("\u8d2d\u4e70\u540e\u706b\u529b", 8, 5, 0);
				}
				if (purchaseStates[0] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[0] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[0] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (cursorIndex == 1) {
				g.setColor(255);
				g.drawRect(45, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(44, screenHeight - 63, 41, 41);
				g.drawImage(shotImages[17], 95, 5, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xFFFFFF);
				g.drawString("\u6fc0\u5149\u589e\u5f3a", 95, 17, 0);
				g.drawString("\u653b\u51fb\u706b\u529b+25", 95, 34, 0);
				g.drawString("\u4ef7\u683c200000", 95, 51, 0);
				g.drawString("\u53ef\u5347\u4e8c\u7ea7", 95, 68, 0);
				if (laserLevel == 1) {
					g.drawImage(iconImages[4], 29, 27, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(iconImages[5], 24, 27, Graphics.LEFT | Graphics.TOP);
				}
				if (laserLevel != 1 && laserLevel != 2) {
					g.setColor(0xFFFFFF);
					g.drawString("\u706b\u529b\u5df2\u6ee1\uff01", 8, 5, 0);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString("\u8d2d\u4e70\u540e\u706b\u529b", 8, 4, 0);
				}
				if (purchaseStates[1] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[1] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[1] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (cursorIndex == 2) {
				g.setColor(255);
				g.drawRect(88, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(87, screenHeight - 63, 41, 41);
				g.drawImage(bombIconImage, 100, 5, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xFFFFFF);
				g.drawString("\u70b8\u5f39\u4fdd\u9669", 95, 28, 0);
				g.drawString("\u653b\u51fb\u8303\u56f410", 95, 45, 0);
				g.drawString("\u4ef7\u683c100000", 95, 62, 0);
				g.drawImage(iconImages[6], 18, 27, Graphics.LEFT | Graphics.TOP);
				g.drawString("\u5f53\u524d\u4e2a\u6570:" + bombStock, 8, 3, 0);
				if (purchaseStates[2] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[2] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[2] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (cursorIndex == 3) {
				g.setColor(255);
				g.drawRect(130, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(129, screenHeight - 63, 41, 41);
				g.drawImage(lifeUpgradeImage, 95, 5, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xFFFFFF);
				g.drawString("\u603b\u751f\u547d\u52a0\u5f3a", 95, 16, 0);
				g.drawString("\u751f\u547d+9", 95, 33, 0);
				g.drawString("\u4ef7\u683c300000", 95, 50, 0);
				g.drawImage(iconImages[7], 12, 24, Graphics.LEFT | Graphics.TOP);
				g.drawString("\u8d2d\u4e70\u524d", 8, 3, 0);
				g.drawString("\u8d2d\u4e70\u540e", 8, 35, 0);
				if (purchaseStates[3] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[3] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (purchaseStates[3] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			}
			// item icons with bought / not bought marks
			g.drawImage(shotImages[0], 12, screenHeight - 96 + 40, Graphics.LEFT | Graphics.TOP);
			// For the two weapon items, the left mark also requires the level to be 3 or less.
			if (purchaseStates[0] != 0 && purchaseStates[0] != 2 && spreadLevel <= 3) {
				g.setClip(5, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 5, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(5, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, -31, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(shotImages[17], 59, screenHeight - 96 + 40, Graphics.LEFT | Graphics.TOP);
			if (purchaseStates[1] != 0 && purchaseStates[1] != 2 && laserLevel <= 3) {
				g.setClip(48, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 48, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(48, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 12, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(bombIconImage, 104, screenHeight - 96 + 40 - 3, Graphics.LEFT | Graphics.TOP);
			if (purchaseStates[2] != 0 && purchaseStates[2] != 2) {
				g.setClip(91, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 91, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(91, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 55, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(lifeUpgradeImage, 134, screenHeight - 96 + 40, Graphics.LEFT | Graphics.TOP);
			if (purchaseStates[3] != 0 && purchaseStates[3] != 2) {
				g.setClip(134, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 134, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(134, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 98, screenHeight - 78 + 40, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			if (messageVisible) {
				drawMessageBar(g,
						"\u5982\u679c\u6e38\u620f\u5e01\u4e0d\u591f\u51fa\u53bb\u540e\u53ef\u4ee5\u63091\u952e\u8fdb\u5165\u8d2d\u4e70\u91d1\u94b1\u83dc\u5355\u8d2d\u4e70\u54e6\uff01");
			}
			break;
		case 30:
			// purchase popups
			switch (popupEntry) {
			case 0:
				// The menu is an 80 x 100 box centred on the screen.
				drawSelectionMenu(g, shopMenuItems, (screenWidth - 80) / 2, (screenHeight - 100) / 2, 80, 100);
				break screen;
			case 1:
				drawDialogBox(g, buyCoinsInfo);
				break screen;
			case 2:
				drawDialogBox(g, invincibleInfo);
				break screen;
			case 3:
				drawDialogBox(g, doubleInfo);
				break screen;
			case 4:
				drawDialogBox(g, noticeTexts);
				break screen;
			case 5:
				drawDialogBox(g, levelTexts);
				break screen;
			case 6:
				drawDialogBox(g, startGamePrompt);
				break screen;
			default:
				break screen;
			}
		default:
			break;
		}
		// Soft-key labels are drawn after every screen; the right one starts 30 px from the right
		// edge. fontHeight is the default font's height, whatever font the screen set.
		g.setColor(0xFFFFFF);
		g.drawString(leftLabel, 0, screenHeight - fontHeight, Graphics.LEFT | Graphics.TOP);
		g.drawString(bottomRightText, screenWidth - 30, screenHeight - fontHeight, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Frame loop. Whenever frameIntervalMs has passed, it runs updateGame(), handleInput() and a repaint
	 * request, then yields. startTime starts at 0, so the first frame runs at once. repaint() only
	 * queues a paint, and paint() advances the scroll, blink and countdown counters, so those step
	 * once per delivered paint rather than strictly once per tick.
	 */
	public void run() {
		long startTime = 0L;
		do {
			try {
				Thread.yield();
				// Any exception from a single frame is swallowed here, so one failing frame does
				// not end the loop.
				try {
					if (System.currentTimeMillis() - startTime >= frameIntervalMs) {
						startTime = System.currentTimeMillis();
						updateGame();
						handleInput();
						// animTick stops at 100. The splash screen only compares it with 20, 40
						// and 42, so the cap keeps those tests valid however long the game runs.
						if (animTick < 100)
							animTick++;
						repaint();
					}
				} catch (Exception e) {
				}
			} catch (Exception e) {
				return;
			}
		} while (running);
		// Once running is cleared the loop ends and the midlet is destroyed from this thread.
		// Errors raised there are ignored.
		try {
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		} catch (Exception e) {
		}
	}

	/**
	 * Commands are not acted on; the body is empty.
	 */
	public void commandAction(Command command, Displayable displayable) {
	}

    public void updateGame() {
        switch (gameState) {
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
                                if (enemyImages[i] == null) {
                                    enemyImages[i] = Image.createImage("/z" + i + ".png");
                                }
                            }
                            if (enemyExplosionImage == null) {
                                enemyExplosionImage = Image.createImage("/imgenemybomb.png");
                            }
                            for (int i = 0; i < 4; i++) {
                                if (bombBlastImages[i] == null) {
                                    bombBlastImages[i] = Image.createImage("/b" + i + ".png");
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
                            setScreen(2);
                        } else {
                            // Step 1 loads tshot0 and step 21 loads tshot20, the last of the 21
                            // slots.
                            int index = loadStep - 1;
                            shotImages[index] = Image.createImage("/tshot" + index + ".png");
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
                    setScreen(2);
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
                            if (shipExplosionImage == null) {
                                shipExplosionImage = Image.createImage("/imgmyshipbomb.png");
                            }
                            if (purchaseMarkImage == null) {
                                purchaseMarkImage = Image.createImage("/gouru.png");
                            }
                            if (lifeUpgradeImage == null) {
                                lifeUpgradeImage = Image.createImage("/xietiao.png");
                            }
                            if (currentStage == 1) {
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
                            } else if (currentStage == 2) {
                                if (bgImages[1] != null) {
                                    bgImages[1] = null;
                                }
                                System.gc();
                                if (bgImages[2] == null) {
                                    bgImages[2] = Image.createImage("/bg2.png");
                                }
                            } else if (currentStage == 3) {
                                if (bgImages[2] != null) {
                                    bgImages[2] = null;
                                }
                                System.gc();
                                if (bgImages[3] == null) {
                                    bgImages[3] = Image.createImage("/bg3.png");
                                }
                            } else if (currentStage == 4) {
                                // Stage 4 reloads bg0, which stage 1 released.
                                if (bgImages[0] == null) {
                                    bgImages[0] = Image.createImage("/bg0.png");
                                }
                            } else if (currentStage == 5) {
                                if (bgImages[3] != null) {
                                    bgImages[3] = null;
                                }
                                System.gc();
                                if (bgImages[4] == null) {
                                    bgImages[4] = Image.createImage("/bg4.png");
                                }
                            }
                        } else {
                            setScreen(8);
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
                if (!frozen) {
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
                                speedX = 0;
                                speedY = 0;
                                invulnTimer = 10;
                                // Respawn refills baseLives by lifeLevel: levels 0 to 3 get 6 to
                                // 9. Any other lifeLevel keeps the current count.
                                if (lifeLevel == 0) {
                                    baseLives = 6;
                                } else if (lifeLevel == 1) {
                                    baseLives = 7;
                                } else if (lifeLevel == 2) {
                                    baseLives = 8;
                                } else if (lifeLevel == 3) {
                                    baseLives = 9;
                                }
                                // lives drops after the respawn, so it counts spare ships. With
                                // lives 1, the first death respawns and the second ends the game.
                                lives--;
                                playerExplosionPending = true;
                            } else {
                                gameOver = true;
                                explosionSuppressed = true;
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
                    if (bannerTimer > 0) {
                        bannerTimer--;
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
                                                addCoins(bossScore[b]);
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
                                            addCoins(enemyScore[target]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Applies on every frame these conditions hold, not once per bomb. It needs at
                    // least 2 bombs in stock and is skipped while bombFlying is set. Every live
                    // boss slot loses 50 per frame and every live enemy in the first 20 slots
                    // loses 25.
                    if (gameState == 8 && bombStock >= 0 && playerAlive && baseLives > 1 && bombHeld && !bombFlying) {
                        if (stagePhase == 2) {
                            for (int i = 0; i < 5; i++) {
                                if (bossAlive[i]) {
                                    bossHit[i] = true;
                                    bossHp[i] -= 50;
                                    if (bossHp[i] <= 0) {
                                        bossAlive[i] = false;
                                        addCoins(bossScore[i]);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (enemyAlive[i]) {
                                    enemyHp[i] -= 25;
                                    if (enemyHp[i] <= 0) {
                                        enemyAlive[i] = false;
                                        addCoins(enemyScore[i]);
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
                        if (attackMode == 0) {
                            shotCooldown--;
                            if (shotCooldown <= 0) {
                                if (spreadLevel == 1) {
                                    addShot(0, 0, -8);
                                } else if (spreadLevel == 2) {
                                    addShot(0, 0, -8);
                                    addShot(0, -2, -7);
                                    addShot(0, 2, -7);
                                } else if (spreadLevel == 3) {
                                    addShot(0, 0, -8);
                                    addShot(0, -2, -7);
                                    addShot(0, 2, -7);
                                    addShot(1, -4, -6);
                                    addShot(2, 4, -6);
                                }
                                shotCooldown = 3;
                            }
                        } else if (attackMode == 1) {
                            // laserFrame alternates between 0 and 1 every frame the laser is on.
                            laserFrame = 1 - laserFrame;
                            laserLength = 0;
                            int blocked = 0;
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
                                                addCoins(bossScore[b]);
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
                                                addCoins(enemyScore[target]);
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
                    // bombTimer counts only while bombFlying is set and ends the flash on reaching
                    // 7.
                    if (bombFlying) {
                        bombTimer++;
                    }
                    // Outside a flash bombTimer stays at 0, so this scroll runs on every frame
                    // unless explosionActive. It is skipped only on the frame the timer reaches 7.
                    // Example: 10 unlocked frames lower bombY by 100.
                    if (bombTimer <= 6 && !explosionActive) {
                        bombY -= 10;
                    }
                    if (bombTimer >= 7) {
                        bombFlying = false;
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
                                        // computeStepVector takes the bullet position in pixels, hence the
                                        // division by 10.
                                        aimVector = computeStepVector(bulletX[i] / 10, bulletY[i] / 10, playerX, playerY, 4);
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
                                            bossDeathAnim[i]++;
                                            if (bossDeathAnim[i] / 4 >= 5 && deathTimer <= 0) {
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
                                            if (round == 1) {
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
                                            if (round != 1 && bossTimer[i] % 4 == 0) {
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
                                        } else if (bossTimer[i] >= 120 && bossTimer[i] < 215) {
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
                                            // Every tenth frame in rounds other than 1, each live
                                            // part fires one aimed shot from its own position.
                                            if (round != 1 && bossTimer[i] % 10 == 0) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[i] - 24 + 10, bossY[i] + 16 + 20, playerX, playerY, 4);
                                                    addBullet(5, bossX[i] - 24 + 10, bossY[i] + 16 + 20, aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = computeStepVector(bossX[i] + 24 - 10, bossY[i] + 16 + 20, playerX, playerY, 4);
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
                                        bossDeathAnim[i]++;
                                        if (bossDeathAnim[i] >= 5) {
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
                                            bossDeathAnim[i]++;
                                            if (bossDeathAnim[i] / 4 >= 5 && deathTimer <= 0) {
                                                bossType[i] = 0;
                                                stageCleared = true;
                                            }
                                            break;
                                        }
                                        bossTimer[i]++;
                                        // Random spreads in two windows, every third frame in round
                                        // 1 and every second frame otherwise. The repeated
                                        // identical calls put several bullets on the same path,
                                        // each in its own pool slot.
                                        if (bossTimer[i] >= 10 && bossTimer[i] < 30 || bossTimer[i] >= 80 && bossTimer[i] < 90) {
                                            int interval;
                                            if (round == 1) {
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
                                            if (round != 1 && bossTimer[i] % 3 == 0) {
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
                                            if (round == 1) {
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
                                            if (round != 1 && bossTimer[i] % 3 == 0) {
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
                                        bossDeathAnim[i]++;
                                        if (bossDeathAnim[i] >= 5) {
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
                                            bossDeathAnim[i]++;
                                            if (bossDeathAnim[i] / 4 >= 5 && deathTimer <= 0) {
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
                                            if (round == 1) {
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
                                                    if (round != 1) {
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
                                                    if (round != 1) {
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
                                                    if (round == 1) {
                                                        // The star offset is -2 to 2 in round 1 and -4 to 4
                                                        // otherwise.
                                                        angle = Math.abs(random.nextInt() % 5) - 2;
                                                        int spreadY = Math.abs(random.nextInt() % 5) - 2;
                                                    } else {
                                                        angle = Math.abs(random.nextInt() % 9) - 4;
                                                        int spreadY = Math.abs(random.nextInt() % 9) - 4;
                                                    }
                                                    aimVector = computeStepVector(bossX[i], bossY[i] + 10, playerX, playerY, 4);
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
                                                    if (round != 1) {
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
                                                    if (round != 1) {
                                                        addBullet(0, bossX[i] + 14, bossY[i] - 8, -42, 42);
                                                        addBullet(0, bossX[i] + 14, bossY[i] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = 0;
                                        } else if (bossTimer[i] >= 160 && bossTimer[i] < 320) {
                                            if (bossTimer[i] == 240) {
                                                aimVector = computeStepVector(bossX[i], bossY[i], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                // angle % 3 + 1 cycles the bullet type through 1, 2
                                                // and 3 as the spiral turns.
                                                addBullet(angle % 3 + 1, bossX[i], bossY[i], sin_table[angle] * 4, -cos_table[angle] * 4);
                                                addBullet(angle % 3 + 1, bossX[i], bossY[i], -sin_table[angle] * 4, -cos_table[angle] * 4);
                                                if (bossTimer[i] == 160) {
                                                    aimVector = computeStepVector(bossX[i], bossY[i], playerX, playerY, 4);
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
                                        bossDeathAnim[i]++;
                                        if (bossDeathAnim[i] >= 5) {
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
                                        // bossFlags[0] is 0, the finished death switches to
                                        // state 30 with retryBossType 4 instead of clearing the
                                        // stage. The break leaves the slot's type in place.
                                        if (!bossAlive[i]) {
                                            invulnTimer = 10;
                                            bossAlive[1] = false;
                                            bossAlive[2] = false;
                                            bossAlive[3] = false;
                                            bossAlive[4] = false;
                                            bossDeathAnim[i]++;
                                            if (bossDeathAnim[i] / 4 >= 5 && deathTimer <= 0) {
                                                if (bossFlags[0] == 0) {
                                                    retryBossType = 4;
                                                    setScreen(30);
                                                    popupEntry = 5;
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
                                            if (round != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[1], bossY[1], playerX, playerY, 4);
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
                                                    aimVector = computeStepVector(bossX[2], bossY[2], playerX, playerY, 4);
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
                                                if (round != 1) {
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
                                            if (round != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = computeStepVector(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(6, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 90 && bossTimer[i] < 110) {
                                            if (bossTimer[i] % 3 == 0) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = computeStepVector(bossX[2], bossY[2], playerX, playerY, 4);
                                                    addBullet(6, bossX[2], bossY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 130 && bossTimer[i] < 150) {
                                            if (bossTimer[i] % 3 == 0) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(6, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = computeStepVector(bossX[2], bossY[2], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                if (bossAlive[3]) {
                                                    aimVector = computeStepVector(bossX[3], bossY[3], playerX, playerY, 4);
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
                                                    aimVector = computeStepVector(bossX[4], bossY[4], playerX, playerY, 4);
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
                                            // Round 1: every fourth frame, an aimed shot plus a
                                            // star from the core, and for each live part an aimed
                                            // shot plus another star from the core.
                                            if (round == 1) {
                                                if (bossTimer[i] % 4 == 0) {
                                                    aimVector = computeStepVector(bossX[i], bossY[i] + 10, playerX, playerY, 6);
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
                                                            aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 6);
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
                                                // Other rounds: three random shots every other frame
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
                                            if (round != 1) {
                                                if (bossAlive[1]) {
                                                    aimVector = computeStepVector(bossX[1], bossY[1], playerX, playerY, 4);
                                                    addBullet(9, bossX[1], bossY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (bossAlive[2]) {
                                                    aimVector = computeStepVector(bossX[2], bossY[2], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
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
                                            if (round != 1) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 292) {
                                            if (round != 1) {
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
                                            if (round != 1) {
                                                for (int part = 1; part <= 2; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
                                                        addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                        } else if (bossTimer[i] == 310) {
                                            if (round == 1) {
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
                                                    aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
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
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 2);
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
                                                    aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
                                                    addBullet(9, bossX[part], bossY[part], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (bossTimer[i] >= 390 && bossTimer[i] < 420) {
                                            // Every tenth frame each live part fires an aimed type
                                            // 10 shot, which leaves a trail of blasts.
                                            if (bossTimer[i] % 10 == 0) {
                                                for (int part = 1; part <= 4; part++) {
                                                    if (bossAlive[part]) {
                                                        aimVector = computeStepVector(bossX[part], bossY[part], playerX, playerY, 4);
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
                                            // Twice per cycle: a curving shot in round 1, a homing
                                            // shot in other rounds.
                                            if (bossTimer[i] == 1020 || bossTimer[i] == 1070) {
                                                if (round == 1) {
                                                    aimVector = computeStepVector(bossX[i], bossY[i] + 10, playerX, playerY, 4);
                                                    addBullet(6, bossX[i], bossY[i] + 10, aimVector[0], aimVector[1]);
                                                } else {
                                                    aimVector = computeStepVector(bossX[i], bossY[i] + 10, playerX, playerY, 4);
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
                                        bossDeathAnim[i]++;
                                        if (bossDeathAnim[i] >= 5) {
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
                                    // goes to state 30 while bossFlags[1] is 0; otherwise it
                                    // clears the stage, and in rounds other than 1 it also sets
                                    // purchaseRequested.
                                    if (!bossAlive[i]) {
                                        invulnTimer = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        bossAlive[3] = false;
                                        bossAlive[4] = false;
                                        bossDeathAnim[i]++;
                                        if (bossDeathAnim[i] / 4 >= 5 && deathTimer <= 0) {
                                            if (bossFlags[1] == 0) {
                                                retryBossType = 5;
                                                setScreen(30);
                                                popupEntry = 5;
                                                break;
                                            }
                                            bossType[i] = 0;
                                            stageCleared = true;
                                            if (round != 1) {
                                                purchaseRequested = true;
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
                                        if (round != 1) {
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
                                        if (round != 1) {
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
                                        if (round == 1) {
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
                                        if (round == 1) {
                                            // Round 1 marks the target on frames ending in 0 and
                                            // strikes 5 frames later. Other rounds mark every 5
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
                                        // One homing shot at the start of this window in round 1,
                                        // and one every 20 frames in other rounds.
                                        if (bossTimer[i] == 1130 || round != 1 && bossTimer[i] % 20 == 0) {
                                            aimVector = computeStepVector(bossX[i], bossY[i], playerX, playerY, 4);
                                            addBullet(11, bossX[i], bossY[i], aimVector[0], aimVector[1]);
                                        }
                                        if (bossTimer[i] % 10 == 0) {
                                            for (int angle = 0; angle < 32; angle += 2) {
                                                addBullet(9, bossX[i], bossY[i] + 10, sin_table[angle] * 4, cos_table[angle] * 4);
                                            }
                                        }
                                    } else if (bossTimer[i] >= 1240 && bossTimer[i] < 1340) {
                                        // The first 6 frames of every 20 fire bouncing shots and
                                        // freeze movement. In round 1 the shot goes only toward the
                                        // far side.
                                        if (bossTimer[i] % 20 <= 5) {
                                            if (round == 1) {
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
                                            if (round != 1) {
                                                for (int angle = 0; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                        }
                                        if (bossTimer[i] % 20 == 19) {
                                            addBullet(8, targetX, targetY, 0, 0);
                                            for (int angle = 0; angle < 32; angle += 2) {
                                                if (round == 1) {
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
                                            aimVector = computeStepVector(bossX[i], bossY[i], playerX, playerY, 6);
                                            addBullet(10, bossX[i], bossY[i], aimVector[0], aimVector[1]);
                                        }
                                        if (bossTimer[i] % 20 == 10) {
                                            for (int angle = 16; angle < 32; angle += 2) {
                                                addBullet(0, bossX[i], bossY[i] + 10, sin_table[angle] * 4, cos_table[angle] * 4);
                                            }
                                            if (round != 1) {
                                                for (int angle = 17; angle < 32; angle += 2) {
                                                    addBullet(1, bossX[i], bossY[i] + 10, sin_table[angle] * 3, cos_table[angle] * 3);
                                                }
                                            }
                                        }
                                    } else if (bossTimer[i] == 2240) {
                                        bossTimer[i] = 2000;
                                    } else if (bossTimer[i] >= 3020) {
                                        if (round == 1) {
                                            // In round 1 the last-quarter cycle runs from 3020 to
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
                                                for (int angle = 1; angle < 32; angle += 2) {
                                                    addBullet(9, bossX[i], bossY[i], sin_table[angle] * 4, cos_table[angle] * 4);
                                                }
                                            }
                                            if (bossTimer[i] % 20 == 0) {
                                                aimVector = computeStepVector(bossX[i], bossY[i], playerX, playerY, 6);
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
                                            aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 4);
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
                                        // Both rounds fire every 15 frames.
                                        if (round == 1) {
                                            if (enemyFireTimer[i] >= 15) {
                                                aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 4);
                                                addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                enemyFireTimer[i] = 0;
                                            }
                                        } else if (enemyFireTimer[i] >= 15) {
                                            aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 4);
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
                                                if (round == 1) {
                                                    aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 4);
                                                    addBullet(0, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                } else {
                                                    aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 5);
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
                                        // at phase 20 (3 shots in round 1, 6 otherwise) and aimed
                                        // shots on the even phases from 30 to 38.
                                        enemyY[i]++;
                                        if (enemyY[i] >= screenHeight + 16) {
                                            removeEnemy(i);
                                        }
                                        enemyPhase[i]++;
                                        if (enemyPhase[i] == 20) {
                                            if (round == 1) {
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
                                            if (round == 1) {
                                                aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 3);
                                                addBullet(1, enemyX[i], enemyY[i], aimVector[0], aimVector[1]);
                                                break;
                                            }
                                            aimVector = computeStepVector(enemyX[i], enemyY[i], playerX, playerY, 5);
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
                                        // Round 1: a five-way fan every 22 frames. Other rounds:
                                        // frames 12, 15 and 18 of each 20-frame cycle fire a
                                        // faster, wider fan.
                                        if (round == 1) {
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
                                        // screen. Round 1 starts the fire timer at 0 and other
                                        // rounds at -50, which adds the windows from -46 to -1
                                        // before the shared ones at 10 and 40.
                                        if (enemyPhase[i] == 0) {
                                            enemyY[i] += 2;
                                            if (enemyY[i] >= enemyHeight[i] / 2) {
                                                enemyPhase[i] = 1;
                                                if (round == 1) {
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
                                                if (round == 1) {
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
                            if (!collisionDisabled) {
                                for (int i = 0; i < 5; i++) {
                                    if (bossType[i] != 0 && bossAlive[i] && Math.abs(playerX - bossX[i]) <= bossWidth[i] / 2
                                            && Math.abs(playerY - bossY[i]) <= bossHeight[i] / 2) {
                                        loseLife();
                                    }
                                }
                            }
                        } else if (!collisionDisabled) {
                            for (int i = 0; i < 30; i++) {
                                if (enemyType[i] != 0 && enemyAlive[i] && Math.abs(playerX - enemyX[i]) <= enemyWidth[i] / 2
                                        && Math.abs(playerY - enemyY[i]) <= enemyHeight[i] / 2) {
                                    loseLife();
                                }
                            }
                        }
                        // hit box half-sizes per bullet type
                        int[] hitWidth = {2, 4, 4, 4, 2, 4, 6, 4, 8, 4, 4, 6};
                        // Both tables are indexed by bulletType, so each needs an entry for every
                        // type from 0 to 11.
                        int[] hitHeight = {2, 4, 4, 4, 6, 4, 6, 4, 8, 4, 4, 6};
                        if (!collisionDisabled) {
                            for (int i = 0; i < 50; i++) {
                                // Bullet positions are divided by 10 so they compare in pixels.
                                if (bulletActive[i] && Math.abs(playerX - bulletX[i] / 10) <= hitWidth[bulletType[i]]
                                        && Math.abs(playerY - bulletY[i] / 10) <= hitHeight[bulletType[i]]) {
                                    // Type 8 stays active when it touches the player, so it can
                                    // hit again on each of its 5 frames.
                                    if (bulletType[i] != 8) {
                                        bulletActive[i] = false;
                                    }
                                    loseLife();
                                }
                            }
                        }
                    }
                    switch (stagePhase) {
                        case 0:
                            // spawnNextWave runs every 14 frames while stagePhase is 0.
                            spawnTimer--;
                            if (spawnTimer <= 0) {
                                spawnNextWave();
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
                                switch (currentStage) {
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
                    if (!gameOver) {
                        if (!stageCleared) {
                            break;
                        }
                        // State 15 follows 10 frames after the clear.
                        clearTimer++;
                        if (clearTimer >= 10) {
                            setScreen(15);
                        }
                        break;
                    }
                    // 50 frames after game over, altTitleLayout is cleared and state 2 is set.
                    gameOverTimer++;
                    if (gameOverTimer >= 50) {
                        altTitleLayout = false;
                        setScreen(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Spawns the next entry of the current level's wave table.
    public void spawnNextWave() {
        int[] waves;
        switch (currentStage) {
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
        // acts as an empty beat between waves. The table is picked by currentStage, which must
        // be 1 to 5, and waveIndex must still be inside that table.
        spawnPattern(waves[waveIndex]);
        waveIndex++;
        // Past the last entry the wave phase ends: stagePhase becomes 1 and waveIndex is left
        // equal to the table length, so this method must not run again until the progress is
        // reset.
        if (waveIndex >= waves.length) {
            stagePhase = 1;
            // Only slots 0 to 19 get their active flag cleared here.
            for (int j = 0; j < 20; j++) {
                enemyAlive[j] = false;
            }
            return;
        }
    }

    /**
     * Levels cycle 1 to 5 and then wrap back to 1, so after level 5 comes level 1.
     */
    public void nextStage() {
        ++currentStage;
        if (currentStage > 5) {
            currentStage = 1;
        }
        initLevel();
    }

    /**
     * An enemyType of 0 marks the slot as free; spawnObject reuses the first such slot.
     */
    public void removeEnemy(final int n) {
        enemyType[n] = 0;
        ++removedCount;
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
        // maxCoins only ever rises to the highest coin total seen, so spending or a negative
        // amount leaves it unchanged.
        if (maxCoins < coins) {
            maxCoins = coins;
        }
    }

    public void loseLife() {
        // Once the last life is lost playerAlive is false, so any further hits are ignored.
        if (!playerAlive) {
            return;
        }

        // While invulnTimer is positive, hits cost no life; each lost life that is not the last sets
        // it to 4.
        if (invulnTimer > 0) {
            return;
        }

        --baseLives;
        if (baseLives > 0) {
            invulnTimer = 4;
        } else {
            // Clearing playerAlive here is what blocks re-entry, so it must happen before any state
            // change that could trigger another hit.
            playerAlive = false;
            attackMode = 0;
            animPhase = 0;
            popupEntry = 4;
            setScreen(30);
        }
    }

    /**
     * Takes the first slot whose shotActive flag is clear. If all 30 are in use, the request is
     * dropped with no signal.
     */
    public void addShot(final int type, final int dx, final int dy) {
        for (int j = 0; j < 30; ++j) {
            if (shotActive[j]) {
                continue;
            }

            shotActive[j] = true;
            shotType[j] = type;
            // The player's position at creation time is stored, not tracked afterwards.
            shotX[j] = playerX;
            shotY[j] = playerY;
            shotDx[j] = dx;
            shotDy[j] = dy;
            break;
        }
    }

    /**
     * Takes the first unused of 50 slots and silently drops the bullet when all are in use. The
     * age starts at 0 for the new bullet.
     */
    public void addBullet(final int type, final int x, final int y, final int dx, final int dy) {
        for (int j = 0; j < 50; ++j) {
            if (bulletActive[j]) {
                continue;
            }

            bulletActive[j] = true;
            bulletType[j] = type;
            // Positions are kept times 10, so x = 12 is stored as 120; dx and dy are stored
            // exactly as passed.
            bulletX[j] = x * 10;
            bulletY[j] = y * 10;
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
     * enemyType 0, nothing spawns and spawnCount is unchanged.
     */
    public void spawnObject(final int type, final int x, final int y) {
        int[] widths = {0, 23, 27, 27, 29, 31, 40, 38};
        int[] heights = {0, 28, 25, 26, 22, 18, 48, 46};
        int[] scores = {0, 100, 100, 100, 300, 1000, 2000, 5000};
        int[] hitPoints = {0, 3, 3, 3, 8, 50, 120, 150};
        for (int i = 0; i < 30; ++i) {
            if (enemyType[i] == 0) {
                // spawnCount counts every successful spawn and never goes down here.
                ++spawnCount;
                enemyType[i] = type;
                enemyAlive[i] = true;
                enemyDeathTimer[i] = 0;
                enemyWidth[i] = widths[type];
                enemyHeight[i] = heights[type];
                enemyPhase[i] = 0;
                enemyFireTimer[i] = 0;
                // Even slots get variant 0 and odd slots get variant 1, so neighbouring spawns
                // alternate.
                if (i % 2 == 0) {
                    enemySide[i] = 0;
                } else {
                    enemySide[i] = 1;
                }
                enemyMoveTimer[i] = 0;
                enemyHp[i] = 1;
                enemyScore[i] = scores[type];
                enemyX[i] = x;
                enemyY[i] = y;
                enemyHp[i] = hitPoints[type];
                switch (type) {
                    case 2: {
                        // The bullet pattern depends on which half the enemy spawns in. With
                        // screenWidth 176, pattern 4 places type 2 at x 136, 152 and 168, all
                        // above 88, so enemyPhase stays 0.
                        if (enemyX[i] <= screenWidth / 2) {
                            enemyPhase[i] = 10;
                        } else {
                            enemyPhase[i] = 0;
                        }
                        break;
                    }
                    case 3: {
                        if (enemyX[i] <= screenWidth / 2) {
                            enemyPhase[i] = 1;
                        } else {
                            enemyPhase[i] = 0;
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
    public void initBoss(final int n) {
        int[] coreScores = {0, 20000, 30000, 30000, 50000, 100000};
        int[] partScores = {0, 5000, 5000, 5000, 5000, 5000};
        int i = 0;
        // All five boss slots are cleared first, so parts left from a previous level never stay
        // alive. For example, the four side parts of level 4 would otherwise survive into level 5,
        // which uses only slot 0.
        while (i < 5) {
            bossAlive[i] = false;
            bossType[i] = 0;
            bossX[i] = 0;
            bossY[i] = 0;
            bossWidth[i] = 0;
            bossHeight[i] = 0;
            bossHp[i] = 0;
            bossMove[i] = 0;
            bossTimer[i] = 0;
            bossTargetMode[i] = 0;
            moveX[i] = 0;
            bossScore[i] = 0;
            ++i;
        }
        // Slot 0 is the main body and gets the larger drop value; slots 1 to 4 share the second
        // table.
        bossScore[0] = coreScores[n];
        i = 1;
        while (i < 5) {
            bossScore[i] = partScores[n];
            ++i;
        }
        switch (n) {
            case 1: {
                bossAlive[0] = true;
                bossType[0] = 1;
                // The body starts above the screen at y = -72, or -27 on level 5.
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 68;
                bossHeight[0] = 64;
                bossHp[0] = 700;
                bossMove[0] = 0;
                bossTimer[0] = 0;
                int j = 1;
                while (j <= 2) {
                    bossAlive[j] = true;
                    bossType[j] = 1;
                    bossWidth[j] = 35;
                    bossHeight[j] = 34;
                    bossHp[j] = 300;
                    bossMove[j] = 0;
                    bossTimer[j] = 0;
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
                bossAlive[0] = true;
                bossType[0] = 2;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 91;
                bossHeight[0] = 63;
                bossHp[0] = 1000;
                bossMove[0] = 0;
                bossTimer[0] = 0;
                int j = 1;
                while (j <= 2) {
                    bossAlive[j] = true;
                    bossType[j] = 2;
                    bossWidth[j] = 29;
                    bossHeight[j] = 27;
                    bossHp[j] = 400;
                    bossMove[j] = 0;
                    bossTimer[j] = 0;
                    ++j;
                }
                bossX[1] = bossX[0] - 29;
                bossY[1] = bossY[0] + 15;
                bossX[2] = bossX[0] + 29;
                bossY[2] = bossY[0] - 15;
                break;
            }
            case 3: {
                bossAlive[0] = true;
                bossType[0] = 3;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 80;
                bossHeight[0] = 63;
                bossHp[0] = 800;
                bossMove[0] = 0;
                bossTimer[0] = 0;
                int j = 1;
                while (j <= 2) {
                    bossAlive[j] = true;
                    bossType[j] = 3;
                    bossWidth[j] = 68;
                    bossHeight[j] = 46;
                    bossHp[j] = 500;
                    bossMove[j] = 0;
                    bossTimer[j] = 0;
                    ++j;
                }
                bossX[1] = bossX[0] - 21;
                bossY[1] = bossY[0] + 7;
                bossX[2] = bossX[0] + 21;
                bossY[2] = bossY[0] + 7;
                break;
            }
            case 4: {
                bossAlive[0] = true;
                bossType[0] = 4;
                bossX[0] = screenWidth / 2;
                bossY[0] = -72;
                bossWidth[0] = 54;
                bossHeight[0] = 81;
                bossHp[0] = 1500;
                bossMove[0] = 0;
                bossTimer[0] = 0;
                int j = 1;
                while (j <= 4) {
                    bossAlive[j] = true;
                    bossType[j] = 4;
                    bossWidth[j] = 15;
                    bossHeight[j] = 44;
                    bossHp[j] = 500;
                    bossMove[j] = 0;
                    bossTimer[j] = 0;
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
                bossAlive[0] = true;
                bossType[0] = 5;
                bossX[0] = screenWidth / 2;
                bossY[0] = -27;
                bossWidth[0] = 194;
                bossHeight[0] = 80;
                bossHp[0] = 4000;
                bossMove[0] = 0;
                bossTimer[0] = 0;
                break;
            }
            default:
                break;
        }
        // The maximum is taken from slot 0 only, so the parts' health is not included in it.
        bossMaxHp = bossHp[0];
    }

    /**
     * Per-call order: held action, then confirm or back (each ending the call), then the remaining
     * flags, then continuous movement on screen 8.
     */
    public void handleInput() {
        if (diagonalHeld) {
            switch (gameState) {

                case 8:
                    selectedRow = 0;
                    popupEntry = 0;
                    // Opening screen 30 starts on the row list (popupEntry 0) at the first row,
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
                        switch (cursorIndex) {
                            case 0:
                                // With accountState 0, starting from the title first opens screen
                                // 30 at entry 6. Otherwise a new game starts at once.
                                if (accountState == 0) {
                                    setScreen(30);
                                    popupEntry = 6;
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
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                // A failure to open forwardUrl is swallowed so the exit below
                                // still runs. Under MIDP, platformRequest may only take effect
                                // once the MIDlet exits.
                                try {
                                    MainMidlet.midletInstance.platformRequest(forwardUrl);
                                } catch (Exception e) {
                                }
                                try {
                                    midlet.destroyApp(false);
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                        }
                    } else switch (cursorIndex) {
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
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                MainMidlet.midletInstance.platformRequest(forwardUrl);
                            } catch (Exception e) {
                            }
                            try {
                                midlet.destroyApp(false);
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                    }
                    break;
                case 8:
                    // After all stages are cleared, confirm and back on screen 8 have no effect.
                    if (!gameOver) {
                        altTitleLayout = true;
                        setScreen(2);
                    }
                    break;
                case 10:
                    // In state 10, helpPage is the page index. Forward presses stop incrementing
                    // at 4. Reaching page 3 returns to screen 2, and the labels follow pages 0..2.
                    if (helpPage <= 3) {
                        helpPage++;
                        switch (helpPage) {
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
                    // Only round 1 advances here, and round becomes 2. Any later round
                    // returns to the title.
                    if (round == 1) {
                        nextStage();
                        round++;
                        setScreen(7);
                    } else {
                        setScreen(2);
                    }
                    break;
                case 14:
                    setScreen(2);
                    break;
                case 15:
                    // Leaving the shop at currentStage 5 or more goes to screen 13. Otherwise a
                    // pending bonus starts the next stage, or play resumes on screen 8.
                    if (currentStage >= 5) {
                        setScreen(13);
                    } else {
                        if (stageCleared) {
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
                    // A nonzero popupEntry is an open entry. Confirm passes its index minus one to
                    // onMenuAction, so 1..6 map to 0..5.
                    switch (popupEntry) {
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
                    if (popupEntry == 0) {
                        switch (selectedRow) {
                            case 0:
                                messageVisible = false;
                                setScreen(15);
                                break;
                            case 1:
                                popupEntry = 1;
                                break;
                            case 2:
                                popupEntry = 2;
                                break;
                            case 3:
                                popupEntry = 3;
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
                    if (!gameOver) {
                        frozen = !frozen;
                    }
                    break;
                case 10:
                    // Back presses stop decrementing at -2. Reaching -1 leaves to screen 2, and
                    // the labels mirror the forward direction.
                    if (helpPage > -2) {
                        helpPage--;
                        switch (helpPage) {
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
                    switch (cursorIndex) {
                        case 0:
                            // A purchase needs coins at or above the price (200000 here), the item
                            // not yet taken this visit, and a level below 3. With 250000 coins,
                            // buying leaves 50000 and raises spreadLevel from 1 to 2. Once the
                            // level is 3 and coins are enough, a press does nothing.
                            if (coins >= 200000 && itemCounts[0] == 1 && purchaseStates[0] == 0 && spreadLevel != 3) {
                                itemCounts[0]--;
                                purchaseStates[0] = 1;
                                coins -= 200000;
                                if (spreadLevel < 3) {
                                    spreadLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[0] == 0) {
                                purchaseStates[0] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 1:
                            if (coins >= 200000 && itemCounts[1] == 1 && purchaseStates[1] == 0 && laserLevel != 3) {
                                itemCounts[1]--;
                                purchaseStates[1] = 1;
                                coins -= 200000;
                                if (laserLevel < 3) {
                                    laserLevel++;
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
                                // Every purchase of item 3 adds a life, but lifeLevel stops
                                // rising at 3.
                                if (lifeLevel < 3) {
                                    lifeLevel++;
                                }
                            } else if (coins < 300000 && purchaseStates[3] == 0) {
                                messageVisible = true;
                                purchaseStates[3] = 2;
                            }
                            break;
                    }
                    break;
                case 30:
                    // On back, popupEntry 0..4 leave to screen 8. Value 5 goes to the title with
                    // the alternate layout switched off, and value 6 goes to the title unchanged.
                    switch (popupEntry) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            popupEntry = 0;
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


        if (firePressed) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        switch (cursorIndex) {
                            case 0:
                                if (accountState == 0) {
                                    setScreen(30);
                                    popupEntry = 6;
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
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                            case 4:
                                try {
                                    MainMidlet.midletInstance.platformRequest(forwardUrl);
                                } catch (Exception e) {
                                }
                                try {
                                    midlet.destroyApp(false);
                                    midlet.notifyDestroyed();
                                } catch (Exception e) {
                                }
                                break;
                        }
                    } else switch (cursorIndex) {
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
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                MainMidlet.midletInstance.platformRequest(forwardUrl);
                            } catch (Exception e) {
                            }
                            try {
                                midlet.destroyApp(false);
                                midlet.notifyDestroyed();
                            } catch (Exception e) {
                            }
                            break;
                    }
                    break;
                case 8:
                    // The phase toggle only acts while playerAlive is true. Returning to phase 0
                    // also restarts shotCooldown.
                    if (!playerAlive) {
                        break;
                    }
                    if (animPhase == 1) {
                        shotCooldown = 0;
                        animPhase = 0;
                    } else {
                        animPhase = 1;
                    }
                    break;


                case 15:
                    switch (cursorIndex) {
                        case 0:
                            if (coins >= 200000 && itemCounts[0] == 1 && purchaseStates[0] == 0 && spreadLevel != 3) {
                                itemCounts[0]--;
                                purchaseStates[0] = 1;
                                coins -= 200000;
                                if (spreadLevel < 3) {
                                    spreadLevel++;
                                    saveRecord();
                                }
                            } else if (coins < 200000 && purchaseStates[0] == 0) {
                                purchaseStates[0] = 2;
                                messageVisible = true;
                            }
                            break;
                        case 1:
                            if (coins >= 200000 && itemCounts[1] == 1 && purchaseStates[1] == 0 && laserLevel != 3) {
                                itemCounts[1]--;
                                purchaseStates[1] = 1;
                                coins -= 200000;
                                if (laserLevel < 3) {
                                    laserLevel++;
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
                                if (lifeLevel < 3) {
                                    lifeLevel++;
                                }
                            } else if (coins < 300000 && purchaseStates[3] == 0) {
                                messageVisible = true;
                                purchaseStates[3] = 2;
                            }
                            break;
                    }
                    break;
                case 30:
                    switch (popupEntry) {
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
                    if (popupEntry == 0) {
                        switch (selectedRow) {
                            case 0:
                                setScreen(15);
                                break;
                            case 1:
                                popupEntry = 1;
                                break;
                            case 2:
                                popupEntry = 2;
                                break;
                            case 3:
                                popupEntry = 3;
                                break;
                        }
                    }
                    break;
            }
            firePressed = false;
        }

        if (upPressed) {
            switch (gameState) {
                case 3:
                    if (cursorIndex > 0) {
                        cursorIndex--;
                    }
                    break;
                case 4:
                case 9:
                    if (cursorIndex > 0) {
                        cursorIndex--;
                    }
                    break;
                case 30:
                    if (popupEntry == 0) {
                        // This compares the old value. From row 0 it drops to -1 and is replaced
                        // by the last row, 3 with four names, so moving up wraps.
                        if (selectedRow-- == 0) {
                            selectedRow = shopMenuItems.length - 1;
                        }
                    }
                    break;
            }
            upPressed = false;
        }
        if (downPressed) {
            switch (gameState) {
                case 3:
                    if (cursorIndex < 3) {
                        cursorIndex++;
                    }
                    break;
                case 4:
                    // In states 4 and 9 the cursor cycles 0, 1, 2, 0. In state 3 it stops at 3
                    // without wrapping.
                    if (cursorIndex == 2) {
                        cursorIndex = 0;
                    } else {
                        if (cursorIndex < 3) {
                            cursorIndex++;
                        }
                    }
                    break;
                case 9:
                    if (cursorIndex == 2) {
                        cursorIndex = 0;
                    } else {
                        if (cursorIndex < 3) {
                            cursorIndex++;
                        }
                    }
                    break;
                case 30:
                    if (popupEntry == 0) {
                        // Moving down wraps the same way: the post-increment compares the old row,
                        // so leaving row 3 returns to 0.
                        if (selectedRow++ == shopMenuItems.length - 1) {
                            selectedRow = 0;
                        }
                    }
                    break;
            }
            downPressed = false;
        }
        if (leftHeld) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        // In state 2, left wraps 0 to 3 in the normal layout and 0 to 4 in the
                        // alternate one. Right in the block below wraps back, so the cursor covers
                        // 0..3 or 0..4.
                        if (cursorIndex == 0) {
                            cursorIndex = 3;
                        } else {
                            if (cursorIndex > -1) {
                                cursorIndex--;
                            }
                        }
                    } else if (cursorIndex == 0) {
                        cursorIndex = 4;
                    } else {
                        if (cursorIndex > -1) {
                            cursorIndex--;
                        }
                    }
                    break;
                case 15:
                    if (cursorIndex == 0) {
                        cursorIndex = 3;
                    } else {
                        if (cursorIndex > -1) {
                            cursorIndex--;
                        }
                    }
                    break;
            }
            leftHeld = false;
        }
        if (rightHeld) {
            switch (gameState) {
                case 2:
                    if (!altTitleLayout) {
                        if (cursorIndex == 3) {
                            cursorIndex = 0;
                        } else {
                            if (cursorIndex < 5) {
                                cursorIndex++;
                            }
                        }
                    } else if (cursorIndex == 4) {
                        cursorIndex = 0;
                    } else {
                        if (cursorIndex < 5) {
                            cursorIndex++;
                        }
                    }
                    break;
                case 15:
                    // The state 15 cursor cycles through the four shop items 0..3 in both
                    // directions.
                    if (cursorIndex == 3) {
                        cursorIndex = 0;
                    } else {
                        if (cursorIndex < 4) {
                            cursorIndex++;
                        }
                    }
                    break;
            }
            rightHeld = false;
        }

        switch (gameState) {

            case 8:
                if (playerAlive) {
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
                            // Keys 4 and 6 also raise leftHeld and rightHeld. These flags are set
                            // after this call's flag blocks have run, so the next call consumes
                            // them; in state 8 that only clears them.
                            leftHeld = true;
                        }
                        if (0 != (keyFlags & 0x400000)) {
                            accelerateX(3);
                            rightHeld = true;
                        }
                        if (0 != (keyFlags & 0x1000000)) accelerateY(3);
                    }
                }

                // Clamping runs after movement and even when playerAlive is false. It keeps playerX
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

    // speeds up horizontally in the given direction, up to 6 per step
    public void accelerateX(int dir) {
        if (dir < 0) {
            // speedX carries the horizontal speed. Reversing direction or starting from rest
            // jumps straight to 3, and each further call in the same direction adds 1 up to 6.
            // Three calls to the right from rest move playerX by 3+4+5 = 12.
            if (speedX >= 0) {
                speedX = -3;
            } else if (speedX > -3 * 2) {
                speedX--;
            }
        }
        if (dir > 0) {
            if (speedX <= 0) {
                speedX = 3;
            } else if (speedX < 3 * 2) {
                speedX++;
            }
        }
        playerX = playerX + speedX;
    }

    // speeds up vertically in the given direction, up to 6 per step
    public void accelerateY(int dir) {
        if (dir < 0) {
            // speedY carries the vertical speed, following the same rule as accelerateX: 3 on a
            // start or reversal, then growing by 1 up to 6.
            if (speedY >= 0) {
                speedY = -3;
            } else if (speedY > -3 * 2) {
                speedY--;
            }
        }
        if (dir > 0) {
            if (speedY <= 0) {
                speedY = 3;
            } else if (speedY < 3 * 2) {
                speedY++;
            }
        }
        playerY = playerY + speedY;
    }

    public void resetGame() {
        // The first round depends on option flag 0: round 1 when it is set, otherwise round 2.
        if (optionFlags[0]) {
            round = 1;
        } else {
            round = 2;
        }
        currentStage = 1;
        coins = 0;
        shieldTime = 0;
        lives = 0;
        rankPoints = 0;
        bombStock = 1;

        lifeLevel = 0;
        playerExplosionPending = true;
        explosionSuppressed = false;
        collisionDisabled = false;
        damageBoost = false;
        invincibleSeconds = 30;
        countdownSeconds = 40;
        invincibleTicks = 0;
        doubleTicks = 0;

        // initLevel runs last, so the per-level fields it resets are cleared on every new game as
        // well as on each level start.
        initLevel();
    }

    public void initLevel() {
        int i;
        for (i = 0; i < 4; i++) {
            purchaseStates[i] = 0;
            itemCounts[i] = 1;
        }
        stage = 0;
        gameOver = false;
        stageCleared = false;
        playerAlive = true;
        deathTimer = 0;
        playerX = screenWidth / 2;
        // The division happens before the multiply, so the result is truncated. With a height of
        // 210 this gives 52*3 = 156. screenWidth and screenHeight must already be set, or the
        // player starts at (0, 0).
        playerY = screenHeight / 4 * 3;
        speedX = 0;
        speedY = 0;
        attackMode = 0;
        animPhase = 0;
        // baseLives runs from 6 to 9 for lifeLevel 0 to 3. Any other lifeLevel leaves the
        // previous baseLives in place.
        if (lifeLevel == 0) {
            baseLives = 3 + 3;
        } else if (lifeLevel == 1) {
            baseLives = 3 + 4;
        } else if (lifeLevel == 2) {
            baseLives = 3 + 5;
        } else if (lifeLevel == 3) {
            baseLives = 3 + 6;
        }
        powerTimer = 0;
        bulletCount = 0;
        stagePhase = 0;
        warningTimer = 0;
        clearTimer = 0;
        laserFrame = 0;
        laserLength = 0;
        bannerTimer = 20;
        blinkTimer = 0;
        waveIndex = 0;
        gameOverTimer = 0;
        missCount = 0;
        spawnCount = 0;
        removedCount = 0;
        collisionDisabled = false;
        damageBoost = false;
        invincibleSeconds = 30;
        countdownSeconds = 40;
        invincibleTicks = 0;
        doubleTicks = 0;
        for (i = 0; i < 30; i++) {
            shotActive[i] = false;
        }
        for (i = 0; i < 50; i++) {
            bulletActive[i] = false;
        }
        spawnTimer = 0;
        for (i = 0; i < 30; i++) {
            enemyType[i] = 0;
            enemyAlive[i] = false;
            enemyFireTimer[i] = 0;
        }
        for (i = 0; i < 5; i++) {
            bossType[i] = 0;
            bossAlive[i] = false;
            bossDeathAnim[i] = 0;
            bossTargetMode[i] = 0;
        }
        targetActive = false;
        targetX = 0;
        targetY = 0;
    }

    public void setScreen(int screen) {
        // Timing and load progress are reset before the switch, so each screen starts from the
        // same defaults. A case may then override frameIntervalMs.
        gameState = screen;
        cursorIndex = 0;
        loadStep = 0;
        frameIntervalMs = 100;

        switch (screen) {
            case 1:
                logoTimer = 0;
                break;
            case 2:
                loadCounter = 0;
                System.gc();
                break;
            case 7:
                // Dropping every cached image before System.gc() allows their memory to be
                // reclaimed on entering screen 7.
                for (int i = 0; i < bossImages.length; i++) {
                    bossImages[i] = null;
                }
                System.gc();
                break;
            case 8:
                // Option flag 1 selects the frame interval: 100 ms when set, 150 ms otherwise.
                if (optionFlags[1]) {
                    frameIntervalMs = 100;
                } else {
                    frameIntervalMs = 150;
                }
                break;
            case 10:
                helpPage = 0;
                break;
            case 12:
                if (spawnCount > 0) {
                    // missCount becomes a whole percentage. With spawnCount 8 and removedCount 2 it
                    // is (8-2)*100/8 = 75. The spawnCount > 0 guard keeps the division from
                    // throwing when nothing was counted.
                    missCount = (spawnCount - removedCount) * 100 / spawnCount;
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
            case KEY_POUND:
                // Each key owns one bit in keyFlags.
                keyFlags = keyFlags | 8;
                break;
            case KEY_STAR:
                keyFlags = keyFlags | 0x400;
                break;
            case KEY_NUM0:
                keyFlags = keyFlags | 0x10000;
                // fireRequested and the bullet position are set on every '0' press. bombFlying is
                // set only while bombStock is at least 1, and each such press uses up one bomb.
                if (bombStock >= 1) {
                    bombFlying = true;
                    bombStock--;
                }
                bombY = playerY - 8;
                bombX = playerX;
                fireRequested = true;
                break;
            case KEY_NUM1:
                keyFlags = keyFlags | 0x20000;
                // Pressing a direction clears the bit of the opposite key (1/9, 2/8, 3/7, 4/6), so
                // keyFlags never holds both keys of an opposing pair from one press.
                keyFlags &= (~0x2000000);
                diagonalHeld = true;
                break;
            case KEY_NUM2:
                keyFlags = keyFlags | 0x40000;
                keyFlags &= (~0x1000000);
                upPressed = true;
                break;
            case KEY_NUM3:
                keyFlags = keyFlags | 0x80000;
                keyFlags &= (~0x800000);
                diagonalHeld = true;
                break;
            case KEY_NUM4:
                keyFlags = keyFlags | 0x100000;
                keyFlags &= (~0x400000);
                leftHeld = true;
                break;
            case KEY_NUM5:
                keyFlags = keyFlags | 0x200000;
                firePressed = true;
                break;
            case KEY_NUM6:
                keyFlags = keyFlags | 0x400000;
                keyFlags &= (~0x100000);
                rightHeld = true;
                break;
            case KEY_NUM7:
                keyFlags = keyFlags | 0x800000;
                keyFlags &= (~0x80000);
                diagonalHeld = true;
                break;
            case KEY_NUM8:
                keyFlags = keyFlags | 0x1000000;
                keyFlags &= (~0x40000);
                downPressed = true;
                break;
            case KEY_NUM9:
                keyFlags = keyFlags | 0x2000000;
                keyFlags &= (~0x20000);
                diagonalHeld = true;
                break;
            default:
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    gameAction = 0;
                }
                switch (gameAction) {
                    // Each game action mirrors digit key 2, 4, 6, 8 or 5, including clearing the
                    // opposite bit.
                    case UP:
                        keyFlags = keyFlags | 0x40000;
                        keyFlags &= (~0x1000000);
                        upPressed = true;
                        break;
                    case LEFT:
                        keyFlags = keyFlags | 0x100000;
                        keyFlags &= (~0x400000);
                        leftHeld = true;
                        break;
                    case RIGHT:
                        keyFlags = keyFlags | 0x400000;
                        keyFlags &= (~0x100000);
                        rightHeld = true;
                        break;
                    case DOWN:
                        keyFlags = keyFlags | 0x1000000;
                        keyFlags &= (~0x40000);
                        downPressed = true;
                        break;
                    case FIRE:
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
            case KEY_POUND:
                keyFlags = keyFlags & (~8);
                break;
            case KEY_STAR:
                keyFlags = keyFlags & (~0x400);
                // Releasing '*' hands the running coinsEarned over to lastValue, sets
                // hasLastValue, and starts a fresh count.
                lastValue = coinsEarned;
                hasLastValue = true;
                coinsEarned = 0;
                break;
            case KEY_NUM0:
                keyFlags = keyFlags & (~0x10000);
                break;
            case KEY_NUM1:
                keyFlags = keyFlags & (~0x20000);
                diagonalHeld = false;
                break;
            case KEY_NUM2:
                keyFlags = keyFlags & (~0x40000);
                break;
            case KEY_NUM3:
                keyFlags = keyFlags & (~0x80000);
                diagonalHeld = false;
                break;
            case KEY_NUM4:
                keyFlags = keyFlags & (~0x100000);
                leftHeld = false;
                break;
            case KEY_NUM5:
                keyFlags = keyFlags & (~0x200000);
                break;
            case KEY_NUM6:
                keyFlags = keyFlags & (~0x400000);
                rightHeld = false;
                break;
            case KEY_NUM7:
                keyFlags = keyFlags & (~0x800000);
                diagonalHeld = false;
                break;
            case KEY_NUM8:
                keyFlags = keyFlags & (~0x1000000);
                break;
            case KEY_NUM9:
                keyFlags = keyFlags & (~0x2000000);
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
                    case UP:
                        keyFlags = keyFlags & (~0x40000);
                        break;
                    case LEFT:
                        keyFlags = keyFlags & (~0x100000);
                        leftHeld = false;
                        break;
                    case RIGHT:
                        keyFlags = keyFlags & (~0x400000);
                        rightHeld = false;
                        break;
                    case DOWN:
                        keyFlags = keyFlags & (~0x1000000);
                        break;
                    case FIRE:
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
     * compute a step vector from (fromX, fromY) towards (toX, toY)
     * return -- a 2 elements int array:
     *          r[0] = x coordinate of vector
     *          r[1] = y coordinate of vector
     */
    public int[] computeStepVector(int fromX, int fromY, int toX, int toY, int factor) {
        // algorithm: the longer axis moves by SPEED, the other one in proportion, then scale by factor
        int x = 0, y = 0, SPEED = 9;
        // The longer axis always moves by SPEED (9) and the shorter moves in proportion, truncated
        // toward zero by integer division. From (0,0) to (30,10) with factor 2: x = 9, y = 9*10/30
        // = 3, so the result is (18, 6). Each division has a nonzero divisor because that axis
        // distance is strictly larger than the other.
        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if (toX < fromX) {
                x = -SPEED;
            } else {
                x = SPEED;
            }

            if (toY < fromY) {
                y = -SPEED * Math.abs(fromY - toY) / Math.abs(fromX - toX);
            } else {
                y = SPEED * Math.abs(fromY - toY) / Math.abs(fromX - toX);
            }
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if (toY < fromY) {
                y = -SPEED;
            } else {
                y = SPEED;
            }

            if (toX < fromX) {
                x = -SPEED * Math.abs(fromX - toX) / Math.abs(fromY - toY);
            } else {
                x = SPEED * Math.abs(fromX - toX) / Math.abs(fromY - toY);
            }
        } else {
            if (toY < fromY) {
                y = -SPEED;
            } else {
                y = SPEED;
            }
            if (toX < fromX) {
                x = -SPEED;
            } else {
                x = SPEED;
            }
        }
        return new int[]{x * factor, y * factor};
    }
}
