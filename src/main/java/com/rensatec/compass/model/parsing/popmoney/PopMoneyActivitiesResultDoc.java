/*
 * Describes an activity list reply: a list of activities, each read as PopMoneyActivities, plus
 * either of two error shapes.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyActivitiesResultDoc extends ParseableObject {
	/**
	 * The two error keys map to different types, so either error format in a reply can be read.
	 */
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = {{"activities","popmoney.PopMoneyActivities"}};
	private static String[] simpleNodes = null;
	
	public PopMoneyActivitiesResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
