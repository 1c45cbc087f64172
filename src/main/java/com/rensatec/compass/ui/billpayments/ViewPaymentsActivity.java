/*
 * Shows the pending or recent payments held in the session as a list placed below a payments
 * chart, all inside a scroll view. The adapter's row 0 is a segmented button and row 1 a title
 * with the total, and each later row is one payment. The paymentsType field (0 pending, 1 recent)
 * picks the list and total, and onSegmentedButtonClick changes it, refreshes the adapter and
 * recomputes the list height. Tapping a payment stores its index and type in the session and opens
 * the detail screen for a result, and the index that comes back is used to scroll to that row. A
 * landscape-left rotation or a menu item opens the fullscreen chart, and in portrait a tooltip is
 * offered until it is marked discarded.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.model.data.PendingPaymentListData;
import com.rensatec.compass.model.data.RecentPaymentListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PaymentsGraphicComponent;
import com.rensatec.compass.ui.items.PaymentListItem;
import com.rensatec.compass.ui.items.SegmentedButtonListItem;
import com.rensatec.compass.ui.items.TitleListItem;

/**
 * Clase que muestra los pagos pendientes y recientes junto con su gráfica.
 * 
 */
public class ViewPaymentsActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

	// ------------------------------------------------------------------------------------------------
	// Constantes
	// ------------------------------------------------------------------------------------------------

	private static final int PAYMENT_DETAIL_RESULT = 0;

	// ------------------------------------------------------------------------------------------------
	// Atributos
	// ------------------------------------------------------------------------------------------------

	private ListView listView;
	private ScrollView scrollView;
	private LinearLayout linearLayout;
	private AlertDialog tooltipDialog;
	private CustomAdapter adapter;
	/**
	 * 0 selects the pending list and total, 1 the recent ones; getCount, getView, getContentSize
	 * and the detail screen extras all read it.
	 */
	private int paymentsType = 0;
	/**
	 * Sums of the payment amounts, computed by calculateTotals before the UI exists; the title row
	 * shows one of them, picked by paymentsType.
	 */
	private double pendingTotal = 0.0f;
	private double recentTotal = 0.0f;
	/**
	 * Looked up in initializeUI and always fed the recent payments, whatever paymentsType is;
	 * onDestroy ends its loop and drops the reference.
	 */
	private PaymentsGraphicComponent paymentsGraphicComponent = null;

	// ------------------------------------------------------------------------------------------------
	// Base Activity
	// ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_view_payments, getString(R.string.bill_payment_title), null, 160);

		// The totals must be ready before initializeUI builds the adapter, because the title row
		// reads them.
		calculateTotals();

		initializeUI();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration is paired with the unregister call in onPause, so orientation sensing is
		// active only between resume and pause.
		toolbox.getApplication().registerSensorOrientation();

		int screenWidth = toolbox.getSession().getScreenWidth(this);
		int screenHeight = toolbox.getSession().getScreenHeight(this);

		// The tooltip is offered only when the screen is taller than it is wide, for example
		// 720x1280, and only while the session hasn't marked it discarded.
		if (screenHeight > screenWidth) {
			if (!toolbox.session.isTooltipDiscarded()) {
				showTooltipDialog(getString(R.string.payment_chart_dialog_title), getString(R.string.payment_chart_dialog_message),
						R.drawable.payment_chart_tooltip);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		toolbox.getApplication().unregisterSensorOrientation();

		// The dialog is closed on pause so it doesn't stay attached to a window that is going
		// away.
		if (tooltipDialog != null) {
			tooltipDialog.dismiss();
		}

		// Any pause marks the tooltip discarded, so later resumes won't show it again even if OK
		// was never pressed.
		if (!toolbox.getSession().isTooltipDiscarded()) {
			toolbox.getSession().setTooltipDiscarded();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cerramos el loop del componente de gráficas
		paymentsGraphicComponent.endLoop();

		paymentsGraphicComponent = null;
		System.gc();

	}

	@Override
	public void onLandscapeLeftOrientation() {
		// false tells the fullscreen screen it was opened by rotation rather than by the menu
		// item.
		showFullscreenChart(false);
	}

	private void showFullscreenChart(boolean buttonPress) {
		// Requests are ignored while a progress operation is running, so a rotation during loading
		// doesn't start the chart screen.
		if (!isProgressing()) {

			Intent intent = new Intent(this, ViewPaymentsFullscreenChartActivity.class);

			Bundle bundle = new Bundle();
			bundle.putBoolean("graphic_press_button_menu_extra", buttonPress);

			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// Metodos de la Clase
	// ------------------------------------------------------------------------------------------------

	private void initializeUI() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		listView = (ListView) findViewById(R.id.listView);
		paymentsGraphicComponent = (PaymentsGraphicComponent) findViewById(R.id.paymentsGraphicComponent);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// The chart is always built from the recent payments, even while the list shows pending
		// ones.
		paymentsGraphicComponent.setData(toolbox.getSession().getRecentPaymentList().getArrayList());
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setItemsCanFocus(true);
		// Sizing right after the adapter is set lets the first list render at its estimated full
		// height inside the scroll view.
		updateListViewSize();
	}

	protected void updateListViewSize() {

		// The estimate is in dp, and multiplying by density gives pixels: 3 pending payments give
		// 3*60+88 = 268 dp, which is 536 px at density 2.0.
		float contentSize = adapter.getContentSize();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int imagesGridViewHeight = (int) (metrics.density * contentSize);
		ViewGroup.LayoutParams currentLayoutParams = listView.getLayoutParams();
		currentLayoutParams.height = imagesGridViewHeight;

		// The list's height is fixed to the whole estimated content, so the outer scroll view does
		// the scrolling instead of the list.
		linearLayout.updateViewLayout(listView, currentLayoutParams);
		// Focus is requested for the chart after each resize, and onSegmentedButtonClick repeats
		// this after switching lists.
		linearLayout.requestChildFocus(paymentsGraphicComponent, null);

	}

	private void calculateTotals() {

		PendingPaymentListData pendingPaymentList = toolbox.getSession().getPendingPaymentList();
		RecentPaymentListData recentPaymentList = toolbox.getSession().getRecentPaymentList();
		// The totals are reset before summing, so a repeated call doesn't add the amounts twice.
		pendingTotal = 0.0f;
		recentTotal = 0.0f;

		for (int i = 0; i < pendingPaymentList.getPaymentCount(); i++) {
			pendingTotal += pendingPaymentList.getPaymentAtPosition(i).getAmount();
		}

		for (int i = 0; i < recentPaymentList.getPaymentCount(); i++) {
			recentTotal += recentPaymentList.getPaymentAtPosition(i).getAmount();
		}

	}

	private void showTooltipDialog(String title, String message, int imageID) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				// On OK, a checked box calls saveTooltipDiscarded and an unchecked one calls
				// setTooltipDiscarded; both mark the tooltip discarded in the session.
				boolean checked = ((CheckedTextView) ((AlertDialog) dialog).findViewById(R.id.hideMessageCheckedTextView)).isChecked();

				if (checked) {
					toolbox.session.saveTooltipDiscarded();
				} else {
					toolbox.session.setTooltipDiscarded();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		builder.setTitle(title);
		builder.setView(getLayoutInflater().inflate(R.layout.dialog_payment_chart_tooltip, null));

		tooltipDialog = builder.create();
		// show() has to come first, because the dialog's content views can only be found after the
		// dialog is shown.
		tooltipDialog.show();

		TextView textView = (TextView) tooltipDialog.findViewById(R.id.textView);
		ImageView imageView = (ImageView) tooltipDialog.findViewById(R.id.imageView);
		final CheckedTextView hideMessageCheckedTextView = (CheckedTextView) tooltipDialog.findViewById(R.id.hideMessageCheckedTextView);

		textView.setText(message);
		imageView.setBackgroundResource(imageID);
		hideMessageCheckedTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// CheckedTextView doesn't change its checked state on a click by itself, so the
				// click listener toggles it.
				hideMessageCheckedTextView.toggle();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PAYMENT_DETAIL_RESULT:
			try {
				// The detail screen's returned index defaults to 0 when the extra is missing.
				int paymentIndex = data.getIntExtra("com.rensatec.compass.returned_payment_index_extra", 0);
				int totalScrollWindow = 0;
				int yValue = 0;

				// Adding 2 skips the segmented button row and the title row, so payment 3 maps to
				// list row 5.
				paymentIndex = paymentIndex + 2;

				// Referenciando los datos encontrados

				try {
					View childView = listView.getChildAt(paymentIndex);
					if (childView != null) {
						// yValue is the row's top inside the list; it stays 0 when getChildAt
						// finds no child at that index.
						yValue = childView.getTop();
					}
				} catch (Throwable e) {
					try {
						int count = listView.getCount();
						if (count > 2) {
							View childViewTwo = (View) listView.getChildAt(2);
							if (childViewTwo != null) {
								// If reading the row fails, its offset is estimated from the
								// height of row 2, the first payment row: row 5 with 60 px rows
								// gives 300.
								yValue = paymentIndex * childViewTwo.getHeight();
							}
						}

					} catch (Throwable ed) {
					}
				}

				// The list's own top offset within its parent is added, so the scroll position
				// lands on the row within the scroll content.
				totalScrollWindow = yValue + ((int) listView.getTop());
				scrollView.scrollTo(0, totalScrollWindow);
				Tools.logLine(this, "paymentIndex" + paymentIndex);

			} catch (Exception e) {
			}

			break;
		}
	}

	// ------------------------------------------------------------------------------------------------
	// On Navigate To
	// ------------------------------------------------------------------------------------------------

	@Override
	protected void doNavigateTo(Object destinationScreen) {
	}

	// ------------------------------------------------------------------------------------------------
	// Listener para los datos
	// ------------------------------------------------------------------------------------------------

	public void onSegmentedButtonClick(int buttonIndex) {
		if (buttonIndex == 0) {
			paymentsType = 0;
			// The row count and content height both depend on paymentsType, so the adapter is
			// notified before the height is recomputed; other button indices only re-request
			// focus.
			adapter.notifyDataSetChanged();
			updateListViewSize();
		} else if (buttonIndex == 1) {
			paymentsType = 1;
			adapter.notifyDataSetChanged();
			updateListViewSize();
		}

		linearLayout.requestChildFocus(paymentsGraphicComponent, null);

	}

	// ------------------------------------------------------------------------------------------------
	// Do Open Payment Detail
	// ------------------------------------------------------------------------------------------------

	private void doOpenPaymentDetail(int paymentIndex) {
		// Definiendo valores
		Intent intent = new Intent(this, PaymentDetailsActivity.class);
		// Payment Index
		toolbox.session.putExtra("com.rensatec.compass.payment_index_extra", paymentIndex);
		// The index and type travel through the session rather than as intent extras.
		toolbox.session.putExtra("com.rensatec.compass.payment_type_extra", paymentsType);
		// The request code matches the PAYMENT_DETAIL_RESULT case in onActivityResult, which
		// scrolls back to the returned row.
		startActivityForResult(intent, PAYMENT_DETAIL_RESULT);
	}

	// ------------------------------------------------------------------------------------------------
	// Menu de opciones
	// ------------------------------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_view_payments, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = false;
		switch (menuItem.getItemId()) {
		case R.id.menu_fullscreen_chart:
			showFullscreenChart(true);
			result = true;
			break;
		}

		if (!result) {
			// Menu items other than the fullscreen chart are passed to the base activity.
			result = super.onOptionsItemSelected(menuItem);
		}

		return result;
	}
	// ------------------------------------------------------------------------------------------------
	// Clases
	// ------------------------------------------------------------------------------------------------

	private class CustomAdapter extends BaseAdapter {

		// ------------------------
		// Atributos
		// ------------------------

		private Context context;

		// ------------------------
		// Metodos de la Clase
		// ------------------------

		public CustomAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// The 1 counts the segmented button row; when the selected list exists, its payments
			// plus one title row are added, so 4 pending payments give 6 rows.
			int size = 1;

			if (paymentsType == 0 && toolbox.getSession().getPendingPaymentList() != null) {
				size += toolbox.getSession().getPendingPaymentList().getPaymentCount() + 1;
			} else if (paymentsType == 1 && toolbox.getSession().getRecentPaymentList() != null) {
				size += toolbox.getSession().getRecentPaymentList().getPaymentCount() + 1;
			}

			return size;
		}

		@Override
		public boolean isEnabled(int position) {

			if (position == 0) {
				// Only row 1, the title with the total, is disabled; that is why
				// areAllItemsEnabled returns false.
				return true;
			} else if (position == 1) {
				return false;
			}

			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup viewGroup) {

			// --------------------
			// Variables

			LinearLayout listItem;
			String listMainLabel;
			double amount;
			String formatedAmount;

			// --------------------
			// Primer elemento del listView
			// --------------------

			if (position == 0) {

				// revisamos el tipo de objeto de la vista que nos llega
				// si es null o no es del tipo SegmentedButtonListItem
				if (convertview == null || !(convertview instanceof SegmentedButtonListItem)) {
					listItem = new SegmentedButtonListItem(context, paymentsType);
				}
				// la vista es del tipo correcto y podemos reutilizarla
				else {
					listItem = (SegmentedButtonListItem) convertview;
					// asignamos el tipo de pagos actual a la vista
					((SegmentedButtonListItem) listItem).setData(paymentsType);
				}

			}
			// --------------------
			// Segundo elemento del listView
			// --------------------
			else if (position == 1) {

				// definimos el string title segun el paymentType
				if (paymentsType == 0) {
					listMainLabel = context.getResources().getString(R.string.pending_payments_label);
				} else {
					listMainLabel = context.getResources().getString(R.string.recent_payments_label);
				}

				// elegimos el total segun el paymentType
				if (paymentsType == 0) {
					amount = pendingTotal;
				} else {
					amount = recentTotal;
				}

				// The total is formatted with two decimals and the main currency; amount >= 0 is
				// passed to the title item as a flag.
				formatedAmount = Tools.formatAmountWithCurrency(amount, 2, Tools.getMainCurrencyLiteral());
				
				// revisamos el tipo de objeto de la vista que nos llega
				// si es null o no es del tipo TitleListItem
				if (convertview == null || !(convertview instanceof TitleListItem)) {
					listItem = new TitleListItem(context, listMainLabel, formatedAmount, amount >= 0, 0);
				}
				// la vista es del tipo correcto y podemos reutilizarla
				else {
					listItem = (TitleListItem) convertview;
					// asignamos los datos actuales a la vista
					((TitleListItem) listItem).setData(listMainLabel, formatedAmount, amount >= 0, 0);
				}
			}
			// --------------------
			// Payment Item
			// --------------------
			else {

				PaymentData paymentData = null;

				if (paymentsType == 0) {
					// Subtracting 2 turns the list position into an index in the selected payment
					// list, so row 2 is payment 0.
					paymentData = toolbox.getSession().getPendingPaymentList().getPaymentAtPosition(position - 2);
				} else if (paymentsType == 1) {
					paymentData = toolbox.getSession().getRecentPaymentList().getPaymentAtPosition(position - 2);
				}

				// revisamos el tipo de objeto de la vista que nos llega
				// si es null o no es del tipo PaymentListItem
				if (convertview == null || !(convertview instanceof PaymentListItem)) {
					listItem = new PaymentListItem(context, paymentData);
				}
				// la vista es del tipo correcto y podemos reutilizarla
				else {
					listItem = (PaymentListItem) convertview;
					// asignamos el pago actual a la vista
					((PaymentListItem) listItem).setData(paymentData);
				}

			}

			return listItem;

		}

		// altura del contenido de la lista en dp
		public int getContentSize() {
			int contentSize = 0;
			// The heights are in dp; 5 recent payments give 5*60+88 = 388. When the selected list
			// is null, the result is the 62+26 = 88 set above.
			int itemHeight = 60;
			int headerHeight = 88;
			int detailsHeight = 26;

			contentSize = contentSize + 62 + detailsHeight;

			if (paymentsType == 0 && toolbox.getSession().getPendingPaymentList() != null) {
				contentSize = (toolbox.getSession().getPendingPaymentList().getPaymentCount() * itemHeight) + headerHeight;
			} else if (paymentsType == 1 && toolbox.getSession().getRecentPaymentList() != null) {
				contentSize = (toolbox.getSession().getRecentPaymentList().getPaymentCount() * itemHeight) + headerHeight;
			}

			return contentSize;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Rows 0 and 1 give a negative index and are ignored; row 2 opens payment 0.
		int itemIndex = position - 2;
		if (itemIndex >= 0) {
			doOpenPaymentDetail(itemIndex);
		}

	}

}
