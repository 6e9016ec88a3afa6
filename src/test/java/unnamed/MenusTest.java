/*
 * Drives the app's main menu on the headless phone through Phone: each test opens an item by
 * pressing '*', stepping from the "return" entry with UP or DOWN and pressing FIRE, then checks
 * the screen that appears and leaves it through its commands. Help and About are checked by their
 * text, and Back must bring back the same canvas. The send tests type a number into the send
 * form's first field and press Send, either to this phone's own number or to an empty one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;

import MG.MathGraph;

public class MenusTest {

    /** Opens a main menu item: the menu starts on "return", so DOWN steps reach it. */
    private static Form openFromMainMenu(ShapeCanvas canvas, int... keys) throws Exception {
        Phone.press('*');
        Phone.press(keys);
        Phone.press(Phone.FIRE);
        // The item's screen is shown through the app's own event handling, so the test polls until
        // a Form is current instead of reading it straight after the key.
        Phone.waitFor(() -> Phone.current() instanceof Form);
        return (Form) Phone.current();
    }

    private static String text(Form form) {
        // Help and About keep their whole text in their first item; a form that starts with any
        // other kind of item throws ClassCastException here.
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void helpTellsTheKeysAndBackReturnsToTheDrawing() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad shape = canvas.shapes[canvas.currentShape];
        // Three DOWN steps from "return" land on Help, and the shown form must be the very object
        // getHelpForm returns.
        Form help = openFromMainMenu(canvas, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertSame(MathGraph.menus.getHelpForm(), help);
        assertTrue(text(help).indexOf("hint bar") >= 0);
        Phone.choose("Back");
        Phone.waitFor(() -> Phone.current() == canvas);
        assertSame(shape, canvas.shapes[canvas.currentShape]);
    }

    @Test
    public void aboutNamesTheSuiteFromItsManifest() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        // Two UP steps wrap past the last item, Quit, to the one before it; the expected text is
        // the suite's name and version from the manifest the host was given as its JAD.
        Form about = openFromMainMenu(canvas, Phone.UP, Phone.UP);
        assertEquals("MathGraph\nVersion 1.0", text(about));
        Phone.choose("Back");
        Phone.waitFor(() -> Phone.current() == canvas);
    }

    private static Form sendForm(ShapeCanvas canvas, int item, String number) throws Exception {
        // DOWN, DOWN and FIRE open the send choices; item then picks one (DOWN for the drawing, UP
        // for the invitation), and openFromMainMenu's own FIRE opens its form.
        Form form = openFromMainMenu(canvas, Phone.DOWN, Phone.DOWN, Phone.FIRE, item);
        ((TextField) form.get(0)).setString(number);
        Phone.choose("Send");
        return form;
    }

    @Test
    public void sendDrawingDeliversAShapeThatThisPhoneDrawsAgain() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        LabeledPoint[] sent = canvas.shapes[canvas.currentShape].corners;
        sendForm(canvas, Phone.DOWN, Phone.NUMBER);
        // Sent to this phone's own number, the drawing comes back as an offer to accept.
        Phone.waitFor(() -> Phone.current() instanceof Alert && ((Alert) Phone.current()).getString().startsWith("Recieve"));
        Phone.choose("Yes");
        Phone.waitFor(() -> canvas.shapes[canvas.currentShape].corners != sent);
        LabeledPoint[] drawn = canvas.shapes[canvas.currentShape].corners;
        for (int i = 0; i < 4; i++) {
            // A sent corner travels as an integer offset from the centre, so the offset is cut
            // toward zero: with centreX 88, x 103.7 comes back as 88 + 15 = 103, and x 72.3 as 88
            // - 15 = 73.
            assertEquals((int) (sent[i].xPos - canvas.centerX) + canvas.centerX, drawn[i].xPos, 0);
            assertEquals((int) (sent[i].yPos - canvas.centerY) + canvas.centerY, drawn[i].yPos, 0);
        }
    }

    @Test
    public void sendInvitationSendsAPlainMessageNamingTheApp() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        final MessageConnection inbox = (MessageConnection) Connector.open("sms://:");
        final String[] invitation = new String[1];
        // receive blocks until a message waits, so it runs on its own thread; closing the inbox in
        // the finally block makes the pending call throw and lets the thread end.
        Thread reader = new Thread(() -> {
            try {
                invitation[0] = ((TextMessage) inbox.receive()).getPayloadText();
            } catch (IOException closed) {
                // the test ends without a message
            }
        });
        reader.start();
        try {
            sendForm(canvas, Phone.UP, Phone.NUMBER);
            Phone.waitFor(() -> invitation[0] != null);
            assertTrue(invitation[0].indexOf("MathGraph") >= 0);
        } finally {
            inbox.close();
        }
    }

    @Test
    public void sendToAnEmptyNumberSaysWhyAndKeepsTheForm() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        // An empty number is refused with an alert, and dismissing it must return to the same form
        // object, not a new one.
        Form form = sendForm(canvas, Phone.DOWN, "");
        Phone.waitFor(() -> Phone.current() instanceof Alert);
        assertEquals("Enter a phone number.", ((Alert) Phone.current()).getString());
        Phone.choose(Alert.DISMISS_COMMAND.getLabel());
        Phone.waitFor(() -> Phone.current() == form);
    }
}
