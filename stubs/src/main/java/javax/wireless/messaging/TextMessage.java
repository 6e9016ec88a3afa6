/*
 * Stand-in for part of the Wireless Messaging API (javax.wireless.messaging), which a phone
 * supplies and no registry serves: only the members this app calls. See stubs/ in the README.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String text);
}
