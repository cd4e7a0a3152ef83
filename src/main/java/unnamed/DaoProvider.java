package unnamed;

/**
 * Hands out the project DAOs.
 */
public interface DaoProvider {
    VideoProjectInfoDao projectInfoDao();
}
