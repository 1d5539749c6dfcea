/*
 * Joins PrimaryContract and SecondaryContract into one type, adding no members.
 */
package unnamed;

public interface CombinedInterface extends PrimaryContract, SecondaryContract {
}
