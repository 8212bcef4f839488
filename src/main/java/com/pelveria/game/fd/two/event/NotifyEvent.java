package com.pelveria.game.fd.two.event;

import com.pelveria.game.fd.two.energy.EnergyNotifier;

/**
 * Posted by EnergyEventHandler; the receiver tells the notifier through callback whether the
 * reminder was shown.
 */
public class NotifyEvent {
    public final Callback callback;

    public NotifyEvent(final EnergyNotifier notifier) {
        callback = new Callback() {
            @Override
            public void onShown() {
                notifier.a(true);
            }

            @Override
            public void onNotShown() {
                notifier.a(false);
            }
        };
    }

    public interface Callback {
        void onShown();

        void onNotShown();
    }
}
