package unnamed;

import com.eltevel.gamebooster.service.hud.HudService;

/** Hands ForegroundAppMonitor the HUD service whose main handler receives the foreground changes. */
public final class HudCallback {
    public final HudService service;

    public HudCallback(HudService service) {
        this.service = service;
    }
}
