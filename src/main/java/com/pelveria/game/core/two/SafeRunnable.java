/*
 * Wraps a Runnable so that any Exception from its run is printed and swallowed. Errors, which are
 * not Exceptions, still propagate.
 */
package com.pelveria.game.core.two;

final class SafeRunnable implements Runnable {
    final Runnable runnable;

    SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
