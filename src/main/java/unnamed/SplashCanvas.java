/*
 * Full-screen splash screen. The first paint measures the screen, picks title art for its size and
 * starts a ScrollTask, which slides the title in on a 10 ms timer and repaints. A key press, real
 * or simulated by the task, sets started and stops the timer. The next paint shows a wait image,
 * and the paint after that hands the display to the drawing canvas.
 */
package unnamed;

import MG.MathGraph;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {



    /**
     * Shared with ScrollTask, which updates these on its timer thread while paint reads them.
     */
    public static double scrollX;
    public static double velocity = 0.0;
    Timer timer = new Timer();
    private Image titleImage;
    private Image creditImage;
    private Image connectImage;
    private Image waitImage;
    private boolean started = false;
    private boolean firstPaint = true;
    private boolean switching = false;
    private int width;
    private int height;
    int centerX;

    public SplashCanvas() {
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        if (this.firstPaint) {
            String suffix = "";
            this.firstPaint = false;
            this.width = this.getWidth();
            this.height = this.getHeight();
            ShapeCanvas.screenWidth = this.width;
            ShapeCanvas.screenHeight = this.height;
            // Screens narrower than 176 pixels get the "-s" title and a size offset of 1. Screens
            // 350 or wider get "-b" and -3. Others use the plain title and leave sizeOffset as it
            // is.
            if (this.width < 176) {
                MathGraph.sizeOffset = 1;
                suffix = "-s";
            } else if (this.width >= 350) {
                MathGraph.sizeOffset = -3;
                suffix = "-b";
            }

            try {
                this.titleImage = Image.createImage("/MG/ttl" + suffix + ".gif");
                this.creditImage = Image.createImage("/MG/credit.gif");
                this.connectImage = Image.createImage("/MG/p2c.gif");
                this.waitImage = Image.createImage("/MG/wait.gif");
            } catch (Exception e) {
                System.err.println("Unable to load Image: " + e);
            }

            // centerX must be set before startScroll, because the task divides by it on every
            // tick, starting right away.
            this.centerX = this.width / 2;
            this.startScroll();
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, this.width, this.height);
            graphics.drawImage(this.creditImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
        }

        // The started path spans two paints: the first draws the wait image, then the block at the
        // end sets switching and asks for another paint, which does the switch.
        if (this.started) {
            if (!this.switching) {
                graphics.drawImage(this.waitImage, this.width / 2, this.height / 2 + 18, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                // A new canvas is built only when nothing was received; otherwise
                // MathGraph.shapeCanvas is used as already set.
                if (MathGraph.smsReceiver.messageText == null) {
                    MathGraph.shapeCanvas = new ShapeCanvas();
                }

                MathGraph.display.setCurrent(MathGraph.shapeCanvas);
                MathGraph.shapeCanvas.setCommandListener(MathGraph.menus);
            }
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, this.width, this.height / 2 - 20);
            graphics.drawImage(this.titleImage, (int) scrollX, this.height / 2 - 20, Graphics.BOTTOM | Graphics.HCENTER);
            // The connect prompt appears once the scroll has nearly stopped.
            if (velocity < 0.1) {
                graphics.drawImage(this.connectImage, this.width / 2, this.height - 60, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        if (this.started) {
            this.switching = true;
            this.repaint();
        }
    }

    private void startScroll() {
        // The title starts 11 pixels from the left edge, moving 10 pixels per tick, and the task
        // slows it on each tick.
        scrollX = 11.0;
        velocity = 10.0;
        ScrollTask scrollTask = new ScrollTask(this);
        this.timer.schedule(scrollTask, 0L, 10L);
    }

    /**
     * Any key ends the splash. Timer.cancel also drops the delayed auto-start task that ScrollTask
     * schedules on this timer.
     */
    public final void keyPressed(int keyCode) {
        this.started = true;
        this.timer.cancel();
        this.repaint();
    }
}
