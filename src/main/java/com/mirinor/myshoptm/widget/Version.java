package com.mirinor.myshoptm.widget;

/**
 * The Version class holds the version information.
 */
public class Version {
    /**
     * The artifact's major version number.
     *
     * @return Int value
     */
    public static int getMajorVersion() { return 0; }

    /**
     * The artifact's minor version number.
     *
     * @return int value
     */
    public static int getMinorVersion() { return 5; }

    /**
     * The artifact's revision number.
     *
     * @return int value
     */
    public static int getRevisionNumber() { return 3; }

    /**
     * The artifact's version suffix.
     *
     * @return String value
     */
    public static String getVersionSuffix() {
        // An empty suffix leaves getVersion as "0.5.3".
        return "";
    }

    /**
     * The artifact's version MajorVer.MinorVer.Revision String
     *
     * @return String value
     */
    public static String getVersion() {
        // Builds major.minor.revision followed by the suffix, for example 0, 5, 3 and "" give
        // "0.5.3".
        return String.format("%d.%d.%d%s",
                getMajorVersion(), getMinorVersion(),
                getRevisionNumber(), getVersionSuffix());
    }
}
