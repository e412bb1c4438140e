package io.github.gardevia.bandqq;

/**
 * 自动生成的构建配置类。
 * 包含应用的版本信息、构建类型和风味等编译时常量。
 */
public final class BuildConfig {
  /** 当前构建是否为调试版本 */
  public static final boolean DEBUG=false;
  /** 应用程序ID/包名 */
  public static final String APPLICATION_ID="io.github.exampleuser.bandqq";
  /** 构建类型（debug/release） */
  public static final String BUILD_TYPE="release";
  /** 产品风味 */
  public static final String FLAVOR="bundled";
  /** 版本代码，用于Android系统识别应用版本 */
  public static final int VERSION_CODE=73;
  /** 版本名称，用户可见的版本号 */
  public static final String VERSION_NAME="2.28.2";
}
