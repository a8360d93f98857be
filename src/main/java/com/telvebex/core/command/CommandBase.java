package com.telvebex.core.command;

import android.text.TextUtils;

import app.util.StringUtils;

/**
 * A POS ClientCommand: subclasses write their XML in toCommandString.
 */
public abstract class CommandBase {

    public abstract String toCommandString();

    /**
     * Appends &lt;tag&gt;val&lt;/tag&gt;; a null or empty value writes no node. The value is escaped, so
     * a value that is itself XML (e.g. OrderPay's Data node) goes through AppendNodeIfNotNull.
     */
    protected void AppendNode(StringBuilder sb, String tag, String val) {
        if (val == null || val.length() == 0) return;
        sb.append('<').append(tag).append('>').append(escapeXml(val)).append("</").append(tag).append('>');
    }

    /**
     * Appends a whole node that is already XML, unless it is null.
     */
    protected void AppendNodeIfNotNull(StringBuilder sb, String rawXml) {
        if (rawXml != null) sb.append(rawXml);
    }

    /**
     * Escapes &amp;, &lt;, &gt; and both quotes, so a value stays text inside an element. null gives "".
     */
    protected static String escapeXml(String value) {
        return TextUtils.htmlEncode(StringUtils.notNullString(value));
    }
}
