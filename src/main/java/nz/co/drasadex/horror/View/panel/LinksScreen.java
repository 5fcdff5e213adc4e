/*
 * Panel of outward links: a rate button opening this app's store page, two buttons opening web
 * pages, and a button returning to the main menu through the controller.
 */
package nz.co.drasadex.horror.View.panel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror1redux.R;

public class LinksScreen extends BaseScreen {

	public LinksScreen(MainActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	/**
	 * The flags open the page as a separate document in its own task and keep it out of the
	 * activity history.
	 */
	private void openUrl(final String url){
		Uri uri = Uri.parse(url);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		activity.startActivity(goToMarket);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		super.inflate(inflater, container);

		activity.findViewById(R.id.rate_button_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The store page is chosen by this app's own package name.
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				// The market: scheme needs an app that handles it; when none does, startActivity
				// throws and the web version of the same store page opens instead, without the
				// extra flags.
				try {
					activity.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
			}
		});
		activity.findViewById(R.id.facebook_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				openUrl("https://www.facebook.com/exampledev");
			}
		});
		activity.findViewById(R.id.twitter_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				openUrl("https://twitter.com/exampledev");
			}
		});
		activity.findViewById(R.id.main_menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				getController().quitToMenu();
			}
		});

	}

}
