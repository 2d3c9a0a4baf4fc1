// Stand-in for the XPro IM server (not to be had): a TCP server on localhost speaking the app's framing
// (iron.im.sj.imcloud.codec; encoded and decoded here on its own in ImFrame) with the protobuf bodies of
// me.lanrorix.sweet.im.protocol. It keeps users' messages and groups in memory and answers from what was
// sent to it. Users and their tokens come from the API stand-in: a login is accepted when its token is the
// one the API stand-in issued to that userId. Requests with a request id get it echoed in the answer.
package standin;

import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMConversation;
import me.lanrorix.sweet.im.protocol.IMGroup;
import me.lanrorix.sweet.im.protocol.IMGroupMessage;
import me.lanrorix.sweet.im.protocol.IMLogin;
import me.lanrorix.sweet.im.protocol.IMMsg;
import me.lanrorix.sweet.im.protocol.IMUser;

public class ImStandIn {

    /** A group chat: its name, member user ids and the members who muted it. */
    public static class Group {
        public final long id;
        public String name;
        public final Set<Long> members = ConcurrentHashMap.newKeySet();
        public final Set<Long> muted = ConcurrentHashMap.newKeySet();

        Group(long id) {
            this.id = id;
        }
    }

    /** Whether pings get their pong (a test turns it off to see the app close and reopen the link). */
    public volatile boolean answerPings = true;

    private final ApiStandIn api;
    private final ServerSocket server;
    private final List<IMBase.IMMessage> messages = new ArrayList<>();
    private final List<IMBase.IMGroupMsg> groupMessages = new ArrayList<>();
    private final Map<Long, Group> groups = new ConcurrentHashMap<>();
    /** Message ids each user has read (fetched by a chat's history requests). */
    private final Map<Long, Set<Long>> read = new ConcurrentHashMap<>();
    /** Per user, the private conversations deleted: peer id → last message id at deletion. */
    private final Map<Long, Map<Long, Long>> deleted = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<Long, AtomicInteger> logins = new ConcurrentHashMap<>();
    private final AtomicInteger pings = new AtomicInteger();
    private long ids = 1000;

    public ImStandIn(ApiStandIn api, int port) throws IOException {
        this.api = api;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ImRoutes.attach(api, this);
    }

    public ImStandIn start() {
        Thread t = new Thread(this::accept, "im-standin");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The group with that id (created on first use); the API's group routes or a test name it. */
    public Group group(long groupId, String name) {
        Group g = groups.computeIfAbsent(groupId, Group::new);
        if (name != null) {
            g.name = name;
        }
        return g;
    }

    /** A user joins a group (called by the API stand-in's group-join route or a test). */
    public void join(long groupId, long userId) {
        group(groupId, null).members.add(userId);
    }

    /** Closes the user's connections (the link drops, as on a network cut). */
    public void drop(long userId) {
        for (Conn c : conns) {
            if (c.userId == userId) {
                c.close();
            }
        }
    }

    /** The user deleted the private conversation: it leaves the list until a newer message (API v2/message/del). */
    public synchronized void deleteConversation(long userId, long peer) {
        long last = 0;
        for (IMBase.IMMessage m : messages) {
            if (between(userId, peer).test(m)) {
                last = m.getId();
            }
        }
        deleted.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(peer, last);
    }

    /** How many messages the user sent to the group (the group ranking counts them). */
    public synchronized int sent(long groupId, long userId) {
        int n = 0;
        for (IMBase.IMGroupMsg m : groupMessages) {
            if (m.getGroupId() == groupId && m.getFrom() == userId) {
                n++;
            }
        }
        return n;
    }

    /** How many logins of that user were accepted. */
    public int logins(long userId) {
        AtomicInteger n = logins.get(userId);
        return n == null ? 0 : n.get();
    }

    /** How many pings (1/7) arrived. */
    public int pings() {
        return pings.get();
    }

    /** Whether the user has a logged-in connection now. */
    public boolean online(long userId) {
        for (Conn c : conns) {
            if (c.userId == userId) {
                return true;
            }
        }
        return false;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c::serve, "im-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection. */
    private class Conn {
        final Socket socket;
        final OutputStream out;
        volatile long userId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    ImFrame f = ImFrame.read(in);
                    if (f == null) {
                        break;
                    }
                    if (f.heartbeat) {
                        send(ImFrame.heartbeat());
                        continue;
                    }
                    handle(this, f);
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
            }
        }

        synchronized void send(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void answer(ImFrame req, int cid, MessageLite body) {
            send(ImFrame.encode(req.moduleId, cid, req.useRequestId, req.requestId, body.toByteArray()));
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Conn c, ImFrame f) throws IOException {
        int cmd = f.moduleId << 16 | f.commandId;
        if (cmd == (1 << 16 | 7)) {
            pings.incrementAndGet();
            if (answerPings) {
                c.send(ImFrame.encode(1, 8, f.useRequestId, f.requestId, new byte[0]));
            }
            return;
        }
        if (cmd == (3 << 16 | 1)) {
            login(c, f);
            return;
        }
        if (c.userId == 0) {
            return; // nothing but login before a login
        }
        long me = c.userId;
        switch (cmd) {
            case 4 << 16 | 5: {
                IMUser.SimpleUserInfoGetResp.Builder b = IMUser.SimpleUserInfoGetResp.newBuilder();
                for (long id : IMUser.SimpleUserInfoGetReq.parseFrom(f.body).getUserIdListList()) {
                    ApiStandIn.User u = api.users.get(id);
                    if (u != null) {
                        b.addUserInfoList(IMBase.IMSimpleUserInfo.newBuilder().setUserId(u.id)
                                .setNickname(str(u.nickname)).setAvatar(str(u.avatar))
                                .setUniversityName(str(u.universityName)));
                    }
                }
                c.answer(f, 6, b.build());
                break;
            }
            case 5 << 16 | 1:
                sendMsg(c, f, IMMsg.SendReq.parseFrom(f.body));
                break;
            case 5 << 16 | 5: {
                Set<Long> want = new HashSet<>(IMMsg.GetReq.parseFrom(f.body).getMsgIdListList());
                c.answer(f, 6, IMMsg.GetResp.newBuilder()
                        .addAllMsgList(pick(messages, m -> want.contains(m.getId()) && (m.getFrom() == me || m.getTo() == me),
                                0, Integer.MAX_VALUE, me, false)).build());
                break;
            }
            case 5 << 16 | 7: {
                IMMsg.RecentGetReq r = IMMsg.RecentGetReq.parseFrom(f.body);
                c.answer(f, 8, IMMsg.RecentGetResp.newBuilder()
                        .addAllMsgList(pick(messages, between(me, r.getFrom()), 0, r.getCount(), me, true)).build());
                break;
            }
            case 5 << 16 | 9: {
                IMMsg.DirectionGetReq r = IMMsg.DirectionGetReq.parseFrom(f.body);
                c.answer(f, 10, IMMsg.RecentGetResp.newBuilder()
                        .addAllMsgList(direction(messages, between(me, r.getFrom()), r.getMsgId(),
                                r.getDirection() == IMMsg.Direction.UP, r.getCount(), me)).build());
                break;
            }
            case 6 << 16 | 3: {
                Group g = groups.get(IMGroup.GroupInfoGetReq.parseFrom(f.body).getGroupId());
                IMGroup.GroupInfoGetResp.Builder b = IMGroup.GroupInfoGetResp.newBuilder();
                if (g == null) {
                    b.setResultCode(1);
                } else {
                    b.setGroupInfo(IMBase.IMGroupInfo.newBuilder().setName(str(g.name)).setMemberNum(g.members.size()));
                }
                c.answer(f, 4, b.build());
                break;
            }
            case 7 << 16 | 1:
                sendGroupMsg(c, f, IMGroupMessage.GroupMessageSendReq.parseFrom(f.body));
                break;
            case 7 << 16 | 5: {
                IMGroupMessage.GroupMessageGetReq r = IMGroupMessage.GroupMessageGetReq.parseFrom(f.body);
                Set<Long> want = new HashSet<>(r.getMsgIdListList());
                c.answer(f, 6, IMGroupMessage.GroupMessageGetResp.newBuilder()
                        .addAllMsgList(pick(groupMessages, m -> m.getGroupId() == r.getGroupId() && want.contains(m.getId())
                                && isMember(r.getGroupId(), me), 0, Integer.MAX_VALUE, me, false)).build());
                break;
            }
            case 7 << 16 | 7: {
                IMGroupMessage.GroupMessageRecentReq r = IMGroupMessage.GroupMessageRecentReq.parseFrom(f.body);
                c.answer(f, 8, IMGroupMessage.GroupMessageRecentResp.newBuilder()
                        .addAllMsgList(pick(groupMessages, inGroup(r.getGroupId(), me), 0, r.getCount(), me, true)).build());
                break;
            }
            case 7 << 16 | 9: {
                IMGroupMessage.GroupMessageDirectionReq r = IMGroupMessage.GroupMessageDirectionReq.parseFrom(f.body);
                c.answer(f, 10, IMGroupMessage.GroupMessageRecentResp.newBuilder()
                        .addAllMsgList(direction(groupMessages, inGroup(r.getGroupId(), me), r.getMsgId(),
                                r.getDirection() == IMMsg.Direction.UP, r.getCount(), me)).build());
                break;
            }
            case 8 << 16: {
                IMConversation.GetConversationListReq r = IMConversation.GetConversationListReq.parseFrom(f.body);
                List<IMBase.IMConversation> all = conversations(me);
                int size = r.getSize() == 0 ? all.size() : r.getSize();
                int from = Math.min(all.size(), Math.max(0, r.getPage() - 1) * size);
                c.answer(f, 1, IMConversation.GetConversationListResp.newBuilder()
                        .addAllList(all.subList(from, Math.min(all.size(), from + size))).build());
                break;
            }
            default:
                System.out.println("im-standin: no answer for " + f.moduleId + "/" + f.commandId);
        }
    }

    private void login(Conn c, ImFrame f) throws IOException {
        IMLogin.LoginReq req = IMLogin.LoginReq.parseFrom(f.body);
        ApiStandIn.User u = api.users.get(req.getUserId());
        if (u == null || u.token == null || !u.token.equals(req.getToken())) {
            System.out.println("im-standin: login refused for " + req.getUserId());
            c.close();
            return;
        }
        c.userId = u.id;
        logins.computeIfAbsent(u.id, k -> new AtomicInteger()).incrementAndGet();
        c.answer(f, 2, IMLogin.LoginResp.newBuilder().setServerTime(System.currentTimeMillis()).build());
    }

    private void sendMsg(Conn c, ImFrame f, IMMsg.SendReq req) {
        IMBase.IMMessage m;
        synchronized (this) {
            m = IMBase.IMMessage.newBuilder().setId(++ids).setFrom(c.userId).setTo(req.getTo())
                    .setTypeValue(req.getTypeValue()).setContent(req.getContent())
                    .setCreated(System.currentTimeMillis()).setSendTime(req.getSendTime()).build();
            messages.add(m);
        }
        c.answer(f, 2, IMMsg.SendResp.newBuilder().setMsgId(m.getId()).build());
        byte[] notify = ImFrame.encode(5, 3, false, 0,
                IMMsg.Notify.newBuilder().setMsgId(m.getId()).setFrom(m.getFrom()).build().toByteArray());
        for (Conn other : conns) {
            if (other.userId == m.getTo()) {
                other.send(notify);
            }
        }
    }

    private void sendGroupMsg(Conn c, ImFrame f, IMGroupMessage.GroupMessageSendReq req) {
        if (!isMember(req.getGroupId(), c.userId)) {
            c.answer(f, 2, IMGroupMessage.GroupMessageSendResp.newBuilder().build()); // msgId 0: not sent
            return;
        }
        IMBase.IMGroupMsg m;
        synchronized (this) {
            m = IMBase.IMGroupMsg.newBuilder().setId(++ids).setGroupId(req.getGroupId()).setFrom(c.userId)
                    .setTypeValue(req.getTypeValue()).setContent(req.getContent()).setExtra(req.getExtra())
                    .setCreated(System.currentTimeMillis()).setSendTime(req.getSendTime()).build();
            groupMessages.add(m);
        }
        c.answer(f, 2, IMGroupMessage.GroupMessageSendResp.newBuilder().setMsgId(m.getId()).build());
        byte[] notify = ImFrame.encode(7, 3, false, 0, IMGroupMessage.GroupMessageNotify.newBuilder()
                .setGroupId(m.getGroupId()).setMsgId(m.getId()).build().toByteArray());
        Set<Long> members = groups.get(m.getGroupId()).members;
        for (Conn other : conns) {
            if (other.userId != c.userId && members.contains(other.userId)) {
                other.send(notify);
            }
        }
    }

    private boolean isMember(long groupId, long userId) {
        Group g = groups.get(groupId);
        return g != null && g.members.contains(userId);
    }

    private static Predicate<IMBase.IMMessage> between(long me, long peer) {
        return m -> m.getFrom() == me && m.getTo() == peer || m.getFrom() == peer && m.getTo() == me;
    }

    private Predicate<IMBase.IMGroupMsg> inGroup(long groupId, long me) {
        return m -> m.getGroupId() == groupId && isMember(groupId, me);
    }

    /** The last {@code count} matching messages (after skipping {@code skip} newest), oldest first; marks them read
     * for a chat's history request ({@code markRead}), not for a fetch by id. */
    private synchronized <T> List<T> pick(List<T> all, Predicate<T> p, int skip, int count, long me, boolean markRead) {
        List<T> hit = new ArrayList<>();
        for (T m : all) {
            if (p.test(m)) {
                hit.add(m);
            }
        }
        int to = Math.max(0, hit.size() - skip);
        List<T> out = new ArrayList<>(hit.subList(Math.max(0, to - Math.max(0, count)), to));
        if (markRead) {
            Set<Long> mine = read.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
            for (T m : out) {
                mine.add(id(m));
            }
        }
        return out;
    }

    /** Up to {@code count} matching messages older (up) or newer than msgId, oldest first. */
    private synchronized <T> List<T> direction(List<T> all, Predicate<T> p, long msgId, boolean up, int count, long me) {
        if (up) {
            return pick(all, m -> p.test(m) && id(m) < msgId, 0, count, me, true);
        }
        List<T> out = new ArrayList<>();
        for (T m : all) {
            if (p.test(m) && id(m) > msgId && out.size() < count) {
                out.add(m);
            }
        }
        return pick(out, m -> true, 0, out.size(), me, true);
    }

    private static long id(Object m) {
        return m instanceof IMBase.IMMessage ? ((IMBase.IMMessage) m).getId() : ((IMBase.IMGroupMsg) m).getId();
    }

    /** The user's conversations (private peers and groups with messages), newest first. */
    private synchronized List<IMBase.IMConversation> conversations(long me) {
        Set<Long> mine = read.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
        Map<Long, IMBase.IMConversation.Builder> peers = new LinkedHashMap<>();
        for (IMBase.IMMessage m : messages) {
            if (m.getFrom() != me && m.getTo() != me) {
                continue;
            }
            long peer = m.getFrom() == me ? m.getTo() : m.getFrom();
            if (m.getId() <= deleted.getOrDefault(me, Map.of()).getOrDefault(peer, 0L)) {
                continue;
            }
            IMBase.IMConversation.Builder b = peers.computeIfAbsent(peer, k -> {
                ApiStandIn.User u = api.users.get(k);
                return IMBase.IMConversation.newBuilder().setTargetId(k)
                        .setName(u == null ? "" : str(u.nickname)).setAvatar(u == null ? "" : str(u.avatar));
            });
            b.setMsgId(m.getId()).setTypeValue(m.getTypeValue()).setContent(m.getContent()).setSendTime(m.getSendTime());
            if (m.getTo() == me && !mine.contains(m.getId())) {
                b.setCount(b.getCount() + 1);
            }
        }
        Map<Long, IMBase.IMConversation.Builder> gs = new LinkedHashMap<>();
        for (IMBase.IMGroupMsg m : groupMessages) {
            Group g = groups.get(m.getGroupId());
            if (!g.members.contains(me)) {
                continue;
            }
            IMBase.IMConversation.Builder b = gs.computeIfAbsent(g.id, k -> IMBase.IMConversation.newBuilder()
                    .setTargetId(k).setIsGroup(true).setName(str(g.name)).setMemberCount(g.members.size())
                    .setMute(g.muted.contains(me)));
            b.setMsgId(m.getId()).setTypeValue(m.getTypeValue()).setContent(m.getContent()).setSendTime(m.getSendTime());
            if (m.getFrom() != me && !mine.contains(m.getId())) {
                b.setCount(b.getCount() + 1);
            }
        }
        List<IMBase.IMConversation> out = new ArrayList<>();
        for (IMBase.IMConversation.Builder b : peers.values()) {
            out.add(b.build());
        }
        for (IMBase.IMConversation.Builder b : gs.values()) {
            out.add(b.build());
        }
        out.sort(Comparator.comparingLong(IMBase.IMConversation::getMsgId).reversed());
        return out;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
