package io.github.gardevia.bandqq;

/**
 * 应用资源ID类，按资源类型分组。
 */
public final class R {
  private R() {}

  /**
   * 颜色资源类。
   */
  public static final class color {
    /** bandqq_window_background颜色资源ID */
    public static int bandqq_window_background = 2131034145 /* 0x7f050021 */;

    private color() {}
  }

  /**
   * 可绘制资源类。
   */
  public static final class drawable {
    /** ic_launcher_background图标资源ID */
    public static int ic_launcher_background = 2131165278 /* 0x7f07005e */;
    /** ic_launcher_foreground图标资源ID */
    public static int ic_launcher_foreground = 2131165279 /* 0x7f07005f */;

    private drawable() {}
  }

  /**
   * Mipmap资源类。
   */
  public static final class mipmap {
    /** ic_launcher启动器图标资源ID */
    public static int ic_launcher = 2131492864 /* 0x7f0c0000 */;
    /** ic_launcher_foreground启动器前景图标资源ID */
    public static int ic_launcher_foreground = 2131492865 /* 0x7f0c0001 */;
    /** ic_launcher_round圆形启动器图标资源ID */
    public static int ic_launcher_round = 2131492866 /* 0x7f0c0002 */;

    private mipmap() {}
  }

  /**
   * 字符串资源类。
   */
  public static final class string {
    /** accessibility_service_desc无障碍服务描述字符串资源ID */
    public static int accessibility_service_desc = 2131558427 /* 0x7f0d001b */;
    /** accessibility_service_label无障碍服务标签字符串资源ID */
    public static int accessibility_service_label = 2131558428 /* 0x7f0d001c */;
    /** app_name应用名称字符串资源ID */
    public static int app_name = 2131558432 /* 0x7f0d0020 */;

    private string() {}
  }

  /**
   * 样式资源类。
   */
  public static final class style {
    /** Theme_BandQQ应用主题样式资源ID */
    public static int Theme_BandQQ = 2131624206 /* 0x7f0e010e */;

    private style() {}
  }

  /**
   * XML资源类。
   */
  public static final class xml {
    /** file_paths文件路径配置资源ID */
    public static int file_paths = 2131755008 /* 0x7f100000 */;
    /** keep_alive_accessibility_config保活无障碍服务配置资源ID */
    public static int keep_alive_accessibility_config = 2131755009 /* 0x7f100001 */;

    private xml() {}
  }
}
