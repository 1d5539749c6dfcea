/*
 * Contract for reading an effect's settings and whether it is active.
 */
package unnamed;

public interface GainEffectHandle {
   EffectSettings getSettings();

   boolean isActive();
}
