/*
 * Stream helpers used by FileUtils. closeQuietly never lets a close failure escape; when close()
 * throws, it calls close once more by reflection. copy moves all bytes from one stream to another
 * through a buffer of bufferSize bytes and flushes the output, but leaves both streams open for
 * the caller to close.
 */
package app.push.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public final class IoUtils {

    /**
     * Mutable and shared: changing it affects the buffer size of every later copy call.
     */
    public static int bufferSize = 8192; // 8K

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // 即使关闭流的时候发生了异常，也不能影响正常的逻辑
                try {
                    Class<? extends Closeable> clazz = closeable.getClass();
                    // getDeclaredMethod finds close only when the object's own class declares it;
                    // otherwise the lookup throws and is swallowed below.
                    Method method = clazz.getDeclaredMethod("close");
                    method.setAccessible(true);
                    method.invoke(closeable);
                } catch (Throwable err) {
                    // 什么都不做
                }
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    public static boolean copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Returns false without reading when either stream is null. true means the input was read
        // to end of stream.
        if (inputStream == null || outputStream == null) {
            return false;
        }
        byte[] buffer = new byte[bufferSize];
        try {
            for (int length = -1; (length = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            // The original IOException becomes the cause of a new one, so callers that inspect it
            // must look at getCause().
            throw new IOException(e);
        }
    }
}
