/*
 * Presents the premium upgrade offer. showOnly writes the price into its label and makes the
 * upgrade button visible again before the base screen is shown. Pressing upgrade hides that button
 * and starts billing's purchase flow. The flow's premium-changed callback and the cancel button
 * both hand control back through onUpgradeComplete.
 */
package nz.co.drasadex.horror.View.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import nz.co.drasadex.horror.View.BillingManager;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class UpgradePanel extends BaseScreen {

	public UpgradePanel(MainActivity act, int resourceLayout) {
		super(act, resourceLayout);
	}
	
	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);

		Button b = activity.findViewById(R.id.do_upgrade_button);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is hidden so a second purchase flow cannot be launched while one is
				// open; showOnly makes it visible again the next time the panel is shown.
				b.setVisibility(View.INVISIBLE);
				activity.getBilling().launchPurchaseFlow(activity,
				new BillingManager.PremiumListener(){
					@Override
					public void onPremiumChanged(boolean isPremium) {
						// isPremium is not checked, so the activity is told the upgrade finished
						// whether premium became true or false.
						activity.onUpgradeComplete();
					}
				});				
			}
		}); 
		activity.findViewById(R.id.cancel_upgrade_button)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onUpgradeComplete();
			}
		}); 
	}

	@Override
	public void showOnly() {
		// The price label joins the formatted price and the currency code, separated by a space.
		ProductDetails details = activity.getBilling().getProductDetails();
		TextView tv = activity.findViewById(R.id.ugrade_price);
		if (tv != null)
			tv.setText(details.getOneTimePurchaseOfferDetails().getFormattedPrice()+ " " + details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
		Button b = activity.findViewById(R.id.do_upgrade_button);
		if (b != null)
			b.setVisibility(View.VISIBLE);
		// The label and button are updated first, then the base class shows the panel.
		super.showOnly();
	}
}
