/*
 * Models an organization tree in memory. Each node keeps its own and its parent's IDs, a parent
 * link, children keyed by organization ID and a user list. addSubOrg, setSuborgNodes and
 * removeSubOrg keep each child's parent link in step with the parent's map, which getRootNode,
 * isRootNode and traversal rely on. The child map and the user list are created lazily on first
 * access.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlanex.et.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

/** 组织架构节点 */
public class OrgNode implements Serializable {
    /** 父级组织Id */
    private int corgParent;
    /** 所属企业Id */
    private int aorgID;
    /** 组织Id */
    private int corgID;
    /** 组织名称 */
    private String corgName;
    /** 组织编码 */
    private String encode;
    /** 创建时间 */
    private String createTime;
    /** 子机构，key：组织id */
    @Nullable
    private HashMap<Integer, OrgNode> suborgNodes;
    /** 父节点 */
    @Nullable
    private OrgNode parent;

    /** 用户列表 */
    private ArrayList<User> orgUserList;

    /** 排序num */
    public int sortNum;

    /**
     * 构造函数
     *
     * @param pCorgID    组织父Id
     * @param aorgId     所属组织
     * @param cOrgId     组织Id
     * @param cOrgName   组织名称
     * @param encode     组织编码
     * @param createTime 创建时间
     */
    public OrgNode(int pCorgID, int aorgId, int cOrgId,
                   String cOrgName, String encode, String createTime) {
        // Only the parent's ID is stored; the parent link stays null, so the node counts as a root
        // until a parent's addSubOrg or setSuborgNodes attaches it.
        this.corgParent = pCorgID;
        this.aorgID = aorgId;
        this.corgID = cOrgId;
        this.corgName = cOrgName;
        this.encode = encode;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "OrgNode{" +
                "corgParent=" + corgParent +
                ", aorgID=" + aorgID +
                ", corgID=" + corgID +
                ", corgName='" + corgName + '\'' +
                ", encode='" + encode + '\'' +
                ", suborgNodes=" + getSuborgNodes().size() +
                ", isRoot=" + isRootNode() +
                ", orgUserList=" + getOrgUserList().size() +
                '}';
    }

    @NonNull
    private Map<Integer, OrgNode> getSuborgNodes() {
        if (suborgNodes == null) {
            // A LinkedHashMap keeps children in the order they were added, which fixes the visit
            // order in traversal and the order of getSubCOrgIdSet.
            suborgNodes = new LinkedHashMap<>();
        }
        return suborgNodes;
    }

    public void addSubOrg(OrgNode node) {
        // The parent link is set before the child is stored; a child added under an ID already
        // present replaces the earlier child in the map.
        node.parent = this;
        getSuborgNodes().put(node.getCorgID(), node);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrgNode orgNode = (OrgNode) o;
        // Nodes are equal when both parent ID and own ID match, regardless of name, children or
        // users; hashCode hashes the same pair.
        return corgParent == orgNode.corgParent && corgID == orgNode.corgID;
    }

    /**
     * 获取组织Id
     *
     * @return {int}
     */
    public int getCorgID() {
        return corgID;
    }

    /**
     * 获取组织名称
     *
     * @return {String}
     */
    public String getCorgName() {
        return corgName;
    }

    /**
     * 获取创建时间
     *
     * @return {String}
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取编码
     *
     * @return {String}
     */
    public String getEncode() {
        return encode;
    }

    public List<User> getOrgUserList() {
        if (orgUserList == null) {
            orgUserList = new ArrayList<>();
        }
        return orgUserList;
    }

    /**
     * 父级组织Id
     *
     * @return {int}
     */
    public int getParentCorgId() {
        return corgParent;
    }

    /**
     * 父节点
     *
     * @return {OrgNode}
     */
    @Nullable
    public OrgNode getParentNode() {
        return parent;
    }

    /**
     * 获取根节点
     *
     * @return {OrgNode}
     */
    public OrgNode getRootNode() {
        // Walks up the parent links recursively; a node without a parent is its own root, so a
        // detached node returns itself.
        OrgNode pNode = parent;
        if (pNode == null) {
            return this;
        }
        return pNode.getRootNode();
    }

    public int getSortNum() {
        return sortNum;
    }

    @NonNull
    public Set<Integer> getSubCOrgIdSet() {
        // Returns the live key view of the child map, so it reflects later adds and removals.
        return getSuborgNodes().keySet();
    }

    /**
     * 获取子节点
     *
     * @param cOrgId 子节点Id
     * @return {OrgNode}
     */
    @Nullable
    public OrgNode getSubOrg(int cOrgId) {
        return getSuborgNodes().get(cOrgId);
    }

    /**
     * 获取子机构个数
     *
     * @return {int}
     */
    public int getSubOrgCount() {
        // Reads the field directly so that counting never creates an empty map.
        return suborgNodes == null ? 0 : suborgNodes.size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(corgParent, corgID);
    }

    public boolean isRootNode() {
        // Root status comes only from the parent link, not from the value of corgParent.
        return parent == null;
    }

    /**
     * 移除子机构
     *
     * @param corgId 机构id
     */
    public void removeSubOrg(int corgId) {
        // An unknown ID is ignored; for a known one the parent link is cleared first, so the
        // removed child becomes the root of its own subtree.
        OrgNode node = getSuborgNodes().get(corgId);
        if (node != null) {
            node.parent = null;
            getSuborgNodes().remove(corgId);
        }
    }

    /**
     * 设置组织用户列表
     *
     * @param list 组织用户列表
     */
    public void setOrgUserList(List<User> list) {
        // Copies into the existing list, so a list obtained earlier from getOrgUserList sees the
        // new contents; passing that same list clears it before copying and leaves it empty.
        List<User> userList = getOrgUserList();
        userList.clear();
        userList.addAll(list);
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setSuborgNodes(List<OrgNode> subNodes) {
        // Replaces all children, routing each through addSubOrg so it gets its parent link; a null
        // list throws after the map has already been cleared.
        getSuborgNodes().clear();
        for (OrgNode node : subNodes) {
            addSubOrg(node);
        }
    }

    /**
     * 遍历
     *
     * @param visitor 遍历者
     * @return {boolean} true:成功中断，false:完全遍历，失败
     */
    public boolean traversal(NodeVisitor visitor) {
        // Breadth-first walk from this node: for root A with children B and C, and D under B, the
        // visit order is A, B, C, D. A visitor returning true stops the walk at once and returns
        // true; false means every node was visited.
        Queue<OrgNode> nodes = new LinkedList<>();
        nodes.offer(this);
        while (true) {
            OrgNode node = nodes.poll();
            if (node == null) {
                break;
            }

            if (visitor.onVisit(node)) {
                return true;
            }

            for (Map.Entry<Integer, OrgNode> pair : node.getSuborgNodes().entrySet()) {
                nodes.offer(pair.getValue());
            }
        }
        return false;
    }

    public interface NodeVisitor {
        boolean onVisit(OrgNode queueNode);
    }
}
