/*
 * Reads and writes the leading header of each frame. The header is one flag byte followed by a 1–4
 * byte big-endian package length. The flag byte holds a heartbeat bit (bit 7), a 5-bit business
 * type (bits 2–6) and a 2-bit width code (bits 0–1) giving how many length bytes follow.
 * setPackageLen derives the width code from the length, so it must run before encode. decode reads
 * the flag byte and then reads the length at the width it names.
 */
package iron.im.sj.imcloud.codec;

import io.netty.buffer.ByteBuf;

import iron.im.sj.imcloud.util.CodecUtil;

public class BaseHeader {
	public static int kMinBaseHeaderBytes = 2;
	private static int kBitMaskHeartbeat = 1<<7;
	private static int kBitMaskBizType = 0x1F;
	private static int kBitMaskPackageBytes = 0x3;
	public static int kBizTypeIllegal = 0;
	public static int kBizTypeIM = 1;
	
	
	private boolean isHeartbeat = false;         // 1bit
	private byte bizType = (byte)kBizTypeIM;     // 5bit
	private int packageBytes = 0;                // 2bit 包总长度所占的字节数, 0表示1个字节，1表示2个字节，2表示3个字节，3表示4个字节

	private long packageLen = 0;                 // 占1~4个字节，值为 bizHeaderBytes + body bytes

	public  boolean isHeartbeat() {
		return isHeartbeat;
	}
	public  void setHeartbeat(boolean isHeartbeat) {
		this.isHeartbeat = isHeartbeat;
		// Resetting the length also recomputes packageBytes, so any later setPackageLen must come
		// after this call; clone keeps that order.
		setPackageLen(0);
	}
	public  byte getBizType() {
		return bizType;
	}
	public  void setBizType(byte bizType) {
		this.bizType = bizType;
	}
	public  int getPackageBytes() {
		return packageBytes;
	}
	public  long getPackageLen() {
		return packageLen;
	}

	public void setPackageLen(long packageLen) {
		this.packageLen = packageLen;
		this.packageBytes = CodecUtil.getInstance().calcValueBytes(this.packageLen);
		// The width is stored as byte count minus one, so a 2-byte length is code 1.
		this.packageBytes -= 1;
	}
	
	public int getBaseHeaderBytes() {
		// For example, packageBytes 1 gives 3 bytes: the flag byte plus two length bytes.
		return kMinBaseHeaderBytes + packageBytes;
	}

	@Override
	public BaseHeader clone() {
		BaseHeader baseHeader = new BaseHeader();
		baseHeader.setHeartbeat(this.isHeartbeat);
		baseHeader.setBizType(this.bizType);
		baseHeader.setPackageLen(this.packageLen);
		return baseHeader;
	}
	
	public DecodeRetcode decode(ByteBuf buf) {
		if (buf == null) {
			return DecodeRetcode.DECODE_RETCODE_ILLEGAL;
		}
		
		if (buf.readableBytes() < 1) {
			return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
		}
		
		short ch = buf.readUnsignedByte();
		isHeartbeat = (ch & kBitMaskHeartbeat) != 0;
		// For example, flag byte 0x85 gives heartbeat true, bizType (0x85>>2)&0x1F = 1, and
		// packageBytes 0x85&0x3 = 1.
		bizType = (byte)((ch >> 2) & kBitMaskBizType);
		packageBytes = ch & kBitMaskPackageBytes;
		packageLen = 0;
		// The length occupies packageBytes+1 bytes. If they are not all there, the flag byte is
		// already consumed, so the caller must rewind the reader itself.
		if (buf.readableBytes() < packageBytes + 1) {
			return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
		}
		if (packageBytes == 0) {
			packageLen = buf.readUnsignedByte();
		}
		else if (packageBytes == 1) {
			packageLen = buf.readUnsignedShort();
		}
		else if (packageBytes == 2) {
			// Three-byte length: the high byte comes first, then the low 16 bits, so bytes 01 02
			// 03 give 0x010203.
			packageLen = buf.readUnsignedByte();
			packageLen <<= 16;
			packageLen |= buf.readUnsignedShort();
		}
		else if (packageBytes == 3) {
			packageLen = buf.readUnsignedInt();
		}
		return DecodeRetcode.DECODE_RETCODE_SUCCESS;
	}
	
	public boolean encode(ByteBuf buf) {
		if (buf == null) {
			return false;
		}
		
		byte ch = 0;
		ch = (byte)(ch|(byte)(isHeartbeat ? kBitMaskHeartbeat : 0));
		ch = (byte)(ch|(byte)((bizType&kBitMaskBizType)<<2));
		ch = (byte)(ch|(byte)(packageBytes & kBitMaskPackageBytes));
		buf.writeByte(ch);

		if (packageBytes == 0) {
			ch = (byte)((packageLen>>0)&0xFF);
			buf.writeByte(ch);
		}
		else if (packageBytes == 1) {
			buf.writeShort((int)((packageLen>>0)&0xFFFF));
		}
		else if (packageBytes == 2) {
			ch = (byte)((packageLen>>16)&0xFF);
			buf.writeByte(ch);
			buf.writeShort((int)((packageLen>>0)&0xFFFF));
		}
		else if (packageBytes == 3) {
			// The cast keeps the low 32 bits; readUnsignedInt in decode returns them as a
			// non-negative long.
			buf.writeInt((int)packageLen);
		}
		return true;
	}
	
	@Override
	public String toString() {
		String retStr = "%s";
		retStr += "{baseHeader: {isHeartbeat: %b}, {bizType: %d}, {packageBytes: %d}, {packageLen: {%d}}";
		retStr += "}";
		// Adds one so the text shows the real length byte count rather than the width code.
		return String.format(retStr, "", isHeartbeat, bizType, packageBytes+1, packageLen);
	}
}
