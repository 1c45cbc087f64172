/*
 * Shows one transaction from a list handed over through the session, and lets the user swipe
 * between transactions in a gallery. Selecting an item does one of two things. For a transaction
 * with a check, it asks the updater for the check images, shows a progress dialog and waits for
 * the "kNotificationCheckImageResponseReceived" notification. For a type 1 or 3 transaction
 * without a check, it fills a receipt panel with the description, posted date and amount. The
 * notification handler scales both check images to the screen width, or falls back to the receipt
 * panel when either side lacks data. Whether the image views and receipt panel are visible decides
 * if fullscreen opens, and the back key returns the selected index and type.
 */
package com.rensatec.compass.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.SwipeGalleryComponent;
import com.rensatec.compass.ui.items.TransactionGalleryItem;

import java.util.ArrayList;
import java.util.Date;

public class TransactionDetailsActivity extends BaseLoggedActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Index into auxTransactions of the shown transaction; -1 until setup reads it from the
	 * session, then updated on each gallery selection.
	 */
	private int transactionIndex = -1;
	/**
	 * Only values 1 and 3 allow a receipt for transactions without a check; it is also passed back
	 * to the caller on exit.
	 */
	private int typeTransaction = -1;
	private SwipeGalleryComponent swipeGalleryComponent;
	private SwipeGalleryAdapter swipeGalleryAdapter;
	
	private ImageView frontImageView;
	private ImageView backImageView;
	private LinearLayout receiptImage;
	/**
	 * Bitmaps owned by this activity: each is recycled before being replaced and again in
	 * onDestroy.
	 */
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private TextView textViewNoCheck;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	
	private TransactionData transaction;
	/**
	 * The transaction whose check request is outstanding, compared by reference in
	 * notificationPosted to spot a response that arrives after the user swiped away.
	 */
	private TransactionData requestedTransaction;
	
	protected ArrayList<TransactionData> auxTransactions = new ArrayList<TransactionData>();

	@SuppressWarnings("unchecked")
	public void setup() {
		// The casts and unboxing expect all three extras to be present; a missing index or type
		// extra throws NullPointerException on unboxing, and the index must lie within the list or
		// get throws.
		auxTransactions = (ArrayList<TransactionData>) toolbox.session.getExtra("com.rensatec.compass.transaction_serialization");
		transactionIndex = (Integer) toolbox.session.getExtra("com.rensatec.compass.transaction_index_serialization");
		typeTransaction = (Integer) toolbox.session.getExtra("com.rensatec.compass.transaction_type_serialization");
		transaction = auxTransactions.get(transactionIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 
				R.layout.activity_details_with_check, 
				getString(R.string.transactions_details_title),
				null,
				160);
		
		// setup must run before initializeUI, because the adapter count and the initial selection
		// read auxTransactions and transactionIndex.
		setup();
		initializeUI();

		// Notify screen track
		notifyMAT("TransactionDetail");
	}
	
	private void initializeUI() {
		swipeGalleryComponent = (SwipeGalleryComponent) this.findViewById(R.id.swipeGalleryComponent);
		
		frontImageView = (ImageView) this.findViewById(R.id.frontImageView);
		backImageView = (ImageView) this.findViewById(R.id.backImageView);
		
		receiptImage = (LinearLayout) this.findViewById(R.id.receiptImage);
		textView1 = (TextView) this.findViewById(R.id.textView1);
		textView2 = (TextView) this.findViewById(R.id.textView2);
		textView3 = (TextView) this.findViewById(R.id.textView3);
		textViewNoCheck = (TextView) this.findViewById(R.id.textViewNoCheck);
		
		// All content panels start hidden; only a selection reveals the right one.
		frontImageView.setVisibility(View.GONE);
		backImageView.setVisibility(View.GONE);
		receiptImage.setVisibility(View.GONE);
		
		swipeGalleryAdapter = new SwipeGalleryAdapter(this);
		swipeGalleryComponent.setAdapterAndListener(swipeGalleryAdapter, this);
		swipeGalleryComponent.setSelection(transactionIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the check-image notification and orientation callbacks are
		// registered only while this screen is resumed.
		toolbox.getNotificationCenter().registerListener("kNotificationCheckImageResponseReceived", this);
		toolbox.getApplication().registerSensorOrientation();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationCheckImageResponseReceived", this);
		toolbox.getApplication().unregisterSensorOrientation();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
		// Every panel is cleared before loading, so content from the previously selected
		// transaction does not linger.
		textViewNoCheck.setVisibility(View.GONE);
		frontImageView.setVisibility(View.GONE);
		backImageView.setVisibility(View.GONE);
		receiptImage.setVisibility(View.GONE);
		
		loadCheckImage(index);
	}
	
	private void loadCheckImage(int index) {
		// The current transaction and index are updated even when a request is already in flight;
		// no second request is sent then, and notificationPosted detects the mismatch and reloads
		// this index.
		transaction = auxTransactions.get(index);
		transactionIndex = index;
		
		if(transaction.hasCheck() == true) {
			// At most one check request at a time: while the progress dialog is up, a new
			// selection only records the index.
			if (isProgressing()==false) {
				showProgressDialog();
				receiptImage.setVisibility(View.GONE);
				requestedTransaction = transaction;
				toolbox.getUpdater().getTransactionCheck(transaction);
			}
		} else {
			boolean hasReceipt = false;
			frontImageView.setVisibility(View.GONE);
			backImageView.setVisibility(View.GONE);
			if(typeTransaction == 1) {
				hasReceipt = true;
			}
			else if(typeTransaction == 3) {
				hasReceipt = true;
			}
			if(hasReceipt == true) {
				receiptImage.setVisibility(View.VISIBLE);
				textView1.setText(getResources().getString(R.string.receipt_status) + transaction.getDescription());
				// With no posted date the label shows its prefix alone.
				String date = "";
				Date auxDate = transaction.getPostedDate();
				if(auxDate != null) {
					date = Tools.getExtraLongStringFromDate(auxDate);
				}
				textView2.setText(getResources().getString(R.string.receipt_processed) + date);
				// Formatted with two decimals in the transaction's own currency.
				String amount = Tools.formatAmountWithCurrency(transaction.getAmount(), 2, transaction.getCurrency());
				textView3.setText(getResources().getString(R.string.receipt_amount) + amount);
			} else {
				receiptImage.setVisibility(View.GONE);
			}
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onLandscapeLeftOrientation() {
		notifyMAT("CheckGraph");
		// false marks the launch as coming from rotation rather than the menu.
		showFullscreenCheck(false);
 	}

	private void showFullscreenCheck(boolean fromMenu) {
		// Nothing opens while a request is pending, since the panels' visibility is not final yet.
		if (!this.isProgressing()) {
			boolean hasCheckOrReceiptToShow = hastCheckImagesOrReceiptToShow();

			if (hasCheckOrReceiptToShow) {
				Intent intent = new Intent(this, TransactionDetailsCheckActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("com.rensatec.compass.transaction_image_check_menu_extra", fromMenu);
				bundle.putSerializable("com.rensatec.compass.transaction_image_check_extra", transaction);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	public void notificationPosted(String notificationName, Object notificationData) {
		if ("kNotificationCheckImageResponseReceived".equals(notificationName)) {
			frontImageView.setVisibility(View.GONE);
			backImageView.setVisibility(View.GONE);
			receiptImage.setVisibility(View.GONE);
			hideProgressDialog();
			// Stale response, for example a request for index 2 answered after the user swiped to
			// 4: the dialog is hidden, so reloading index 4 can send its own request.
			if (transaction != requestedTransaction) {
				loadCheckImage(transactionIndex);
				return;
			}
			// A transaction flagged with an error shows the no-check text instead of images.
			if(transaction.hasError() == true) {
				textViewNoCheck.setVisibility(View.VISIBLE);
			} else {
				if (transaction.hasCheck() == true) {
					byte[] decodedBytesFront = transaction.getFrontImageData();
					byte[] decodedBytesBack = transaction.getBackImageData();
					
					// If either side lacks image data, the receipt panel is shown whatever the
					// transaction type.
					if(decodedBytesFront == null || decodedBytesBack == null) {
						frontImageView.setVisibility(View.GONE);
						backImageView.setVisibility(View.GONE);
						receiptImage.setVisibility(View.VISIBLE);
						textView1.setText(getResources().getString(R.string.receipt_status) + transaction.getDescription());
						String date = "";
						Date auxDate = transaction.getPostedDate();
						if(auxDate != null) {
							date = Tools.getExtraLongStringFromDate(auxDate);
						}
						textView2.setText(getResources().getString(R.string.receipt_processed) + date);
						String amount = Tools.formatAmountWithCurrency(transaction.getAmount(), 2, transaction.getCurrency());
						textView3.setText(getResources().getString(R.string.receipt_amount) + amount);
					} else {
						// Drawables are detached before the old bitmaps are recycled, so the views
						// never draw a recycled bitmap.
						frontImageView.setImageDrawable(null);
						backImageView.setImageDrawable(null);
						
						frontImageView.setVisibility(View.VISIBLE);
						backImageView.setVisibility(View.VISIBLE);
						receiptImage.setVisibility(View.GONE);
						
						try {
							int targetWidth = toolbox.getSession().getScreenWidth();
							if (frontBitmap != null) {
								frontBitmap.recycle();
							}
							frontBitmap = Tools.createBitmapToAproxWidth(decodedBytesFront, targetWidth);
							if (backBitmap != null) {
								backBitmap.recycle();
							}
							backBitmap = Tools.createBitmapToAproxWidth(decodedBytesBack, targetWidth);
							frontImageView.setImageDrawable(new BitmapDrawable(getResources(), frontBitmap));
							backImageView.setImageDrawable(new BitmapDrawable(getResources(), backBitmap));
						} catch (Throwable t) {
							Tools.logThrowable(this, t);
						}
					}
				}
			}
		} else {
			// Notifications other than the check response go to the base class.
			super.notificationPosted(notificationName, notificationData);
		}
	}

	@Override
	protected void onDestroy() {
		// Views drop their drawables before recycling, for the same reason as in
		// notificationPosted.
		frontImageView.setImageDrawable(null);
		backImageView.setImageDrawable(null);
		if (this.frontBitmap != null) {
			this.frontBitmap.recycle();
		}
		if (this.backBitmap != null) {
			this.backBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {    
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_transaction_details, menu);
		return true;
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-evaluated each time the menu is prepared, so the item is enabled only while
		// fullscreen content is currently visible.
		MenuItem menuItem = menu.findItem(R.id.menu_fullscreen_check);
		if (menuItem != null) {
			boolean hasCheckOrReceiptToShow = false;
			
			hasCheckOrReceiptToShow = hastCheckImagesOrReceiptToShow();

			menuItem.setEnabled(hasCheckOrReceiptToShow);
		}

		return true;
	}
	
	/**
	 * Decides from current view visibility, not from the data. A check transaction counts only
	 * when both images are visible, so one that fell back to the receipt panel yields false. A
	 * type 1 or 3 transaction without a check counts only when the receipt panel is visible.
	 */
	private boolean hastCheckImagesOrReceiptToShow() {
		boolean hasCheckImagesOrReceiptToShow = false;
		
		if(transaction.hasCheck() == true) {
			if((frontImageView.getVisibility() == View.VISIBLE) && (backImageView.getVisibility() == View.VISIBLE)) {
				hasCheckImagesOrReceiptToShow = true;
			}
		} else {
			boolean hasReceipt = false;
			
			if(typeTransaction == 1) {
				hasReceipt = true;
			}
			else if(typeTransaction == 3) {
				hasReceipt = true;
			}

			if (hasReceipt == true) {
				if(receiptImage.getVisibility() == View.VISIBLE) {
					hasCheckImagesOrReceiptToShow = true;
				}
			}
		}
		
		return hasCheckImagesOrReceiptToShow;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
        switch (item.getItemId()) {
	        case R.id.menu_fullscreen_check:
				showFullscreenCheck(true);
	        	result = true;
	        	break;
	        
	        default:
	        	break;
        }

        // Items not handled here fall through to the base activity.
        if (!result) {
        	result = super.onOptionsItemSelected(item);
        }

        return result;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent();
			// Returns the gallery's current selection, which may differ from the index the screen
			// opened with; back is consumed entirely and super is not called.
			returnIntent.putExtra("com.rensatec.compass.returned_transaction_index_serialization", swipeGalleryComponent.getSelection());
			returnIntent.putExtra("com.rensatec.compass.return_transaction_type_serialization", typeTransaction);
			setResult(RESULT_OK,returnIntent);
			finish();
			
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Adapter over the outer activity's auxTransactions; each item is as wide as the gallery minus
	 * fixed side margins.
	 */
	public class SwipeGalleryAdapter extends BaseAdapter {
		private BaseActivity context;
		
		private int leftMargin;
		private final static int LEFT_MARGIN_DP = 17;
		private int rightMargin;
		private final static int RIGHT_MARGIN_DP = 17;

		public SwipeGalleryAdapter(Context context) {
			this.context = (BaseActivity) context;
			
			DisplayMetrics metrics = new DisplayMetrics();
			TransactionDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float displayDensity = metrics.density;
			// Converts dp to pixels: at density 2.0, 17 dp becomes 34 px per side, so an item is
			// the parent width minus 68 px.
			leftMargin = (int)(LEFT_MARGIN_DP * displayDensity);
			rightMargin = (int)(RIGHT_MARGIN_DP * displayDensity);
		}

		public int getCount() {
			return auxTransactions.size();
		}

		/**
		 * No item object is exposed; data is read by position from auxTransactions.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TransactionData transaction = auxTransactions.get(position);
			
			TransactionGalleryItem item = new TransactionGalleryItem(this.context);

			if (transaction != null) {
				// A recycled view is reused only if it is a TransactionGalleryItem. The boolean
				// passed to setContents is true when the amount is zero or more.
				if (convertView != null && convertView instanceof TransactionGalleryItem) {
					item = (TransactionGalleryItem) convertView;
					item.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
					item.setContents(transaction, transaction.getAmount()>=0?true:false);
				} else {
					item = new TransactionGalleryItem(this.context);
					item.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
					item.setContents(transaction, transaction.getAmount()>=0?true:false);
				}
			}

			return item;
		}
	}
}
