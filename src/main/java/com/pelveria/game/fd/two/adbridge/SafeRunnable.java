/*
 * Runs a wrapped Runnable and prints the stack trace of any Exception it throws, so that failure
 * stops here. Errors that are not Exceptions still propagate.
 */
package com.pelveria.game.fd.two.adbridge;

final class SafeRunnable
        implements Runnable
{

    final Runnable runnable;

    SafeRunnable(Runnable runnable1)
    {
        runnable = runnable1;
    }

    @Override
    public void run()
    {
        try
        {
            runnable.run();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
