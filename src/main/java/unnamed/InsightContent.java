package unnamed;

/** The title and text of the insight notification that GameHistoryWorker posts. */
public final class InsightContent {
    public String title;
    public String text;
}
