// Stand-in for ShareSDK (a social sharing service, not served by any registry here).
package cn.sharesdk.framework;

/** A sharing platform; the share chooser stands in for all of them. */
public class Platform {
}
