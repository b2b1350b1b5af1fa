/*
 * Splits an expression on single spaces and walks the tokens with a position starting at 0.
 */
package com.tortelor.rules;

class ExpressionData {

    private static final String TOKEN_SEPARATOR = " " ;

    private String parts[];
    private int currentPosition;

    public ExpressionData(String expression) {
        // Each space separates, so "a  b" gives [a, , b] with an empty middle token, while
        // trailing spaces are dropped by split.
        this.parts = expression.split(TOKEN_SEPARATOR);
        this.currentPosition = 0;
    }

    public String[] getParts() {
        return parts;
    }

    public void setParts(String[] parts) {
        this.parts = parts;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getPart(int pos) {
        return this.parts[pos];
    }

    public String getCurrentPart() {
        // Throws ArrayIndexOutOfBoundsException once the position passes the last token.
        return this.parts[currentPosition];
    }

    public void incCurrentPosition() {
        this.currentPosition++;
    }
}
