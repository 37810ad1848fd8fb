package chois.xpointer.xthermo;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "chois.xpointer.xthermo";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 78;

  public static final String VERSION_NAME = "2.2.4";

  public static final long TIMESTAMP = 1632710223461L;
}
