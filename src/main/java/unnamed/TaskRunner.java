package unnamed;

/**
 * Starts the app's progress-dialog tasks.
 */
public class TaskRunner {

    public static void execute(BaseAsyncTask<?> task) {
        task.execute();
    }
}
