/*
 * Lists the points of interest held in the session, one POIListItem per POI, and opens
 * POIDetailActivity with the tapped POI serialized under the key that activity reads. A new
 * adapter is created on every resume and reads the session's list when it is built, so the screen
 * reflects list changes made while it was in the background. Item clicks index the session's list
 * by position, relying on it matching the list the adapter was built from.
 */
package com.rensatec.compass.ui.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.model.csapi.POIList;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.POIListItem;

public class POIListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView					listView;
    
    private CustomAdapter				adapter;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_list, getString(R.string.atms_and_branches_nearby), null,
                168);
        
        initializeUI();
    }

    private void initializeUI(){
    	listView		= (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls back to the top before a fresh adapter replaces the old one.
        listView.setSelection(0);
        fillScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void fillScreen(){
        adapter = new CustomAdapter(this);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void locationButtonPressed(){
    	// The location button only closes this screen.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		POIList poiList = toolbox.getSession().getPoiList();
		// The list is read from the session again here, so the position only matches if the list
		// is unchanged since the adapter was built.
		POI poi = (POI)poiList.getPOIs().get(position);
		Intent i = new Intent(this, POIDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("com.rensatec.compass.poi_serialization", poi);
		i.putExtras(b);
		startActivity(i);
	}
	
    class CustomAdapter extends BaseAdapter{
        private Activity context;
        private POIList poiList;
        
        public CustomAdapter(Activity context) {
            super();
            this.context 	= context;
            BaseActivity myContext = (BaseActivity) context;
            // The activity passed in must be a BaseActivity, since its toolbox supplies the
            // session list.
            this.poiList 	= myContext.toolbox.getSession().getPoiList();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return poiList.getPOIs().size();
        }

        @Override
        public long getItemId(int position) {
            // Items are not exposed through getItem or getItemId; onItemClick reads the session
            // list by position instead.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
        	POI poi = (POI)poiList.getPOIs().get(index);
            POIListItem item;
            // A recycled POIListItem is refilled with the POI at this index; any other or missing
            // view is replaced with a new item.
            if(convertView!=null && convertView instanceof POIListItem){
                item = (POIListItem) convertView;
            	item.setContents(poi);
            }else{
            	item = new POIListItem(context, poi);
            }
            return item;
        }
    }
    
}
