package com.telvebex.core.command;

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
        String s = StringUtils.notNullString(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
