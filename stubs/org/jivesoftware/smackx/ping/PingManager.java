// Stand-in for Smack's PingManager (XEP-0199, not in Smack 3.2.1): one per connection; it answers the
// server's pings (<ping xmlns="urn:xmpp:ping"/>) so the server sees the client alive.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.WeakHashMap;

public class PingManager {
    private static final String ELEMENT = "ping";
    private static final String NAMESPACE = "urn:xmpp:ping";
    private static final Map<Connection, PingManager> instances = new WeakHashMap<Connection, PingManager>();

    /** A ping request. */
    private static class Ping extends IQ {
        @Override
        public String getChildElementXML() {
            return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\"/>";
        }
    }

    static {
        ProviderManager.getInstance().addIQProvider(ELEMENT, NAMESPACE, new IQProvider() {
            @Override
            public IQ parseIQ(XmlPullParser parser) {
                return new Ping();
            }
        });
    }

    /**
     * This stub only answers the server's pings with an empty result; Smack's PingManager also
     * sends pings of its own to check that the server is still reachable.
     */
    private PingManager(final Connection connection) {
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                IQ pong = new IQ() {
                    @Override
                    public String getChildElementXML() {
                        return null;
                    }
                };
                pong.setType(IQ.Type.RESULT);
                pong.setTo(packet.getFrom());
                pong.setPacketID(packet.getPacketID());
                connection.sendPacket(pong);
            }
        }, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Ping && ((Ping) packet).getType() == IQ.Type.GET;
            }
        });
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = instances.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            instances.put(connection, manager);
        }
        return manager;
    }
}
