/*
 * Serializable user ID and display name, both stored as strings.
 */
package com.ixlanex.et.web.im.model;

import java.io.Serializable;

/**
 * 创建 IM 会话组的二级实体
 */

public class IMember implements Serializable {

    public String uid;

    public String name;
}
