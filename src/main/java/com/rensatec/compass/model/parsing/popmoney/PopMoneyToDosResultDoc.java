package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyToDosResultDoc extends ParseableObject {
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},{"errors","error.MonarchError"},{"toDos","popmoney.PopMoneyToDos"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public PopMoneyToDosResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
