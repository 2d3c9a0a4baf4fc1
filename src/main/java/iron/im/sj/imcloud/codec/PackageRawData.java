/*
 * Assembles and parses whole frames: a BaseHeader, then, unless it is a heartbeat, a BizHeader and
 * a body. The body length is the declared package length minus the business header size. decode
 * works on a ByteBuf that may hold a partial frame: when bytes run short it rewinds to the frame
 * start so the call can be repeated once more data arrives. encode derives the package length from
 * the business header size and the body before writing the base header. copyHeaderFrom clones
 * another package's headers into this one.
 */
package iron.im.sj.imcloud.codec;

import io.netty.buffer.ByteBuf;

public class PackageRawData {
	
	/**
	 * Protected so PackageHeartbeat can install its own preset header.
	 */
	protected BaseHeader baseHeader = new BaseHeader();
	private BizHeader bizHeader = new BizHeader();
	private byte[] body;
	
	public boolean isHeartbeat() {
		if (baseHeader == null) {
			return false;
		}
		return baseHeader.isHeartbeat();
	}

	public void setCommandId(int commandId) {
		if (bizHeader == null) {
			return;
		}
		this.bizHeader.setCommandId(commandId);
	}
	
	public void setModuleId(int moduleId) {
		if (bizHeader == null) {
			return;
		}
		this.bizHeader.setModuleId(moduleId);
	}
	public int getModuleId() {
		if (bizHeader == null) {
			return 0;
		}
		return this.bizHeader.getModuleId();
	}
	public int getCommandId() {
		if (bizHeader == null) {
			return 0;
		}
		return this.bizHeader.getCommandId();
	}
	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
	public void setRequestId(long requestId) {
		if (bizHeader == null) {
			return;
		}
		// Turning the flag on makes encode write the request id and grows the business header by 8
		// bytes.
		this.bizHeader.setUseRequestId(true);
		this.bizHeader.setRequestId(requestId);
	}
	public long GetRequestId() {
		if (bizHeader == null) {
			return 0;
		}
		return this.bizHeader.getRequestId();
	}
	public void setReserved(long reserved) {
		if (bizHeader == null) {
			return;
		}
		this.bizHeader.setUseReserved(true);
		this.bizHeader.setReserved(reserved);
	}
	public long getReserved() {
		if (bizHeader == null) {
			return 0;
		}
		return this.bizHeader.getReserved();
	}
	
	/**
	 * Clones, so later edits to this package's headers leave src unchanged.
	 */
	public void copyHeaderFrom(PackageRawData src) {
		if (src == null) {
			return;
		}
		if (src.baseHeader != null) {
			this.baseHeader = src.baseHeader.clone();
		}
		if (src.bizHeader != null) {
			this.bizHeader = src.bizHeader.clone();
		}
	}
	
	public DecodeRetcode decode(ByteBuf buf) {
		DecodeRetcode retcode = DecodeRetcode.DECODE_RETCODE_SUCCESS;
		if (buf == null) {
			return DecodeRetcode.DECODE_RETCODE_ILLEGAL;
		}

		// Only the 2-byte minimum is checked here; each header checks its own remaining length.
		if (buf.readableBytes() < BaseHeader.kMinBaseHeaderBytes) {
			System.out.println("decode failed -- not enough len: " + buf.readableBytes() + " < " + BaseHeader.kMinBaseHeaderBytes);
			return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
		}
		
		// The mark is placed before the headers so every not-enough path rewinds to the start of
		// the frame.
		buf.markReaderIndex();

		if (baseHeader == null) {
			baseHeader = new BaseHeader();
		}
		retcode = baseHeader.decode(buf);
		if (retcode == DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN) {
			System.out.println("decode failed -- decode baseheader failed. retcode: " + retcode);
			buf.resetReaderIndex();
			return retcode;
		}
		else if (retcode != DecodeRetcode.DECODE_RETCODE_SUCCESS) {
			System.out.println("decode failed -- decode baseheader failed. retcode: " + retcode);
			return retcode;
		}
		
		// A heartbeat frame ends after the base header; bizHeader and body keep whatever they held
		// before.
		if (baseHeader.isHeartbeat()) {
			return DecodeRetcode.DECODE_RETCODE_SUCCESS;
		}
		
		if (bizHeader == null) {
			bizHeader = new BizHeader();
		}
		retcode = bizHeader.decode(buf);
		if (retcode == DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN) {
			System.out.println("decode failed -- decode bizheader failed. retcode: " + retcode);
			buf.resetReaderIndex();
			return retcode;
		}
		else if (retcode != DecodeRetcode.DECODE_RETCODE_SUCCESS) {
			System.out.println("decode failed -- decode bizheader failed. retcode: " + retcode);
			return retcode;
		}

		// For example, packageLen 20 with a 13-byte business header (request id on) leaves a
		// 7-byte body. A negative result means the declared length is smaller than the header just
		// read.
		long body_len_long = baseHeader.getPackageLen() - bizHeader.getBizHeaderBytes();
		if (body_len_long < 0 || body_len_long > Integer.MAX_VALUE) {
			System.out.println("decode failed -- illegal package len: " + baseHeader.getPackageLen());
			return DecodeRetcode.DECODE_RETCODE_ILLEGAL;
		}
		int body_len = (int)body_len_long;
		if (buf.readableBytes() < body_len) {
			System.out.println("decode failed -- not enough len. " + buf.readableBytes() + " < " + body_len);
			buf.resetReaderIndex();
			return DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN;
		}
		// A fresh array is made on each decode; a zero body length yields an empty array.
		body = new byte[body_len];
		buf.readBytes(body, 0, body_len);

		return DecodeRetcode.DECODE_RETCODE_SUCCESS;
	}
	
	/**
	 * The moduleId and commandId arguments overwrite the business header's values. The body
	 * argument is written to the buffer but is not stored in this package.
	 */
	public boolean encode(ByteBuf buf, int moduleId, int commandId, byte[] body) {
		if (buf == null) {
			return false;
		}
		
		if (baseHeader == null) {
			return false;
		}

		if (baseHeader.isHeartbeat()) {
			return baseHeader.encode(buf);
		}
		if (bizHeader == null) {
			return false;
		}
		
		int bizHeaderLen = bizHeader.getBizHeaderBytes();
		// For example, a 5-byte business header with a 10-byte body gives a package length of 15.
		int pkg_len = bizHeaderLen;
		if (body != null) {
			pkg_len += body.length;
		}
		// This must precede baseHeader.encode, because it also sets the width code that encode
		// writes.
		baseHeader.setPackageLen(pkg_len);
		
		if (baseHeader.encode(buf) != true) {
			System.out.println("encode failed -- baseHeader encode failed");
			return false;
		}

		// Setting these after the length is computed is harmless, because module and command never
		// change the header size.
		bizHeader.setModuleId(moduleId);
		bizHeader.setCommandId(commandId);
		if (bizHeader.encode(buf) != true) {
			System.out.println("encode failed -- bizHeader encode failed");
			return false;
		}
		
		if (body != null) {
			buf.writeBytes(body);
		}
		return true;
	}
	
	@Override
	public String toString() {
		// Concatenates both header texts inside one pair of braces; a null header is simply
		// omitted.
		String retStr = "{ package: ";
		if (baseHeader != null) {
			retStr += baseHeader.toString();
		}
		
		if (bizHeader != null) {
			retStr += bizHeader.toString();
		}
		
		retStr += "}";
		return retStr;
	}
}
