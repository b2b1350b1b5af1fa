/*
 * Value types for domains and relevant data, chosen by one-letter codes.
 */
package com.tortelor.rules;

public enum BasicDataType {
    Numeric,
    Character,
    Boolean,
    Date,
    DateTime
}
