/*
 * Forwards each controller event to a target picked by eventKind. Kinds 0 and 1 go to the static
 * Zb methods e and c, and any other value goes to the static method a of controller.e. A target of
 * the wrong type fails with ClassCastException when an event arrives.
 */
package unnamed;

import com.ironsource.Zb;

public final class ControllerEventForwarder implements com.ironsource.sdk.controller.l.a {

    public final int eventKind;
    public final Object target;

    public ControllerEventForwarder(Object target, int eventKind) {
        this.eventKind = eventKind;
        this.target = target;
    }

    @Override
    public final void a(com.ironsource.sdk.controller.f.a event) {
        int kind = this.eventKind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Zb.e((Zb) target, event);
                break;
            case 1:
                Zb.c((Zb) target, event);
                break;
            default:
                com.ironsource.sdk.controller.e.a((com.ironsource.sdk.controller.e) target, event);
                break;
        }
    }
}
