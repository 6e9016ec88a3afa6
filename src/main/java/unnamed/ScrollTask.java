/*
 * Animates the splash title. Each tick damps the shared velocity, moves scrollX and repaints the
 * owner. Once the velocity falls below 0.1, the task pauses, schedules a press after 10 seconds
 * unless something was received, and cancels itself.
 */
package unnamed;

import MG.MathGraph;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
    private final SplashCanvas owner;

    public ScrollTask(SplashCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        // Each tick keeps r = 1 - 10/centerX of the velocity, so the total travel is 10·r/(1-r) =
        // centerX - 10, leaving the title near centerX + 1.
        SplashCanvas.velocity -= 10.0 * SplashCanvas.velocity / this.owner.centerX;
        SplashCanvas.scrollX += SplashCanvas.velocity;
        if (SplashCanvas.velocity < 0.1) {
            try {
                // Sleeps on the timer thread, which delays this repaint and every other task on
                // the same timer.
                Thread.sleep(800L);
            } catch (Exception e) {
                System.err.println("Thread error: " + e);
            }

            this.owner.timer.schedule(new TimerTask() {
                public final void run() {
                    this.cancel();
                    if (MathGraph.smsReceiver.messageText == null) {
                        owner.keyPressed(0);
                    }

                }
            }, 10000L);
            this.cancel();
        }

        this.owner.repaint();
    }
}
