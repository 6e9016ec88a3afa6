package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import MG.MathGraph;

/**
 * Test helper: starts MG.MathGraph once in MicroEmulator's Headless host, then takes each test
 * step on the host's event thread, where the host itself paints and delivers keys.
 */
final class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    /** This phone's number, set for the tests in pom.xml. */
    static final String NUMBER = System.getProperty("sms.number");

    private static ShapeCanvas firstCanvas;

    /** Starts the MIDlet, ends its splash with a key, and returns the canvas it hands over to. */
    static synchronized ShapeCanvas start() throws Exception {
        if (firstCanvas == null) {
            final String jad = new File("target/classes/META-INF/MANIFEST.MF").getAbsolutePath();
            new Thread(() -> Headless.main(new String[] {"--propertiesjad", jad, "--appclassloader", "system",
                    MathGraph.class.getName()})).start();
            waitFor(() -> MathGraph.display != null && current() == MathGraph.titleScreen && ShapeCanvas.screenWidth > 0);
            press(FIRE);
            waitFor(() -> current() instanceof ShapeCanvas && ((ShapeCanvas) current()).initialized);
            firstCanvas = (ShapeCanvas) current();
        }
        return firstCanvas;
    }

    /** A new drawing canvas, made and shown as the splash does, after its first paint. */
    static ShapeCanvas freshCanvas() throws Exception {
        start();
        // As the splash, which makes a canvas only while no received drawing waits.
        MathGraph.smsReceiver.messageText = null;
        final ShapeCanvas[] made = new ShapeCanvas[1];
        on(() -> {
            MathGraph.shapeCanvas = made[0] = new ShapeCanvas();
            MathGraph.display.setCurrent(made[0]);
        });
        paint(made[0]);
        return made[0];
    }

    static Displayable current() {
        return MathGraph.display.getCurrent();
    }

    /** Runs a step on the host's event thread and waits for it. */
    static void on(final Runnable step) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        MathGraph.display.callSerially(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        assertTrue("the event thread is stuck", done.await(10, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Presses keys on whatever the display shows, as the host does, and paints a canvas after each. */
    static void press(int... keys) throws Exception {
        for (final int key : keys) {
            on(() -> MIDletBridge.getMIDletAccess(MathGraph.menus).getDisplayAccess().keyPressed(key));
            if (current() instanceof ShapeCanvas) {
                paint((ShapeCanvas) current());
            }
        }
    }

    /** Picks the command with this label on the screen shown, as its soft key does in the window. */
    static void choose(String label) throws Exception {
        final Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object each : (Vector) commands.invoke(screen)) {
            final Command command = (Command) each;
            if (command.getLabel().equals(label)) {
                on(() -> MIDletBridge.getMIDletAccess(MathGraph.menus).getDisplayAccess().commandAction(command, screen));
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Paints the canvas into an image of its size and returns what it shows, row by row, as RGB. */
    static int[] paint(final ShapeCanvas canvas) throws Exception {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final int[] rgb = new int[width * height];
        on(() -> {
            Image screen = Image.createImage(width, height);
            canvas.paint(screen.getGraphics());
            screen.getRGB(rgb, 0, width, 0, 0, width, height);
        });
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Sends a text message through the messaging API, as another phone would. */
    static void send(String address, String text) throws Exception {
        MessageConnection connection = (MessageConnection) Connector.open(address);
        try {
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        } finally {
            connection.close();
        }
    }
}
