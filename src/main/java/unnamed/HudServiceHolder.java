package unnamed;

import com.eltevel.gamebooster.service.hud.HudService;

/** The HUD service for its battery receiver (SystemEventReceiver kind 2). */
public final class HudServiceHolder {
    public final HudService service;

    public HudServiceHolder(HudService service) {
        this.service = service;
    }
}
