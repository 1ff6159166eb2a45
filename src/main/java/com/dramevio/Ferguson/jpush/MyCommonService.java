/*
 * Empty subclass of the JPush JCommonService that inherits all its behavior unchanged.
 */
package com.dramevio.Ferguson.jpush;

import cn.jpush.android.service.JCommonService;

public class MyCommonService extends JCommonService {
}
