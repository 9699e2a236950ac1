/*
 * RC4 stream cipher: initState runs the key schedule over the key's bytes to build a 256-byte
 * permutation, and crypt runs the keystream generator and XORs it with the input. The operation is
 * symmetric, so one call encrypts and the same call with the same key decrypts. cryptToString,
 * which HttpSender uses on response bodies, turns the output into a String one char per byte.
 */
package app.push.util;

public final class Rc4 {

    public static byte[] initState(String key) {
        // Uses the platform default charset, so non-ASCII keys can give different states on
        // different platforms.
        byte[] bKey = key.getBytes();

        byte[] state;
        state = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        // An empty key returns null instead of a state.
        if (bKey == null || bKey.length == 0) {
            return null;
        }
        int index1 = 0;
        int index2 = 0;
        for (int i = 0; i < 256; i++) {
            // Key scheduling: j = (j + key[i mod len] + S[i]) mod 256, then S[i] and S[j] are
            // swapped.
            index2 = ((bKey[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
            byte tmp = state[i];
            state[i] = state[index2];
            state[index2] = tmp;
            index1 = (index1 + 1) % bKey.length;
        }
        return state;
    }

    public static byte[] crypt(byte[] source, String key) {
        byte[] state = initState(key);

        byte[] result = new byte[source.length];

        int x = 0;
        int y = 0;
        // bkey aliases state, not a copy, so every swap below is visible through both names.
        byte[] bkey = state;

        for (int i = 0; i < source.length; i++) {
            x = (x + 1) & 0xff;
            y = ((bkey[x] & 0xff) + y) & 0xff;
            byte tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;
            // The keystream byte is S[(S[x] + S[y]) mod 256]; XOR-ing it twice with the same
            // keystream restores the input.
            int xorIndex = ((bkey[x] & 0xff) + (bkey[y] & 0xff)) & 0xff;
            byte tmp1 = source[i];
            result[i] = (byte) (bkey[xorIndex] ^ tmp1);
        }

        return result;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            // Each byte maps to the char with the same value 0–255, so the text is read as
            // ISO-8859-1 rather than decoded as UTF-8.
            sb.append((char) (bytes[i] & 0xff));
        }

        return sb.toString();
    }

    public static String cryptToString(byte[] bytes, String key) {
        // Null bytes or a null key return null; HttpSender reports that to its callback as "result
        // empty".
        if (bytes == null || key == null) {
            return null;
        }

        bytes = crypt(bytes, key);

        return bytesToString(bytes);
    }
}
