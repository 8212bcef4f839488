/*
 * Keeps ten strings and, when run, hands them in the same order to getGips on whatever activity
 * UnityPlayerActivity.sPlayerActivity holds at that moment.
 */
package com.pelveria.game.core.two;

class ConfigLoadRunnable implements Runnable {
    final String f0, f1, f2, f3, f4, f5, f6, f7, f8, f9;

    ConfigLoadRunnable(String f0, String f1, String f2, String f3, String f4,
            String f5, String f6, String f7, String f8, String f9) {
        this.f0 = f0;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
    }

    @Override
    public void run() {
        // sPlayerActivity is read when run, not when this object is built, so the call goes to the
        // activity current at run time.
        UnityPlayerActivity.sPlayerActivity.getGips(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9);
    }
}
