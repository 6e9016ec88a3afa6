/*
 * The app's MIDlet, whose static fields are the state that the rest of the program reaches it by:
 * the display, the splash and drawing screens, both SMS receivers and the menus instance. startApp
 * fills them in once and shows the splash screen. Help, About and the two send forms are built on
 * first request and then reused. A form's Back command returns to shapeCanvas. Its Send command
 * runs send on a new thread, which closes with an alert.
 */
package MG;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.LabeledPoint;
import unnamed.ReceiveListener;
import unnamed.ShapeCanvas;
import unnamed.SmsReceiver;
import unnamed.SplashCanvas;

/**
 * The MIDlet. Its first start opens the SMS port and shows the splash screen, which hands over to
 * the drawing canvas. It is also the menus' side: it builds the Help, About and send screens once
 * each and handles their commands.
 */
public class MathGraph extends MIDlet implements CommandListener {

    /**
     * Set once in startApp; every screen change below goes through it.
     */
    public static Display display;
    public static Displayable titleScreen;
    public static ShapeCanvas shapeCanvas;
    public static ReceiveListener receiver;
    public static SmsReceiver smsReceiver;
    /**
     * Points at this MIDlet so that other classes can reach the form getters and quit.
     */
    public static MathGraph menus;
    public static int sizeOffset;

    /** The port that SmsReceiver listens on for drawings. */
    private static final String DRAWING_PORT = "5327";

    /**
     * Appended to the Help form as a single string item.
     */
    private static final String HELP_TEXT =
        "Arrows and FIRE: after Move Vertice or Move Edge, FIRE switches between picking a vertex "
        + "with LEFT and RIGHT and moving the vertex or its edge with the arrows.\n"
        + "0 or right soft key: open and close the hint bar. LEFT and RIGHT choose a cell, FIRE "
        + "takes it: Move (pan), Zoom, Prev/Next Quad, Move Vertice, Move Edge, Draw New Quad and "
        + "Show Shapes Menu. In Move, Zoom and Prev/Next Quad the arrows pan, zoom (UP in, DOWN "
        + "out) or browse the quads until FIRE.\n"
        + "3 and 9: double and halve the step.\n"
        + "7: draw a new quad; in Move or Zoom, reset the view.\n"
        + "#: shapes menu.\n"
        + "* or left soft key: main menu.";

    /**
     * commandAction tells the commands apart by identity, so these exact instances must be the
     * ones added to the forms.
     */
    private final Command backCommand = new Command("Back", Command.BACK, 1);
    private final Command sendCommand = new Command("Send", Command.OK, 1);
    /**
     * MIDP calls startApp again on resume after pauseApp, and this flag stops that call from
     * building a second set of receivers and another splash screen.
     */
    private boolean started;
    private Form helpForm;
    private Form aboutForm;
    private Form sendDrawingForm;
    private Form sendQuadForm;

    protected void startApp() {
        if (started) {
            return;
        }
        started = true;
        menus = this;
        display = Display.getDisplay(this);
        receiver = new ReceiveListener();
        smsReceiver = new SmsReceiver();
        titleScreen = new SplashCanvas();
        display.setCurrent(titleScreen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Closes the SMS connection that SmsReceiver opened in startApp.
        smsReceiver.closeConnection();
    }

    public void quit() {
        // notifyDestroyed does not call destroyApp itself, so it is called here first to close the
        // connection.
        destroyApp(true);
        notifyDestroyed();
    }

    public Form getHelpForm() {
        // Built only on first use and cached after that, so the help text is never appended twice.
        if (helpForm == null) {
            helpForm = screen("Help");
            helpForm.append(HELP_TEXT);
        }
        return helpForm;
    }

    public Form getAboutForm() {
        if (aboutForm == null) {
            aboutForm = screen("About");
            aboutForm.append(getAppProperty("MIDlet-Name") + "\nVersion " + getAppProperty("MIDlet-Version"));
        }
        return aboutForm;
    }

    public Form getSendDrawingForm() {
        if (sendDrawingForm == null) {
            // Both send forms come from sendScreen, and send tells them apart by comparing against
            // sendDrawingForm.
            sendDrawingForm = sendScreen("Send Drawing");
        }
        return sendDrawingForm;
    }

    public Form getSendQuadForm() {
        if (sendQuadForm == null) {
            sendQuadForm = sendScreen("Send Invitation");
        }
        return sendQuadForm;
    }

    public void commandAction(Command command, Displayable screen) {
        if (command == backCommand) {
            display.setCurrent(shapeCanvas);
        } else if (command == sendCommand) {
            final Form form = (Form) screen;
            // Sending an SMS can block, so it runs off the event thread, which stays free to
            // handle keys and repaint.
            new Thread() {
                public void run() {
                    send(form);
                }
            }.start();
        }
    }

    /**
     * Sends the form's message to the number typed in it: the drawing to the drawing port, or an
     * invitation as a plain message. An alert then says how it went.
     */
    private void send(Form form) {
        try {
            // The phone number field is item 0 because sendScreen appends it before anything else.
            String number = ((TextField) form.get(0)).getString();
            if (number.length() == 0) {
                // An empty number is thrown like any other failure, so the catch below shows this
                // message in the error alert.
                throw new IllegalArgumentException("Enter a phone number.");
            }
            String text;
            if (form == sendDrawingForm) {
                // The drawing is addressed as "number:5327", the port SmsReceiver listens on; the
                // invitation carries no port and goes out as a plain text message.
                number += ":" + DRAWING_PORT;
                text = drawingText();
            } else {
                text = "Get " + getAppProperty("MIDlet-Name") + " for your phone and draw quads with me!";
            }
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            try {
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(text);
                connection.send(message);
            } finally {
                // The connection is closed even when newMessage or send throws.
                connection.close();
            }
            // MicroEmulator's setCurrent(alert, next) does not hide the form, whose text entry then
            // keeps taking the canvas's keys; showing the canvas and then the alert over it does.
            display.setCurrent(shapeCanvas);
            display.setCurrent(new Alert("Sent", "The message was sent.", null, AlertType.CONFIRMATION));
        } catch (Exception e) {
            // Falls back to toString when the exception has no message, so the alert never shows
            // null.
            String reason = e.getMessage() == null ? e.toString() : e.getMessage();
            // After the error alert the form comes back, keeping the typed number so it can be
            // corrected.
            display.setCurrent(new Alert("Not sent", reason, null, AlertType.ERROR), form);
        }
    }

    /** The shape kind, then the current shape's corners relative to the canvas's centre, as SmsReceiver.updateGraph reads them. */
    private static String drawingText() {
        // The text is the shape kind followed by x,y pairs, with the (int) cast truncating toward
        // zero; a corner at centre plus (10.6, -20.7) gives ",10,-20".
        StringBuffer text = new StringBuffer().append(shapeCanvas.shapeKind);
        LabeledPoint[] corners = shapeCanvas.shapes[shapeCanvas.currentShape].corners;
        for (int i = 0; i < corners.length; i++) {
            text.append(',').append((int) (corners[i].xPos - shapeCanvas.centerX));
            text.append(',').append((int) (corners[i].yPos - shapeCanvas.centerY));
        }
        return text.toString();
    }

    private Form screen(String title) {
        Form form = new Form(title);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        return form;
    }

    private Form sendScreen(String title) {
        Form form = screen(title);
        // The field holds up to 20 characters, and PHONENUMBER limits what can be typed to
        // dialable input.
        form.append(new TextField("Phone number", "", 20, TextField.PHONENUMBER));
        form.addCommand(sendCommand);
        return form;
    }
}
