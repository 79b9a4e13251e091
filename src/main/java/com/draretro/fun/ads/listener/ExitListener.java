/*
 * Two no-argument callbacks, onExit and onNo, that an implementer supplies.
 */
package com.draretro.fun.ads.listener;

public interface ExitListener {
    void onExit();

    void onNo();
}
