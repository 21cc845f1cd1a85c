package app.fishing.sync;

/**
 * Working state of an MD5 computation: digest words, pending block and byte count.
 */
class Md5Context {
    int[] state = new int[4];
    byte[] buffer = new byte[64];
    long byteCount = 0;

    public Md5Context() {
        // Standard MD5 initial values for the four state words.
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /**
     * Copy constructor
     */
    public Md5Context(Md5Context src) {
        // Starts from the initial values, then copies every buffer byte, state word and the count.
        // The arrays are not shared with src.
        this();

        for (int i = 0; i < buffer.length; ++i)
            buffer[i] = src.buffer[i];
        for (int i = 0; i < state.length; ++i)
            state[i] = src.state[i];

        this.byteCount = src.byteCount;
    }
}
