/*
 * Single-method contract for handing a ComponentActivity to an implementation.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public interface ActivityAttacher {
    void attach(ComponentActivity activity);
}
