// Stand-in for the Nokia UI API's full-screen canvas, which no registry serves. It is a plain MIDP
// Canvas that switches itself to full screen; GameCanvas calls nothing else of it.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this stub declares no soft-key constants, and addCommand here does
 * not throw IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
