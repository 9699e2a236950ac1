/*
 * Global ad switch: enabled is false by default and changed by setEnabled or by writing the public
 * field, while testMode is a constant fixed at true.
 */
package ad.base;

/**广告全局开关*/
public final class AdSwitch {
    public static boolean enabled = false;
    public static final boolean getEnabled(){
        return enabled;
    }
    public final static void setEnabled(boolean enabled){
        AdSwitch.enabled = enabled;
    }
    public static final boolean testMode = true;
    public static final boolean getTestMode(){
        return testMode;
    }
}
