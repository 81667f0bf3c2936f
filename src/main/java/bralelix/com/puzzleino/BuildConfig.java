package bralelix.com.puzzleino;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bralelix.com.puzzleino";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.0.8";
  public static final int VERSION_CODE = 8;
}
