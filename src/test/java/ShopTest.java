/*
 * Each test enters the shop from play through the purchase menu, sets coins directly and presses
 * BACK to buy the item under the cursor. purchaseStates[item] shows the outcome: 1 bought, 2 short
 * of coins, 0 untouched. Leaving the shop returns to play, so the tests do not depend on their
 * order.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: the shop, reached in play through the purchase menu's first row; its prices and caps. */
public class ShopTest extends GameHarness {

    @BeforeClass
    public static void play() throws InterruptedException {
        skipSplash();
        startGame();
    }

    static void enterShop() throws InterruptedException {
        // A previous leave may not have reached play yet, so this waits first.
        waitFor("play", () -> GameCanvas.gameState == 8);
        press(KEY_1, "the purchase menu", () -> GameCanvas.gameState == 30);
        press(CONFIRM, "its first row opens the shop", () -> GameCanvas.gameState == 15);
    }

    static void pick(int item) throws InterruptedException {
        while (GameCanvas.cursorIndex != item) {
            final int from = GameCanvas.cursorIndex;
            // KEY_6 moves the shop cursor one item at a time. The items are 0 spread, 1 laser, 2
            // bomb and 3 life pip, as the before and after arrays show.
            press(KEY_6, "6 picks the next item", () -> GameCanvas.cursorIndex != from);
        }
    }

    static void leave() throws InterruptedException {
        press(CONFIRM, "leaving the shop resumes play", () -> GameCanvas.gameState == 8);
    }

    @Test
    public void job09BuyWithCoinsAndShortOfCoins() throws InterruptedException {
        canvas.spreadLevel = 1;
        GameCanvas.laserLevel = 1;
        enterShop();
        // 250000 pays for the 200000 spread upgrade and leaves 50000, too little for the 200000
        // laser.
        GameCanvas.coins = 250000;
        press(BACK, "the right soft key buys the spread upgrade", () -> canvas.spreadLevel == 2);
        assertEquals(50000, GameCanvas.coins);
        pick(1);
        // The refused buy leaves both the level and the coins unchanged.
        press(BACK, "not enough coins for the laser", () -> canvas.purchaseStates[1] == 2);
        assertEquals(1, GameCanvas.laserLevel);
        assertEquals(50000, GameCanvas.coins);
        paintFrame();
        leave();
    }

    @Test
    public void eachItemCostsItsPriceAndStopsAtItsCap() throws InterruptedException {
        // Prices of items 0 to 3. Each is tried first one coin short, then at the exact price.
        int[] price = {200000, 200000, 100000, 300000};
        canvas.spreadLevel = 1;
        GameCanvas.laserLevel = 1;
        for (int item = 0; item < 4; item++) {
            final int k = item;
            enterShop();
            pick(k);
            // One coin short, e.g. 99999 for the bomb: state 2 and no coins taken.
            GameCanvas.coins = price[k] - 1;
            press(BACK, "short by one coin", () -> canvas.purchaseStates[k] == 2);
            assertEquals(price[k] - 1, GameCanvas.coins);
            leave();

            // Spread level, laser level, bombs and life pips, in item order, so index k belongs to
            // the item being bought.
            int[] before = {canvas.spreadLevel, GameCanvas.laserLevel, canvas.bombStock, GameCanvas.baseLives};
            enterShop();
            pick(k);
            GameCanvas.coins = price[k];
            press(BACK, "bought at the exact price", () -> canvas.purchaseStates[k] == 1);
            // The exact price leaves 0 coins, so the price is the whole charge.
            assertEquals(0, GameCanvas.coins);
            int[] after = {canvas.spreadLevel, GameCanvas.laserLevel, canvas.bombStock, GameCanvas.baseLives};
            for (int i = 0; i < 4; i++) {
                // Only item k's counter rises, and by exactly one.
                assertEquals(before[i] + (i == k ? 1 : 0), after[i]);
            }
            leave();
        }
        // Level 3 on both upgrades; the buys below show that 3 is the cap.
        canvas.spreadLevel = 3;
        GameCanvas.laserLevel = 3;
        for (int item = 0; item < 2; item++) {
            final int k = item;
            enterShop();
            pick(k);
            GameCanvas.coins = 200000;
            // A capped item changes no state, so the wait is only for the key to be taken.
            press(BACK, "the buy press is handled", () -> !GameCanvas.backPending);
            assertEquals("a full level is not bought again", 0, canvas.purchaseStates[k]);
            assertEquals(200000, GameCanvas.coins);
            leave();
        }
    }
}
