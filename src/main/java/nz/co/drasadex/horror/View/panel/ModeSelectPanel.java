/*
 * Binds the three buttons of the mode-selection layout once the base screen has inflated it. The
 * standard button always starts a standard-tier game through the controller. The premium button
 * starts a premium-tier game only when billing reports premium; otherwise it shows a dialog
 * offering the upgrade screen. The back button returns to the main menu.
 */
package nz.co.drasadex.horror.View.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import story.engine.Tier;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class ModeSelectPanel extends BaseScreen {

	public ModeSelectPanel(MainActivity act, int resourceLayout) {
		super(act, resourceLayout);
	}
	
	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);
		
		activity.findViewById(R.id.new_standard_game_button)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getController().startGame(Tier.STANDARD);
			}
		}); 
		
		activity.findViewById(R.id.new_premium_game_button)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Premium status is read at click time, so a purchase completed after this panel
				// was inflated takes effect without re-inflating.
				if (!activity.getBilling().isPremium()) {
			        new AlertDialog.Builder(activity)
			        .setTitle("Premium Content")
			        .setMessage("This version of the game is only available after upgrading to premium. Would you like to " +
			        		"upgrade now and support the developer?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only OK leads to the upgrade screen; NO has a null listener, so the
							// dialog just dismisses and no game starts.
							activity.showUpgradeScreen();
						}
					})
					.setNegativeButton("NO", null)	        
				    .show();
				} else {
					getController().startGame(Tier.PREMIUM);
				}
				
			}
		}); 
		
		activity.findViewById(R.id.back_button)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showMainMenu();
			}
		}); 
	}

}
