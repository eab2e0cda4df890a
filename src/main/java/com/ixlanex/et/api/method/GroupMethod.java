package com.ixlanex.et.api.method;

import com.ixlanex.et.web.toc.method.GroupToCMethod;

/**
 * Group 的方法基类
 */
public abstract class GroupMethod extends GroupToCMethod {
}
