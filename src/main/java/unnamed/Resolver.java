/*
 * Contract giving a continuation-based resolve, an enabled flag, settings and a value.
 */
package unnamed;

public interface Resolver {

  Object resolve(Continuation2 continuation);

  Boolean isEnabled();

  Settings2 getConfig();

  Double getValue();
}
