package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an endlessly looping GIF89a, frame by frame, with one fixed palette (a 6x7x6 colour cube)
 * and LZW-compressed pixels.
 */
public class GifEncoder {
    private final OutputStream out;
    private final int width;
    private final int height;
    private final int delayCs;

    /** delayMs is the time each frame shows, kept in hundredths of a second. */
    public GifEncoder(OutputStream out, int width, int height, int delayMs) throws IOException {
        this.out = out;
        this.width = width;
        this.height = height;
        this.delayCs = Math.max(2, delayMs / 10);
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            int[] rgb = paletteColor(i);
            out.write(rgb[0]);
            out.write(rgb[1]);
            out.write(rgb[2]);
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
    }

    static int[] paletteColor(int index) {
        if (index >= 252) return new int[]{0, 0, 0};
        return new int[]{(index / 42) * 255 / 5, ((index / 6) % 7) * 255 / 6, (index % 6) * 255 / 5};
    }

    static int paletteIndex(int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return ((r * 5 + 127) / 255) * 42 + ((g * 6 + 127) / 255) * 6 + (b * 5 + 127) / 255;
    }

    /** Adds a frame of width x height ARGB pixels. */
    public void addFrame(int[] argb) throws IOException {
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
        writeShort(delayCs);
        out.write(new byte[]{0x00, 0x00});
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        out.write(8);
        byte[] data = compress(argb);
        for (int i = 0; i < data.length; i += 255) {
            int n = Math.min(255, data.length - i);
            out.write(n);
            out.write(data, i, n);
        }
        out.write(0);
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.flush();
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** LZW with 8-bit roots: clear 256, end 257, codes up to 12 bits, a clear when the table is full. */
    private static byte[] compress(int[] argb) {
        BitWriter bits = new BitWriter();
        Map<Integer, Integer> table = new HashMap<>();
        int size = 9;
        int next = 258;
        bits.write(256, size);
        int prefix = paletteIndex(argb[0]);
        for (int i = 1; i < argb.length; i++) {
            int k = paletteIndex(argb[i]);
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, size);
            if (size < 12 && next > (1 << size) - 1) {
                size++;
            }
            prefix = k;
            if (next < 4096) {
                table.put(key, next++);
            } else {
                bits.write(256, size);
                table.clear();
                next = 258;
                size = 9;
            }
        }
        bits.write(prefix, size);
        if (size < 12 && next > (1 << size) - 1) {
            size++;
        }
        bits.write(257, size);
        return bits.toByteArray();
    }

    private static class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int count;

        void write(int code, int size) {
            buffer |= code << count;
            count += size;
            while (count >= 8) {
                bytes.write(buffer & 0xFF);
                buffer >>>= 8;
                count -= 8;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write(buffer & 0xFF);
                buffer = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
