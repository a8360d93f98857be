package com.telvebex.core.command;

/**
 * A POS ClientCommand: subclasses write their XML in toCommandString.
 */
public abstract class CommandBase {

    public abstract String toCommandString();

    /**
     * Appends &lt;tag&gt;val&lt;/tag&gt;; a null or empty value writes no node. The value goes in as it is,
     * so a value may itself be XML (e.g. OrderPay's Data node).
     */
    protected void AppendNode(StringBuilder sb, String tag, String val) {
        if (val == null || val.length() == 0) return;
        sb.append('<').append(tag).append('>').append(val).append("</").append(tag).append('>');
    }

    /**
     * Appends a whole node that is already XML, unless it is null.
     */
    protected void AppendNodeIfNotNull(StringBuilder sb, String rawXml) {
        if (rawXml != null) sb.append(rawXml);
    }
}
