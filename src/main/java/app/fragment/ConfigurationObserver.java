/*
 * Reports idle while the shared static counter is zero.
 */
package app.fragment;

public class ConfigurationObserver {

    private static int count;

    public static boolean isIdle(){
        return count == 0;
    }

}
