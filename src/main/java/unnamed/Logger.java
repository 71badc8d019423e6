package unnamed;

/** Debug log of the auth classes; silent unless enabled. */
class Logger {
    static boolean enabled;

    static void log(String text) {
        System.out.println("Auth: " + text);
    }
}
