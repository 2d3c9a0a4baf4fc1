package com.prinebex.xpro.utils;

import android.graphics.Bitmap;

import com.prinebex.xpro.common.Loger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 动图（GIF89a）编码：start -> addFrame... -> finish。
 * 颜色量化使用固定的 RGB 3-3-2 全局调色板，图像数据用 LZW 压缩。
 */
public class AnimatedGifEncoder {
    private static final String TAG = "AnimatedGifEncoder";

    private OutputStream out;
    private boolean started;
    private int width;
    private int height;
    private int delay = 0;
    private int repeat = -1;
    private boolean firstFrame = true;

    /**
     * 帧间隔（毫秒）
     */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /**
     * 循环次数：0 无限循环，-1 不循环
     */
    public void setRepeat(int iter) {
        repeat = iter;
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            Loger.E(TAG, "start failed:" + e);
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap frame) {
        if (frame == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeScreenDescriptor();
                writePalette();
                if (repeat >= 0) {
                    writeNetscapeExt();
                }
            }
            Bitmap image = frame;
            if (frame.getWidth() != width || frame.getHeight() != height) {
                image = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            writeGraphicCtrlExt();
            writeImageDesc();
            writePixels(indexPixels(image));
            firstFrame = false;
            return true;
        } catch (IOException e) {
            Loger.E(TAG, "addFrame failed:" + e);
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            Loger.E(TAG, "finish failed:" + e);
            return false;
        }
    }

    private byte[] indexPixels(Bitmap image) {
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            int r = Math.round(((c >> 16) & 0xff) * 7 / 255f);
            int g = Math.round(((c >> 8) & 0xff) * 7 / 255f);
            int b = Math.round((c & 0xff) * 3 / 255f);
            indexed[i] = (byte) ((r << 5) | (g << 2) | b);
        }
        return indexed;
    }

    private void writeScreenDescriptor() throws IOException {
        writeShort(width);
        writeShort(height);
        // 全局调色板，8 位色深，256 色
        out.write(0x80 | 0x70 | 0x07);
        out.write(0);
        out.write(0);
    }

    private void writePalette() throws IOException {
        for (int i = 0; i < 256; i++) {
            out.write(Math.round(((i >> 5) & 7) * 255 / 7f));
            out.write(Math.round(((i >> 2) & 7) * 255 / 7f));
            out.write(Math.round((i & 3) * 255 / 3f));
        }
    }

    private void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicCtrlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // 处置方式：不处置，无透明色
        out.write(0x04);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDesc() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
    }

    private void writePixels(byte[] pixels) throws IOException {
        out.write(8);
        new LzwWriter(out).encode(pixels);
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /**
     * GIF 变长码 LZW，输出 255 字节以内的数据子块
     */
    private static class LzwWriter {
        private static final int CLEAR = 256;
        private static final int EOI = 257;
        private static final int MAX_CODE = 4096;

        private final OutputStream out;
        private final ByteArrayOutputStream block = new ByteArrayOutputStream(255);
        private int codeSize = 9;
        private int next = 258;
        private boolean clearFlag;
        private int bitBuf;
        private int bitCount;

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] pixels) throws IOException {
            Map<Integer, Integer> table = new HashMap<>();
            output(CLEAR);
            int prefix = pixels.length > 0 ? pixels[0] & 0xff : 0;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xff;
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                output(prefix);
                prefix = k;
                if (next < MAX_CODE) {
                    table.put(key, next++);
                } else {
                    table.clear();
                    next = 258;
                    clearFlag = true;
                    output(CLEAR);
                }
            }
            output(prefix);
            output(EOI);
            if (bitCount > 0) {
                writeByte(bitBuf & 0xff);
            }
            flushBlock();
        }

        private void output(int code) throws IOException {
            bitBuf |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                writeByte(bitBuf & 0xff);
                bitBuf >>>= 8;
                bitCount -= 8;
            }
            if (clearFlag) {
                codeSize = 9;
                clearFlag = false;
            } else if (next > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        private void writeByte(int b) throws IOException {
            block.write(b);
            if (block.size() == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (block.size() > 0) {
                out.write(block.size());
                block.writeTo(out);
                block.reset();
            }
        }
    }
}
