/*
 * Groups three strings passed once to the constructor; there are no setters, so a triple cannot be
 * changed after it is built.
 */
package com.zenvetia.diibear.module.finance.epayment;

public class TextTriple {
    private String first;
    private String second;
    private String third;

    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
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
