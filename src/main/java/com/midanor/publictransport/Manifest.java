/*
 * Groups the custom permission name strings used by the push integrations as constants in one
 * nested holder class; every name embeds the application id com.ibuscloud.publictransit.
 */
package com.midanor.publictransport;

public final class Manifest {
    public static final class PushPermissions {
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.ibuscloud.publictransit";
    public static final String MIPUSH_RECEIVE_PERMISSION = "com.ibuscloud.publictransit.permission.MIPUSH_RECEIVE";
    public static final String MESSAGE_PERMISSION = "com.ibuscloud.publictransit.push.permission.MESSAGE";
    public static final String C2D_MESSAGE_PERMISSION = "com.ibuscloud.publictransit.permission.C2D_MESSAGE";
  }

}
