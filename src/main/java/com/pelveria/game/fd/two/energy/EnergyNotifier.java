/*
 * Notifier subclass that accepts an event only when its action string is Intent.ACTION_SCREEN_ON
 * and supplies an EnergyEventHandler for it. f reports c_4.b() once q has set c_4, and "EnergyNtf"
 * before that.
 */
package com.pelveria.game.fd.two.energy;

import android.content.Context;
import android.content.Intent;

import c.b.g.d.d_2;
import c.b.g.i_2;

public class EnergyNotifier extends c.b.g.a.a_2 {
    public EnergyNotifier(Context context) {
        super(context);
    }

    @Override
    public boolean a(c.b.g.a_2 event) {
        // A null event is rejected before its action is read.
        if(event == null)
            return false;

        if(Intent.ACTION_SCREEN_ON.equals(event.a))
            return true;

        return false;
    }

    @Override
    public i_2 i() {
        return new EnergyEventHandler();
    }

    @Override
    public void q() {
        super.q();
        c_4 = d_2.a(a, "EnergyNtf");
    }

    @Override
    public String f() {
        if(c_4 != null)
            return c_4.b();
        return "EnergyNtf";
    }
}
