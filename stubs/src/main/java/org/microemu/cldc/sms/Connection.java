/*
 * Stand-in for a phone's SMS service: MicroEmulator opens an sms:// URL through this class
 * (org.microemu.cldc.PROTOCOL.Connection). Delivery stays on this machine: a message sent to a
 * number is a file in the spool folder SPOOL/NUMBER/PORT ("inbox" without a port), where it waits
 * until the phone with that number receives it, in this emulator process or in another one.
 * System properties: sms.number, this phone's number (default 5550000); sms.spool, the spool
 * folder shared by all phones (default sms-spool in java.io.tmpdir). See stubs/ in the README.
 */
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private static final String PREFIX = "sms://";
    private static int sequence;

    /** The address a client connection sends to; null for a server connection. */
    private String address;
    /** The folder a server connection receives from. */
    private File inbox;
    private volatile boolean closed;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        String[] target = parse(name);
        if (target[0].length() == 0) {
            inbox = folder(ownNumber(), target[1]);
            inbox.mkdirs();
        } else {
            address = name;
        }
        return this;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message msg) throws IOException {
        checkOpen();
        if (msg == null || msg.getAddress() == null) {
            throw new IllegalArgumentException("The message has no address");
        }
        String[] target = parse(msg.getAddress());
        if (!target[0].matches("\\+?[0-9]+")) {
            throw new IllegalArgumentException("Invalid phone number: " + target[0]);
        }
        File dir = folder(target[0], target[1]);
        dir.mkdirs();
        String name;
        synchronized (Connection.class) {
            name = System.currentTimeMillis() + "-" + (sequence++) + "-" + ownNumber();
        }
        File part = new File(dir, name + ".part");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(part));
        try {
            out.writeUTF(ownNumber());
            out.writeUTF(((TextMessage) msg).getPayloadText() == null ? "" : ((TextMessage) msg).getPayloadText());
        } finally {
            out.close();
        }
        if (!part.renameTo(new File(dir, name + ".msg"))) {
            throw new IOException("Could not deliver to " + target[0]);
        }
    }

    public Message receive() throws IOException {
        checkOpen();
        if (inbox == null) {
            throw new IOException("Not a server connection");
        }
        while (true) {
            String[] waiting = waiting();
            for (int i = 0; i < waiting.length; i++) {
                File file = new File(inbox, waiting[i]);
                DataInputStream in;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                } catch (IOException e) {
                    continue; // another connection took it first
                }
                Text message = new Text();
                try {
                    message.setAddress(PREFIX + "+" + in.readUTF());
                    message.setPayloadText(in.readUTF());
                } finally {
                    in.close();
                }
                if (file.delete()) {
                    return message;
                }
            }
            pause();
        }
    }

    public void setMessageListener(final MessageListener listener) throws IOException {
        checkOpen();
        // Passing null here returns and leaves any running watcher in place, unlike the Wireless
        // Messaging API, where null de-registers the listener. On a client connection this stub
        // also just returns, where that API throws IOException.
        if (listener == null || inbox == null) {
            return;
        }
        // Each call starts another watcher thread, so an earlier listener keeps being called. In
        // the Wireless Messaging API, a new listener replaces the one registered before.
        Thread watcher = new Thread("sms-listener") {
            public void run() {
                Set notified = new HashSet();
                while (!closed) {
                    String[] waiting = waiting();
                    notified.retainAll(Arrays.asList(waiting));
                    for (int i = 0; i < waiting.length && !closed; i++) {
                        if (notified.add(waiting[i])) {
                            listener.notifyIncomingMessage(Connection.this);
                        }
                    }
                    try {
                        pause();
                    } catch (InterruptedIOException e) {
                        return;
                    }
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    public void close() {
        closed = true;
    }

    /** The messages waiting in the inbox, oldest first. */
    private String[] waiting() {
        String[] names = inbox.list();
        if (names == null) {
            return new String[0];
        }
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(".msg")) {
                names[count++] = names[i];
            }
        }
        String[] waiting = new String[count];
        System.arraycopy(names, 0, waiting, 0, count);
        Arrays.sort(waiting);
        return waiting;
    }

    private void pause() throws InterruptedIOException {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        if (closed) {
            throw new InterruptedIOException("Connection closed");
        }
    }

    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("Connection closed");
        }
    }

    /** Splits sms://NUMBER:PORT into its number and port, each possibly empty. */
    private static String[] parse(String url) {
        if (!url.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Not an sms address: " + url);
        }
        String rest = url.substring(PREFIX.length());
        int colon = rest.indexOf(':');
        return colon < 0 ? new String[] {rest, ""} : new String[] {rest.substring(0, colon), rest.substring(colon + 1)};
    }

    private static File folder(String number, String port) {
        File spool = new File(System.getProperty("sms.spool", new File(System.getProperty("java.io.tmpdir"), "sms-spool").getPath()));
        return new File(new File(spool, strip(number)), port.length() == 0 ? "inbox" : port);
    }

    private static String ownNumber() {
        return strip(System.getProperty("sms.number", "5550000"));
    }

    private static String strip(String number) {
        return number.startsWith("+") ? number.substring(1) : number;
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
