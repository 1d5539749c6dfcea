/*
 * Runs one of three jobs by kind, casting its three untyped slots differently in each case. Kind 0
 * submits a DispatchTask to a wrapped executor. Kind 1 fills a caller list with tag query results,
 * then returns processTag for that tag. Other kinds pass two values to an ads object's handler and
 * return null.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskCallable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Returns what submit returns, so the caller gets the submission handle, not the
                // task's own value.
                return ((ExecutorWrapper) this.first).executor.submit(new DispatchTask(21, (Callable) this.second, (TaskHandle) this.third));
            case 1:
                WorkManagerContext workManager = (WorkManagerContext) this.first;
                ArrayList list = (ArrayList) this.second;
                String tag = (String) this.third;
                WorkDatabase workDatabase = workManager.workDatabase;
                TagDaoImpl tagDao = (TagDaoImpl) workDatabase.workTagDao();
                // The tag query results are appended to the caller's list before processTag runs
                // for the same tag.
                list.addAll((List) CommonUtils.performQuery(tagDao.database, true, false, new QueryFunction(tag, 20)));
                return ((SpecDaoImpl) workDatabase.workSpecDao()).processTag(tag);
            default:
                ((ads_mobile_sdk.bm3) this.first).a.a((ads_mobile_sdk.iv2) this.second, null, (byte[]) this.third);
                return null;
        }
    }
}
