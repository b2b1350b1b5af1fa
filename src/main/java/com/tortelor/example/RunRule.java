/*
 * Parses both ids and reads the rule file before choosing a mode, so a bad number or path fails
 * before any database work. All four modes share one ModelContext, and the subject mode reuses it
 * to read the stored result back.
 */
package com.tortelor.example;

import com.genexus.ModelContext;
import com.tortelor.api.ProcessInstance;
import com.tortelor.rules.RuleEvaluator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Does the host's part for one rule: RunRule condition|number|subject|timer processInstanceId
 * workitemId ruleFile. Prints what the method returned; for subject, the subject as stored.
 */
public class RunRule {

	public static void main(String[] args) throws IOException {
		// Exactly four arguments: the mode, the two ids and the rule file path.
		if (args.length != 4)
			throw new IllegalArgumentException("usage: RunRule condition|number|subject|timer processInstanceId workitemId ruleFile");
		long processInstanceId = Long.parseLong(args[1]);
		long workitemId = Long.parseLong(args[2]);
		// Files.readString decodes the file as UTF-8.
		String ruleXml = Files.readString(Path.of(args[3]));

		ModelContext context = new ModelContext();
		RuleEvaluator evaluator = new RuleEvaluator(context, 0);
		switch (args[0]) {
		case "condition":
			System.out.println(evaluator.evalCondition(0, processInstanceId, workitemId, ruleXml));
			break;
		case "number":
			System.out.println(evaluator.evalNumericalExpression(0, processInstanceId, workitemId, ruleXml));
			break;
		case "subject":
			// This call returns nothing to print; the rule's effect is the subject it writes to
			// process_instance.
			evaluator.evalAfterCompleteRule(0, processInstanceId, workitemId, ruleXml);
			// A freshly loaded instance shows the subject as it now stands in the database.
			ProcessInstance processInstance = new ProcessInstance(context, 0);
			processInstance.Load(processInstanceId);
			System.out.println(processInstance.getSubject());
			break;
		case "timer":
			System.out.println(evaluator.evalTimer(0, processInstanceId, workitemId, ruleXml));
			break;
		default:
			// An unknown mode is only detected here, after the ids and the rule file were already
			// read.
			throw new IllegalArgumentException("unknown method " + args[0] + ": condition, number, subject or timer");
		}
	}
}
