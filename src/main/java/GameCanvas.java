import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable, CommandListener {

    public boolean paused = false;

    private boolean messageVisible = false;
    private boolean collisionDisabled = false;
    private boolean initialized = false;
    public boolean purchaseRequested;
    public int accountState = 0;
    private int invincibleSeconds = 30;
    public boolean musicEnabled = true;
    public int pageIndex = 0;
    private int countdownSeconds = 40;
    private int comboCount = 0;
    private int doubleTicks = 0;
    private int[] bossFlags = new int[2];
    private int nextScene = 4;
    public String[] introTexts = new String[]{"开始游戏", "需要2元", "此后免费!"};
    public String forwardUrl = "http://3g.qq.com/forward.jsp?from=kjavagame&bid=4";
    public Popup dialogState = null;
    public String[] promptTexts = new String[]{"按1，3，7，9可", "开启购买功能"};
    public int fireCounter = 0;
    public int selectedIndex = 0;
    public int escapeCount = 0;
    public Image fontImage;
    public Image[] logoImages = new Image[2];
    public Image arrowImage;
    public boolean frozen = false;
    public boolean blinkToggle;
    private int animTick = 0;
    private Image heroImage;
    private Image backgroundImage;
    private Image backBuffer;
    private Font font;
    public boolean altTitleLayout;
    public boolean[] enemyAlive = new boolean[30];
    public boolean[] enemyRightSide = new boolean[30];
    public boolean shopOpen = false;
    public Image bossShotLeft;
    public boolean loopRunning = true;
    public Image[] playerImages = new Image[3];
    public Image bossShotRight;
    public int animFrame = 0;
    public boolean sfxOn = true;
    public boolean exitRequested = false;
    public int stage;
    public int difficulty = 0;
    public int killCount = 0;
    public int[] itemCounts = new int[4];
    public boolean fireRequested = false;
    public boolean bossSpawned = false;
    public boolean explosionActive = false;
    public boolean active = true;
    public int hintFrames = 0;
    public int beamStep = 0;
    public int enemyBurstCount = 0;
    public Image arrowImage2;
    public Image explosionImage;
    public int[] itemCounts2 = new int[4];
    public boolean dead = false;
    public boolean facingLeft = false;
    public boolean adWatched = false;
    public boolean useBomb = false;
    public boolean bossFacingRight = false;
    public boolean bossFacingLeft = false;
    public boolean hovering = false;
    public boolean attacking = false;
    public boolean[] unlockedStages = new boolean[9];
    public Image beamImage;
    public Image cursorImage;
    public Image bombIconImage;
    public Image[] bulletImages = new Image[4];
    public int bulletX;
    public int bulletX2;
    public byte bombStock = 1;
    public byte sfxTrack = 0;
    public boolean bulletFired = false;
    public boolean bombHeld;
    public int[] enemyVariant = new int[30];
    public int defenseLevel = 1;
    public int[] enemyTimers = new int[30];
    public Image[] backgroundImages = new Image[5];
    public int[] highScores = new int[10];
    public static int attackLevel = 1;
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
    public static final int[] cosTable = new int[]{
        10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10,
        -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10,
        10, 10, 9, 8, 7, 6, 3, 2};
    public static final int[] sinTable = new int[]{
        0, -2, -3, -6, -7, -8, -9, -10,
        -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10,
        10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
    public static final int[] sizePair = new int[]{50, 30};
    public static final int[] reverseSizePair = new int[]{30, 50};
    public static int gameState = 6;
    public static int frameIntervalMs = 100;
    public static int loadProgress = 0;
    public static int keyFlags = 0;
    public static int bonusPoints = 0;
    public static boolean actionPending = false;
    public static boolean backPending = false;
    public static boolean bossDefeated = false;
    public static boolean netConnected = false;
    public static boolean cheatEnabled = false;
    public static boolean leftHeld = false;
    public static boolean replayMode = false;
    public static boolean actionHeld = false;
    public static int pageIndex2 = 0;
    public static int loadCounter = 0;
    public static int gameOverTicks = 0;
    public static int lastTick = 0;
    public static int maxEnemies = 0;
    public static String[] stageNames = null;
    public static String[] helpLines = null;
    public InputStream resourceStream;
    public static String leftLabel = "";
    public static String bottomRightText = "";
    public static int weaponTimer = 0;
    public static Image logoSprite;
    public static Image hudImage;
    public Image[] actorImages = new Image[12];
    public Image[] bossImages2 = new Image[7];
    public Image[] bossImages = new Image[22];
    public Image[] hudIcons = new Image[21];
    public Image[] coinImages = new Image[10];
    public static boolean firstFrame = true;
    public static int eventCounter = 0;
    public static int playerX;
    public static int playerY;
    public static int introTimer;
    public static int menuRows;
    public static int attackMode;
    public static int animPhase;
    public static int cooldown = 0;
    public static int bonusCount = 0;
    public static int animCounter;
    public static int cameraY;
    public static int fadeAlpha;
    public boolean[] enemyHit = new boolean[30];
    public int[] enemyHp = new int[30];
    public int[] enemySpeed = new int[30];
    public int[] rankValues = new int[30];
    public int[] enemyDelay = new int[30];
    public int[] delays = new int[30];
    public int enemyCount;
    public int[] enemyFrame = new int[30];
    public boolean[] activeFlags = new boolean[30];
    public int[] enemyHp2 = new int[30];
    public int[] enemyX = new int[30];
    public int[] enemyY = new int[30];
    public int[] enemyStates = new int[30];
    public int[] bulletType = new int[30];
    public int[] enemyCounter = new int[30];
    public int[] enemyDeadTicks = new int[30];
    public int[] enemyDropType = new int[30];
    public int[] enemyPhase = new int[30];
    public static int bulletCount = 0;
    public static int[] cooldownTimes = new int[5];
    public static boolean[] alive = new boolean[5];
    public static boolean[] bossHit = new boolean[5];
    public static int bossMaxHp = 0;
    public static int[] bossHealth = new int[5];
    public static int[] anchorX = new int[5];
    public static int[] anchorY = new int[5];
    public static int[] bossWidth = new int[5];
    public static int[] bossHeight = new int[5];
    public static int[] bossPhaseState = new int[5];
    public static int[] bossTick = new int[5];
    public static int[] bossAttackMode = new int[5];
    public static int[] moveX = new int[5];
    public static int[] bossDeadTicks = new int[5];
    public static int[] bossDropType = new int[5];
    public static boolean aimingLaser;
    public static int aimX;
    public static int aimY;
    public boolean[] bulletUsed = new boolean[50];
    public int[] effectType = new int[50];
    public int[] effectX = new int[50];
    public int[] effectY = new int[50];
    public int[] bulletDx = new int[50];
    public int[] bulletDy = new int[50];
    public int[] bulletAge = new int[50];
    public static int[] weaponCharges = new int[5];
    public static int bulletCount2 = 0;
    public static boolean[] optionFlags = new boolean[3];
    public static int levelStage = 1;
    public static int difficultyLevel = 1;
    public static int coins = 0;
    public static int attackTick = 0;
    public static int shieldTime = 0;
    public static int rankPoints = 0;
    public static int missCount = 0;
    public static int dashCount = 0;
    public static int extraLives = 0;
    public static int comboMultiplier = 1;
    public static int baseLives = 5;
    public static boolean bonusPending = false;
    public static boolean allStagesCleared = false;
    public static int gameMode = 0;
    public static int goldAwarded = 0;
    public static int ammoCount = 0;
    public static int bonusTimer = 0;
    public static int endTimer = 0;
    public static int healthPack = 0;
    public static int accuracy = 0;
    public static int[] keyStates = new int[2];

    private int messageScrollX;
    public String[] shopItemNames = new String[]{"进入商店", "购买金钱", "购买无敌", "购买双倍"};
    public String[] shopTipTexts = new String[]{"使用此功能可", "以购买金币，直", "接获得20万", "收费2元"};
    public String[] cheatTexts = new String[]{"开启无敌模式，", "持续30秒。过关", "无效，收费2元"};
    public String[] doubleTexts = new String[]{"开启双倍攻击可", "以让你更加有效", "的消灭敌人，持", "续40秒，过关无效。", "收费2元"};
    public String[] deathTexts = new String[]{"真可惜，您死亡了，", "但没关系，您可", "以选择复活继续", "游戏，复活2元."};
    public String[] levelTexts = new String[]{"想要继续挑战吗？", "后面的关卡更精彩，", "试试吧！,此后免费！",
        "关卡开启2元！"};
    private int selectedRow = 0;
    private int gameState2 = 0;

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
            highScores[i] = 0;
        }
        for (int i = 0; i < 4; i++) {
            itemCounts2[i] = 0;
        }

        for (int i = 0; i < 30; i++) {
            enemyAlive[i] = false;
            enemyRightSide[i] = true;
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
                    comboCount = 0;
                    setScreen(8);
                    break;
                case 2:
                    initialized = true;
                    countdownSeconds = 40;
                    doubleTicks = 0;
                    setScreen(8);
                    break;
                case 3:
                    firstFrame = true;
                    if (difficulty == 0) {
                        baseLives = 6;
                    } else if (difficulty == 1) {
                        baseLives = 7;
                    } else if (difficulty == 2) {
                        baseLives = 8;
                    } else if (difficulty == 3) {
                        baseLives = 9;
                    }

                    playerX = screenWidth / 2;
                    playerY = (screenHeight / 4) * 3;
                    setScreen(8);
                    break;
                case 4:
                    if (nextScene == 4) {
                        bossFlags[0] = 1;
                        cooldownTimes[0] = 0;
                    } else {
                        cooldownTimes[0] = 0;
                        if (levelStage != 1) {
                            purchaseRequested = true;
                        }
                        bossFlags[1] = 1;
                    }
                    bonusPending = true;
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
        try {
            RecordStore saveData = RecordStore.openRecordStore("ddd", true);
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(byteOutput);
            for (int i = 0; i < 2; i++) {
                dataOutput.writeInt(bossFlags[i]);
            }
            dataOutput.writeInt(defenseLevel);
            dataOutput.writeInt(attackLevel);
            dataOutput.writeInt(accountState);
            byte[] buffer2 = byteOutput.toByteArray();
            if (saveData.getNumRecords() > 0) {
                saveData.setRecord(1, buffer2, 0, buffer2.length);
            } else {
                saveData.addRecord(buffer2, 0, buffer2.length);
            }
            byteOutput.close();
            saveData.closeRecordStore();
        } catch (Exception e2) {
            System.out.println("Can't save Role RMS");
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
                defenseLevel = dataInput.readInt();
                attackLevel = dataInput.readInt();
                accountState = dataInput.readInt();
                dataInput.close();
                byteInput.close();
            }
            saveData.closeRecordStore();
        } catch (Exception e2) {
            System.out.println("Can't load Role RMS");
        }
    }
}
