/*
 * The canvas is built only while null, so a start after a pause shows the same canvas and its game
 * again. The constructor sets midletInstance so that other code can reach this MIDlet's Display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It creates the one GameCanvas and shows it; destroyApp ends the
 * canvas's frame loop.
 */
public class MainMidlet extends MIDlet {
    public static MainMidlet midletInstance;
    private GameCanvas canvas;

    public MainMidlet() {
        midletInstance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(Display.getDisplay(this), this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.running = false;
    }
}
