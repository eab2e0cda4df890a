/*
 * Marker interface for the group list; it declares no methods at all.
 */
package com.ixlanex.et.core.sl.model.list;

public interface IGroupList {
}
