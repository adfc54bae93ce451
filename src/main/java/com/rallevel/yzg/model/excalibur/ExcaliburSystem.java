/*
 * Gives lazily created, shared single instances of the login module and the preference-cache
 * module. Each getter checks for null, then locks on the class and checks again, so concurrent
 * first callers build only one instance.
 */
package com.rallevel.yzg.model.excalibur;

public class ExcaliburSystem {

    private static volatile LoginModule loginModule = null;

    private static SpCacheModule spCacheModule = null;

    public static LoginModule getLoginModule() {
        if (loginModule == null) {
            synchronized (ExcaliburSystem.class) {
                if (loginModule == null)
                    loginModule = new LoginModule();
            }
        }
        return loginModule;
    }

    public static SpCacheModule getSpCacheModule() {
        if (spCacheModule == null) {
            synchronized (ExcaliburSystem.class) {
                if (spCacheModule == null) {
                    spCacheModule = new SpCacheModule();
                }
            }
        }
        return spCacheModule;
    }
}
