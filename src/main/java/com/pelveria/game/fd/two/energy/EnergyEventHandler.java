/*
 * Forwards each handled event to the default EventBus as a NotifyEvent, casting the notifier to
 * EnergyNotifier.
 */
package com.pelveria.game.fd.two.energy;

import c.b.g.i_2;

import com.pelveria.game.fd.two.event.NotifyEvent;

import de.greenrobot.event.EventBus;

public class EnergyEventHandler extends i_2 {

    @Override
    public void a(c.b.g.b_2 notifier, c.b.g.a_2 event) {
        EventBus.getDefault().post(new NotifyEvent((EnergyNotifier) notifier));
    }
}
