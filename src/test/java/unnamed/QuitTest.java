package unnamed;

import static org.junit.Assert.assertNull;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;

import org.junit.Test;
import org.microemu.MIDletBridge;

import MG.MathGraph;

/** Runs in a host of its own (see pom.xml), since quitting ends the MIDlet. */
public class QuitTest {

    @Test
    public void quitClosesTheSmsPortAndEndsTheMidlet() throws Exception {
        final ShapeCanvas canvas = Phone.freshCanvas();
        final MathGraph midlet = MathGraph.menus;
        // The main menu's UP wraps from "return" to its last item, Quit.
        Phone.press('*', Phone.UP);
        Phone.on(() -> canvas.keyPressed(Phone.FIRE));
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        Phone.send("sms://" + Phone.NUMBER + ":5327", "1,0,0,10,0,10,10,0,10");
        Thread.sleep(1000);
        assertNull(MathGraph.smsReceiver.messageText);
        // Takes the drawing off the port, so that no later run receives it.
        MessageConnection again = (MessageConnection) Connector.open("sms://:5327");
        again.receive();
        again.close();
    }
}
