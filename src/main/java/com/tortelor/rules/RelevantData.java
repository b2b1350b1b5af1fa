/*
 * Holds a named value together with its basic type, with no check that the value fits the type.
 */
package com.tortelor.rules;

public class RelevantData {

    private String name;
    private BasicDataType type;
    /**
     * Untyped; callers keep it consistent with type.
     */
    private Object value;

    public RelevantData(String name, BasicDataType type) {
        this.name = name;
        this.type = type;
    }

    public RelevantData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BasicDataType getType() {
        return type;
    }

    public void setType(BasicDataType type) {
            this.type = type;
    }

    public void setType(String typeCode) {
        // Codes match case-sensitively, unlike Domain.setType: n gives Character here but Numeric
        // there; N, C, D, T and B map to their types, and a null code throws NullPointerException.
        if(typeCode.equals("N"))
            this.setType(BasicDataType.Numeric);
        else if(typeCode.equals("C"))
            this.setType(BasicDataType.Character);
        else if(typeCode.equals("D"))
            this.setType(BasicDataType.Date);
        else if(typeCode.equals("T"))
            this.setType(BasicDataType.DateTime);
        else if(typeCode.equals("B"))
            this.setType(BasicDataType.Boolean);
        else
            this.setType(BasicDataType.Character); // Default type
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
