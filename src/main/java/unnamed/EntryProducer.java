/*
 * Abstract type whose subclasses implement getEntry to return an EntryValue.
 */
package unnamed;

public abstract class EntryProducer {

    public abstract EntryValue getEntry();
}
