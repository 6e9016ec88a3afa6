/*
 * Stand-in for part of the Wireless Messaging API (javax.wireless.messaging), which a phone
 * supplies and no registry serves: only the members this app calls. See stubs/ in the README.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;

    /** Blocks until a message is waiting at this server connection's port. */
    Message receive() throws IOException;

    void setMessageListener(MessageListener listener) throws IOException;
}
