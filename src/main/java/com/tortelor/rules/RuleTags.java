/*
 * Element names that the rule XML parser compares with the reader's current tag to decide which
 * collection or field it is filling. Matching uses String.equals, so case must agree exactly.
 */
package com.tortelor.rules;

class RuleTags {
	public final static String TYPE = "Type";
	public final static String ATTRIBUTES = "Attributes";
	public final static String ATTRIBUTE = "Attribute";
	public final static String NAME = "Name";
	public final static String VALUE = "Value";
	public final static String SQL = "Sql";
	public final static String DATA_STORE = "DataStore";
	
	public final static String RELEVANT_DATA_COLLECTION = "RelevantDataCollection";
	public final static String RELEVANT_DATA = "RelevantData";
	
	public final static String STRINGS = "Strings";
	/**
	 * Each of these elements carries its text directly, and its position gives the index used by
	 * expression tokens.
	 */
	public final static String STRING = "String";
	
	public final static String DOMAINS = "Domains";
	public final static String DOMAIN = "Domain";
	public final static String ENUM_VALUES = "EnumValues";
	public final static String ENUM_VALUE = "EnumValue";
	
	public final static String EXPRESSION = "Expression";
}
