package iron.im.sj.imcloud.util;

/**
 * 编解码辅助：计算一个无符号数值编码时所需的字节数（BaseHeader 的包长字段占 1~4 字节）。
 */
public class CodecUtil {
    private static final CodecUtil instance = new CodecUtil();

    private CodecUtil() {
    }

    public static CodecUtil getInstance() {
        return instance;
    }

    /**
     * 数值所需的字节数，至少 1 个字节（0 也占 1 个字节）
     */
    public int calcValueBytes(long value) {
        int bytes = 1;
        while (bytes < 8 && (value >>> (bytes * 8)) != 0) {
            bytes++;
        }
        return bytes;
    }
}
