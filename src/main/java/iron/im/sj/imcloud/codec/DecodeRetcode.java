/*
 * Outcome of a decode: malformed input, a complete read, or too few bytes so far.
 */
package iron.im.sj.imcloud.codec;

public enum DecodeRetcode {
	DECODE_RETCODE_ILLEGAL,
	DECODE_RETCODE_SUCCESS,
	DECODE_RETCODE_NOT_ENOUGH_LEN,
}
