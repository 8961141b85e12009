/**
 * Charges a purchase through the operator's SMS billing. When the charge is paid it records the
 * account as paid and sets the canvas flag, so the next confirm applies the chosen item.
 */
public class LoadTask implements Runnable {
    private final GameCanvas canvas;

    public LoadTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Runs on a thread of its own. accountState is set and saved before paused, so a reader
        // that sees paused also sees 1. An unpaid answer changes nothing.
        if (SmsBilling.charge()) {
            canvas.accountState = 1;
            canvas.saveRecord();
            canvas.paused = true;
        }
    }
}
