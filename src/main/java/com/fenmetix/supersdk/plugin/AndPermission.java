/*
 * Bridges permission events from the Unity side to the PermissionHandle helper and reports results
 * back through SuperSDKMessager. permission() dispatches on the event type to one of three
 * actions: request permissions, open the settings screen, or check which permissions are already
 * granted. The request and check paths both expand a comma-separated list into full permission
 * names and store the Unity object and callback names in fields. They then build a map of name to
 * "-1" or "0" and send it as JSON. Because the activity and callback target are fields, each
 * result goes to whichever target the latest event set.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.library.permission.OnPermission;
import com.fenmetix.library.permission.PermissionHandle;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.supersdk.SuperSDKMessager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安卓端Unity权限申请接口
 */
public class AndPermission {

    /**
     * 申请权限
     */
    private static final String TYPE_CHECK_PERMISSION = "AndroidCheckPermission";
    /**
     * 跳转到设置界面
     */
    private static final String TYPE_GOTO_PERMISSION = "SuperSDKGoToPermission";
    /**
     * 已同意的权限
     */
    private static final String TYPE_CONSENT_PERMISSION = "SuperSDKConsentPermission";

    /**
     * 请求码
     */
    private static final int REQUEST_CODE = 10009;

    private Activity mActivity;

    private String unityObj;
    private String unityPluginCallback;

    /**
     * The instance registers on the bus only when built on the main thread. Built on any other
     * thread, it never receives events.
     */
    public AndPermission() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void permission(PluginEvent event) {
        String type = event.getType();
        // The event context must be an Activity or the cast throws. It is stored even when the
        // type matches none of the three cases.
        mActivity = (Activity) event.getContext();
        if (TYPE_CHECK_PERMISSION.equals(type)) {
            doRequestPermission(event);
        } else if (TYPE_GOTO_PERMISSION.equals(type)) {
            PermissionHandle.gotoPermissionSettings(mActivity, REQUEST_CODE);
        } else if (TYPE_CONSENT_PERMISSION.equals(type)) {
            consentPermission(event);
        }
    }

    /**
     * 申请权限
     *
     * @param event 事件
     */
    private void doRequestPermission(PluginEvent event) {
        // These are kept in fields because the permission result arrives later in a callback. A
        // second event overwrites them before an earlier request's result is sent.
        unityObj = event.getParams("UNITY_OBJ");//Unity Obj名称
        unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");//Unity回调方法名称
        String[] permissions = handlePermissions(event.getParams("permission"));//权限
        String explainTitle = event.getParams("explainTitle");//解释标题
        LogUtil.d("解释标题: " + explainTitle);
        String explainContent = event.getParams("explainContent");//解释内容
        LogUtil.d("解释内容: " + explainContent);
        String explainSettingTitle = event.getParams("explainSettingTitle");//去设置界面的标题
        LogUtil.d("去设置标题: " + explainSettingTitle);
        String explainSettingContent = event.getParams("explainSettingContent");//去设置界面的内容
        LogUtil.d("去设置内容: " + explainSettingContent);
        // parseBoolean gives false for null or any value other than "true", ignoring case.
        boolean isNecessary = Boolean.parseBoolean(event.getParams("isNecessary"));//是否强制权限申请
        if (isNecessary) {
            PermissionHandle.enablePermissionRequest(mActivity, permissions);
        }
        PermissionHandle.prepare()
                .permission(permissions)//请求权限
                .explain(explainTitle, explainContent)//解释
                .forwardSetting(explainSettingTitle, explainSettingContent)//去设置界面
                .request(mActivity, new OnPermission() {
                    @Override
                    public void permissionResult(boolean isSuccess, List<String> successList, List<String> failedList) {
                        LogUtil.d("游戏请求权限返回 是否成功 " + isSuccess);
                        // Permissions in failedList map to "-1" and those in successList map to
                        // "0".
                        Map<String, String> map = handlePermissionsResult(failedList, successList);//处理权限结果
                        permissionCallback(JSONUtil.mapToJsonStr(map));//回调权限结果到游戏里面
                    }
                });
        PermissionHandle.ignorePermissionRequest(mActivity, permissions);
    }

    /**
     * 查询已同意和未同意的权限并回调给游戏
     *
     * @param event 事件
     */
    private void consentPermission(PluginEvent event) {
        unityObj = event.getParams("UNITY_OBJ");//Unity Obj名称
        unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");//Unity回调方法名称
        String[] permissions = handlePermissions(event.getParams("permission"));//权限
        List<String> total = new ArrayList<>();
        // Copying into an ArrayList gives a mutable list, so removeAll below can work on it.
        Collections.addAll(total, permissions);
        List<String> consentList = PermissionHandle.isPermissionConsented(mActivity, permissions);//已同意的权限
        // Example: permissions "CAMERA,RECORD_AUDIO" with only CAMERA granted leave RECORD_AUDIO
        // here, giving {"RECORD_AUDIO":"-1","CAMERA":"0"}.
        total.removeAll(consentList);//剩下的就是未同意的权限
        Map<String, String> map = handlePermissionsResult(total, consentList);//处理权限结果
        permissionCallback(JSONUtil.mapToJsonStr(map));//回调权限结果到游戏里面
    }

    /**
     * 处理权限请求参数
     *
     * @param permissionGroup 全部权限，多个权限用,分隔
     * @return 加上android.permission.前缀的权限数组
     */
    private String[] handlePermissions(String permissionGroup) {
        String[] permissions;
        // Parts are not trimmed, so the input must have no spaces around commas. A null argument
        // throws here. Example: "CAMERA,READ_CONTACTS" becomes two entries, each prefixed with
        // android.permission..
        if (permissionGroup.contains(",")) {
            permissions = permissionGroup.split(",");
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = "android.permission." + permissions[i];
            }
        } else {
            permissions = new String[]{"android.permission." + permissionGroup};
        }
        return permissions;
    }

    /**
     * 处理权限结果，筛选回调给游戏端的权限
     *
     * @param unAuthorizationList 结果记为-1的权限列表
     * @param authorizationList   结果记为0的权限列表
     * @return 返回权限回调
     */
    private Map<String, String> handlePermissionsResult(List<String> unAuthorizationList, List<String> authorizationList) {
        Map<String, String> params = new HashMap<>();
        if (unAuthorizationList != null && !unAuthorizationList.isEmpty()) {
            for (String permission : unAuthorizationList) {
                // The prefix is removed so keys match the short names the caller sent.
                permission = permission.replace("android.permission.", "");
                params.put(permission, "-1");
            }
        }
        // Granted entries are written after denied ones, so a name present in both lists ends up
        // as "0".
        if (authorizationList != null && !authorizationList.isEmpty()) {
            for (String permission : authorizationList) {
                permission = permission.replace("android.permission.", "");
                params.put(permission, "0");
            }
        }
        return params;
    }

    /**
     * 回调权限申请结果
     *
     * @param result 权限申请结果的JSON格式字符串，map->key=权限名称，value=-1/0
     */
    private void permissionCallback(String result) {
        LogUtil.d("权限插件请求结果: " + result);
        // If either name is empty, the result is only logged and never delivered.
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(3, unityObj, unityPluginCallback, result);
        }
    }
}
