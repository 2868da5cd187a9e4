/*
 * Reports analytics events through EventTransferProxy and tags each one with a module string from
 * DisplayUtils. trackButtonClick builds the button-click payload, and trackDefaultEvent sends a
 * fixed event ID.
 */
package app.util;

import android.text.TextUtils;

import app.core.PressFeedback;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * 按钮点击埋点事件名
     */
    public static final String Button_Click = "A720|1|2|10";

    public static void trackEvent(String eventId,Map<String,String> dataMap) {
        String module = DisplayUtils.getString(PressFeedback.module_id);
        EventTransferProxy.traceEvent(eventId, module, null,dataMap);
    }

    /**
     * 按钮点击埋点上报
     * @param btn_name 按钮名称
     */
    public static void trackButtonClick(String btn_name) {
        Map<String,String> data = new HashMap<>();
        //按钮名称
        data.put("button_name",btn_name);
        // The caller package is added only when it is non-empty, so the payload may hold just
        // button_name.
        String appPkgName = SystemUtils.getCallerPackage();
        if (!TextUtils.isEmpty(appPkgName))
            data.put("app_package",appPkgName);
        trackEvent(Button_Click,data);
    }

    public static void trackDefaultEvent(Map<String, String> data) {
        trackEvent("A720|10003", data);
    }

}
