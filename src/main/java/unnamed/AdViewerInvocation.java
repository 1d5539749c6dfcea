/*
 * Wraps one of nineteen static methods of HandleInvocationsFromAdViewer as a zero-argument
 * function, chosen by an integer code fixed at construction. invoke passes the stored ad object
 * and handler to the chosen method and returns its result unchanged. Codes 0 to 17 each select a
 * different method. Any other code, including the 18 set by the two-argument constructor, falls
 * through to Y. The handler and ad object are fixed when the object is built, so the call is
 * deferred until invoke runs rather than made at construction.
 */
package unnamed;

import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

public final class AdViewerInvocation implements ZeroArgFunction {
    /**
     * Chooses the static method in invoke; no range check is made, so an out-of-range value
     * silently selects the default branch.
     */
    public final int type;
    public final AdObject adObject;
    public final HandleInvocationsFromAdViewer handler;

    @Override
    public final Object invoke() {
        int i = this.type;
        HandleInvocationsFromAdViewer handleInvocationsFromAdViewer = this.handler;
        AdObject adObject = this.adObject;
        // Each case passes the same two arguments, ad object first and handler second, and only
        // the method called differs.
        switch (i) {
            case 0:
                return HandleInvocationsFromAdViewer.k(adObject, handleInvocationsFromAdViewer);
            case 1:
                return HandleInvocationsFromAdViewer.b0(adObject, handleInvocationsFromAdViewer);
            case 2:
                return HandleInvocationsFromAdViewer.q(adObject, handleInvocationsFromAdViewer);
            case 3:
                return HandleInvocationsFromAdViewer.f(adObject, handleInvocationsFromAdViewer);
            case 4:
                return HandleInvocationsFromAdViewer.l(adObject, handleInvocationsFromAdViewer);
            case 5:
                return HandleInvocationsFromAdViewer.t(adObject, handleInvocationsFromAdViewer);
            case 6:
                return HandleInvocationsFromAdViewer.d(adObject, handleInvocationsFromAdViewer);
            case 7:
                return HandleInvocationsFromAdViewer.i(adObject, handleInvocationsFromAdViewer);
            case 8:
                return HandleInvocationsFromAdViewer.Z(adObject, handleInvocationsFromAdViewer);
            case 9:
                return HandleInvocationsFromAdViewer.n(adObject, handleInvocationsFromAdViewer);
            case 10:
                return HandleInvocationsFromAdViewer.U(adObject, handleInvocationsFromAdViewer);
            case 11:
                return HandleInvocationsFromAdViewer.u(adObject, handleInvocationsFromAdViewer);
            case 12:
                return HandleInvocationsFromAdViewer.X(adObject, handleInvocationsFromAdViewer);
            case 13:
                return HandleInvocationsFromAdViewer.K(adObject, handleInvocationsFromAdViewer);
            case 14:
                return HandleInvocationsFromAdViewer.a(adObject, handleInvocationsFromAdViewer);
            case 15:
                return HandleInvocationsFromAdViewer.c(adObject, handleInvocationsFromAdViewer);
            case 16:
                return HandleInvocationsFromAdViewer.F(adObject, handleInvocationsFromAdViewer);
            case 17:
                return HandleInvocationsFromAdViewer.W(adObject, handleInvocationsFromAdViewer);
            // Reached by code 18 and by any value outside 0 to 17, negatives included.
            default:
                return HandleInvocationsFromAdViewer.Y(adObject, handleInvocationsFromAdViewer);
        }
    }

    /**
     * Note that the argument order differs from the other constructor: handler comes first here
     * and the code comes last.
     */
    public AdViewerInvocation(HandleInvocationsFromAdViewer handleInvocationsFromAdViewer, AdObject adObject, int i) {
        this.type = i;
        this.handler = handleInvocationsFromAdViewer;
        this.adObject = adObject;
    }

    /**
     * Fixes the code at 18, which matches no case label, so invoke on an instance built this way
     * always calls Y.
     */
    public AdViewerInvocation(AdObject adObject, HandleInvocationsFromAdViewer handleInvocationsFromAdViewer) {
        this.type = 18;
        this.adObject = adObject;
        this.handler = handleInvocationsFromAdViewer;
    }
}
