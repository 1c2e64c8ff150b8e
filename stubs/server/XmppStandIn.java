// Stand-in server: a small plaintext XMPP server (non-SASL jabber:iq:auth, MUC, chat relay) for GroupChatManager.
package server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves what Smack 3 sends with SASL and TLS off: the stream, legacy auth (the password is the
 * API token of the user id), roster get (empty), ping, presence, 1:1 messages (relayed, or kept in
 * ApiState's messages when the receiver is offline), multi-user rooms at muc.&lt;domain&gt; (join
 * presence, groupchat relay stamped with the server time, leave, kick), and an empty result for any
 * other IQ, which covers the custom muc#... namespaces that GroupChatManager registers.
 */
public class XmppStandIn {

    /** One XML element of a stanza. */
    static class Node {
        String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Node child(String n) {
            for (Node c : children) {
                if (c.name.equals(n)) {
                    return c;
                }
            }
            return null;
        }

        String attr(String n) {
            String v = attrs.get(n);
            return v == null ? "" : v;
        }

        String xml() {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
            }
            if (children.isEmpty() && text.length() == 0) {
                return sb.append("/>").toString();
            }
            sb.append('>').append(esc(text.toString()));
            for (Node c : children) {
                sb.append(c.xml());
            }
            return sb.append("</").append(name).append('>').toString();
        }
    }

    /** One connected client. */
    class Client {
        final Socket socket;
        final OutputStream out;
        final String streamId = Long.toHexString(System.nanoTime());
        String domain = "localhost";
        String jid;
        long userId;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private final int port;
    private final ApiState state;
    private ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Room JID to occupant nick to client. */
    private final Map<String, Map<String, Client>> rooms = new ConcurrentHashMap<>();

    public XmppStandIn(int port, ApiState state) {
        this.port = port;
        this.state = state;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        Thread t = new Thread(this::acceptLoop, "standin-xmpp");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        for (Client c : clients) {
            c.close();
        }
        clients.clear();
        rooms.clear();
    }

    private void acceptLoop() {
        ServerSocket ss = serverSocket;
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                Thread t = new Thread(() -> serve(s), "standin-xmpp-conn");
                t.setDaemon(true);
                t.start();
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        Client c;
        try {
            c = new Client(s);
        } catch (IOException e) {
            return;
        }
        clients.add(c);
        try (Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)) {
            XmlReader xr = new XmlReader(in);
            Node node;
            while ((node = xr.next()) != null) {
                if (node.name.equals("stream:stream")) {
                    if (node.attrs.containsKey("to")) {
                        c.domain = node.attr("to");
                    }
                    c.send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                            + " xmlns:stream='http://etherx.jabber.org/streams' id='" + c.streamId
                            + "' from='" + esc(c.domain) + "' version='1.0'><stream:features/>");
                } else if (node.name.equals("/stream:stream")) {
                    break;
                } else {
                    stanza(c, node);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what this stand-in does not read
        } finally {
            clients.remove(c);
            leaveAll(c);
            c.send("</stream:stream>");
            c.close();
        }
    }

    private void stanza(Client c, Node n) {
        switch (n.name) {
            case "iq":
                iq(c, n);
                break;
            case "presence":
                presence(c, n);
                break;
            case "message":
                message(c, n);
                break;
            default:
                break;
        }
    }

    private static String result(Node iq, String from, String to, String inner) {
        return "<iq type='result' id='" + esc(iq.attr("id")) + "'" + (to == null ? "" : " to='" + esc(to) + "'")
                + (from == null ? "" : " from='" + esc(from) + "'") + (inner == null ? "/>" : ">" + inner + "</iq>");
    }

    private void iq(Client c, Node n) {
        Node q = n.children.isEmpty() ? null : n.children.get(0);
        String ns = q == null ? "" : q.attr("xmlns");
        String type = n.attr("type");
        if (type.equals("result") || type.equals("error")) {
            return;
        }
        if (ns.equals("jabber:iq:auth")) {
            if (type.equals("get")) {
                c.send(result(n, null, null, "<query xmlns='jabber:iq:auth'><username/><password/><resource/></query>"));
                return;
            }
            Node user = q.child("username");
            Node pass = q.child("password");
            Node res = q.child("resource");
            long id;
            try {
                id = Long.parseLong(user == null ? "" : user.text.toString().trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (pass == null || state.authed(id, pass.text.toString().trim()) == null) {
                c.send("<iq type='error' id='" + esc(n.attr("id")) + "'><error code='401' type='auth'>"
                        + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            c.userId = id;
            c.jid = id + "@" + c.domain + "/" + (res == null ? "" : res.text.toString().trim());
            c.send(result(n, null, null, null));
            return;
        }
        if (c.jid == null) {
            c.send("<iq type='error' id='" + esc(n.attr("id")) + "'><error code='401' type='auth'>"
                    + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            return;
        }
        if (ns.equals("jabber:iq:roster")) {
            c.send(result(n, null, c.jid, "<query xmlns='jabber:iq:roster'/>"));
            return;
        }
        String to = n.attrs.get("to");
        if (ns.equals("http://jabber.org/protocol/muc#admin") && type.equals("set") && to != null) {
            kick(c, to, q.child("item"));
        }
        c.send(result(n, to, c.jid, null));
    }

    /**
     * A muc#admin item with role none kicks that nick: the kicked occupant and the others get its
     * unavailable presence with status 307, the actor and the reason (Smack's kicked events).
     */
    private void kick(Client actor, String room, Node item) {
        Map<String, Client> occupants = rooms.get(room);
        if (item == null || occupants == null || !item.attr("role").equals("none")) {
            return;
        }
        String nick = item.attr("nick");
        Client kicked = occupants.remove(nick);
        if (kicked == null) {
            return;
        }
        Node reason = item.child("reason");
        String gone = "<presence type='unavailable' from='" + esc(room + "/" + nick) + "'>"
                + "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='none' role='none'>"
                + "<actor jid='" + esc(actor.jid) + "'/><reason>" + esc(reason == null ? "" : reason.text.toString())
                + "</reason></item><status code='307'/></x></presence>";
        kicked.send(gone);
        for (Client o : occupants.values()) {
            o.send(gone);
        }
    }

    private void presence(Client c, Node n) {
        if (c.jid == null) {
            return;
        }
        String to = n.attr("to");
        int slash = to.indexOf('/');
        if (slash < 0 || !to.substring(0, slash).contains("@muc.")) {
            return;
        }
        String room = to.substring(0, slash);
        String nick = to.substring(slash + 1);
        Map<String, Client> occupants = rooms.computeIfAbsent(room, k -> new ConcurrentHashMap<>());
        if (n.attr("type").equals("unavailable")) {
            if (occupants.remove(nick) != null) {
                String gone = "<presence type='unavailable' from='" + esc(to) + "'><x xmlns='http://jabber.org/protocol/muc#user'>"
                        + "<item affiliation='member' role='none'/></x></presence>";
                c.send(gone);
                for (Client o : occupants.values()) {
                    o.send(gone);
                }
            }
            return;
        }
        for (Map.Entry<String, Client> e : occupants.entrySet()) {
            c.send("<presence from='" + esc(room + "/" + e.getKey()) + "' to='" + esc(c.jid) + "'>"
                    + "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='member' role='participant'/></x></presence>");
        }
        occupants.put(nick, c);
        String item = "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='member' role='participant' jid='"
                + esc(c.jid) + "'/>";
        for (Map.Entry<String, Client> e : occupants.entrySet()) {
            boolean self = e.getValue() == c && e.getKey().equals(nick);
            e.getValue().send("<presence from='" + esc(to) + "'>" + item + (self ? "<status code='110'/>" : "") + "</x></presence>");
        }
    }

    private void message(Client c, Node n) {
        if (c.jid == null) {
            return;
        }
        String to = n.attr("to");
        Node body = n.child("body");
        stampTime(n);
        if (n.attr("type").equals("groupchat")) {
            String room = to.indexOf('/') < 0 ? to : to.substring(0, to.indexOf('/'));
            Map<String, Client> occupants = rooms.get(room);
            if (occupants == null) {
                return;
            }
            String nick = null;
            for (Map.Entry<String, Client> e : occupants.entrySet()) {
                if (e.getValue() == c) {
                    nick = e.getKey();
                }
            }
            if (nick == null) {
                return;
            }
            n.attrs.put("from", room + "/" + nick);
            for (Client o : occupants.values()) {
                n.attrs.put("to", o.jid);
                o.send(n.xml());
            }
            return;
        }
        String bare = to.indexOf('/') < 0 ? to : to.substring(0, to.indexOf('/'));
        n.attrs.put("from", c.jid);
        boolean delivered = false;
        for (Client o : clients) {
            if (o.jid != null && o.jid.startsWith(bare + "/")) {
                o.send(n.xml());
                delivered = true;
            }
        }
        if (!delivered && body != null) {
            try {
                long toId = Long.parseLong(bare.substring(0, bare.indexOf('@')));
                state.addMessage(c.userId, toId, body.text.toString());
            } catch (RuntimeException e) {
                // not a user JID
            }
        }
    }

    /**
     * Puts the server's receive time on a message as its Smack "time" property (a long, in the
     * properties element Smack parses), which the app reads with Message.getTime().
     */
    private static void stampTime(Node n) {
        Node props = null;
        for (Node c : n.children) {
            if (c.name.equals("properties")) {
                props = c;
            }
        }
        if (props == null) {
            props = new Node();
            props.name = "properties";
            props.attrs.put("xmlns", "http://www.jivesoftware.com/xmlns/xmpp/properties");
            n.children.add(props);
        }
        Node prop = new Node();
        prop.name = "property";
        Node name = new Node();
        name.name = "name";
        name.text.append("time");
        Node value = new Node();
        value.name = "value";
        value.attrs.put("type", "long");
        value.text.append(System.currentTimeMillis());
        prop.children.add(name);
        prop.children.add(value);
        props.children.add(prop);
    }

    private void leaveAll(Client c) {
        for (Map.Entry<String, Map<String, Client>> r : rooms.entrySet()) {
            r.getValue().values().removeIf(o -> o == c);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    /** Reads the stream open tag, then one whole stanza per call, from a character stream. */
    static class XmlReader {
        private final Reader in;
        private int depth;
        private int pushback = -2;

        XmlReader(Reader in) {
            this.in = in;
        }

        private int read() throws IOException {
            if (pushback != -2) {
                int c = pushback;
                pushback = -2;
                return c;
            }
            return in.read();
        }

        /** The next top-level item: the stream open (as a node), "/stream:stream", or a stanza. */
        Node next() throws IOException {
            List<Node> stack = new ArrayList<>();
            while (true) {
                int ch = read();
                if (ch == -1) {
                    return null;
                }
                if (ch != '<') {
                    if (!stack.isEmpty()) {
                        StringBuilder t = new StringBuilder().append((char) ch);
                        while ((ch = read()) != -1 && ch != '<') {
                            t.append((char) ch);
                        }
                        pushback = ch;
                        stack.get(stack.size() - 1).text.append(unesc(t.toString()));
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder();
                char quote = 0;
                while ((ch = read()) != -1) {
                    if (quote != 0) {
                        if (ch == quote) {
                            quote = 0;
                        }
                    } else if (ch == '\'' || ch == '"') {
                        quote = (char) ch;
                    } else if (ch == '>') {
                        break;
                    }
                    tag.append((char) ch);
                }
                if (ch == -1) {
                    return null;
                }
                String t = tag.toString();
                if (t.startsWith("?") || t.startsWith("!")) {
                    continue;
                }
                if (t.startsWith("/")) {
                    String name = t.substring(1).trim();
                    if (stack.isEmpty()) {
                        depth = 0;
                        Node end = new Node();
                        end.name = "/" + name;
                        return end;
                    }
                    Node done = stack.remove(stack.size() - 1);
                    if (stack.isEmpty()) {
                        return done;
                    }
                    continue;
                }
                boolean empty = t.endsWith("/");
                Node node = parseTag(empty ? t.substring(0, t.length() - 1) : t);
                if (depth == 0 && node.name.equals("stream:stream")) {
                    depth = 1;
                    return node;
                }
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).children.add(node);
                }
                if (empty) {
                    if (stack.isEmpty()) {
                        return node;
                    }
                } else {
                    stack.add(node);
                }
            }
        }

        private static Node parseTag(String t) {
            Node n = new Node();
            int i = 0;
            while (i < t.length() && !Character.isWhitespace(t.charAt(i))) {
                i++;
            }
            n.name = t.substring(0, i);
            while (i < t.length()) {
                while (i < t.length() && Character.isWhitespace(t.charAt(i))) {
                    i++;
                }
                int eq = t.indexOf('=', i);
                if (eq < 0) {
                    break;
                }
                String key = t.substring(i, eq).trim();
                int q = eq + 1;
                while (q < t.length() && t.charAt(q) != '\'' && t.charAt(q) != '"') {
                    q++;
                }
                if (q >= t.length()) {
                    break;
                }
                char quote = t.charAt(q);
                int end = t.indexOf(quote, q + 1);
                if (end < 0) {
                    break;
                }
                n.attrs.put(key, unesc(t.substring(q + 1, end)));
                i = end + 1;
            }
            return n;
        }

        private static String unesc(String s) {
            return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
        }
    }
}
