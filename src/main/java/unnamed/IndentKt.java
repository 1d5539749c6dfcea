/*
 * Line-based text helpers. `indentLines` prefixes every line with four spaces and joins the lines
 * with `\n`. `dropCommonIndent` removes the smallest leading-whitespace width found among
 * non-blank lines. `stripMarginPrefix` removes leading whitespace followed by `|`. The last two
 * drop a blank first line and a blank last line, then join the kept lines through `ListJoiner`
 * into a builder presized to the input length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IndentKt extends TextFunctions {
    public static String indentLines(String text) {
        LineSequence lines = new LineSequence(text, 3);
        IndentFunction indent = new IndentFunction("    ", 5);
        // The mapping is applied lazily as the sequence is joined, so each line is indented only
        // when it is written out.
        return SequenceUtil.joinToString(new MappedSequence(3, lines, indent), "\n");
    }

    public static String dropCommonIndent(String text) {
        List lines = TextUtil.lines(text);
        // Blank lines are left out here so they never pull the common indent down to zero.
        List nonBlank = new ArrayList();
        Iterator lineIterator = ((Iterable) lines).iterator();

        while (lineIterator.hasNext()) {
            Object element = lineIterator.next();
            if (!TextUtil.isBlank((String) element)) {
                nonBlank.add(element);
            }
        }

        List indents = new ArrayList(CollectionSizes.sizeOrDefault(nonBlank, 10));
        Iterator nonBlankIterator = nonBlank.iterator();

        while (nonBlankIterator.hasNext()) {
            String line = (String) nonBlankIterator.next();

            // Scans for the first non-whitespace character. A line with none counts its whole
            // length as its indent.
            int index = 0;
            int max = line.length();

            while (true) {
                if (index >= max) {
                    index = -1;
                    break;
                }

                if (!CharUtil.isWhitespace(line.charAt(index))) {
                    break;
                }

                ++index;
            }

            if (index == -1) {
                index = line.length();
            }

            indents.add(index);
        }

        // Finds the smallest indent. With no non-blank lines, `smallest` stays null and the indent
        // falls back to 0.
        Comparable smallest = null;
        Iterator indentIterator = indents.iterator();
        if (indentIterator.hasNext()) {
            smallest = (Comparable) indentIterator.next();

            while (indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (smallest.compareTo(candidate) > 0) {
                    smallest = candidate;
                }
            }
        }

        Integer minIndent = (Integer) smallest;
        int indent;
        if (minIndent != null) {
            indent = minIndent;
        } else {
            indent = 0;
        }

        int capacity = text.length();
        int lastIndex = lines.size() - 1;
        List result = new ArrayList();
        int lineIndex = 0;

        for (Object element : (Iterable) lines) {
            // The index can only go negative through int overflow, and that is reported as an
            // index overflow.
            if (lineIndex < 0) {
                IndexChecks.throwIndexOverflow();
                throw null;
            }

            String line = (String) element;
            String trimmed;
            // The first and last lines are kept only when non-blank; interior lines are always
            // kept. Example: "\n    foo\n      bar\n" keeps "    foo" and "      bar", indent 4,
            // giving "foo\n  bar".
            if (lineIndex != 0 && lineIndex != lastIndex || !TextUtil.isBlank(line)) {
                if (indent >= 0) {
                    int length = line.length();
                    // A line shorter than the indent is cut by its own length, so an interior "
                    // " with indent 4 becomes "".
                    if (indent <= length) {
                        length = indent;
                    }
                    trimmed = line.substring(length);
                } else {
                    Requirements.fail(MessageText.join(indent, "Requested character count ", " is less than zero."));
                    trimmed = null;
                }
            } else {
                trimmed = null;
            }

            if (trimmed != null) {
                result.add(trimmed);
            }

            ++lineIndex;
        }

        StringBuilder builder = new StringBuilder(capacity);
        ListJoiner.joinLinesTo(result, builder);

        return builder.toString();
    }

    public static String stripMarginPrefix(String text) {
        String prefix = "|";
        boolean blankPrefix = TextUtil.isBlank(prefix);
        if (blankPrefix) {
            ArgumentErrors.fail("marginPrefix must be non-blank string.");
            return null;
        } else {
            List lines = TextUtil.lines(text);
            int capacity = text.length();
            int lastIndex = lines.size() - 1;
            int lineIndex = 0;

            List result = new ArrayList();
            Iterator lineIterator = ((Iterable) lines).iterator();

            while (lineIterator.hasNext()) {
                String line = (String) lineIterator.next();
                if (lineIndex < 0) {
                    IndexChecks.throwIndexOverflow();
                    throw null;
                }

                if (lineIndex != 0 && lineIndex != lastIndex || !TextUtil.isBlank(line)) {
                    // Finds the first non-whitespace position. A line that is all whitespace keeps
                    // -1 and is left unchanged.
                    int firstNonWhitespace = -1;
                    int length = line.length();

                    for (int position = 0; position < length; ++position) {
                        if (!CharUtil.isWhitespace(line.charAt(position))) {
                            firstNonWhitespace = position;
                            break;
                        }
                    }

                    String stripped;
                    // Only a line whose first non-whitespace text is the prefix is stripped.
                    // Example: "   |hello" becomes "hello", while "  x" is kept as it is.
                    if (firstNonWhitespace != -1 && StringMatch.startsWith(line, firstNonWhitespace, prefix, false)) {
                        stripped = line.substring(prefix.length() + firstNonWhitespace);
                    } else {
                        stripped = null;
                    }

                    if (stripped != null) {
                        line = stripped;
                    }
                } else {
                    line = null;
                }

                if (line != null) {
                    result.add(line);
                }

                ++lineIndex;
            }

            StringBuilder stringBuilder = new StringBuilder(capacity);
            ListJoiner.joinLinesTo(result, stringBuilder);

            return stringBuilder.toString();
        }
    }
}
