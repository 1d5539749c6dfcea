/*
 * Forwards each emitted value to the wrapped collector, filtered or unwrapped according to kind.
 * Kind 0 passes only TargetEvent values, kind 1 unwraps store states, and any other kind drops
 * nulls.
 */
package unnamed

class MappingFlowCollector(
    val delegate: ValueCollector,
    val kind: Int
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                if (value is TargetEvent) {
                    delegate.emit(value)
                }
            }
            1 -> {
                // The cast throws ClassCastException for any value that is not a StoreState. A
                // FinalState rethrows its cause, and a DataState forwards only its inner value.
                val state = value as StoreState
                when (state) {
                    is FinalState -> {
                        throw state.cause
                    }
                    is DataState -> {
                        delegate.emit(state.value)
                    }
                    else -> {
                        // Read-failed and uninitialized states are reported through
                        // Failures.invalidState, and every other state goes to
                        // Branches.unreachable.
                        if (state is ReadFailedState || state is UninitializedState) {
                            Failures.invalidState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        } else {
                            Branches.unreachable()
                        }
                    }
                }
            }
            else -> {
                if (value != null) {
                    delegate.emit(value)
                }
            }
        }
    }
}
