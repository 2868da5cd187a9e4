package com.vivo.popcorn.io;

/**
 * A name and its value, such as one request header or query parameter. Subclasses may compute
 * either side.
 */
public class ValuePair {
    private String name;
    private String value;

    /**
     * Leaves both sides null for subclasses that override name() or value().
     */
    public ValuePair() {
    }

    public ValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }
}
