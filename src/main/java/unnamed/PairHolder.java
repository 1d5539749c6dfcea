/*
 * Holds a PairFirst and a PairSecond in final fields, each set once by the constructor.
 */
package unnamed;

public final class PairHolder {
    public final PairSecond second;
    public final PairFirst first;

    public PairHolder(PairFirst first, PairSecond second) {
        this.second = second;
        this.first = first;
    }
}
