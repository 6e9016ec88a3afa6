/*
 * Asks the user whether to accept an incoming drawing. showReceive takes a sender name from the
 * message and shows an alert with Yes and No commands. commandAction either accepts through the
 * shared receiver or, when no drawing canvas exists, drops the pending item. Either way the
 * display returns to the drawing canvas if there is one, otherwise to the title screen.
 */
package unnamed;

import MG.MathGraph;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ReceiveListener implements CommandListener {
   
    public String receivedName;
    private Command yesCommand = new Command("Yes", Command.OK, 1);
    private Command noCommand = new Command("No", Command.BACK, 1);
    private Alert alert;

    public final Alert showReceive(String message) {
        System.out.println("recieved from: " + message);
        // Cuts the first seven and the last two characters, so the message must be at least nine
        // characters long or substring throws.
        this.receivedName = message.substring(7, message.length() - 2);
        this.alert = new Alert(null, this.receivedName, null, AlertType.INFO);
        this.alert.setString("Recieve Quad2Go Drawing from " + this.receivedName + "?");
        this.alert.setCommandListener(this);
        // MIDP keeps an alert with two commands up until one is chosen; MicroEmulator instead
        // answers Yes, its first command, when a timeout runs out, so none is set.
        this.alert.setTimeout(Alert.FOREVER);
        this.alert.addCommand(this.yesCommand);
        this.alert.addCommand(this.noCommand);
        showAlert(this.alert);
        return this.alert;
    }

    public final void commandAction(Command cmd, Displayable nextScr) {
        if (cmd == this.yesCommand) {
            MathGraph.smsReceiver.updateGraph();
            if (MathGraph.shapeCanvas == null) {
                MathGraph.display.setCurrent(MathGraph.titleScreen);
                ((Canvas) MathGraph.titleScreen).repaint();
            } else {
                MathGraph.display.setCurrent(MathGraph.shapeCanvas);
            }
        } else {
            // Any command other than Yes takes this path. The pending received item is cleared
            // only when no drawing canvas exists; with a canvas open it is left in place.
            if (MathGraph.shapeCanvas == null) {
                MathGraph.smsReceiver.messageText = null;
                MathGraph.display.setCurrent(MathGraph.titleScreen);
            } else {
                MathGraph.display.setCurrent(MathGraph.shapeCanvas);
            }
        }
    }

    private static void showAlert(Alert alert) {
        MathGraph.display.setCurrent(alert);
    }
}
