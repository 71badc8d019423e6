package unnamed;

/** Receives one auth result: its code and its text. */
public interface AuthListener {
    void onAuthResult(int code, String result);
}
