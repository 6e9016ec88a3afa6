/*
 * Stand-in for part of the Wireless Messaging API (javax.wireless.messaging), which a phone
 * supplies and no registry serves: only the members this app calls. See stubs/ in the README.
 */
package javax.wireless.messaging;

public interface Message {
    /** sms://NUMBER[:PORT]; on a received message, the sender's sms://+NUMBER. */
    String getAddress();

    void setAddress(String address);
}
