/*
 * Column types that choose how each SQL result column is buffered and read.
 */
package com.tortelor.rules;

public enum AttributeType {
    Long,
    Decimal,
    Character,
    Date,
    DateTime,
    Boolean
}
