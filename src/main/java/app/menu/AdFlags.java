/*
 * Global mutable switches for ads and premium mode, both false until set.
 */
package app.menu;

public class AdFlags {
    public static boolean adsEnabled;
    public static boolean premiumEnabled;
}
