/*
 * Names a value type and keeps a table of enumerated values keyed by id, each stored already
 * converted to that type. The type must be set, by constructor or setType, before values are
 * added, since the conversion switches on it and a null type throws. Setting a different type
 * later leaves existing values in their old form.
 */
package com.tortelor.rules;

import com.genexus.iso8601.converters.DateConverter;

import java.math.BigDecimal;
import java.util.HashMap;

public class Domain {

    private String name;
    private BasicDataType type;
    /**
     * Ids map to converted values; a lookup of an absent id yields null.
     */
    private HashMap<String, Object> enumValues = new HashMap<>();

    public Domain(String name, BasicDataType type) {
        this();
        this.name = name;
        this.type = type;
    }

    public Domain() {

    }

    public Domain(String name, String dataTypeName) {
        this();
        this.name = name;
        this.setType(dataTypeName);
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

    public void setType(String dataTypeName) {
        // Codes match in any case, so n and N both give Numeric; an unknown code gives Character
        // and a null code throws NullPointerException.
        if(dataTypeName.equalsIgnoreCase("N"))
            this.type = BasicDataType.Numeric;
        else if(dataTypeName.equalsIgnoreCase("D"))
            this.type = BasicDataType.Date;
        else if(dataTypeName.equalsIgnoreCase("T"))
            this.type = BasicDataType.DateTime;
        else if(dataTypeName.equalsIgnoreCase("B"))
            this.type = BasicDataType.Boolean;
        else if(dataTypeName.equalsIgnoreCase("C"))
            this.type = BasicDataType.Character;
        else
            this.type = BasicDataType.Character; // Default type
    }

    /**
     * Converts descr by the domain type. Numeric throws NumberFormatException on text that is not
     * a number, Date and DateTime keep the date of their ISO 8601 text, and Boolean is true only
     * for "true" in any case.
     * A repeated id replaces the earlier value.
     */
    public void addEnumeratedValue(String id, String descr) {
        Object value = null;
        switch (this.type){
            case Numeric:
                // For example descr "12.50" yields BigDecimal 12.50 with its scale of 2 kept.
                value = new BigDecimal(descr);
                break;
            case Date:
            case DateTime:
                value = DateConverter.ToSystemDateTime(DateConverter.ToISO8601DateTime(descr));
                break;
            case Character:
                value = descr;
                break;
            case Boolean:
                value = descr.equalsIgnoreCase("true");
                break;

        }
        this.enumValues.put(id, value);
    }


    public Object getEnumeratedValue(String id) {
        return this.enumValues.get(id);
    }

}
