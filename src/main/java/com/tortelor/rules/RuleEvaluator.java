/*
 * Evaluates workflow rules that arrive as XML definitions. Each of the four public eval methods
 * runs the same steps: parseRuleXml builds a RuleSource, loads the process instance, and fills
 * relevant data from its application data. It then fills attributes by running their SQL with
 * '&name&' parameters substituted, and only then evaluates the rule's expression. Expressions are
 * prefix token sequences walked recursively through an ExpressionData cursor, each token split on
 * ':' into a type and a value. Conditions and numbers go through evalMathExpression, subjects
 * through evalStringExpression, and timers through ISO 8601 cycle, duration or date parsing. The
 * only state kept is the context and remote handle given to the constructor.
 */
package com.tortelor.rules;

import com.genexus.ModelContext;
import com.genexus.iso8601.converters.DateConverter;
import com.genexus.iso8601.definitions.ISO8601Cycle;
import com.genexus.iso8601.definitions.ISO8601DateTime;
import com.genexus.iso8601.definitions.ISO8601IntervalDuration;
import com.genexus.iso8601.definitions.ISO8601IntervalDurationEnd;
import com.genexus.iso8601.definitions.ISO8601IntervalStartDuration;
import com.genexus.iso8601.validation.ISO8601Calculator;
import com.genexus.xml.XMLReader;
import com.tortelor.api.ApplicationData;
import com.tortelor.api.ProcessInstance;
import com.tortelor.api.Workitem;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleEvaluator {
	// Regex to extract SQL parameters delimited by '&'
	private final static Pattern regexSqlParam = Pattern.compile("(?:&\\w+&)");

	/**
	 * Passed unchanged to every ProcessInstance, Workitem and DBAccess call this evaluator makes.
	 */
	private ModelContext context;
	private int remoteHandle;

	public RuleEvaluator(ModelContext context, int remoteHandle) {
		this.context = context;
		this.remoteHandle = remoteHandle;
	}

	/**
	 * Returns false when the expression is absent or only whitespace; otherwise the result is cast
	 * to Boolean, so a numeric result throws ClassCastException and a null result throws
	 * NullPointerException on unboxing.
	 */
	public boolean evalCondition(Integer gxWfRuleId, Long processInstanceId, Long workitemId, String ruleDefinition) {
		// Parse rule XML
		RuleSource rule = parseRuleXml(processInstanceId, ruleDefinition);

		// Evaluate condition
		if (rule.getExpression() != null && !rule.getExpression().trim().equals("")) {
			Object result = evalMathExpression(rule, new ExpressionData(rule.getExpression()));
			return (Boolean) result;
		}

		return false;
	}

	public long evalNumericalExpression(Integer gxWfRuleId, Long processInstanceId, Long workitemId, String ruleDefinition) {
		// Parse rule XML
		RuleSource rule = parseRuleXml(processInstanceId, ruleDefinition);

		// Evaluate expression
		if (rule.getExpression() != null && !rule.getExpression().trim().equals("")) {
			Object result = evalMathExpression(rule, new ExpressionData(rule.getExpression()));
			// Long results come from Long operands such as dates; BigDecimal results come from
			// literals and attributes and are truncated toward zero, so 7.9 gives 7 and -7.9 gives
			// -7.
			return result instanceof Long ? (Long)result : ((BigDecimal)result).longValue();
		}

		return 0;
	}

	/**
	 * Executes ProcessInstance.SetSubject expression
	 */
	public void evalAfterCompleteRule(Integer gxWfRuleId, Long processInstanceId, Long workitemId, String ruleDefinition) {
		// Parse rule XML
		RuleSource rule = parseRuleXml(processInstanceId, ruleDefinition);

		// Update process instance's subject set by the rule
		if (rule.getExpression() != null && !rule.getExpression().trim().equals("")) {
			// A null from evalStringExpression, such as for an unknown token or a missing
			// variable, is handed to setSubject as is.
			String subject = evalStringExpression(rule, new ExpressionData(rule.getExpression()));
			rule.getProcessInstance().setSubject(subject);
		}
	}

	/**
	 * Cycle rules give the next repetition after now, duration rules give now plus the duration,
	 * and date rules give the literal date. Any other type, an empty expression, or a cycle with
	 * no repetition left falls through to the epoch.
	 */
	public Date evalTimer(Integer gxWfRuleId, Long processInstanceId, Long workitemId, String ruleDefinition) {
		// One instant serves as the base for every rule kind, so the result does not depend on how
		// long parsing and loading take.
		ISO8601DateTime now = DateConverter.ToISO8601DateTime(new Date());

		// Parse rule XML
		RuleSource rule = parseRuleXml(processInstanceId, ruleDefinition);

		// Compute the next timer date from the rule's ISO 8601 expression
		if (rule.getExpression() != null && !rule.getExpression().trim().equals("")) {
			String timerExp = evalTimerExpression(rule);

			if (rule.getType() == RuleType.CycleExpression) {
				ISO8601Cycle cycle = DateConverter.ToCycle(timerExp);
				// A cycle given only as repetitions and a duration has no start, so it is anchored
				// at the creation time of the first workitem in this workitem's chain.
				if (cycle.Interval instanceof ISO8601IntervalDuration) {
					Workitem workitem = new Workitem(this.context, this.remoteHandle);
					workitem.Load(workitemId);

					ISO8601DateTime cycleStartDate = DateConverter.ToISO8601DateTime(getCycleStartDate(workitem));
					// Rebuilds the cycle with that start; for example, R3 with duration P1D
					// becomes R4/<start>/P1D, and its next repetition after now is the timer date.
					timerExp = "R" + (cycle.Repetitions + 1) + "/" + cycleStartDate + "/" + cycle.Interval;

					ISO8601Cycle anchoredCycle = DateConverter.ToCycle(timerExp);
					ISO8601DateTime nextRepetitionDate = anchoredCycle.GetNextRepetitionDate(now);
					// A null result means no repetition remains after now, and control falls
					// through to the epoch return.
					if (nextRepetitionDate != null)
						return DateConverter.ToSystemDateTime(nextRepetitionDate);
				} else if (cycle.Interval instanceof ISO8601IntervalStartDuration || cycle.Interval instanceof ISO8601IntervalDurationEnd) {
					// Cycles that carry an explicit start or end are already anchored and are used
					// directly.
					ISO8601DateTime nextRepetitionDate = cycle.GetNextRepetitionDate(now);
					if (nextRepetitionDate != null)
						return DateConverter.ToSystemDateTime(nextRepetitionDate);
				}
			} else if (rule.getType() == RuleType.DurationExpression)
				return DateConverter.ToSystemDateTime(ISO8601Calculator.Add(now,DateConverter.ToDuration(timerExp)));
			else if (rule.getType() == RuleType.DateExpression)
				return DateConverter.ToSystemDateTime(DateConverter.ToISO8601DateTime(timerExp));
		}

		// The epoch, new Date(0), signals that no timer date could be computed.
		return new Date(0);
	}

	/**
	 * Recurses through getPrevious until a workitem with index 0 and returns its creation date.
	 * The recursion depth equals the starting index, and following the chain must eventually reach
	 * index 0.
	 */
	private Date getCycleStartDate(Workitem workitem) {

		if (workitem.getIndex() == 0) {
			return workitem.getCreated();
		} else {
			return getCycleStartDate(workitem.getPrevious());
		}
	}

	/**
	 * Retrieve from the DB all the values necessary to evaluate the rule
	 * @param ruleXml XML of the rule
	 * @return a RuleSource object built from a XML rule and ready to evaluate
	 */
	private RuleSource parseRuleXml(long processInstanceId, String ruleXml) {
		// Starts as RuleType.Condition; a Type element replaces that through the string overload,
		// so unrecognised text becomes RuleType.Unknown.
		RuleSource rs = new RuleSource();

		XMLReader xmlReader = new XMLReader();
		xmlReader.openFromString(ruleXml);
		while (!xmlReader.getEof()) {
			// Parse until open tag (node type 1)
			if (xmlReader.read() == 1) {
				String name = xmlReader.getName();
				// Type rule parsing
				if (name.equals(RuleTags.TYPE)) {
					rs.setType(xmlReader.getValue());
				} else if (name.equals(RuleTags.ATTRIBUTES) && xmlReader.getIsSimple() == 0) {
					// Attributes collection parsing
					xmlReader.read();

					// Children are read by position, not by tag name: four reads take the values
					// in the order name, type, SQL, data store. Two more reads step past the end
					// tag, and the name of the element reached decides whether the loop continues.
					while (xmlReader.getName().equals(RuleTags.ATTRIBUTE)) {
						Attribute ra = new Attribute();

						xmlReader.read();
						ra.setName(xmlReader.getValue());
						xmlReader.read();
						ra.setType(xmlReader.getValue());
						xmlReader.read();
						ra.setSqlStatement(xmlReader.getValue());
						xmlReader.read();
						ra.setDataStoreName(xmlReader.getValue());

						xmlReader.read();
						xmlReader.read();

						rs.addAttribute(ra);
					}
				} else if (name.equals(RuleTags.RELEVANT_DATA_COLLECTION) && xmlReader.getIsSimple() == 0) {
					// Relevant data collection parsing
					xmlReader.read();

					// Same positional reading with two children, name then type, followed by two
					// reads to reach the next sibling.
					while (xmlReader.getName().equals(RuleTags.RELEVANT_DATA)) {
						RelevantData rd = new RelevantData();

						xmlReader.read();
						rd.setName(xmlReader.getValue());
						xmlReader.read();
						rd.setType(xmlReader.getValue());

						xmlReader.read();
						xmlReader.read();

						rs.addRelevantData(rd);
					}
				} else if (name.equals(RuleTags.STRINGS) && xmlReader.getIsSimple() == 0) {
					// String collection parsing
					xmlReader.read();

					// Strings are kept in document order, and that zero-based order is the index
					// that STRING tokens pass to getStringByPosition.
					while (xmlReader.getName().equals(RuleTags.STRING)) {
						rs.addString(xmlReader.getValue());
						xmlReader.read();
					}
				} else if (name.equals(RuleTags.DOMAINS) && xmlReader.getIsSimple() == 0) {
					// Domains parsing
					xmlReader.read();

					while (xmlReader.getName().equals(RuleTags.DOMAIN)) {
						Domain domain = new Domain();

						xmlReader.read();
						domain.setName(xmlReader.getValue());
						xmlReader.read();
						domain.setType(xmlReader.getValue());

						xmlReader.read();
						// Check if domain is enumerated
						if (xmlReader.getName().equals(RuleTags.ENUM_VALUES) && xmlReader.getIsSimple() == 0) {
							xmlReader.read();

							while (xmlReader.getName().equals(RuleTags.ENUM_VALUE)) {
								xmlReader.read();
								String key = xmlReader.getValue();
								xmlReader.read();
								domain.addEnumeratedValue(key, xmlReader.getValue());

								xmlReader.read();
								xmlReader.read();
							}
						}

						// Advance CT domains tags
						xmlReader.read();
						xmlReader.read();

						rs.addDomain(domain);
					}
				} else if (name.equals(RuleTags.EXPRESSION)) {
					// Each Expression or Type element overwrites the previous one, so only the
					// last is kept.
					rs.setExpression(xmlReader.getValue());
				}
			}
		}

		// Add ProcessInstance reference to the rule source
		// and set attributes and relevant data values
		ProcessInstance processInstance = new ProcessInstance(this.context, this.remoteHandle);
		// The loaded instance is stored on the RuleSource so that evalAfterCompleteRule sets the
		// subject on this same object.
		processInstance.Load(processInstanceId);
		rs.setProcessInstance(processInstance);
		// Must run before evaluation, because the evaluators only read the values that
		// loadDataValues stores.
		loadDataValues(processInstance, rs);
		return rs;
	}

	/**
	 * Relevant data is filled first because the attributes' SQL parameters are replaced with those
	 * relevant data values in the second pass.
	 */
	private void loadDataValues(ProcessInstance prcInstance, RuleSource rs) {
		// Assign data value to relevant data items
		Iterator<RelevantData> ird = rs.getRelevantDataIterator();
		while (ird.hasNext()) {
			RelevantData rd = ird.next();

			// The relevant data assignation requires to know the application data's name
			ApplicationData appData = prcInstance.GetApplicationDataByName(rd.getName());
			Object value = null;

			// A type outside these five cases leaves the value null.
			switch (rd.getType()) {
			case Character:
				value = appData.getCharacterValue();
				break;
			case Numeric:
				value = appData.getNumericValue();
				break;
			case Boolean:
				value = appData.getBooleanValue();
				break;
			case Date:
				value = appData.getDateValue();
				break;
			case DateTime:
				value = appData.getDateTimeValue();
				break;
			}

			rd.setValue(value);
		}

		// Execute SQL statements and asign obtained values to attributes
		Iterator<Attribute> it = rs.getAttributesIterator();
		while (it.hasNext()) {
			Attribute attr = it.next();

			StringBuffer sbSqlStatement = new StringBuffer();
			// appendReplacement and appendTail copy the SQL with each match swapped, and
			// quoteReplacement keeps '$' and '\' in values literal. For example, 'where id=&Id&'
			// with numeric Id 42 becomes 'where id=42'.
			Matcher m = regexSqlParam.matcher(attr.getSqlStatement());
			while(m.find()) {
				m.appendReplacement(sbSqlStatement, Matcher.quoteReplacement(getSqlParameterReplacement(rs,m)));
			}
			m.appendTail(sbSqlStatement);

			// The query runs against the attribute's data store with its type. The returned value
			// is what the evaluators later read by attribute name.
			Object value = DBAccess.executeSql(this.context, this.remoteHandle, attr.getDataStoreName(), sbSqlStatement.toString(), attr.getType());
			attr.setValue(value);
		}
	}

	/**
	 * @param m match of a '&name&' SQL parameter
	 * @return the SQL literal for the named relevant data, or "0" if it is not found
	 */
	private static String getSqlParameterReplacement(RuleSource rs, Matcher m) {
		String strVar = m.group(0);
		// Strips the delimiters, so '&Amount&' becomes 'Amount', which is then looked up ignoring
		// case.
		String relevantDataName = strVar.substring(1, strVar.length()-1);
		RelevantData rd = rs.getRelevantDataByName(relevantDataName);
		if (rd != null) {
			switch(rd.getType()) {
			case Character:
				// Single quotes are doubled for the SQL literal, so O'Neil becomes 'O''Neil'.
				return "'" + rd.getValue().toString().replace("'", "''") + "'";
			case Numeric:
				return rd.getValue().toString();
			case Boolean:
				return rd.getValue().toString();
			case Date:
				Date d = (Date) rd.getValue();
				Calendar cal = Calendar.getInstance();
				cal.setTime(d);
				// Calendar months are zero-based, hence the +1; year, month and day are joined
				// with '/' and not zero padded.
				return "'" + cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH)+1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "'";
			case DateTime:
				Date dd = (Date) rd.getValue();
				Calendar dcal = Calendar.getInstance();
				dcal.setTime(dd);
				// DateTime values drop the time of day and render exactly like Date values.
				return "'" + dcal.get(Calendar.YEAR) + "/" + (dcal.get(Calendar.MONTH)+1) + "/" + dcal.get(Calendar.DAY_OF_MONTH) + "'";
			}
		}

		// Also reached when the relevant data exists but its type is none of the five cases.
		return "0";
	}

	/**
	 * Only exact spellings count, so '==' and '!=' are not compare operators; inequality is '<>'.
	 */
	private static boolean isCompareOperator(String strOperator) {
		return (strOperator.equals("<") ||
				strOperator.equals("<=") ||
				strOperator.equals(">") ||
				strOperator.equals(">=") ||
				strOperator.equals("<>") ||
				strOperator.equals("="));
	}

	private static boolean isArithmeticOperator(String strOperator) {
		return (strOperator.equals("+") ||
				strOperator.equals("-") ||
				strOperator.equals("*") ||
				strOperator.equals("/"));
	}

	/**
	 * Matched ignoring case, unlike the other two operator checks, so 'AND' and 'Or' qualify.
	 */
	private static boolean isBooleanOperator(String strOperator) {
		return (strOperator.equalsIgnoreCase("not") ||
				strOperator.equalsIgnoreCase("and") ||
				strOperator.equalsIgnoreCase("or"));
	}

	/**
	 * @return the timer expression of the rule, used as is
	 */
	private String evalTimerExpression(RuleSource rs) {
		return rs.getExpression();
	}

	/**
	 * Expression evaluation method. It assumes that the operands are shown
	 * in order, separated by the ':' character and the operator is shown at
	 * the beginning. Also, according to the operation it uses the current
	 * position of "ruleExpression"
	 * @return the result of a string expression evaluation
	 */
	private static String evalStringExpression(RuleSource rs, ExpressionData ed) {
		// Each call consumes one token and advances the cursor before recursing, so operands are
		// read left to right in prefix order. For example, BINARY_OP:+, STRING:0, VARIABLE:Name
		// yields strings[0] followed by Name's value.
		String[] op = ed.getCurrentPart().split(":");
		String opType = op[0];
		ed.incCurrentPosition();

		// Binary operation
		if (opType.equals(TokenTypes.BINARY_OP) && op[1].equals("+")) {
			// Only '+' is handled, as concatenation; any other binary operator falls through to
			// null without consuming its operands.
			return evalStringExpression(rs, ed) + evalStringExpression(rs, ed);
		}
		// Get variable value
		else if (opType.equals(TokenTypes.VARIABLE)) {
			RelevantData var = rs.getRelevantDataByName(op[1]);
			if (var != null) {
				// Dates use the default locale's DateFormat instances; other types use toString
				// and are trimmed, which removes padding from character values.
				switch (var.getType()) {
				case Date:
					return DateFormat.getDateInstance().format((Date)var.getValue());
				case DateTime:
					return DateFormat.getDateInstance().format((Date)var.getValue()) + " "
							+ DateFormat.getTimeInstance().format((Date)var.getValue());
				default:
					return var.getValue().toString().trim();
				}
			}
		}
		// Get attribute value
		else if (opType.equals(TokenTypes.ATTRIBUTE)) {
			Attribute attr = rs.getAttributeByName(op[1]);
			if (attr != null) {
				switch (attr.getType()) {
				case Date:
					return DateFormat.getDateInstance().format((Date)attr.getValue());
				case DateTime:
					return DateFormat.getDateInstance().format((Date)attr.getValue()) + " "
							+ DateFormat.getTimeInstance().format((Date)attr.getValue());
				default:
					return attr.getValue().toString().trim();
				}
			}
		}
		// Get string value by index
		else if (opType.equals(TokenTypes.STRING)) {
			// Zero-based index into the Strings collection; an index out of range throws
			// IndexOutOfBoundsException.
			return rs.getStringByPosition(Integer.parseInt(op[1]));
		}
		// Get enumerated value (i.e.: Module.enum)
		else if (opType.equals(TokenTypes.ENUM_VALUE)) {
			// Expects 'Domain.Key'; text without exactly one dot, or an unknown domain, yields
			// null, and toString then fails.
			return rs.getDomainEnumerateValue(op[1]).toString();
		}

		// Unknown token types and names with no matching variable or attribute end here.
		return null;
	}

	/**
	 * Expression evaluation method. It assumes that the operands are shown
	 * in order, separated by the ':' character and the operator is shown at
	 * the beginning. Also, according to the operation it uses the current
	 * position of "ruleExpression"
	 * @return the result of a mathematical expression evaluation
	 */
	private static Object evalMathExpression(RuleSource rs, ExpressionData ed) {
		// Follows the same prefix walk as evalStringExpression. The result is Long, BigDecimal,
		// Boolean, String or null depending on the token.
		String[] op = ed.getCurrentPart().split(":");
		String opType = op[0];
		ed.incCurrentPosition();

		// Binary operation
		if (opType.equals(TokenTypes.BINARY_OP)) {
			String strOperatorOp = op[1];
			// The left operand is evaluated completely first, which leaves the cursor at the start
			// of the right operand.
			Object leftOp = evalMathExpression(rs, ed);
			Object rightOp = evalMathExpression(rs, ed);

			if (isArithmeticOperator(strOperatorOp)) {
				// Both operands must share one numeric class; for example, a date (Long) minus a
				// number literal (BigDecimal) matches neither branch and returns null.
				if ((leftOp instanceof Long) && (rightOp instanceof Long)) {
					long leftNumeric = (Long)leftOp;
					long rightNumeric = (Long)rightOp;

					// Plain long math: '/' truncates, so 7/2 gives 3; division by zero throws
					// ArithmeticException, and overflow wraps silently.
					if (strOperatorOp.equals("+")) return (leftNumeric + rightNumeric);
					else if (strOperatorOp.equals("-")) return (leftNumeric - rightNumeric);
					else if (strOperatorOp.equals("*")) return (leftNumeric * rightNumeric);
					else return (leftNumeric / rightNumeric);
				}
				else if ((leftOp instanceof BigDecimal) && (rightOp instanceof BigDecimal)) {
					BigDecimal leftNumeric = (BigDecimal)leftOp;
					BigDecimal rightNumeric = (BigDecimal)rightOp;

					// Division uses DECIMAL128 (34 significant digits, HALF_EVEN), so 1/3 gives a
					// rounded value instead of throwing; division by zero still throws.
					if (strOperatorOp.equals("+")) return (leftNumeric.add(rightNumeric));
					else if (strOperatorOp.equals("-")) return (leftNumeric.subtract(rightNumeric));
					else if (strOperatorOp.equals("*")) return (leftNumeric.multiply(rightNumeric));
					else return (leftNumeric.divide(rightNumeric, MathContext.DECIMAL128));
				}
			}
			else if (isCompareOperator(strOperatorOp)) {
				if ((leftOp instanceof Long) && (rightOp instanceof Long)) {
					long leftNumeric = (Long)leftOp;
					long rightNumeric = (Long)rightOp;

					if (strOperatorOp.equals("<")) return (leftNumeric < rightNumeric);
					else if (strOperatorOp.equals("<=")) return (leftNumeric <= rightNumeric);
					else if (strOperatorOp.equals(">")) return (leftNumeric > rightNumeric);
					else if (strOperatorOp.equals(">=")) return (leftNumeric >= rightNumeric);
					else if (strOperatorOp.equals("<>")) return (leftNumeric != rightNumeric);
					else return (leftNumeric == rightNumeric);
				}
				else if ((leftOp instanceof BigDecimal) && (rightOp instanceof BigDecimal)) {
					BigDecimal leftNumeric = (BigDecimal)leftOp;
					BigDecimal rightNumeric = (BigDecimal)rightOp;

					// compareTo ignores scale, so 2.0 = 2.00 is true here, unlike
					// BigDecimal.equals.
					if (strOperatorOp.equals("<")) return (leftNumeric.compareTo(rightNumeric) < 0);
					else if (strOperatorOp.equals("<=")) return (leftNumeric.compareTo(rightNumeric) <= 0);
					else if (strOperatorOp.equals(">")) return (leftNumeric.compareTo(rightNumeric) > 0);
					else if (strOperatorOp.equals(">=")) return (leftNumeric.compareTo(rightNumeric) >= 0);
					else if (strOperatorOp.equals("<>")) return (leftNumeric.compareTo(rightNumeric) != 0);
					else return (leftNumeric.compareTo(rightNumeric) == 0);
				}
				else if ((leftOp instanceof String) && (rightOp instanceof String)) {
					String leftString = (String)leftOp;
					String rightString = (String)rightOp;

					// Both sides are trimmed and compared by UTF-16 code unit order, so 'abc ' =
					// 'abc' holds and 'B' < 'a' is true.
					if (strOperatorOp.equals("<")) return (leftString.trim().compareTo(rightString.trim()) < 0);
					else if (strOperatorOp.equals("<=")) return (leftString.trim().compareTo(rightString.trim()) <= 0);
					else if (strOperatorOp.equals(">")) return (leftString.trim().compareTo(rightString.trim()) > 0);
					else if (strOperatorOp.equals(">=")) return (leftString.trim().compareTo(rightString.trim()) >= 0);
					else if (strOperatorOp.equals("<>")) return (leftString.trim().compareTo(rightString.trim()) != 0);
					else if (strOperatorOp.equals("=")) return (leftString.trim().compareTo(rightString.trim()) == 0);
				}
				else if ((leftOp instanceof Boolean) && (rightOp instanceof Boolean)) {
					Boolean leftBool = (Boolean)leftOp;
					Boolean rightBool = (Boolean)rightOp;

					// Boolean.compareTo orders false before true, so false < true is true.
					if (strOperatorOp.equals("<")) return (leftBool.compareTo(rightBool) < 0);
					else if (strOperatorOp.equals("<=")) return (leftBool.compareTo(rightBool) <= 0);
					else if (strOperatorOp.equals(">")) return (leftBool.compareTo(rightBool) > 0);
					else if (strOperatorOp.equals(">=")) return (leftBool.compareTo(rightBool) >= 0);
					else if (strOperatorOp.equals("<>")) return (leftBool.compareTo(rightBool) != 0);
					else return (leftBool.compareTo(rightBool) == 0);
				}
			}
			else if (isBooleanOperator(strOperatorOp) &&
					(leftOp instanceof Boolean) && (rightOp instanceof Boolean)) {
				// Both operands are already evaluated above, so neither side is skipped; 'and' is
				// matched ignoring case, and any other boolean operator here computes or.
				if (strOperatorOp.equalsIgnoreCase("and")) return ((Boolean)leftOp && (Boolean)rightOp);
				else return ((Boolean)leftOp || (Boolean)rightOp);
			}
		}
		// Unary operation
		else if (opType.equals(TokenTypes.UNARY_OP)) {
			// Consumes exactly one operand.
			Object leftOp = evalMathExpression(rs,ed);

			// Numbers and attributes evaluate to BigDecimal, dates and integer arithmetic to Long.
			if (op[1].equals("-") && leftOp instanceof BigDecimal) {
				return ((BigDecimal)leftOp).negate();
			}
			else if (op[1].equals("-") && leftOp instanceof Long) {
				return (-((Long)leftOp).longValue());
			}
			else if (op[1].equals("not") && (leftOp instanceof Boolean)) {
				return (!((Boolean)leftOp).booleanValue());
			}
		}
		// Get variable value
		else if (opType.equals(TokenTypes.VARIABLE)) {
			RelevantData var = rs.getRelevantDataByName(op[1]);
			if (var != null) {
				// Dates become epoch milliseconds as Long so they compare with each other; other
				// values keep whatever class loadDataValues stored.
				Object value = var.getValue();
				if (value instanceof Date)
					return ((Date)value).getTime();
				else
					return value;
			}
		}
		// Get attribute value
		else if (opType.equals(TokenTypes.ATTRIBUTE)) {
			Attribute attr = rs.getAttributeByName(op[1]);
			if (attr != null) {
				Object value = attr.getValue();
				// Long query results are widened to BigDecimal so they combine with number
				// literals in the BigDecimal branches.
				if (value instanceof Long) {
					return BigDecimal.valueOf((Long)value);
				}
				else if (value instanceof Date) {
					return ((Date)value).getTime();
				}
				else return value;
			}
		}
		// Get number value
		else if (opType.equals(TokenTypes.NUMBER)) {
			// Parsed exactly from the token text, so '2.50' keeps scale 2; malformed text throws
			// NumberFormatException.
			return new BigDecimal(op[1]);
		}
		// Get boolean literal value
		else if (opType.equals(TokenTypes.BOOLEAN_LITERAL)) {
			// Only the exact text 't' is true; anything else is false.
			return op[1].equals("t");
		}
		// Get string value by index
		else if (opType.equals(TokenTypes.STRING)) {
			// Zero-based index into the Strings collection from the XML.
			return rs.getStringByPosition(Integer.parseInt(op[1]));
		}
		// Get enumerated value (i.e.: Module.enum)
		else if (opType.equals(TokenTypes.ENUM_VALUE)) {
			Object value = rs.getDomainEnumerateValue(op[1]);
			// Dates become epoch milliseconds, as for variables and attributes.
			return value instanceof Date ? ((Date)value).getTime() : value;
		}

		// Reached by unknown tokens, missing names, and operand classes that no branch above
		// accepts.
		return null;
	}

	public static void main(String[] args) {
		Date date = new Date();

		DateFormat dtFormat = DateFormat.getDateInstance();
		DateFormat tmFormat = DateFormat.getTimeInstance();

		System.out.println("DATE: " + dtFormat.format(date));
		System.out.println("TIME: " + tmFormat.format(date));
	}

	private static String getReplacement(Matcher m) {
		String strVar = m.group(0);
		System.out.println("FOUND: " + strVar);
		String gxAttrName = strVar.substring(1, strVar.length()-1);
		return gxAttrName + "_REPL";
	}
}
