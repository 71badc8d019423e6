package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps auth listeners by key and delivers each result to the listener of its key on the looper's
 * thread, through AuthHandler.
 */
public class AuthManager {
    static final Map<String, AuthListener> listeners = new HashMap<String, AuthListener>();
    private final AuthHandler handler;

    public AuthManager(Looper looper) {
        handler = new AuthHandler(this, looper);
    }

    public void addListener(String listenerKey, AuthListener listener) {
        listeners.put(listenerKey, listener);
    }

    public void sendResult(String listenerKey, int code, String result) {
        Message message = handler.obtainMessage(code, result);
        Bundle data = new Bundle();
        data.putString("listenerKey", listenerKey);
        message.setData(data);
        handler.sendMessage(message);
    }
}
