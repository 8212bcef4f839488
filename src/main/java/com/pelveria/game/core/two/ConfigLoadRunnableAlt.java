package com.pelveria.game.core.two;

/**
 * Posted by getConfigString when sync is not "0"; it loads the same way as ConfigLoadRunnable.
 */
final class ConfigLoadRunnableAlt extends ConfigLoadRunnable {
    ConfigLoadRunnableAlt(String f0, String f1, String f2, String f3, String f4,
            String f5, String f6, String f7, String f8, String f9) {
        super(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9);
    }
}
