/*
 * Builds a checklist of branch categories followed by ATM categories, each row tagged with its
 * category string and checked from the session's current selection, or checked and disabled when
 * the category cannot be filtered. Tapping a row toggles it. The back button and the hardware back
 * key both end through finishReturningResult, which writes every row's category and checked state
 * to the session in row order and finishes with RESULT_OK.
 */
package com.rensatec.compass.ui.geolocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.Session;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.CheckComponent;

import java.util.Vector;

public class POIFilterActivity extends BaseActivity{
    private LinearLayout 	filtersLayout;
    private Button			backButton;

    /**
     * Holds the rows in the order they were added to the layout; finishReturningResult builds its
     * two parallel vectors from this order.
     */
    private Vector<CheckComponent>	filterComponents;    

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_poi_filter, getString(R.string.configure_locator), null,
        		160);
        
        initializeUI();
    }

    private void initializeUI(){
    	filterComponents 	= new Vector<CheckComponent>();
    	
    	filtersLayout		= (LinearLayout)findViewById(R.id.filtersLayout);
    	
    	backButton			= (Button)findViewById(R.id.backButton);    	
    	
    	backButton.setOnClickListener(this);
    	
    	/* insertamos la lista de las branches y atms */
    	CheckComponent 	checkComponent;
    	String 			categoryName;
    	int 			imageId;

    	// The name and image vectors are read at the same index as the category vectors, so each
    	// must be at least as long as its category vector or elementAt throws.
    	int branchSize = Constants.BRANCH_CATEGORIES.size();
    	int atmSize = Constants.ATM_CATEGORIES.size();
    	// Counts positions across both loops, including null categories, so the separator is
    	// hidden only on the row at the last overall position; with 3 branch and 2 ATM categories
    	// that is index 4, the second ATM. If that last category is null, no row has its separator
    	// hidden.
    	int index = 0;
    	
    	Session seesion = toolbox.getSession();
    	
		for(int i = 0; i<branchSize; i++){
			String category = Constants.BRANCH_CATEGORIES.elementAt(i);
			if(category!=null){
				checkComponent = new CheckComponent(POIFilterActivity.this);
				checkComponent.setBackgroundResource(R.drawable.transparent_background);
				/* parseo el nombre */
				categoryName 	= getResources().getString(Constants.BRANCH_CATEGORY_NAME_ID.elementAt(i));
				/* parseo el id de imagen */
				imageId 		= Constants.BRANCH_LIST_IMAGE_ID.elementAt(i);
				
				checkComponent.setTexts(categoryName, null);
				checkComponent.showIconView(imageId);
				checkComponent.setOnClickListener(this);
				
				/* Si es una categoria que no se puede filtrar,
				 * debo poner la casilla checkeada y no hacer nada
				 * si el usuario pulsa sobre ella
				 */
				if(Constants.UNFILTERABLE_CATEGORIES.contains(category)){
					checkComponent.setChecked(true);
					checkComponent.setEnabled(false);
				}else{
					/* Estado por defecto */
					boolean selected = seesion.isNetworkCategorySelected(category);
					checkComponent.setChecked(selected);					
				}
				
				/* Si es el último, le escondo la separationView */
				if(index==(branchSize+atmSize-1)){
					checkComponent.hideSeparatorView();
				}
				
				// The category string is read back from the tag when results are saved.
				checkComponent.setTag(category);
				
				filterComponents.add(checkComponent);				
				filtersLayout.addView(checkComponent);
			}
			index++;
		}
		for(int i = 0; i<atmSize; i++){
			String category = Constants.ATM_CATEGORIES.elementAt(i);
			if(category!=null){
				checkComponent = new CheckComponent(POIFilterActivity.this);
				checkComponent.setBackgroundResource(R.drawable.transparent_background);
				/* parseo el nombre */
				categoryName 	= getResources().getString(Constants.ATM_CATEGORY_NAME_ID.elementAt(i));
				/* parseo el id de imagen */
				imageId 		= Constants.ATM_LIST_IMAGE_ID.elementAt(i);
						
				checkComponent.setTexts(categoryName, null);
				checkComponent.showIconView(imageId);
				checkComponent.setOnClickListener(this);

				/* Si es una categoria que no se puede filtrar,
				 * debo poner la casilla checkeada y no hacer nada
				 * si el usuario pulsa sobre ella
				 */
				if(Constants.UNFILTERABLE_CATEGORIES.contains(category)){
					checkComponent.setChecked(true);
					checkComponent.setEnabled(false);
				}else{
					/* Estado por defecto */
					boolean selected = seesion.isNetworkCategorySelected(category);
					checkComponent.setChecked(selected);					
				}
				
				/* Si es el último, le escondo la separationView */
				if(index==(branchSize+atmSize-1)){
					checkComponent.hideSeparatorView();
				}

				checkComponent.setTag(category);
				
				filterComponents.add(checkComponent);	
				filtersLayout.addView(checkComponent);
			}
			index++;
		}
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	filterComponents.removeAllElements();
    	super.onDestroy();
    }

    @Override
	public void onClick(View v) {
    	// Other views fall through to the base activity's click handling.
    	if(v.equals(backButton)){
    		finishReturningResult();
    	}else if(v instanceof CheckComponent){
			((CheckComponent)v).toggle();
    	}else{
    		super.onClick(v);
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the selection is always saved instead of being discarded by
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishReturningResult();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
    
    private void finishReturningResult(){
    	Vector<String> categories = new Vector<String>();
    	Vector<Boolean> preferences = new Vector<Boolean>();
		CheckComponent component;
		String text;
    	int size = filterComponents.size();
    	for ( int i = 0; i < size; i++ ) {
			component = filterComponents.elementAt(i);
			text = (String) component.getTag();
			// categories and preferences grow together, so position i in each describes the same
			// row.
			preferences.add(component.isChecked());
			categories.add(text);
		}
    	
    	/* Actualizo la session con las preferencias del usuario */
    	toolbox.getSession().setSelectedNetworkCategories(categories, preferences);
    	
		Intent intent = new Intent();
		// The intent carries no data; the caller only learns that the selection may have changed
		// and must read it from the session.
		setResult(RESULT_OK, intent);
		finish();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(toolbox.getApplication().isLogged()){
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
	}
	
}
