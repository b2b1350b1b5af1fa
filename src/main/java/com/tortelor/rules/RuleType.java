/*
 * Kinds of rule named by the XML Type element; RuleSource.setType maps that text onto these
 * values.
 */
package com.tortelor.rules;

public enum RuleType {
	Condition, 
    MathExpression,
    String,
    CycleExpression,
    DurationExpression,
    DateExpression,
    Unknown
}
