package com.fenmetix.supersdk.jpush;

import cn.jpush.android.service.JCommonService;

/**
* JPush服务
*/
public class JPushService extends JCommonService {
}
