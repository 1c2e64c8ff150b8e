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
 * presence, groupchat relay stamped with the server time, leave, kick, destroy by the group's owner
 * or else the member who made the room), the chat groups (see group), and an empty result for any
 * other IQ.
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
    /** Room JID to the bare JID of the user who made it (its owner). */
    private final Map<String, String> owners = new ConcurrentHashMap<>();

    public XmppStandIn(int port, ApiState state) {
        this.port = port;
        this.state = state;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress("localhost", port));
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
                    // The stream features sent here are empty, so no STARTTLS or SASL mechanisms
                    // are offered, unlike an RFC 6120 server, which lists the features it has;
                    // that leaves only the jabber:iq:auth exchange below.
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
                // XEP-0078 also lets a server offer a digest element for hashed passwords; this
                // stub offers and reads only the plaintext password.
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
        if (to != null && group(c, n, q, ns, to)) {
            return;
        }
        if (ns.equals("http://jabber.org/protocol/muc#admin") && type.equals("set") && to != null) {
            // XEP-0045 lets only a moderator kick an occupant; this stub checks no role, so any
            // authenticated client that names the room can remove a nick.
            kick(c, to, q.child("item"));
        }
        if (ns.equals("http://jabber.org/protocol/muc#owner") && type.equals("set") && to != null
                && q.child("destroy") != null) {
            ApiState.Group g = groupOf(bare(to));
            if (g != null ? g.ownerId != c.userId : !bare(c.jid).equals(owners.get(bare(to)))) {
                c.send("<iq type='error' id='" + esc(n.attr("id")) + "' from='" + esc(to) + "'>"
                        + "<error code='403' type='auth'><forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            if (g != null) {
                synchronized (state) {
                    state.groups.remove(g.id);
                }
            }
            destroy(c, bare(to), q.child("destroy"));
        }
        // Any other IQ, including one in a namespace this stub does not know, gets an empty result
        // here, whereas RFC 6120 has a server answer an IQ get or set it does not support with an
        // error.
        c.send(result(n, to, c.jid, null));
    }

    /** Groups one may make, and join, at most. */
    static final int MAX_CREATED = 5;
    static final int MAX_JOINED = 50;
    static final int MAX_MEMBERS = 200;

    /** The group a room JID (id@muc.domain) names, or null. */
    private ApiState.Group groupOf(String roomJid) {
        int at = roomJid.indexOf('@');
        try {
            long id = Long.parseLong(at < 0 ? "" : roomJid.substring(0, at));
            synchronized (state) {
                return state.groups.get(id);
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(Node parent, String child) {
        Node n = parent == null ? null : parent.child(child);
        return n == null ? "" : n.text.toString().trim();
    }

    private static String groupItem(ApiState.Group g, String mucDomain) {
        return "<item jid='" + g.id + "@" + esc(mucDomain) + "' id='" + g.id + "' name='" + esc(g.name)
                + "' desc='" + esc(g.desc) + "' portrait='" + esc(g.portrait) + "' createuserid='" + g.ownerId
                + "' date='" + g.created + "' max='" + MAX_MEMBERS + "' count='" + g.members.size() + "'/>";
    }

    /**
     * The chat-group IQs of GroupManager: make a group (muc#unique), my groups (disco#items with a
     * userid item), a group's card (disco#roominfo), search (muc#searchgroup), members
     * (muc#roommembers), recommended groups (muc#recommend), join and quit (muc#groupjoin; the
     * groups here are open: a join makes the member at once). True when the IQ was answered.
     */
    private boolean group(Client c, Node n, Node q, String ns, String to) {
        String domain = to.indexOf('@') < 0 ? to : to.substring(to.indexOf('@') + 1);
        String room = bare(to);
        StringBuilder inner = new StringBuilder();
        synchronized (state) {
            switch (ns) {
                case "http://jabber.org/protocol/muc#unique": {
                    int created = 0;
                    for (ApiState.Group g : state.groups.values()) {
                        if (g.ownerId == c.userId) {
                            created++;
                        }
                    }
                    if (created >= MAX_CREATED) {
                        c.send("<iq type='error' id='" + esc(n.attr("id")) + "' from='" + esc(to) + "'>"
                                + "<error code='406' type='modify'><not-acceptable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                        return true;
                    }
                    ApiState.Group g = state.createGroup(c.userId, text(q, "name"), text(q, "desc"), text(q, "portrait"));
                    inner.append("<unique xmlns='").append(ns).append("' stamp='").append(g.created).append("'>")
                            .append(g.id).append('@').append(esc(domain)).append("</unique>");
                    break;
                }
                case "http://jabber.org/protocol/disco#items": {
                    Node item = q.child("item");
                    if (item == null || item.attr("userid").isEmpty()) {
                        return false;
                    }
                    long userId;
                    try {
                        userId = Long.parseLong(item.attr("userid").trim());
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    int created = 0;
                    int joined = 0;
                    inner.append("<query xmlns='").append(ns).append("'>");
                    for (ApiState.Group g : state.groups.values()) {
                        if (g.members.contains(userId)) {
                            inner.append(groupItem(g, domain));
                            joined++;
                            if (g.ownerId == userId) {
                                created++;
                            }
                        }
                    }
                    inner.append("<info canCreateCount='").append(MAX_CREATED).append("' createdCount='").append(created)
                            .append("' joinedCount='").append(joined).append("' canJoinCount='").append(MAX_JOINED)
                            .append("'/></query>");
                    break;
                }
                case "http://jabber.org/protocol/disco#roominfo": {
                    ApiState.Group g = groupOf(room);
                    if (g == null) {
                        return notFound(c, n, to);
                    }
                    String affiliation = g.ownerId == c.userId ? "owner" : g.members.contains(c.userId) ? "member" : "none";
                    inner.append("<query xmlns='").append(ns).append("'><identity name='").append(esc(g.name))
                            .append("' desc='").append(esc(g.desc)).append("' portrait='").append(esc(g.portrait))
                            .append("' affiliation='").append(affiliation).append("' max='").append(MAX_MEMBERS)
                            .append("' count='").append(g.members.size()).append("' createuserid='").append(g.ownerId)
                            .append("' adminlimit='0'/>");
                    for (long m : g.members) {
                        inner.append("<member var='").append(m).append("'/>");
                    }
                    inner.append("</query>");
                    break;
                }
                case "http://jabber.org/protocol/muc#searchgroup": {
                    String word = to.indexOf('@') < 0 ? "" : to.substring(0, to.indexOf('@')).toLowerCase();
                    inner.append("<query xmlns='").append(ns).append("'>");
                    for (ApiState.Group g : state.groups.values()) {
                        if (!word.isEmpty() && (String.valueOf(g.id).equals(word) || g.name.toLowerCase().contains(word))) {
                            inner.append("<identity roomid='").append(g.id).append("' roomname='").append(esc(g.name))
                                    .append("' portrait='").append(esc(g.portrait)).append("' section='")
                                    .append(g.members.contains(c.userId) ? "mygroup" : "group").append("'/>");
                        }
                    }
                    inner.append("</query>");
                    break;
                }
                case "http://jabber.org/protocol/muc#roommembers": {
                    ApiState.Group g = groupOf(room);
                    if (g == null) {
                        return notFound(c, n, to);
                    }
                    String userDomain = domain.startsWith("muc.") ? domain.substring(4) : domain;
                    inner.append("<query xmlns='").append(ns).append("'>");
                    for (long m : g.members) {
                        inner.append("<item jid='").append(m).append('@').append(esc(userDomain)).append("' affiliation='")
                                .append(m == g.ownerId ? "owner" : "member").append("'/>");
                    }
                    inner.append("</query>");
                    break;
                }
                case "http://jabber.org/protocol/muc#recommend": {
                    int page = 0;
                    try {
                        page = Integer.parseInt(text(q, "pagenum"));
                    } catch (NumberFormatException e) {
                        // first page
                    }
                    List<ApiState.Group> others = new ArrayList<>();
                    for (ApiState.Group g : state.groups.values()) {
                        if (!g.members.contains(c.userId)) {
                            others.add(g);
                        }
                    }
                    others.sort((a, b) -> b.members.size() - a.members.size());
                    inner.append("<query xmlns='").append(ns).append("'><recommendGroups>");
                    for (int i = page * 10; i < others.size() && i < page * 10 + 10; i++) {
                        ApiState.Group g = others.get(i);
                        inner.append("<recommendGroup room_id='").append(g.id).append("' room_name='").append(esc(g.name))
                                .append("' room_portrait='").append(esc(g.portrait)).append("'/>");
                    }
                    inner.append("</recommendGroups></query>");
                    break;
                }
                case "http://jabber.org/protocol/muc#groupjoin": {
                    String node = q.attr("node");
                    ApiState.Group g = groupOf(room);
                    if (g == null && (node.equals("join") || node.equals("quit"))) {
                        return notFound(c, n, to);
                    }
                    if (node.equals("join")) {
                        g.members.add(c.userId);
                    } else if (node.equals("quit")) {
                        if (g.ownerId == c.userId || !g.members.remove(c.userId)) {
                            c.send("<iq type='error' id='" + esc(n.attr("id")) + "' from='" + esc(to) + "'>"
                                    + "<error code='403' type='auth'><forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                            return true;
                        }
                        removeOccupant(room, c, "quit");
                    }
                    inner.append("<query xmlns='").append(ns).append("' node='").append(esc(node)).append("'/>");
                    break;
                }
                default:
                    return false;
            }
        }
        c.send(result(n, to, c.jid, inner.toString()));
        return true;
    }

    private boolean notFound(Client c, Node n, String to) {
        c.send("<iq type='error' id='" + esc(n.attr("id")) + "' from='" + esc(to) + "'>"
                + "<error code='404' type='cancel'><item-not-found xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        return true;
    }

    /**
     * Takes a member's client out of the room: it and the others get its unavailable presence with
     * status 307 and the reason (as for a kick, with the member as the actor).
     */
    private void removeOccupant(String room, Client member, String reason) {
        Map<String, Client> occupants = rooms.get(room);
        if (occupants == null) {
            return;
        }
        for (Map.Entry<String, Client> e : occupants.entrySet()) {
            if (e.getValue() == member) {
                Node item = new Node();
                item.name = "item";
                item.attrs.put("nick", e.getKey());
                item.attrs.put("role", "none");
                Node r = new Node();
                r.name = "reason";
                r.text.append(reason);
                item.children.add(r);
                kick(member, room, item);
                return;
            }
        }
    }

    private static String bare(String jid) {
        return jid == null || jid.indexOf('/') < 0 ? String.valueOf(jid) : jid.substring(0, jid.indexOf('/'));
    }

    /**
     * The owner destroys a room: every occupant gets an unavailable presence from the owner's nick
     * carrying the destroy element (its reason and alternate JID), and the room is gone.
     */
    private void destroy(Client owner, String room, Node d) {
        Map<String, Client> occupants = rooms.remove(room);
        owners.remove(room);
        if (occupants == null) {
            return;
        }
        String ownerNick = "";
        for (Map.Entry<String, Client> e : occupants.entrySet()) {
            if (e.getValue() == owner) {
                ownerNick = e.getKey();
            }
        }
        Node reason = d.child("reason");
        String gone = "<presence type='unavailable' from='" + esc(room + "/" + ownerNick) + "'>"
                + "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='none' role='none'/>"
                + "<destroy" + (d.attr("jid").isEmpty() ? "" : " jid='" + esc(d.attr("jid")) + "'") + ">"
                + "<reason>" + esc(reason == null ? "" : reason.text.toString()) + "</reason></destroy></x></presence>";
        for (Client o : occupants.values()) {
            o.send(gone);
        }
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
        // Under XEP-0045 a room made by a first presence stays locked, with status 201, until its
        // owner configures it; this stub opens it at once without a 201 and records the first
        // joiner as owner.
        Map<String, Client> occupants = rooms.computeIfAbsent(room, k -> new ConcurrentHashMap<>());
        owners.putIfAbsent(room, bare(c.jid));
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
        // XEP-0045 turns away a join whose nick another occupant already holds, with a 409
        // conflict; here the new client simply replaces the earlier one under that nick.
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
        // Only the bare part of the address is matched, so a message to one full JID reaches every
        // online resource of that user, unlike RFC 6121, which delivers a message for an available
        // full JID to that resource alone.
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
