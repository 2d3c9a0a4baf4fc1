// Part of the IM stand-in: one frame of the app's IM framing, written from the rules of
// iron.im.sj.imcloud.codec (BaseHeader, BizHeader), without using those classes.
// Base header: byte0 = bit7 heartbeat | bits2-6 bizType (1 = IM) | bits0-1 (length bytes - 1),
// then the package length (big-endian, 1-4 bytes) = biz header + body. Heartbeat = 84 00.
// Biz header: flags (bit5 request id, bit6 reserved), u16 version, u16 moduleId<<9 | commandId,
// optional u64 request id, optional u64 reserved; then the protobuf body.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class ImFrame {
    public boolean heartbeat;
    public int moduleId;
    public int commandId;
    public boolean useRequestId;
    public long requestId;
    public byte[] body = new byte[0];

    /** Reads one frame; null at the end of the stream. */
    public static ImFrame read(DataInputStream in) throws IOException {
        int b0 = in.read();
        if (b0 < 0) {
            return null;
        }
        ImFrame f = new ImFrame();
        f.heartbeat = (b0 & 0x80) != 0;
        int lenBytes = (b0 & 0x3) + 1;
        long len = 0;
        for (int i = 0; i < lenBytes; i++) {
            len = len << 8 | in.readUnsignedByte();
        }
        if (f.heartbeat) {
            in.skipNBytes(len);
            return f;
        }
        int flags = in.readUnsignedByte();
        in.readUnsignedShort(); // version
        int mc = in.readUnsignedShort();
        f.moduleId = mc >> 9;
        f.commandId = mc & 0x1FF;
        long rest = len - 5;
        if ((flags & 0x20) != 0) {
            f.useRequestId = true;
            f.requestId = in.readLong();
            rest -= 8;
        }
        if ((flags & 0x40) != 0) {
            in.readLong();
            rest -= 8;
        }
        if (rest < 0) {
            throw new EOFException("bad package length " + len);
        }
        f.body = new byte[(int) rest];
        in.readFully(f.body);
        return f;
    }

    public static byte[] heartbeat() {
        return new byte[]{(byte) 0x84, 0};
    }

    public static byte[] encode(int moduleId, int commandId, boolean useRequestId, long requestId, byte[] body) {
        long len = 5 + (useRequestId ? 8 : 0) + body.length;
        int lenBytes = len < 1 << 8 ? 1 : len < 1 << 16 ? 2 : len < 1 << 24 ? 3 : 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1 << 2 | (lenBytes - 1));
        for (int i = lenBytes - 1; i >= 0; i--) {
            out.write((int) (len >> (8 * i)));
        }
        out.write(useRequestId ? 0x20 : 0);
        out.write(0);
        out.write(0); // version 0
        int mc = moduleId << 9 | (commandId & 0x1FF);
        out.write(mc >> 8);
        out.write(mc);
        if (useRequestId) {
            for (int i = 7; i >= 0; i--) {
                out.write((int) (requestId >> (8 * i)));
            }
        }
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
