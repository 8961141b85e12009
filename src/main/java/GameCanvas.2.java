import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws every screen of the game from paint(), chosen by gameState, and
 * drives frames from its own thread in run(). Many animation counters are advanced inside paint()
 * itself, so each delivered paint moves them one step.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
	public boolean optionFlag = false;
	private boolean messageVisible = false;
	private boolean collisionDisabled = false;
	private boolean doubleMode = false;
	/**
	 * Seconds left on the invincibility display, restored to 30 when it runs out.
	 */
	private int invincibleSeconds = 30;
	public boolean running = true;
	/**
	 * Seconds left on the double-mode display, restored to 40 when it runs out.
	 */
	private int countdownSeconds = 40;
	private int comboCount = 0;
	private int doubleTicks = 0;
	public String[] startGamePrompt = {"\u5f00\u59cb\u6e38\u620f", "\u9700\u89812\u5143", "\u6b64\u540e\u514d\u8d39!"};
	public String[] promptTexts = {"\u63091\uff0c3\uff0c7\uff0c9\u53ef", "\u5f00\u542f\u8d2d\u4e70\u529f\u80fd"};
	public int frameCount = 0;
	public int extraCounter = 0;
	public Image fontImage;
	public Image arrowImage;
	public boolean paused = false;
	public boolean blinkToggle;
	private int animTick = 0;
	private Image heroImage;
	private Image backgroundImage;
	private Image backBuffer;
	private Font font;
	public boolean altTitleLayout;
	public boolean[] enemyTwoFirstFrame = new boolean[30];
	public boolean[] enemyTwoLastFrame = new boolean[30];
	public Image bossShotLeft;
	public Image bossShotRight;
	public int bossBlinkFrame = 0;
	public int defenseLevel = 0;
	public boolean explosionSuppressed = false;
	public boolean explosionActive = false;
	public boolean playerExplosionPending = true;
	public int explosionFrame = 0;
	public int beamCount = 0;
	public int beatCount = 0;
	public Image purchaseMarkImage;
	public Image lifeUpgradeImage;
	/**
	 * Shop status per item: 0 idle, 1 bought, 2 not enough coins.
	 */
	public int[] itemCounts2 = new int[4];
	public boolean enemyOneLastFrame = false;
	public boolean enemyOneFirstFrame = false;
	public boolean enemyThreeFirstFrame = false;
	public boolean enemyThreeLastFrame = false;
	public Image beamImage;
	public Image cursorImage;
	public Image bombIconImage;
	public Image[] bulletImages = new Image[4];
	public int bombY;
	public int bombX;
	/**
	 * Number of bomb icons shown in the HUD.
	 */
	public byte bombStock = 1;
	public boolean bulletFired = false;
	public boolean bombHeld;
	public int spreadLevel = 1;
	public Image[] backgroundImages = new Image[5];
	/**
	 * Background scroll offsets, two per stage: [0],[1] stage 4, [2],[3] stage 1, [4],[5] stage 2,
	 * [6],[7] stage 3, [8],[9] stage 5.
	 */
	public int[] bossYPos = new int[10];
	public static int attackLevel = 1;
	public MainMidlet midlet;
	public int screenWidth;
	public int screenHeight;
	public final int fontHeight = Font.getDefaultFont().getHeight();
	/**
	 * Screen codes handled by paint(): 0 loading, 2 title menu, 5 about, 6 splash, 7 wait bar, 8
	 * in-game, 10 help, 15 shop and 30 purchase popups. Any other value draws only the soft-key
	 * labels. It starts at 6, the splash.
	 */
	public static int gameState = 6;
	/**
	 * Frame period in milliseconds for run(). The on-screen second counters assume ten frames per
	 * second, which holds at the default of 100.
	 */
	public static int frameIntervalMs = 100;
	public static int loadProgress = 0;
	public static boolean leftHeld = false;
	public static boolean replayMode = false;
	public static int lastTick = 0;
	public static String leftLabel = "";
	public static String bottomRightText = "";
	public static Image logoSprite;
	public static Image hudImage;
	public Image[] actorImages = new Image[12];
	public Image[] bossImages2 = new Image[7];
	public Image[] bossImages = new Image[22];
	public Image[] hudIcons = new Image[21];
	public Image[] coinImages = new Image[10];
	public static boolean firstFrame = true;
	public static int playerX;
	public static int playerY;
	public static int attackMode;
	public static int shiftTimer = 0;
	public static int frameOffset;
	public static int fadeAlpha;
	/**
	 * Player bullet pool of 30 slots. bulletType indexes hudIcons when a bullet is drawn.
	 */
	public boolean[] bulletActive = new boolean[30];
	public int[] bulletType = new int[30];
	public int[] bulletX = new int[30];
	public int[] bulletY = new int[30];
	/**
	 * enemyFrame 0 marks an empty enemy slot; values 1 to 7 pick the sprite.
	 */
	public int[] enemyFrame = new int[30];
	public boolean[] enemyHit = new boolean[30];
	public int[] enemyX = new int[30];
	public int[] enemyY = new int[30];
	public static int enemySpawnTimer = 0;
	/**
	 * Boss type for each of the five parts, 1 to 5. Any other value draws nothing.
	 */
	public static int[] bossInfo = new int[5];
	public static boolean[] bossFlipped = new boolean[5];
	public static int bossFullHP = 0;
	public static int[] bossHP = new int[5];
	public static int[] anchorX = new int[5];
	public static int[] anchorY = new int[5];
	public static int[] bossAttackPhase = new int[5];
	public static int[] bossDeathAnim = new int[5];
	public static boolean aimingLaser;
	public static int aimX;
	public static int aimY;
	/**
	 * Active flag for each of the 50 dropped-item slots. effectX and effectY hold positions in
	 * tenths of a pixel.
	 */
	public boolean[] coinUsed = new boolean[50];
	public int[] effectType = new int[50];
	public int[] effectX = new int[50];
	public int[] effectY = new int[50];
	public static int levelStage = 1;
	public static int difficultyLevel = 1;
	public static int coins = 0;
	public static int baseLives = 5;
	public static boolean bonusPending = false;
	public static boolean allStagesCleared = false;
	public static int gameMode = 0;
	public static int ammoCount = 0;
	public static int healthPack = 0;
	public String[] shopMenuItems = {"\u8fdb\u5165\u5546\u5e97", "\u8d2d\u4e70\u91d1\u94b1", "\u8d2d\u4e70\u65e0\u654c",
			"\u8d2d\u4e70\u53cc\u500d"};
	public String[] buyCoinsInfo = {"\u4f7f\u7528\u6b64\u529f\u80fd\u53ef", "\u4ee5\u8d2d\u4e70\u91d1\u5e01\uff0c\u76f4",
			"\u63a5\u83b7\u5f9720\u4e07", "\u6536\u8d392\u5143"};
	public String[] invincibleInfo = {"\u5f00\u542f\u65e0\u654c\u6a21\u5f0f\uff0c", "\u6301\u7eed30\u79d2\u3002\u8fc7\u5173",
			"\u65e0\u6548\uff0c\u6536\u8d392\u5143"};
	private int popupIndex = 0;

	/**
	 * Draws the screen for gameState, then the two soft-key labels on every screen. Besides
	 * drawing, it advances background scroll, explosion frames, blink toggles and the bonus
	 * countdowns, so extra calls speed all of those up.
	 */
	public void paint(Graphics g) {
		screen: switch (gameState) {
		case 0:
			// loading screen with progress bar
			g.drawImage(backBuffer, (screenWidth - backBuffer.getWidth()) / 2, (screenHeight - backBuffer.getHeight()) / 2, 0);
			for (int i = 0; i < promptTexts.length; i++) {
				g.drawString(promptTexts[i], (screenWidth - font.stringWidth(promptTexts[i])) / 2 - 10, (screenHeight - 140) / 2 + i * 20, 0);
			}
			g.setColor(0x808080);
			g.drawRect((getWidth() - backBuffer.getWidth()) / 2,
					(getHeight() - backBuffer.getHeight()) / 2 + backBuffer.getHeight() + 10, backBuffer.getWidth(), 8);
			g.setColor(0xFFFFFF);
			g.setColor(0x00D903);
			// The fill grows from 1 px at loadProgress 6 to 100 px at 22. For example, 14 gives 8
			// * 99 / 16 + 1 = 50 px. Below 6 the width drops to zero or less and nothing is
			// filled.
			g.fillRect((getWidth() - backBuffer.getWidth()) / 2 + 1,
					(getHeight() - backBuffer.getHeight()) / 2 + backBuffer.getHeight() + 11, (loadProgress - 6) * 99 / 16 + 1, 6);
			g.setColor(0xFFFFFF);
			break;
		case 2:
			// title menu
			try {
				if (logoSprite == null)
					logoSprite = Image.createImage("/title.png");
				if (arrowImage == null)
					arrowImage = Image.createImage("/imgjt.png");
				if (fontImage == null)
					fontImage = Image.createImage("/imgfont.png");
				if (arrowImage == null)
					arrowImage = Image.createImage("/imgjt.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Font.getFont(64, 1, 8) is a small bold proportional font.
			g.setFont(Font.getFont(64, 1, 8));
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Anchor 20 is TOP|LEFT. Elsewhere, 3 centres the image on the point, 17 is
			// TOP|HCENTER, and 0 is treated as TOP|LEFT.
			g.drawImage(logoSprite, 0, 0, 20);
			if (!altTitleLayout) {
				// fontImage is a vertical strip of 13 px menu labels. The 60 x 13 clip shows one
				// row, and shifting the image up by a multiple of 13 picks it: 0, 13, 26, 65 and
				// 91 px are rows 0, 1, 2, 5 and 7 for selections 0 to 4.
				switch (lastTick) {
				case 0:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 53) / 2, screenHeight - 30 - 4, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 1:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 53) / 2, screenHeight - 30 - 4 - 13, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 2:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 26, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 3:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 65, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 4:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 91, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				default:
					break;
				}
			} else {
				// The alternate layout has six entries. It starts with row 6 (78 px), then rows 0,
				// 1, 2, 5 and 7.
				switch (lastTick) {
				case 0:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 78, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 1:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 2:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 13, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 3:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 26, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 4:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 65, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					break;
				case 5:
					g.setClip((screenWidth - 60) / 2, screenHeight - 30 - 4, 60, 13);
					g.drawImage(fontImage, (screenWidth - 60) / 2, screenHeight - 30 - 4 - 91, 20);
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
				g.drawImage(arrowImage, 48, screenHeight - 30 - 4, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				// The right arrow is drawn 8 px left of its clip, so the clip shows the second 8
				// px frame of arrowImage; the left arrow shows the first.
				g.setClip((screenWidth - 53) / 2 + 53 + 1 + 4, screenHeight - 30 - 4, 8, 13);
				g.drawImage(arrowImage, (screenWidth - 53) / 2 + 53 + 1 + 4 - 8, screenHeight - 30 - 4, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			break;
		case 5:
			// about screen
			g.setFont(Font.getFont(64, 0, 8));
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
				if (heroImage == null)
					heroImage = Image.createImage("/net.png");
				if (backBuffer == null)
					backBuffer = Image.createImage("/cp.png");
				if (backgroundImage == null)
					backgroundImage = Image.createImage("/sp.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			font = Font.getFont(64, 1, 8);
			g.setFont(font);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// run() advances animTick once per frame. Ticks 0 to 19 show the first image and 20 to
			// 39 the second, about two seconds each at 100 ms. Ticks 40 and 41 switch to the
			// loading screen.
			if (animTick < 20) {
				g.setColor(255, 0, 0);
				g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", getWidth() / 2, getHeight() - 30, 17);
				g.drawImage(heroImage, (getWidth() - heroImage.getWidth()) / 2, (getHeight() - heroImage.getHeight()) / 2, 0);
				break;
			}
			if (animTick < 40) {
				g.setColor(255, 0, 0);
				g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", getWidth() / 2, getHeight() - 30, 17);
				g.drawImage(backgroundImage, (getWidth() - backgroundImage.getWidth()) / 2,
						(getHeight() - backgroundImage.getHeight()) / 2, 0);
				break;
			}
			if (animTick < 42) {
				setScreen(0);
				break;
			}
			// From tick 42 the splash images are dropped and a garbage collection is requested
			// before the title. Screen 0 draws backBuffer, so it must not be entered after this
			// point unless that image is loaded again.
			heroImage = null;
			backgroundImage = null;
			backBuffer = null;
			System.gc();
			setScreen(2);
			break;
		case 7:
			// "please wait" progress
			g.setColor(0);
			// The +1 on width and height covers the last row and column.
			g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
			g.setColor(0x808080);
			g.drawString("\u8bf7\u7a0d\u7b49", screenWidth / 2, screenHeight / 2 - 5 + 1 - 2 - fontHeight + 1, 17);
			g.setColor(0xFFFFFF);
			g.drawString("\u8bf7\u7a0d\u7b49", screenWidth / 2, screenHeight / 2 - 5 + 1 - 2 - fontHeight, 17);
			g.setColor(0x808080);
			g.drawRect(screenWidth / 2 - 50 + 1, screenHeight / 2 - 5 + 1, 101, 7);
			g.setColor(0xFFFFFF);
			g.drawRect(screenWidth / 2 - 50, screenHeight / 2 - 5, 101, 7);
			g.setColor(0x00D903);
			// The fill reaches 99 px inside the 101 px frame at loadProgress 23. For example, 10
			// gives 990 / 23 = 43 px.
			g.fillRect(screenWidth / 2 - 50 + 1, screenHeight / 2 - 5 + 1, loadProgress * 99 / 23, 6);
			for (int i = 0; i < promptTexts.length; i++) {
				g.drawString(promptTexts[i], (screenWidth - font.stringWidth(promptTexts[i])) / 2, (screenHeight - 140) / 2 + i * 20, 0);
			}
			g.setColor(0xFFFFFF);
			break;
		case 8:
			// in-game
			if (!paused) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, screenWidth, screenHeight);
				// scrolling background, two copies per stage
				if (difficultyLevel == 1) {
					g.drawImage(backgroundImages[1], 0, bossYPos[2], 20);
					g.drawImage(backgroundImages[1], 0, bossYPos[3] - screenHeight, 20);
					bossYPos[2] += 4;
					bossYPos[3] += 4;
					if (bossYPos[2] >= screenHeight)
						bossYPos[2] = -screenHeight;
					if (bossYPos[3] - screenHeight >= screenHeight)
						bossYPos[3] = 0;
				} else if (difficultyLevel == 2) {
					g.drawImage(backgroundImages[2], 0, bossYPos[4], 20);
					g.drawImage(backgroundImages[2], 0, bossYPos[5] - screenHeight, 20);
					bossYPos[4] += 4;
					bossYPos[5] += 4;
					if (bossYPos[4] >= screenHeight)
						bossYPos[4] = -screenHeight;
					if (bossYPos[5] - screenHeight >= screenHeight)
						bossYPos[5] = 0;
				} else if (difficultyLevel == 3) {
					g.drawImage(backgroundImages[3], 0, bossYPos[6], 20);
					g.drawImage(backgroundImages[3], 0, bossYPos[7] - screenHeight, 20);
					bossYPos[6] += 4;
					bossYPos[7] += 4;
					if (bossYPos[6] >= screenHeight)
						bossYPos[6] = -screenHeight;
					if (bossYPos[7] - screenHeight >= screenHeight)
						bossYPos[7] = 0;
				} else if (difficultyLevel == 4) {
					g.drawImage(backgroundImages[0], 0, bossYPos[0], 20);
					g.drawImage(backgroundImages[0], 0, bossYPos[1] - screenHeight, 20);
					bossYPos[0] += 4;
					bossYPos[1] += 4;
					if (bossYPos[0] >= screenHeight)
						bossYPos[0] = -screenHeight;
					if (bossYPos[1] - screenHeight >= screenHeight)
						bossYPos[1] = 0;
				} else if (difficultyLevel == 5) {
					g.drawImage(backgroundImages[4], 0, bossYPos[8], 20);
					g.drawImage(backgroundImages[4], 0, bossYPos[9] - screenHeight, 20);
					bossYPos[8] += 4;
					bossYPos[9] += 4;
					if (bossYPos[8] >= screenHeight)
						bossYPos[8] = -screenHeight;
					if (bossYPos[9] - screenHeight >= screenHeight)
						bossYPos[9] = 0;
				}
				// While bulletFired is set, the bomb icon is drawn and bombHeld is latched. Once
				// bulletFired clears, the latched flag starts the blast.
				if (bulletFired) {
					g.drawImage(bombIconImage, bombX, bombY, 20);
					bombHeld = true;
				}
				if (bombHeld && !bulletFired) {
					explosionActive = true;
					// The blast runs on frameCount: frames 1-2 show the first image, 3-4 the
					// second, 5-6 the third. The fourth shows only on frame 7, where the blast
					// resets. The offsets centre each larger image on the bomb position.
					frameCount++;
					if (frameCount < 3) {
						g.drawImage(bulletImages[0], bombX - 35, bombY - 30, 20);
					} else if (frameCount < 5) {
						g.drawImage(bulletImages[1], bombX - 43, bombY - 38, 20);
					} else if (frameCount < 7) {
						g.drawImage(bulletImages[2], bombX - 60, bombY - 46, 20);
					} else if (frameCount < 9) {
						g.drawImage(bulletImages[3], bombX - 60, bombY - 46, 20);
						frameCount = 0;
						bombHeld = false;
						explosionActive = false;
					}
				}
				// Boss fight with five parts. Each part is drawn according to the boss type in
				// bossInfo[i], centred on anchorX/anchorY (anchor 3 centres the image on the
				// point). Types 1 to 4 handle part 0 separately.
				if (gameMode == 2) {
					// boss parts
					for (int i = 0; i < 5; i++) {
						switch (bossInfo[i]) {
						case 1:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									if (bossFlipped[i]) {
										g.drawImage(bossImages[1], anchorX[i], anchorY[i], 3);
										break;
									}
									g.drawImage(bossImages[0], anchorX[i], anchorY[i], 3);
									break;
								}
								// While part 0 dies, three 32 px tiles of cursorImage spread up
								// and outward by 3 px per step of bossDeathAnim. They stop after
								// value 15 (15 / 4 = 3), and from then on part 0 draws nothing.
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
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
								if (bossFlipped[i]) {
									if (bossBlinkFrame < 3) {
										g.drawImage(bossImages[3], anchorX[i], anchorY[i], 3);
										break;
									}
									if (bossBlinkFrame < 5) {
										g.drawImage(bossShotLeft, anchorX[i], anchorY[i], 3);
										bossBlinkFrame = 0;
									}
									break;
								}
								if (bossBlinkFrame < 3) {
									g.drawImage(bossImages[2], anchorX[i], anchorY[i], 3);
									break;
								}
								if (bossBlinkFrame < 5) {
									g.drawImage(bossShotRight, anchorX[i], anchorY[i], 3);
									bossBlinkFrame = 0;
								}
								break;
							}
							// Dying side parts play an explosion driven by beamCount. It takes six
							// steps per stage, the strip shifting 32 px further left at each
							// stage, and resets after step 35. beamCount is a single counter
							// shared by every part and boss type, so each dying part on screen
							// advances it once per paint.
							beamCount++;
							if (beamCount < 7) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 13) {
								g.setClip(anchorX[i] + 15, anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] + 15 - 33, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 15 - 32, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 32, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25 - 32, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 32, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 19) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 64, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 64, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 25) {
								g.setClip(anchorX[i], anchorY[i] + 25, 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i] + 25, 0);
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 + 15, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 31) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 128, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128 - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 36) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								beamCount = 0;
							}
							break;
						case 2:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[4], anchorX[i], anchorY[i], 3);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// Living side parts of this type are drawn only for parts 1 and 2,
								// 29 px to the left and right of their anchor. Parts 3 and 4 draw
								// nothing while alive.
								if (i == 1) {
									g.drawImage(bossImages[6], anchorX[i] - 29, anchorY[i] + 15, 3);
								}
								if (i != 2) {
									break;
								}
								g.drawImage(bossImages[8], anchorX[i] + 29, anchorY[i] + 15, 3);
								break;
							}
							beamCount++;
							if (beamCount < 7) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 13) {
								g.setClip(anchorX[i] + 15, anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] + 15 - 33, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 15 - 32, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 32, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25 - 32, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 32, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 19) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 64, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 64, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 25) {
								g.setClip(anchorX[i], anchorY[i] + 25, 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i] + 25, 0);
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 + 15, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 31) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 128, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128 - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 36) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								beamCount = 0;
							}
							break;
						case 3:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[10], anchorX[i], anchorY[i], 3);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// The same applies to type 3: only parts 1 and 2 are drawn, 25 px
								// to either side and 15 px up.
								if (i == 1) {
									g.drawImage(bossImages[14], anchorX[i] - 25, anchorY[i] - 15, 3);
								}
								if (i != 2) {
									break;
								}
								g.drawImage(bossImages[12], anchorX[i] + 25, anchorY[i] - 15, 3);
								break;
							}
							beamCount++;
							if (beamCount < 7) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 13) {
								g.setClip(anchorX[i] + 15, anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] + 15 - 33, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 15 - 32, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 32, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25 - 32, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 32, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 19) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 64, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 64, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 25) {
								g.setClip(anchorX[i], anchorY[i] + 25, 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i] + 25, 0);
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 + 15, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 31) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 128, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128 - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 36) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								beamCount = 0;
							}
							break;
						case 4:
							if (i == 0) {
								if (bossDeathAnim[i] == 0) {
									g.drawImage(bossImages[16], anchorX[i], anchorY[i], 3);
									break;
								}
								if (bossDeathAnim[i] / 4 <= 3) {
									g.setClip(anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
									g.drawImage(cursorImage, anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								}
								break;
							}
							if (bossDeathAnim[i] == 0) {
								// Type 4 draws every living side part with one image.
								g.drawImage(bossImages[18], anchorX[i], anchorY[i], 3);
								break;
							}
							beamCount++;
							if (beamCount < 7) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 13) {
								g.setClip(anchorX[i] + 15, anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] + 15 - 33, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 15 - 32, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 32, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25 - 32, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 32, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 19) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 64, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 64, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 25) {
								g.setClip(anchorX[i], anchorY[i] + 25, 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i] + 25, 0);
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 + 15, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 31) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 128, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128 - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 36) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								beamCount = 0;
							}
							break;
						case 5:
							// Type 5 has no separate branch for part 0: every part draws the same
							// image. The line to aimX/aimY is yellow in attack phase 1 and red in
							// phase 2. After the spreading tiles end at bossDeathAnim 16, the part
							// continues into the beamCount explosion.
							if (bossDeathAnim[i] == 0) {
								g.drawImage(bossImages[20], anchorX[i], anchorY[i], 3);
								if (bossAttackPhase[i] == 1) {
									g.setColor(0xFFFF00);
									g.drawLine(anchorX[i], anchorY[i], aimX, aimY);
								}
								if (bossAttackPhase[i] == 2) {
									g.setColor(0xFF0000);
									g.drawLine(anchorX[i], anchorY[i], aimX, aimY);
								}
								break;
							}
							if (bossDeathAnim[i] / 4 <= 3) {
								g.setClip(anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(cursorImage, anchorX[i] - bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 32, 32);
								g.drawImage(cursorImage, anchorX[i] + bossDeathAnim[i] * 3, anchorY[i] - bossDeathAnim[i] * 3, 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							beamCount++;
							if (beamCount < 7) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i], anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 13) {
								g.setClip(anchorX[i] + 15, anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] + 15 - 33, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 15 - 32, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 32, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 25 - 32, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 32, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 19) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 64, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 25 - 64, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 64 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 25) {
								g.setClip(anchorX[i], anchorY[i] + 25, 33, 32);
								g.drawImage(beamImage, anchorX[i] - 33, anchorY[i] + 25, 0);
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 + 15, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 96 - 25, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 31) {
								g.setClip(anchorX[i] + 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] + 15 - 128, anchorY[i], 0);
								g.setClip(anchorX[i] - 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128 - 25, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 128, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								break;
							}
							if (beamCount < 36) {
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(anchorX[i], anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160, anchorY[i], 0);
								g.setClip(anchorX[i] + 25, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 + 25, anchorY[i], 0);
								g.setClip(anchorX[i] - 15, anchorY[i], 32, 32);
								g.drawImage(cursorImage, anchorX[i] - 160 - 15, anchorY[i], 0);
								g.setClip(0, 0, screenWidth, screenHeight);
								beamCount = 0;
							}
							break;
						default:
							break;
						}
					}
				} else {
					// regular enemies
					for (int i = 0; i < 30; i++) {
						if (enemyFrame[i] != 0) {
							if (enemyHit[i]) {
								switch (enemyFrame[i]) {
								case 1:
									// Types 1 to 3 are three-frame strips 23, 17 and 17 px wide.
									// The clip shows one frame, and the draw offset picks it: 0,
									// one width or two widths to the left. The frame flags for
									// types 1 and 3 are shared by every enemy of that type; type 2
									// keeps them per slot. Type 1 tests its last-frame flag first,
									// types 2 and 3 the first-frame flag.
									g.setClip(enemyX[i], enemyY[i], 23, 28);
									if (enemyOneLastFrame) {
										g.drawImage(bossImages2[0], enemyX[i] - 46, enemyY[i], 0);
									} else if (enemyOneFirstFrame) {
										g.drawImage(bossImages2[0], enemyX[i], enemyY[i], 0);
									} else {
										g.drawImage(bossImages2[0], enemyX[i] - 23, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 2:
									g.setClip(enemyX[i], enemyY[i], 17, 25);
									if (enemyTwoFirstFrame[i]) {
										g.drawImage(bossImages2[1], enemyX[i], enemyY[i], 0);
									} else if (enemyTwoLastFrame[i]) {
										g.drawImage(bossImages2[1], enemyX[i] - 34, enemyY[i], 0);
									} else {
										g.drawImage(bossImages2[1], enemyX[i] - 17, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 3:
									g.setClip(enemyX[i], enemyY[i], 17, 26);
									if (enemyThreeFirstFrame) {
										g.drawImage(bossImages2[2], enemyX[i], enemyY[i], 0);
									} else if (enemyThreeLastFrame) {
										g.drawImage(bossImages2[2], enemyX[i] - 34, enemyY[i], 0);
									} else {
										g.drawImage(bossImages2[2], enemyX[i] - 17, enemyY[i], 0);
									}
									g.setClip(0, 0, screenWidth, screenHeight);
									break;
								case 4:
									g.drawImage(bossImages2[3], enemyX[i], enemyY[i], 3);
									break;
								case 5:
									g.drawImage(bossImages2[4], enemyX[i], enemyY[i], 3);
									break;
								case 6:
									g.drawImage(bossImages2[5], enemyX[i], enemyY[i], 3);
									break;
								case 7:
									g.drawImage(bossImages2[6], enemyX[i], enemyY[i], 3);
									break;
								default:
									break;
								}
							} else {
								// beatCount is shared by all exploding enemies, and each of them
								// adds a step per paint. Steps 1-4 show the first 33 px frame and
								// 5-8 the second. The third shows only on step 9, where the
								// counter resets.
								beatCount++;
								if (beatCount < 5) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(beamImage, enemyX[i], enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								} else if (beatCount < 9) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(beamImage, enemyX[i] - 33, enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
								} else if (beatCount < 13) {
									g.setClip(enemyX[i], enemyY[i], 33, 32);
									g.drawImage(beamImage, enemyX[i] - 66, enemyY[i], 0);
									g.setClip(0, 0, screenWidth, screenHeight);
									beatCount = 0;
								}
							}
						}
					}
				}
				// player shots: separate bullets, or a laser column per weapon type
				if (attackMode == 0) {
					for (int i = 0; i < 30; i++) {
						if (bulletActive[i]) {
							g.drawImage(hudIcons[bulletType[i]], bulletX[i], bulletY[i] - 10, 3);
						}
					}
				} else if (attackLevel == 1) {
					g.drawImage(hudIcons[3 + frameOffset], playerX, playerY - 8, 3);
					// fadeAlpha sets the column length: fadeAlpha / 6 - 1 segments, counted from
					// 1, 5 px apart. For example, fadeAlpha 60 gives 9, so segments sit at 5 to 40
					// px above the base and the tip at 45 px. Below fadeAlpha 18 no segment is
					// drawn and the tip sits 5 px up.
					int segments = fadeAlpha / 6 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(hudIcons[5 + frameOffset], playerX, playerY - 8 - nBullet * 5, 3);
					}
					g.drawImage(hudIcons[7 + frameOffset], playerX, playerY - 8 - nBullet * 5, 3);
				} else if (attackLevel == 2) {
					g.drawImage(hudIcons[15 + frameOffset], playerX, playerY - 8, 3);
					// Level 2 uses 10 px segments. fadeAlpha 60 gives 5: segments at 10 to 40 px,
					// tip at 50 px.
					int segments = fadeAlpha / 10 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(hudIcons[17 + frameOffset], playerX, playerY - 8 - nBullet * 10, 3);
					}
					g.drawImage(hudIcons[19 + frameOffset], playerX, playerY - 8 - nBullet * 10, 3);
				} else if (attackLevel == 3) {
					g.drawImage(hudIcons[9 + frameOffset], playerX, playerY - 8, 3);
					// Level 3 uses 20 px segments. fadeAlpha 100 gives 4: segments at 20, 40 and
					// 60 px, tip at 80 px.
					int segments = fadeAlpha / 20 - 1;
					int nBullet;
					for (nBullet = 1; nBullet < segments; nBullet++) {
						g.drawImage(hudIcons[11 + frameOffset], playerX, playerY - 8 - nBullet * 20, 3);
					}
					g.drawImage(hudIcons[13 + frameOffset], playerX, playerY - 8 - nBullet * 20, 3);
				}
				// player ship, blinking on odd ticks, or its explosion
				if (firstFrame) {
					if ((shiftTimer & 1) == 0) {
						if (replayMode) {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(hudImage, playerX - 42 - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						} else if (leftHeld) {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(hudImage, playerX - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						} else {
							g.setClip(playerX - 10, playerY - 13, 21, 26);
							g.drawImage(hudImage, playerX - 21 - 10, playerY - 13, 0);
							g.setClip(0, 0, screenWidth, screenHeight);
						}
					}
				} else if (!explosionSuppressed && playerExplosionPending) {
					explosionFrame++;
					if (explosionFrame < 3) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 5) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 32 - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 7) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 10 - 64, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 9) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 10 - 96, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 11) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 10 - 128, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else if (explosionFrame < 13) {
						g.setClip(playerX - 10, playerY - 13, 32, 32);
						g.drawImage(cursorImage, playerX - 160 - 10, playerY - 13, 0);
						g.setClip(0, 0, screenWidth, screenHeight);
						playerExplosionPending = false;
						explosionFrame = 0;
					}
				}
				// dropped items, positions kept in tenths of a pixel
				for (int i = 0; i < 50; i++) {
					if (coinUsed[i]) {
						if (effectType[i] == 0) {
							g.drawImage(coinImages[0], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 1) {
							g.drawImage(coinImages[1], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 2) {
							g.drawImage(coinImages[2], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 3) {
							g.drawImage(coinImages[3], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 4) {
							g.drawImage(coinImages[4], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 5) {
							g.drawImage(coinImages[4], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 6) {
							g.drawImage(coinImages[6], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] == 7) {
							g.drawImage(coinImages[7], effectX[i] / 10, effectY[i] / 10, 0);
						} else if (effectType[i] != 8) {
							if (effectType[i] == 9) {
								g.drawImage(coinImages[0], effectX[i] / 10, effectY[i] / 10, 0);
							} else if (effectType[i] == 11) {
								g.drawImage(coinImages[5], effectX[i] / 10, effectY[i] / 10, 0);
							}
						}
					}
				}
				// The crosshair is a 10 px box with a 20 px cross centred on the aim point, drawn
				// in boss fights only.
				if (gameMode == 2 && aimingLaser) {
					g.setColor(0xFF0000);
					g.drawRect(aimX - 5, aimY - 5, 10, 10);
					g.drawLine(aimX - 10, aimY - 10, aimX + 10, aimY + 10);
					g.drawLine(aimX + 10, aimY - 10, aimX - 10, aimY + 10);
				}
				// Only one centre message is drawn per frame; the first matching condition wins.
				// The image preloads below sit inside this chain, so they run only on frames where
				// no earlier message shows.
				if (allStagesCleared) {
					g.setColor(0x808080);
					g.drawString("\u6e38\u620f\u7ed3\u675f", screenWidth / 2 - 35, screenHeight / 2 + 1, 20);
					g.setColor(0xFFFFFF);
					g.drawString("\u6e38\u620f\u7ed3\u675f", screenWidth / 2 - 35, screenHeight / 2, 20);
				} else if (ammoCount > 0) {
					g.setColor(0x808080);
					// The grey copy is drawn first as a shadow. The stage banner turns red when
					// levelStage is not 1.
					g.drawString("\u7b2c" + difficultyLevel + "\u5173", screenWidth / 2 - 15, screenHeight / 2 + 1, 20);
					g.drawString("\u5f00\u59cb", screenWidth / 2 - 12, screenHeight / 2 + 17, 20);
					if (levelStage == 1) {
						g.setColor(0xFFFFFF);
					} else {
						g.setColor(0xFF0000);
					}
					g.drawString("\u7b2c" + difficultyLevel + "\u5173", screenWidth / 2 - 15, screenHeight / 2 + 1, 20);
					g.drawString("\u5f00\u59cb", screenWidth / 2 - 12, screenHeight / 2 + 17, 20);
				} else if (gameMode == 1) {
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
				} else if (difficultyLevel == 2) {
					try {
						if (bossImages[10] == null)
							bossImages[10] = Image.createImage("/boss10.png");
						if (bossImages[12] == null)
							bossImages[12] = Image.createImage("/boss12.png");
						if (bossImages[14] == null)
							bossImages[14] = Image.createImage("/boss14.png");
					} catch (Exception e) {}
				} else if (difficultyLevel == 3) {
					try {
						if (bossImages[16] == null)
							bossImages[16] = Image.createImage("/boss16.png");
						if (bossImages[18] == null)
							bossImages[18] = Image.createImage("/boss18.png");
					} catch (Exception e) {}
				} else if (difficultyLevel == 4) {
					if (difficultyLevel == 1) {
						try {
							if (bossImages[0] == null)
								bossImages[0] = Image.createImage("/boss0.png");
							if (bossImages[1] == null)
								bossImages[1] = Image.createImage("/boss1.png");
							if (bossImages[2] == null)
								bossImages[2] = Image.createImage("/boss2.png");
							if (bossImages[3] == null)
								bossImages[3] = Image.createImage("/boss3.png");
							if (bossShotRight == null)
								bossShotRight = Image.createImage("/boss22.png");
							if (bossShotLeft == null)
								bossShotLeft = Image.createImage("/boss23.png");
						} catch (Exception e) {}
					} else if (difficultyLevel == 5) {
						try {
							if (bossImages[20] == null)
								bossImages[20] = Image.createImage("/boss20.png");
						} catch (Exception e) {}
					}
					g.setColor(0);
					g.drawString("\u5c0f\u5fc3", screenWidth / 2 - 14, screenHeight / 2 + 1, 20);
					// The warning alternates between red and white with the parity of
					// enemySpawnTimer.
					if (enemySpawnTimer % 2 == 0) {
						g.setColor(0xFF0000);
					} else {
						g.setColor(0xFFFFFF);
					}
					g.drawString("\u5c0f\u5fc3", screenWidth / 2 - 14, screenHeight / 2 + 1, 20);
				} else if (bonusPending) {
					g.setColor(0x808080);
					g.drawString("\u606d\u559c\u60a8\uff01 \u6b64\u5173\u4efb\u52a1\u5b8c\u6210\uff01", 10, screenHeight / 2 + 1, 20);
					g.setColor(0xFFFFFF);
					g.drawString("\u606d\u559c\u60a8\uff01 \u6b64\u5173\u4efb\u52a1\u5b8c\u6210\uff01", 10, screenHeight / 2, 20);
				} else if (gameMode == 2) {
					// boss health bar
					g.setColor(0x808080);
					g.drawRect(screenWidth / 2 - 50 - 1 + 1, 6, 101, 5);
					g.setColor(0xFFFFFF);
					g.drawRect(screenWidth / 2 - 50 - 1, 5, 101, 5);
					// The bar width is the percentage of bossHP[0] remaining, 100 px at full
					// health. For example, 30 of 120 gives 25 px. Nothing is filled at 0.
					if (bossHP[0] * 100 / bossFullHP > 0) {
						g.setColor(0xFFD2);
						g.fillRect(screenWidth / 2 - 50, 6, bossHP[0] * 100 / bossFullHP, 4);
					}
				} else {
					g.setColor(0x808080);
					g.drawString("" + coins, 4, 3, 0);
					g.setColor(0xFFFFFF);
					g.drawString("" + coins, 3, 2, 0);
				}
				// One icon per bomb, right-aligned along the bottom edge.
				for (int i = 0; i < bombStock; i++) {
					g.drawImage(actorImages[8], screenWidth - actorImages[8].getWidth() * (i + 1), screenHeight - actorImages[8].getHeight(), 0);
				}
				// defenseLevel 0 to 3 picks the icon, and all four are placed using the height of
				// actorImages[2]. Other values draw no icon.
				if (defenseLevel == 0) {
					g.drawImage(actorImages[2], 2, screenHeight - actorImages[2].getHeight(), 0);
				} else if (defenseLevel == 1) {
					g.drawImage(actorImages[9], 2, screenHeight - actorImages[2].getHeight(), 0);
				} else if (defenseLevel == 2) {
					g.drawImage(actorImages[10], 2, screenHeight - actorImages[2].getHeight(), 0);
				} else if (defenseLevel == 3) {
					g.drawImage(actorImages[11], 2, screenHeight - actorImages[2].getHeight(), 0);
				}
				if (!allStagesCleared) {
					// One pip per life, 6 px apart, counting baseLives plus defenseLevel.
					for (int i = 0; i < baseLives + defenseLevel; i++) {
						g.drawImage(actorImages[3], 7 + 6 * i, screenHeight - 7 + 2, 0);
					}
				}
			} else {
				// When paused, only a banner is drawn, so the scroll and animation steps above do
				// not advance. setColor(255) is pure blue.
				g.setColor(0, 0, 0);
				g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
				g.setColor(255);
				g.drawString("\u6682\u505c\u6e38\u620f\uff0c\u53f3\u8f6f\u952e\u8fd4\u56de", screenWidth / 2, screenHeight / 2 - 8, 17);
			}
			if (messageVisible) {
				drawMessageBar(g, "\u8d2d\u4e70\u6210\u529f\uff01\u60a8\u73b0\u5728\u7684\u91d1\u94b1\u6570\u4e3a" + coins);
			}
			g.setColor(255, 255, 255);
			// invincibility countdown, one second per ten frames
			if (collisionDisabled) {
				g.drawString("\u65e0\u654c\u8fd8\u6709" + invincibleSeconds + "\u79d2", (screenWidth - 100) / 2 + 10, 40, 0);
				comboCount++;
				if (comboCount % 10 == 0)
					invincibleSeconds--;
				if (invincibleSeconds == 0) {
					collisionDisabled = false;
					invincibleSeconds = 30;
					comboCount = 0;
				}
			}
			// double-score countdown
			if (doubleMode) {
				g.drawString("\u53cc\u500d\u8fd8\u6709" + countdownSeconds + "\u79d2", (screenWidth - 100) / 2 + 10, 60, 0);
				doubleTicks++;
				if (doubleTicks % 10 == 0)
					countdownSeconds--;
				if (countdownSeconds == 0) {
					doubleMode = false;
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
			// healthPack picks the page, 0 to 2. The loop always prints six lines, so every page
			// must have exactly six entries and healthPack must stay in range.
			for (int i = 0; i < 6; i++) {
				g.setColor(0xFFFFFF);
				g.drawString(helpPages[healthPack][i], 2, (fontHeight + 2) * i + 2, 20);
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
			// lastTick selects shop item 0 to 3, and the selected cell gets a 41 px box at x 2,
			// 45, 88 or 130. itemCounts2[k] picks the status text: 0 shows the prompt, 1 bought, 2
			// not enough coins. Other values show no status.
			if (lastTick == 0) {
				g.setColor(255);
				g.drawRect(2, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(1, screenHeight - 63, 41, 41);
				g.drawImage(hudIcons[0], 95, 5, 20);
				g.setColor(0xFFFFFF);
				g.drawString("\u6563\u5f39\u589e\u5f3a", 95, 21, 0);
				g.drawString("\u653b\u51fb\u8303\u56f4+9", 95, 38, 0);
				g.drawString("\u4ef7\u683c200000", 95, 55, 0);
				g.drawString("\u53ef\u5347\u4e8c\u7ea7", 95, 72, 0);
				if (spreadLevel == 1) {
					g.drawImage(actorImages[0], 14, 29, 20);
				} else {
					g.drawImage(actorImages[1], 6, 3, 20);
				}
				if (spreadLevel != 1 && spreadLevel != 2) {
					g.setColor(0xFFFFFF);
					g.drawString("\u706b\u529b\u5df2\u6ee1\uff01", 8, 5, 0);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString("\u8d2d\u4e70\u540e\u706b\u529b", 8, 5, 0);
				}
				if (itemCounts2[0] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[0] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[0] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (lastTick == 1) {
				g.setColor(255);
				g.drawRect(45, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(44, screenHeight - 63, 41, 41);
				g.drawImage(hudIcons[17], 95, 5, 20);
				g.setColor(0xFFFFFF);
				g.drawString("\u6fc0\u5149\u589e\u5f3a", 95, 17, 0);
				g.drawString("\u653b\u51fb\u706b\u529b+25", 95, 34, 0);
				g.drawString("\u4ef7\u683c200000", 95, 51, 0);
				g.drawString("\u53ef\u5347\u4e8c\u7ea7", 95, 68, 0);
				if (attackLevel == 1) {
					g.drawImage(actorImages[4], 29, 27, 20);
				} else {
					g.drawImage(actorImages[5], 24, 27, 20);
				}
				if (spreadLevel != 1 && spreadLevel != 2) {
					g.setColor(0xFFFFFF);
					g.drawString("\u706b\u529b\u5df2\u6ee1\uff01", 8, 5, 0);
				} else {
					g.setColor(0xFFFFFF);
					g.drawString("\u8d2d\u4e70\u540e\u706b\u529b", 8, 4, 0);
				}
				if (itemCounts2[1] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[1] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[1] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (lastTick == 2) {
				g.setColor(255);
				g.drawRect(88, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(87, screenHeight - 63, 41, 41);
				g.drawImage(bombIconImage, 100, 5, 20);
				g.setColor(0xFFFFFF);
				g.drawString("\u70b8\u5f39\u4fdd\u9669", 95, 28, 0);
				g.drawString("\u653b\u51fb\u8303\u56f410", 95, 45, 0);
				g.drawString("\u4ef7\u683c100000", 95, 62, 0);
				g.drawImage(actorImages[6], 18, 27, 20);
				g.drawString("\u5f53\u524d\u4e2a\u6570:" + bombStock, 8, 3, 0);
				if (itemCounts2[2] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[2] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[2] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			} else if (lastTick == 3) {
				g.setColor(255);
				g.drawRect(130, screenHeight - 62, 41, 41);
				g.setColor(0x0D0D0D);
				g.drawRect(129, screenHeight - 63, 41, 41);
				g.drawImage(lifeUpgradeImage, 95, 5, 20);
				g.setColor(0xFFFFFF);
				g.drawString("\u603b\u751f\u547d\u52a0\u5f3a", 95, 16, 0);
				g.drawString("\u751f\u547d+9", 95, 33, 0);
				g.drawString("\u4ef7\u683c300000", 95, 50, 0);
				g.drawImage(actorImages[7], 12, 24, 20);
				g.drawString("\u8d2d\u4e70\u524d", 8, 3, 0);
				g.drawString("\u8d2d\u4e70\u540e", 8, 35, 0);
				if (itemCounts2[3] == 0) {
					g.drawString("\u70b9\u51fb\u53f3\u952e\u8d2d\u4e70\u7269\u54c1", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[3] == 1) {
					g.drawString("\u6b64\u7269\u54c1\u8d2d\u4e70\u6210\u529f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				} else if (itemCounts2[3] == 2) {
					g.drawString("\u5bf9\u4e0d\u8d77\u60a8\u7684\u94b1\u4e0d\u591f", 4, 91, 0);
					g.drawString("\u4f60\u73b0\u5728\u8fd8\u6709\u91d1\u94b1: " + coins, 4, 108, 0);
				}
			}
			// item icons with bought / not bought marks
			g.drawImage(hudIcons[0], 12, screenHeight - 96 + 40, 20);
			// For the two weapon items, the left mark also requires the level to be 3 or less.
			if (itemCounts2[0] != 0 && itemCounts2[0] != 2 && spreadLevel <= 3) {
				g.setClip(5, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 5, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(5, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, -31, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(hudIcons[17], 59, screenHeight - 96 + 40, 20);
			if (itemCounts2[1] != 0 && itemCounts2[1] != 2 && attackLevel <= 3) {
				g.setClip(48, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 48, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(48, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 12, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(bombIconImage, 104, screenHeight - 96 + 40 - 3, 20);
			if (itemCounts2[2] != 0 && itemCounts2[2] != 2) {
				g.setClip(91, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 91, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(91, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 55, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.drawImage(lifeUpgradeImage, 134, screenHeight - 96 + 40, 20);
			if (itemCounts2[3] != 0 && itemCounts2[3] != 2) {
				g.setClip(134, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 134, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				g.setClip(134, screenHeight - 78 + 40, 36, 12);
				g.drawImage(purchaseMarkImage, 98, screenHeight - 78 + 40, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			if (messageVisible) {
				drawMessageBar(g,
						"\u5982\u679c\u6e38\u620f\u5e01\u4e0d\u591f\u51fa\u53bb\u540e\u53ef\u4ee5\u63091\u952e\u8fdb\u5165\u8d2d\u4e70\u91d1\u94b1\u83dc\u5355\u8d2d\u4e70\u54e6\uff01");
			}
			break;
		case 30:
			// purchase popups
			switch (popupIndex) {
			case 0:
				// The menu is an 80 x 100 box centred on the screen.
				drawMenu(g, shopMenuItems, (screenWidth - 80) / 2, (screenHeight - 100) / 2, 80, 100);
				break screen;
			case 1:
				drawTextBox(g, buyCoinsInfo);
				break screen;
			case 2:
				drawTextBox(g, invincibleInfo);
				break screen;
			case 3:
				drawTextBox(g, doubleInfo);
				break screen;
			case 4:
				drawTextBox(g, noticeTexts);
				break screen;
			case 5:
				drawTextBox(g, extraNoticeTexts);
				break screen;
			case 6:
				drawTextBox(g, startGamePrompt);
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
		g.drawString(leftLabel, 0, screenHeight - fontHeight, 20);
		g.drawString(bottomRightText, screenWidth - 30, screenHeight - fontHeight, 20);
	}

	/**
	 * Frame loop. Whenever frameIntervalMs has passed, it runs tick(), update() and a repaint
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
						tick();
						update();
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
}
