package app.util.compat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastCompat {

    /**
     * On Android 7.1 a toast whose window token is already gone throws BadTokenException from the
     * toast's own handler. The handler is wrapped so that the exception drops the toast instead of
     * the app. Other versions, and a toast whose fields cannot be read, are left as they are.
     */
    public static void hackToastShow(Toast toast, Context context) {
        if (toast == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        // the toast is not shown
                    }
                }
            });
        } catch (Exception e) {
            // fields not found: the toast shows as usual
        }
    }
}
