/*
 * Immutable snapshot of an application section holding an execution record, custom attribute and
 * internal key lists, a background flag, process details and an int orientation. toBuilder copies
 * all seven fields into an ApplicationBuilder so a modified copy can be made. equals, hashCode and
 * toString read the same seven fields, so equal objects hash alike. Only execution must be
 * non-null; the other object fields may be null.
 */
package unnamed;

import java.util.List;

public final class ApplicationData extends AppSection {

    public final ExecutionInfo execution;

    public final List customAttributes;

    public final List internalKeys;

    public final Boolean background;

    public final ProcessDetails currentProcessDetails;

    public final List appProcessDetails;

    public final int uiOrientation;

    /**
     * Keeps the passed list references rather than copying them, so later changes to those lists
     * show through this object.
     */
    public ApplicationData(ExecutionInfo execution, List customAttributes, List internalKeys, Boolean background, ProcessDetails currentProcessDetails, List appProcessDetails, int uiOrientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
        this.uiOrientation = uiOrientation;
    }

    @Override
    public final ApplicationBuilder toBuilder() {
        ApplicationBuilder builder = new ApplicationBuilder();
        builder.execution = this.execution;
        builder.customAttributes = this.customAttributes;
        builder.internalKeys = this.internalKeys;
        builder.background = this.background;
        builder.currentProcessDetails = this.currentProcessDetails;
        builder.appProcessDetails = this.appProcessDetails;
        builder.uiOrientation = this.uiOrientation;
        builder.setMask = 1;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AppSection) {
            ApplicationData other = (ApplicationData) (AppSection) obj;
            List attributes = this.customAttributes;
            List keys = this.internalKeys;
            Boolean isBackground = this.background;
            ProcessDetails details = this.currentProcessDetails;
            List processes = this.appProcessDetails;
            // execution is compared directly, so a null there would throw. Each nullable field
            // counts as equal when both sides are null, and uiOrientation is compared as a
            // primitive.
            if (this.execution.equals(other.execution) && (attributes == null ? other.customAttributes == null : attributes.equals(other.customAttributes)) && (keys == null ? other.internalKeys == null : keys.equals(other.internalKeys)) && (isBackground == null ? other.background == null : isBackground.equals(other.background)) && (details == null ? other.currentProcessDetails == null : details.equals(other.currentProcessDetails)) && (processes == null ? other.appProcessDetails == null : processes.equals(other.appProcessDetails)) && this.uiOrientation == other.uiOrientation) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        List attributes = this.customAttributes;
        // Uses the same fold as equals covers: start from execution's hash xor 1000003, then
        // multiply by 1000003 and xor in each next field's hash. A null field contributes 0, so
        // objects that equals treats as equal hash alike.
        int hashCode = ((this.execution.hashCode() ^ 1000003) * 1000003) ^ (attributes == null ? 0 : attributes.hashCode());
        List keys = this.internalKeys;
        int hashCode2 = (hashCode * 1000003) ^ (keys == null ? 0 : keys.hashCode());
        Boolean isBackground = this.background;
        int hashCode3 = (hashCode2 * 1000003) ^ (isBackground == null ? 0 : isBackground.hashCode());
        ProcessDetails details = this.currentProcessDetails;
        int hashCode4 = (hashCode3 * 1000003) ^ (details == null ? 0 : details.hashCode());
        List processes = this.appProcessDetails;
        // uiOrientation is xored in last as its raw int, so an orientation of 2 changes only the
        // low bits of the final product.
        return (((hashCode4 * 1000003) ^ (processes != null ? processes.hashCode() : 0)) * 1000003) ^ this.uiOrientation;
    }

    @Override
    public final String toString() {
        StringBuilder builder;
        // The printed label is Application rather than the class name; fields appear in
        // declaration order, and null prints as null.
        builder = new StringBuilder("Application{execution=");
        builder.append(this.execution);
        builder.append(", customAttributes=");
        builder.append(this.customAttributes);
        builder.append(", internalKeys=");
        builder.append(this.internalKeys);
        builder.append(", background=");
        builder.append(this.background);
        builder.append(", currentProcessDetails=");
        builder.append(this.currentProcessDetails);
        builder.append(", appProcessDetails=");
        builder.append(this.appProcessDetails);
        builder.append(", uiOrientation=");
        // The orientation int and the closing brace go to StringUtils.appendIntTail, whose result
        // is returned.
        return StringUtils.appendIntTail(builder, this.uiOrientation, "}");
    }

}
