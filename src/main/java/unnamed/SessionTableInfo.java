package unnamed;

import java.util.HashMap;

/** GameHistoryWorker's session table: its name and its columns keyed by lower-cased name. */
public final class SessionTableInfo {
    public String tableName;
    public HashMap<String, String> columns;

    /** The column's real name, or null when the table has no such column. */
    public final String getColumn(String lowerName) {
        return columns == null ? null : columns.get(lowerName);
    }
}
