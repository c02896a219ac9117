/*
 * Holds an integer start and end. The one-argument constructor leaves end at 0, the int default.
 */
package com.garroto.kedi.service.model;

public class Span {

    public static final int DEFAULT_VALUE = 0;
    public int start;
    public int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Span(int start) {
        this.start = start;
    }
}
