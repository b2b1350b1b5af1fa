/*
 * Holds one attribute's name, column type, data store name, SQL text and fetched value as plain
 * mutable fields; nothing is validated, so any field may stay null until set.
 */
package com.tortelor.rules;

public class Attribute {

    private String name;
    private AttributeType type;
    private String dataStoreName;
    private String sqlStatement;
    /**
     * Untyped holder; nothing here checks that it matches type.
     */
    private Object value;


    public Attribute(String name, AttributeType type, String dataStoreName, String sqlStatement) {
        this.name = name;
        this.type = type;
        this.dataStoreName = dataStoreName;
        this.sqlStatement = sqlStatement;
    }

    public Attribute() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AttributeType getType() {
        return type;
    }

    public void setType(AttributeType type) {
        this.type = type;
    }

    /**
     * Maps a one-letter code case-sensitively: N gives Long, R Decimal, D Date, T DateTime, B
     * Boolean, and any other code, including lowercase n, falls back to Character; a null code
     * throws NullPointerException from equals.
     */
    public void setType(String typeCode) {
        if(typeCode.equals("N"))
            this.setType(AttributeType.Long);
        else if(typeCode.equals("R"))
            this.setType(AttributeType.Decimal);
        else if(typeCode.equals("D"))
            this.setType(AttributeType.Date);
        else if(typeCode.equals("T"))
            this.setType(AttributeType.DateTime);
        else if(typeCode.equals("B"))
            this.setType(AttributeType.Boolean);
        else
            this.setType(AttributeType.Character);
    }

    public String getDataStoreName() {
        return dataStoreName;
    }

    public void setDataStoreName(String dataStoreName) {
        this.dataStoreName = dataStoreName;
    }

    public String getSqlStatement() {
        return sqlStatement;
    }

    public void setSqlStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
