// Stands in for the image and audio hosts the apps load from: covers, pictures and banners as
// small generated PNGs, streams, samples and ad audio as generated silent MP3.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private Media() {
    }

    /** A w x h PNG: a colour taken from the name, with a lighter square in the middle. */
    static byte[] png(String name, int w, int h) {
        int hash = name.hashCode();
        int r = 40 + (hash & 0x7f), g = 40 + ((hash >> 8) & 0x7f), b = 40 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                boolean midRow = y >= h / 4 && y < h * 3 / 4;
                for (int x = 0; x < w; x++) {
                    boolean light = midRow && x >= w / 4 && x < w * 3 / 4;
                    row[1 + 3 * x] = (byte) (light ? r + 80 : r);
                    row[2 + 3 * x] = (byte) (light ? g + 80 : g);
                    row[3 + 3 * x] = (byte) (light ? b + 80 : b);
                }
                z.write(row);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, w);
        putInt(header, 4, h);
        header[8] = 8; // bit depth
        header[9] = 2; // truecolour RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Silent MPEG-2 Layer III, 8 kbit/s, 16 kHz mono: 36-byte frames of 576 samples (36 ms each),
     * so a player reads a real constant-bitrate stream of the given length.
     */
    static byte[] mp3(int seconds) {
        int frames = seconds * 16000 / 576;
        byte[] out = new byte[frames * 36];
        for (int i = 0; i < frames; i++) {
            int o = i * 36;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xF3; // MPEG-2, Layer III, no CRC
            out[o + 2] = (byte) 0x18; // 8 kbit/s, 16 kHz, no padding
            out[o + 3] = (byte) 0xC0; // mono
        }
        return out;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
