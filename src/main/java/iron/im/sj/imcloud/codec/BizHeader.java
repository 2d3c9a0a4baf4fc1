/*
 * Reads and writes the business header that follows BaseHeader in a non-heartbeat frame. It is a
 * flag byte, a 16-bit version, and a 16-bit word packing a 7-bit module id above a 9-bit command
 * id. An 8-byte request id and then an 8-byte reserved value follow only when their flags are set.
 * getBizHeaderBytes returns the size encode writes (5, 13 or 21 bytes), and PackageRawData
 * subtracts it from the declared package length to find the body size. The extend flag travels in
 * the flag byte but adds no bytes.
 */
package iron.im.sj.imcloud.codec;

import io.netty.buffer.ByteBuf;

public class BizHeader {
	/**
	 * The fixed part is one flag byte, two version bytes and two module/command bytes.
	 */
	public static int kMinBizHeaderBytes = 5;

	private static int kBitMaskBit0 = 0x1 << 0;
	private static int kBitMaskBit1 = 0x1 << 1;
	private static int kBitMaskIsResend = 0x1 << 2;
	private static int kBitMaskIsCompress = 0x1 << 3;
	private static int kBitMaskIsCrypt = 0x1 << 4;
	private static int kBitMaskUseRequestId = 0x1 << 5;
	private static int kBitMaskUseReserved = 0x1 << 6;
	private static int kBitMaskUseExtend = 0x1 << 7;

	/**
	 * Holds the flag byte's two low bits as they stand, masked to 0..3 by both decode and encode.
	 */
	private byte bit01 = 0; // 2bit
	private boolean isResend = false; // 1bit
	private boolean isCompress = false; // 1bit
	private boolean isCrypt = false; // 1bit
	private boolean useRequestId = false;
	private boolean useReserved = false;
	private boolean useExtend = false;
	/**
	 * Written with writeShort, so only its low 16 bits reach the wire; decode yields 0..65535.
	 */
	private int version = 0;  // 版本号
	private int moduleId = 0; // 7bit
	private int commandId = 0; // 9bit
	
	private long requestId = 0; // 8字节
	                            // 该字段根据useRequestId进行使用
	private long reserved = 0;  // 8字节

	public byte getBit01() {
		return bit01;
	}

	public void setBit01(byte bit01) {
		this.bit01 = bit01;
	}

	public boolean isResend() {
		return isResend;
	}

	public void setResend(boolean isResend) {
		this.isResend = isResend;
	}

	public boolean isCompress() {
		return isCompress;
	}

	public void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	public boolean isCrypt() {
		return isCrypt;
	}

	public void setCrypt(boolean isCrypt) {
		this.isCrypt = isCrypt;
	}

	public boolean isUseRequestId() {
		return useRequestId;
	}

	public void setUseRequestId(boolean useRequestId) {
		this.useRequestId = useRequestId;
	}

	public boolean isUseReserved() {
		return useReserved;
	}

	public void setUseReserved(boolean useReserved) {
		this.useReserved = useReserved;
	}

	public boolean isUseExtend() {
		return useExtend;
	}

	public void setUseExtend(boolean useExtend) {
		this.useExtend = useExtend;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public long getReserved() {
		return reserved;
	}

	public void setReserved(long reserved) {
		this.reserved = reserved;
	}

	public int getBizHeaderBytes() {
		// For example, with both optional fields on, this gives 5+8+8 = 21.
		int bytes = kMinBizHeaderBytes;
		if (useRequestId) {
			bytes += 8;
		}

		if (useReserved) {
			bytes += 8;
		}
		return bytes;
	}

	/**
	 * Copies field by field; every field is a primitive, so the copy shares no state with this
	 * header.
	 */
	@Override
	public BizHeader clone() {
		BizHeader bizHeader = new BizHeader();
		bizHeader.setBit01(this.bit01);
		bizHeader.setResend(this.isResend);
		bizHeader.setCompress(this.isCompress);
		bizHeader.setCrypt(this.isCrypt);
		bizHeader.setUseRequestId(this.useRequestId);
		bizHeader.setUseReserved(this.useReserved);
		bizHeader.setUseExtend(this.useExtend);
		bizHeader.setVersion(this.version);
		bizHeader.setModuleId(this.moduleId);
		bizHeader.setCommandId(this.commandId);
		bizHeader.setRequestId(this.requestId);
		bizHeader.setReserved(this.reserved);
		return bizHeader;
	}
	
	public DecodeRetcode decode(ByteBuf buf) {
		if (buf == null) {
			return DecodeRetcode.DECODE_RETCODE_ILLEGAL;
		}
		
		// Only the fixed 5 bytes are checked here. Each optional 8-byte field is checked later,
		// after earlier bytes are consumed, so callers must rewind on NOT_ENOUGH_LEN.
		if (buf.readableBytes() < kMinBizHeaderBytes) {
			return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
		}

		short ch = buf.readUnsignedByte();
		bit01 = (byte)(ch & (kBitMaskBit0 | kBitMaskBit1));
		isResend = (ch & kBitMaskIsResend) != 0;
		isCompress = (ch & kBitMaskIsCompress) != 0;
		isCrypt = (ch & kBitMaskIsCrypt) != 0;
		useRequestId = (ch & kBitMaskUseRequestId) != 0;
		useReserved = (ch & kBitMaskUseReserved) != 0;
		useExtend = (ch & kBitMaskUseExtend) != 0;
		version    = buf.readUnsignedShort();
		
		int moduleCommand = buf.readUnsignedShort();
		// For example, 0x0A05 splits into moduleId 0x0A05>>9 = 5 and commandId 0x0A05&0x1FF = 5.
		moduleId = moduleCommand >> 9;
		commandId = moduleCommand & 0x1FF;
		
		// The request id must be read before the reserved value to match the order encode writes
		// them.
		if (useRequestId) {
			if (buf.readableBytes() < 8) {
				return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
			}
			this.requestId = buf.readLong();
		}
		
		if (useReserved) {
			if (buf.readableBytes() < 8) {
				return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
			}
			this.reserved = buf.readLong();
		}
		return DecodeRetcode.DECODE_RETCODE_SUCCESS;
	}
	
	public boolean encode(ByteBuf buf) {
		if (buf == null) {
			return false;
		}

		byte ch = 0;
		ch = (byte)(ch|(byte)(bit01 & (kBitMaskBit0 | kBitMaskBit1)));
		ch = (byte)(ch|(byte)(isResend ? kBitMaskIsResend : 0));
		ch = (byte)(ch|(byte)(isCompress ? kBitMaskIsCompress : 0));
		ch = (byte)(ch|(byte)(isCrypt ? kBitMaskIsCrypt : 0));
		ch = (byte)(ch|(byte)(useRequestId ? kBitMaskUseRequestId : 0));
		ch = (byte)(ch|(byte)(useReserved ? kBitMaskUseReserved : 0));
		ch = (byte)(ch|(byte)(useExtend ? kBitMaskUseExtend : 0));
		buf.writeByte(ch);

		buf.writeShort(version);
		
		// moduleId is not masked; writeShort keeps only the low 16 bits, so only its low 7 bits
		// survive. Module 5 with command 5 encodes as 0x0A05.
		int moduleCommand = moduleId << 9;
		moduleCommand |= (commandId & 0x1FF);
		buf.writeShort(moduleCommand);

		if (useRequestId) {
			buf.writeLong(requestId);
		}

		if (useReserved) {
			buf.writeLong(reserved);
		}
		return true;
	}
	
	@Override
	public String toString() {
		// The leading %s is filled with an empty string, so the text starts directly with the
		// brace.
		String retStr = "%s";
		retStr += "{bizHeader: {bit01: %d}, {isResend: %b}, {isCompress: %b}, ";
		retStr += "{isCrypt: %b}, {useRequestId: %b}, {useReserved: %b}, {useExtend: %b}, ";
		retStr += "{version: %d}, {moduleId: %d}, {commandId: %d}, {requestId: %d}, {reserved: %d}";
		retStr += "}";
		return String.format(retStr, "",  
				bit01, isResend, isCompress,
                isCrypt, useRequestId, useReserved, useExtend, 
                version, moduleId, commandId, requestId, reserved);
	}

	
}
