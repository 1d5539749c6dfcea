/*
 * Single-method callback that receives each ModuleEvent passed to onEvent.
 */
package unnamed;

public interface ModuleListener {

    void onEvent(ModuleEvent event);
}
