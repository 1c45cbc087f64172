package com.rensatec.compass.model;

import java.util.ArrayList;

/**
 * Defines the navigation elements of the tab bar and the more page.
 */
public class NavigationElements {

	/** Defines the information of the elements of the tab bar.*/
	private ArrayList<Element> tabBarElementsInformation  = new ArrayList<Element>();
	
	/** Defines the information of the elements of the more page.*/
	private ArrayList<Element> moreElementsInformation  = new ArrayList<Element>();
  
	/** Defines the information of all posible elements.*/
	private ArrayList<Element> allElementsInformation = new ArrayList<Element>();
	
	/** Defines the information of the excluded elements.*/
	private ArrayList<Element> excludedElementsInformation = new ArrayList<Element>();

	  
	/**
	 * Creates a new instance of NavigationElements.
	 * @param numberCarouselPages If at least 1, the more element with advice is used.
	 */
	public NavigationElements(int numberCarouselPages) {
        // Any value of 1 or more selects MORE_WITH_ADVICE_ELEMENT; 0 or a negative value selects
        // MORE_ELEMENT.
        restoreElements(numberCarouselPages);
	}
  
    /**
	 * Clears and restores all elements.
	 */
    public void restoreElements(int numberCarouselPages) {
        // The lists are cleared in place rather than replaced. Lists handed out by the getters, or
        // passed to the setters, are refilled here.
        tabBarElementsInformation.clear();
        tabBarElementsInformation.add(new Element(Element.DASHBOARD_ELEMENT));
        tabBarElementsInformation.add(new Element(Element.TRANSFERS_ELEMENT));
        tabBarElementsInformation.add(new Element(Element.PAY_BILLS_ELEMENT));
        tabBarElementsInformation.add(new Element(Element.DEPOSITS_ELEMENT));
        
        // For example, 0 pages adds MORE_ELEMENT and 3 pages adds MORE_WITH_ADVICE_ELEMENT.
        // Exactly one of the two is ever present.
        if(numberCarouselPages < 1)
        	tabBarElementsInformation.add(new Element(Element.MORE_ELEMENT));
        else
        	tabBarElementsInformation.add(new Element(Element.MORE_WITH_ADVICE_ELEMENT));
        
        // The more list stays empty until recalculateMoreElementsInformation is called.
        moreElementsInformation.clear();
        
        allElementsInformation.clear();
        // This list holds the same five types as the tab bar but with pay bills before transfers.
        // Its order becomes the order of the more list.
        allElementsInformation.add(new Element(Element.DASHBOARD_ELEMENT));
        allElementsInformation.add(new Element(Element.PAY_BILLS_ELEMENT));
        allElementsInformation.add(new Element(Element.TRANSFERS_ELEMENT));
        allElementsInformation.add(new Element(Element.DEPOSITS_ELEMENT));
        
        if(numberCarouselPages < 1)
        	allElementsInformation.add(new Element(Element.MORE_ELEMENT));
        else
        	allElementsInformation.add(new Element(Element.MORE_WITH_ADVICE_ELEMENT));

        excludedElementsInformation.clear();
    }
	
	/**
	 * Returns {@link NavigationElements#tabBarElementsInformation}.
	 * @return The tabBarElementsInformation.
	 * */
	public ArrayList<Element> getTabBarElementsInformation() {
		// Returns the list itself, not a copy, so changes made by the caller affect later
		// recalculations.
		return this.tabBarElementsInformation;
	}

	/**
	 * Sets {@link NavigationElements#tabBarElementsInformation}.
	 * @param elements The tabBarElementsInformation.
	 * */
	public void setTabBarElementsInformation(ArrayList<Element> elements) {
		// The given list is kept by reference. A later restoreElements clears and refills that
		// same object.
		this.tabBarElementsInformation = elements;
	}
	
  
	/**
	 * Recalculates the elements for the more page: all elements that are neither
	 * excluded nor in the tab bar.
	 * */
	public void recalculateMoreElementsInformation() {
		// The more list keeps the order of allElementsInformation. After restoreElements it comes
		// out empty, because every type is already in the tab bar. If the tab bar held only {0, 1,
		// 4}, the result would be {2, 3}.
		moreElementsInformation.clear();
		Element currentElement = null;
		boolean currentElementIsNotInTabbar;
		boolean currentElementIsNotExcluded;
		int i, j, k;
		
		for(i = 0; i < allElementsInformation.size(); i++) {
			currentElement = allElementsInformation.get(i);
			currentElementIsNotInTabbar = true;
			currentElementIsNotExcluded = true;
			
			// Each inner loop stops at the first matching type, so duplicates in either list do
			// not change the result.
			for(j = 0; j < excludedElementsInformation.size() && currentElementIsNotExcluded; j++) {
				if(excludedElementsInformation.get(j).sameType(currentElement))
					currentElementIsNotExcluded = false;
			}
			
			for(k = 0; k < tabBarElementsInformation.size() && currentElementIsNotInTabbar; k++) {
				if(tabBarElementsInformation.get(k).sameType(currentElement))
					currentElementIsNotInTabbar = false;
			}
			
			// New Element objects are added, so entries of the more list are never shared with
			// allElementsInformation.
			if(currentElementIsNotInTabbar && currentElementIsNotExcluded)
				moreElementsInformation.add(new Element(currentElement.getType()));
		}
	}

	/**
	 * Sets {@link NavigationElements#moreElementsInformation}.
	 * @param elements The moreElementsInformation.
	 * */
	public void setMoreElementsInformation(ArrayList<Element> elements) {
		// recalculateMoreElementsInformation clears and refills whatever list is set here.
		this.moreElementsInformation = elements;
	}
	
	/**
	 * Returns {@link NavigationElements#allElementsInformation}.
	 * @return The allElementsInformation.
	 * */
	public ArrayList<Element> getAllElementsInformation() {
		return this.allElementsInformation;
	}

	/**
	 * Sets {@link NavigationElements#allElementsInformation}.
	 * @param elements The allElementsInformation.
	 * */
	public void setAllElementsInformation(ArrayList<Element> elements) {
		this.allElementsInformation = elements;
	}
  
	/**
	 * Returns if the tab bar elements information contains one element type.
	 * @param elementType The element type to look for.
	 * */
	public boolean isElementTypeInTabBarElementsInformation(int elementType) {
		// A linear search that stops at the first match. An empty list gives false.
		int i = 0;
		boolean correctValue = false, endLoop = false;
		
		for(i = 0; i < tabBarElementsInformation.size() && !endLoop; i++) {
			if(tabBarElementsInformation.get(i).getType() == elementType) {
				endLoop = true;
				correctValue = true;
			}
		}
		return correctValue;
	}
	
	/**
	 * Returns if the more elements information contains one element type.
	 * @param elementType The element type to look for.
	 * */
	public boolean isElementTypeInMoreElementsInformation(int elementType) {
		// Works like the tab bar search. The result reflects the more list as of its last
		// recalculation or set call.
		int i = 0;
		boolean correctValue = false, endLoop = false;
		
		for(i = 0; i < moreElementsInformation.size() && !endLoop; i++) {
			if(moreElementsInformation.get(i).getType() == elementType) {
				endLoop = true;
				correctValue = true;
			}
		}
		return correctValue;
	}
}
