package app.push.client.local;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.lanveto.push.L;

/**
 * Local socket "<package>.push" that shows other clients on the device that this push client runs:
 * it accepts each connection and closes it. Started once; later calls do nothing.
 */
public class LocalServer {
    public LocalServerSocket serverSocket;

    public synchronized void start(Context context) {
        if (serverSocket != null) {
            return;
        }
        try {
            serverSocket = new LocalServerSocket(context.getPackageName() + ".push");
        } catch (Throwable e) {
            L.e("XPush", "local server err:" + e);
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        LocalSocket socket = serverSocket.accept();
                        socket.close();
                    } catch (Throwable e) {
                        return;
                    }
                }
            }
        }, "pushLocalServer");
        t.setDaemon(true);
        t.start();
    }
}
