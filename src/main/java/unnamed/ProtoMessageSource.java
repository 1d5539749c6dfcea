/*
 * Exposes a protobuf lite message, whether one is present, and the syntax it uses.
 */
package unnamed;

import com.google.protobuf.MessageLite;
import com.google.protobuf.ProtoSyntax;

public interface ProtoMessageSource {
    MessageLite getMessage();

    boolean hasMessage();

    ProtoSyntax getSyntax();
}
