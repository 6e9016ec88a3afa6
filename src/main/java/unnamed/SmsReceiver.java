package unnamed;

import MG.MathGraph;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Implements the MessageListener interface. Responsibilities: 1) Open a
 * connection to listen to the messages sent to a given port. and 2) Receive the
 * messages
 */
public final class SmsReceiver implements MessageListener, Runnable {

    /** opened connection object */
    private MessageConnection connection;
    /** String value of the received message content */
    public String messageText;
    public String senderAddress = null;

    /**
     * Default Constructor
     */
    public SmsReceiver() {
        openConnection("5327");
    }

    /**
     * Opens the MessageConnection at the specified port. This Method is called
     * from the constructor.
     * 
     * @param port
     *            (String) Number of the Port
     */
    private void openConnection(String port) {
        try {
            connection = (MessageConnection) Connector.open("sms://:" + port);
            // Register for incoming messages
            connection.setMessageListener(this);
        } catch (IOException e) {
            System.out.println("Server connection could not be obtained");
            e.printStackTrace();
        }
    }

    /**
     * MessageListener method, which is called as soon as a message is
     * received. A separate Thread is started to receive and store the
     * message.
     */
    public final void notifyIncomingMessage(MessageConnection conn) {
        new Thread(this).start();
    }

    public final void run() {
        receiveMessage();
    }

    /**
     * Receives an SMS mesage from the given MessageConnection.
     */
    private void receiveMessage() {
        Message msg = null;
        TextMessage textMessage = null;
        try {
            msg = connection.receive();
            if (msg != null) {
                senderAddress = msg.getAddress();
                if (msg instanceof TextMessage) {
                    textMessage = (TextMessage) msg;
                    messageText = textMessage.getPayloadText();
                    System.out.println(messageText);
                    MathGraph.receiver.showReceive(senderAddress);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current connection
     */
    public final void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Updates the Graph according to the received message.<br>
     * The message holds the shape kind followed by four x,y pairs.<br>
     * Creates the canvas instead if there is none yet.
     */
    public final void updateGraph() {
        if (MathGraph.shapeCanvas == null) {
            MathGraph.shapeCanvas = new ShapeCanvas();
        } else {
            if (messageText == null) {
                return;
            }
            int[] msgInt;
            try {
                msgInt = parsePoints(messageText);
            } catch (NumberFormatException e) {
                return;
            }
            int counter = 1;
            int numberOfPoint = 4;
            if (msgInt.length < counter + 2 * numberOfPoint) {
                return;
            }
            MathGraph.shapeCanvas.shapeKind = msgInt[0];
            MathGraph.shapeCanvas.createShape();
            int i;
            for (i=0;i<numberOfPoint;i++) {
                MathGraph.shapeCanvas.shapes[MathGraph.shapeCanvas.currentShape].corners[i].xPos = msgInt[counter++]+ MathGraph.shapeCanvas.centerX;
                MathGraph.shapeCanvas.shapes[MathGraph.shapeCanvas.currentShape].corners[i].yPos = msgInt[counter++]+ MathGraph.shapeCanvas.centerY;
            }
            System.out.println("I got the Msg: " + messageText);
            MathGraph.shapeCanvas.repaint();
        }

    }

    private static int[] parsePoints(String message) {
        final int msgLength = message.length();
        int temp = 0;
        for (int i = 0; i < msgLength; i++) {
            if (message.charAt(i) == ',') {
                temp++;
            }
        }
        int[] ret = new int[temp + 1];
        int last = 0;
        int counter = 0;
        int comma = 0;
        while (last < msgLength) {
            comma = message.indexOf(',', last);
            if (comma == -1) {
                comma = msgLength;
            }
            System.out.println("created int[" + counter + "]: "
                    + Integer.parseInt(message.substring(last, comma)));
            ret[counter++] = Integer.parseInt(message.substring(last, comma));
            last = comma + 1;
        }
        return ret;
    }
}
