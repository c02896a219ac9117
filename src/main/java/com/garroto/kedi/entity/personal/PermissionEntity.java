/*
 * Describes one permission request: a fixed type code, a display name, the permission strings to
 * ask for and a fallback set, with getTipMessage building the prompt text for that type. The type
 * and name are fixed by the constructor, while both permission arrays can be replaced later
 * through their setters.
 */
package com.garroto.kedi.entity.personal;

import com.garroto.kedi.utils.OSUtils;

public class PermissionEntity {
  public static final int TYPE_LOCATION = 1;
  public static final int TYPE_AUTO_START = 2;
  public static final int TYPE_BATTERY = 3;
  public static final int TYPE_FLOAT_WINDOW = 4;
  public static final int TYPE_HIGH_POWER = 5;

  /**
   * One of the TYPE_ constants above; getTipMessage switches on it to pick the prompt.
   */
  private final int type;
  private final String name;
  private String tipMessage;
  private String[] permissions;
  private String[] fallbackPermissions;

  public PermissionEntity(int type, String name, String[] permissions,
                          String[] fallbackPermissions) {
    this.type = type;
    this.name = name;
    this.permissions = permissions;
    this.fallbackPermissions = fallbackPermissions;
  }

  public String getTipMessage() {
    // The text is rebuilt on every call and kept in tipMessage; a type outside 1 to 5 matches no
    // case, so the last stored text, or null on a first call, is returned.
    switch (type) {
      case TYPE_LOCATION:
        tipMessage = "开启位置权限为始终允许,以便应用放置到后台后获取到位置信息";
        break;
      case TYPE_AUTO_START:
        // When OSUtils.isAutoStartOnly() returns true the prompt asks only for auto-start,
        // otherwise it asks for auto-start and background running together.
        if (OSUtils.isAutoStartOnly()) {
          tipMessage = "为避免运动记录异常、距离不准确、轨迹点漂移等问题，需要你为\"科笛希奥\"开启允许自启动权限";
        } else {
          tipMessage = "为避免运动记录异常、距离不准确、轨迹点漂移等问题，需要你为\"科笛希奥\"开启允许自启动和后台运行权限";
        }
        break;
      case TYPE_BATTERY:
        tipMessage = "由于系统的省电设置,会让 app 进入冻结状态。为保证记录数据等后台活动不受影响，需要将\"科笛希奥\"加入电池优化白名单中。";
        break;
      case TYPE_FLOAT_WINDOW:
        tipMessage = "由于你当前的操作系统版本会管控后台设置，可能会在运动记录过程中误杀\"科笛希奥\"进程,需要你开启悬浮窗权限已保证\"科笛希奥\"正常运行。";
        break;
      case TYPE_HIGH_POWER:
        tipMessage =
            "由于在地图和定位运动过程中记录数据,可能会导致比较高的耗电，需要你在\"电池-后台耗电管理\"中为\"科笛希奥\"开启允许后台高耗电，已保证定位和运动数据的准确性。";
        break;
    }
    return tipMessage;
  }

  public String[] getFallbackPermissions() {
    return fallbackPermissions;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public void setFallbackPermissions(String[] fallbackPermissions) {
    this.fallbackPermissions = fallbackPermissions;
  }

  public void setPermissions(String[] permissions) {
    this.permissions = permissions;
  }
}
