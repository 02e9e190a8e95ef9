/*
 * Subclasses JPush's JCommonService without overriding anything, inheriting all of its behaviour.
 */
package com.RalteNex.ebay.jguang.service;

import cn.jpush.android.service.JCommonService;

public class EbayPushService extends JCommonService {
}
