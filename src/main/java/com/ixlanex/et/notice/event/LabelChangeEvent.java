/*
 * Carries a label change: a ChangeType saying whether labels were added, deleted or updated, plus
 * the affected Label list. Both are filled in through setters after the no-argument constructor.
 * ChangeType maps between each constant and its string tag in both directions.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.web.tob.api.model.Label;

import java.util.List;

public class LabelChangeEvent {
    public enum ChangeType {
        Delete("tob-label-del"),
        Add("tob-label-add"),
        Update("tob-label-upd"),
        None("");

        private String value;

        ChangeType(String value) {
            this.value = value;
        }

        /**
         * Maps a tag string back to its constant by exact match. For example, "tob-label-upd"
         * gives Update, and an unknown tag such as "tob-label-xyz" gives None. A null argument
         * throws NullPointerException from the string switch.
         */
        public static ChangeType build(String value) {
            switch (value) {
                case "tob-label-add":
                    return Add;
                case "tob-label-del":
                    return Delete;
                case "tob-label-upd":
                    return Update;
                default:
                    return None;
            }
        }

        public String getValue() {
            return value;
        }
    }

    private ChangeType changeType;
    private List<Label> labels;

    @Override
    public String toString() {
        return "LabelChangeEvent{" +
                "changeType=" + changeType +
                ", labels=" + labels +
                '}';
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }
}
