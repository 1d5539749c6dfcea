/*
 * An abstract type with no members that joins PrimaryInterface and SecondaryInterface.
 */
package unnamed;

public abstract class DualInterfaceBase implements PrimaryInterface, SecondaryInterface {
}
