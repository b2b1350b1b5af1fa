/*
 * Token type prefixes that appear before the ':' in expression tokens. Both evaluators compare
 * them exactly to choose how to read each token's value.
 */
package com.tortelor.rules;

class TokenTypes {
    public static final String BINARY_OP = "bop";
    public static final String UNARY_OP = "uop";
    public static final String NUMBER = "nbr";
    public static final String VARIABLE = "var";
    public static final String ATTRIBUTE = "attr";
    public static final String STRING = "str";
    public static final String BOOLEAN_LITERAL = "blit";
    public static final String ENUM_VALUE = "eval";
}
