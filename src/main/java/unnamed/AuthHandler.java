/*
 * Runs on the given looper's thread, looking up a listener in AuthManager's static map by the
 * message's "listenerKey" bundle entry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AuthHandler extends Handler {
    final AuthManager manager;

    AuthHandler(AuthManager authManager, Looper looper) {
        super(looper);
        this.manager = authManager;
    }

    @Override
    public void handleMessage(Message message) {
        if (Logger.enabled) {
            Logger.log("handleMessage !!");
        }
        String listenerKey = message.getData().getString("listenerKey");
        AuthListener authListener = AuthManager.listeners.get(listenerKey);
        if (Logger.enabled) {
            Logger.log("handleMessage listener = " + authListener);
        }
        // An unknown key drops the message silently; otherwise the listener gets what as result
        // code and obj as text.
        if (authListener != null) {
            authListener.onAuthResult(message.what, message.obj.toString());
        }
    }
}
