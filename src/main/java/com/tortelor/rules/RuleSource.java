/*
 * Holds everything one rule evaluation needs: the rule type and expression, the attributes,
 * relevant data, indexed strings and domains parsed with them, and the loaded process instance.
 * RuleEvaluator fills it while parsing and loading values, and the expression evaluators then look
 * items up by name or by position. Name lookups scan their list and return the first match, so
 * with duplicate names a later entry is never found.
 */
package com.tortelor.rules;

import com.tortelor.api.ProcessInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleSource {
	private ProcessInstance prcInstance;
	private RuleType type;
	private List<Attribute> ruleAttrs;
	private List<RelevantData> relevantDataCollection;
	private List<String> strings;
	private List<Domain> domains;
	private String expression;

	/**
	 * Defaults to Condition until the XML's Type element sets another value.
	 */
	public RuleSource() {
		this(RuleType.Condition);
	}

	public RuleSource(RuleType type) {
		this.type = type;
		this.ruleAttrs = new ArrayList<Attribute>();
		this.relevantDataCollection = new ArrayList<RelevantData>();
		this.strings = new ArrayList<String>(); 
		this.domains = new ArrayList<Domain>();
	}
	
	public RuleType getType() {
		return type;
	}
	
	public void setType(RuleType type) {
		this.type = type;
	}

	/**
	 * Names are compared exactly and case-sensitively; 'MathExpr' maps to MathExpression, and any
	 * unrecognised text maps to Unknown.
	 */
	public void setType(String type) {
		if (type.equals("Condition"))
			setType(RuleType.Condition);
		else if (type.equals("MathExpr"))
			setType(RuleType.MathExpression);
		else if (type.equals("String"))
			setType(RuleType.String);
		else if (type.equals("Cycle"))
			setType(RuleType.CycleExpression);
		else if (type.equals("Duration"))
			setType(RuleType.DurationExpression);
		else if (type.equals("Date"))
			setType(RuleType.DateExpression);
		else
			setType(RuleType.Unknown);
	}

	public int getAttributesCount() {
		return this.ruleAttrs.size();
	}
	
	public void addAttribute(Attribute attr) {
		this.ruleAttrs.add(attr);
	}
	
	public Iterator<Attribute> getAttributesIterator() {
		return this.ruleAttrs.iterator();
	}
	
	/**
	 * Case-insensitive, as is getRelevantDataByName, whereas getDomainByName matches exactly.
	 */
	public Attribute getAttributeByName(String name) {
		Iterator<Attribute> it = this.ruleAttrs.iterator();
		
		while (it.hasNext()) {
			Attribute attr = it.next();
			if (attr.getName().equalsIgnoreCase(name))
				return attr;
		}
		
		return null;
	}
	
	public int getRelevantDataCollectionCount() {
		return this.relevantDataCollection.size();
	}
	
	public void addRelevantData(RelevantData rd) {
		this.relevantDataCollection.add(rd);
	}
	
	public Iterator<RelevantData> getRelevantDataIterator() {
		return this.relevantDataCollection.iterator();
	}

	public RelevantData getRelevantDataByName(String name) {
		Iterator<RelevantData> it = this.relevantDataCollection.iterator();
		
		while (it.hasNext()) {
			RelevantData rd = it.next();
			if (rd.getName().equalsIgnoreCase(name))
				return rd;
		}
		
		return null;
	}
	
	public int getStringsCount() {
		return this.strings.size();
	}
	
	public void addString(String str) {
		this.strings.add(str);
	}
	
	public Iterator<String> getStringsIterator() {
		return this.strings.iterator();
	}

	/**
	 * Zero-based; an index outside the list throws IndexOutOfBoundsException.
	 */
	public String getStringByPosition(int pos) {
		return this.strings.get(pos);
	}
	
	public int getDomainsCount() {
		return this.domains.size();
	}
	
	public void addDomain(Domain domain) {
		this.domains.add(domain);
	}

	public Domain getDomainByName(String name) {
		Iterator<Domain> it = this.domains.iterator();
		
		while (it.hasNext()) {
			Domain domain = it.next();
			if (domain.getName().equals(name))
				return domain;
		}
		
		return null;
	}

	/**
	 * Splits on the dot, so 'Status.Open' looks up domain Status and its key Open; text with no
	 * dot or with several dots returns null.
	 */
	public Object getDomainEnumerateValue(String enumValue) {
		String[] parts = enumValue.split("\\.");
		if (parts.length == 2) {
			Domain domain = getDomainByName(parts[0]);
			if (domain != null)
				return domain.getEnumeratedValue(parts[1]);
		}
		return null;
	}
	
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public ProcessInstance getProcessInstance() {
		return prcInstance;
	}

	public void setProcessInstance(ProcessInstance prcInstance) {
		this.prcInstance = prcInstance;
	}
}
