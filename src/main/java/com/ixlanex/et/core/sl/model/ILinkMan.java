package com.ixlanex.et.core.sl.model;

/**
 * 联系人
 */
public interface ILinkMan {
}
