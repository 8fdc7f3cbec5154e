package com.zenvetia.diibear.module.finance.epayment;

/**
 * Immutable holder for three strings, which may be null. Only getters are provided.
 */
public class TextTriple {
    private String first;
    private String second;
    private String third;

    public TextTriple(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }


    public String getThird() {
        return this.third;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
