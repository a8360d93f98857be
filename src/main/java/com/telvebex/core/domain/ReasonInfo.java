package com.telvebex.core.domain;

/**
 * One reason code (number and name), as ReasonRsltV2 parses it.
 */
public class ReasonInfo {
    private String no;
    private String name;

    public void setNo(String no) {
        this.no = no;
    }

    public void setName(String name) {
        this.name = name;
    }
}
