/*
 * findCallerIndex scans a stack trace from index 3 and returns the first index after a run of
 * frames from class def, or -1 if no such frame follows.
 */
package unnamed;

public final class StackTraces {

    public static final int findCallerIndex(StackTraceElement[] stack, Class def) {
        String def2 = def.getName();
        int callerIndex = -1;
        boolean seenDef = false;
        for (int i = 3; i < stack.length; i++) {
            if (!stack[i].getClassName().equals(def2)) {
                if (seenDef) {
                    callerIndex = i;
                    break;
                }
            } else {
                seenDef = true;
            }
        }
        return callerIndex + 0;
    }
}
