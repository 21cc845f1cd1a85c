package app.fishing.sync;

/**
 * MD5 (RFC 1321) of one byte array, worked out in an Md5Context. update replaces the data instead
 * of appending to it, so digest, update with the hex of that digest, digest again gives the hex
 * MD5 of the hex MD5 that the server takes as the password hash.
 */
public class ByteCipher {

    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++)
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
    }

    private byte[] data;

    public ByteCipher(byte[] data) {
        this.data = data;
    }

    public void update(byte[] data) {
        this.data = data;
    }

    /**
     * Hashes the current data from a fresh context, so calling it twice gives the same digest.
     */
    public byte[] digest() {
        Md5Context context = new Md5Context();
        for (byte b : data)
            add(context, b);
        long bits = context.byteCount * 8;
        add(context, (byte) 0x80);
        while (context.byteCount % 64 != 56)
            add(context, (byte) 0);
        for (int i = 0; i < 8; i++)
            add(context, (byte) (bits >>> (8 * i)));
        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++)
            digest[i] = (byte) (context.state[i / 4] >>> (8 * (i % 4)));
        return digest;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return hex.toString();
    }

    private static void add(Md5Context context, byte b) {
        context.buffer[(int) (context.byteCount++ % 64)] = b;
        if (context.byteCount % 64 == 0)
            transform(context);
    }

    private static void transform(Md5Context context) {
        int[] x = new int[16];
        for (int i = 0; i < 64; i++)
            x[i / 4] |= (context.buffer[i] & 0xff) << (8 * (i % 4));
        int a = context.state[0], b = context.state[1], c = context.state[2], d = context.state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) % 16;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) % 16;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) % 16;
            }
            int next = b + Integer.rotateLeft(a + f + SINES[i] + x[g], SHIFTS[(i / 16) * 4 + i % 4]);
            a = d;
            d = c;
            c = b;
            b = next;
        }
        context.state[0] += a;
        context.state[1] += b;
        context.state[2] += c;
        context.state[3] += d;
    }
}
