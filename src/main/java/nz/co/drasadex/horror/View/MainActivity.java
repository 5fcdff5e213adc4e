/*
 * The single Android screen for the game. It implements GameView by showing one of several
 * inflated panels at a time and passing data to them, and it owns music, billing and a presenter
 * held in a static field. Startup runs onCreate, which builds and inflates the panels, shows the
 * loading panel and starts billing. Billing's callback then calls onLoadFinished, which brings up
 * the menu at once for premium users or after a four-second tip otherwise. initMainMenu creates
 * the presenter on first use, hands it to every panel and attaches this activity as the view.
 * Pausing or stopping suppresses the presenter and this GUI. Resuming lifts suppression and
 * replays a menu setup that was deferred while suppressed.
 */
package nz.co.drasadex.horror.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import story.engine.Choices;
import story.engine.Message;
import story.engine.Script;
import story.engine.Step;
import game.presenter.GamePresenter;
import game.presenter.GameView;

import java.util.ArrayList;

import nz.co.drasadex.horror.View.panel.ChoicesScreen;
import nz.co.drasadex.horror.View.panel.ContentsScreen;
import nz.co.drasadex.horror.View.panel.HintsScreen;
import nz.co.drasadex.horror.View.panel.LinksScreen;
import nz.co.drasadex.horror.View.panel.LoadingScreen;
import nz.co.drasadex.horror.View.panel.LocationScreen;
import nz.co.drasadex.horror.View.panel.MainMenuScreen;
import nz.co.drasadex.horror.View.panel.MapScreen;
import nz.co.drasadex.horror.View.panel.ModeSelectPanel;
import nz.co.drasadex.horror.View.panel.StoryPanel;
import nz.co.drasadex.horror.View.panel.UpgradePanel;
import nz.co.drasadex.horror1redux.R;

public class MainActivity extends Activity implements GameView {
    /**
     * Static, so a recreated activity reuses the same presenter and game; attachView in
     * initMainMenu then points the presenter at the new instance.
     */
    static GamePresenter presenter;
    AnalyticsLogger logger;
    AppFileStore fileStore;
    MainMenuScreen mainMenuFragment;
    LoadingScreen loadingFragment;
    LocationScreen locationFragment;
    ChoicesScreen choicesFragment;
    StoryPanel storyFragment;
    LinksScreen creditsFragment;
    MapScreen mapFragment;
    HintsScreen hintsFragment;
    UpgradePanel upgradeFragment;
    ModeSelectPanel newGameFragment;
    ContentsScreen contentsFragment;
    MusicPlayer musicPlayer;
    BillingManager billing;
    SharedPreferences preferences;
    /**
     * guiSuppressed is true from pause or stop until the next resume. initMenuPending records an
     * initMainMenu call made while suppressed so that onResume can replay it.
     */
    boolean guiSuppressed,initMenuPending;

    /**
     * Called from both onPause and onStop, so it may run twice in one exit.
     */
    private void shutdown() {
        FirebaseCrashlytics.getInstance().log("shutdown");
        stopMusic();
        if (presenter != null)
            presenter.setSuppressed(true);
        guiSuppressed=true;
    }

    private void stopMusic() {
        if(musicPlayer!=null) musicPlayer.stop();
    }

    private void initMainMenu() {
        Log.d("MainActivity","initMainMenu");
        // The pending flag is set first and cleared only after the suppression check. A call made
        // while paused, such as the delayed timer firing in the background, is therefore redone by
        // onResume.
        initMenuPending=true;
        if(guiSuppressed) return;
        initMenuPending=false;
        Log.d("MainActivity", "initMainMenu entered");
        if (presenter==null) {
            Log.d("MainActivity", "creating mainPresenter");
            // The presenter's arguments are the analytics logger as host and the file store as
            // storage; false picks the short verb list, which has TALK and GIVE.
            presenter = new GamePresenter(logger,fileStore, false);
        }
        Log.d("MainActivity", "setting mainPresenter");
        mainMenuFragment.setController(presenter);
        locationFragment.setController(presenter);
        choicesFragment.setController(presenter);
        storyFragment.setController(presenter);
        mapFragment.setController(presenter);
        hintsFragment.setController(presenter);
        creditsFragment.setController(presenter);
        upgradeFragment.setController(presenter);
        newGameFragment.setController(presenter);
        contentsFragment.setController(presenter);
        //and now mainPresenter has a view, go ahead and summon the data!
        Log.d("MainActivity", "calling setView");
        presenter.attachView(this);
    }

    private void onLoadFinished(boolean success) {
        // The menu starts whatever the success value is. The menu's unlocked flag is the inverse
        // of premium status here, as in showMenu and onUpgradeComplete.
        startApp();
        mainMenuFragment.setUnlocked(!billing.isPremium());
    }

    private void startApp() {
        if(billing.isPremium())
            initMainMenu();
        else {
            //keep the loading message up for a while before the menu appears
            loadingFragment.setMessage(TipProvider.randomTip());
            // The no-argument Handler uses the looper of the thread running this. The timer still
            // fires if the activity is paused, and initMainMenu then defers itself.
            Handler loadingHandler=new Handler();
            loadingHandler.postDelayed(() -> initMainMenu(),4000);
        }
    }

    public void showUpgradeScreen() {
        FirebaseAnalytics.getInstance(this).logEvent("show_upgrade_screen",new Bundle());
        // Product details being present is taken to mean Play is reachable; without them, an error
        // dialog is shown instead of the upgrade panel.
        if(billing.getProductDetails()!=null)
            upgradeFragment.showOnly();
        else
            new AlertDialog.Builder(this)
            .setTitle("Connection Error")
                    .setMessage("Unable to connect to Google Play. Please check your internet connection and that you are signed in.")
                    .setPositiveButton("OK", null)
                    .show();
    }

    public void toggleMusic() {
        if (musicPlayer != null) {
            if (!isMusicPlaying())
                musicPlayer.play();
            else musicPlayer.stop();
            // The preference is read back from the player after the toggle, so it stores the
            // player's actual state.
            preferences.edit().putBoolean("MUSIC1",musicPlayer.isPlaying()).apply();
        }
    }



    public void onUpgradeComplete() {
        FirebaseAnalytics.getInstance(this).logEvent("upgrade_complete", new Bundle());
        mainMenuFragment.setUnlocked(!billing.isPremium());
        // Redraws so that showMenu, if the menu is showing, applies the new unlocked flag again.
        presenter.refreshView();
    }




    //----VIEW LISTENER----//








    @Override
    public void showLocation() {
        // Each showOnly call switches to a single panel; the presenter sends the panel's data in
        // separate calls right after.
        locationFragment.showOnly();
    }

    @Override
    public void showStoryView() {
        storyFragment.showOnly();
    }
    @Override
    public void showStoryText(Script script) {
        storyFragment.showStory(script);
    }

    @Override
    public void showChoicesView() {
        choicesFragment.showOnly();
    }

    @Override
    public void showCredits() {
        creditsFragment.showOnly();
    }
    @Override
    public void showChoices(Choices choices) {
        choicesFragment.showChoices(choices);
    }

    @Override
    public void showLocationName(String locationName) {
        locationFragment.setLocationText(locationName);
    }

    @Override
    public void showMap() {
        mapFragment.showOnly();
    }

    @Override
    public void showLocationItems(ArrayList<String> items) {
        locationFragment.setLocations(items);
    }

    @Override
    public void showHints(int hintsRemaining, long nextHintTime, ArrayList<Step> hintList) {
        hintsFragment.showHints(hintsRemaining,nextHintTime,hintList);
    }

    @Override
    public void showHintsView() {
        hintsFragment.showOnly();
    }

    @Override
    public void showMenu(boolean saveGameAvailable) {
        Log.d("MainActivity", "showMenu: "+(saveGameAvailable?"TRUE":"FALSE"));
        // Runs on every menu redraw, refreshing the save button, unlocked state and mute label
        // before showing the panel.
        mainMenuFragment.setSaveGameAvailable(saveGameAvailable);
        mainMenuFragment.setUnlocked(!billing.isPremium());
        mainMenuFragment.updateMuteLabel();
        mainMenuFragment.showOnly();
    }

    @Override
    public void showLocationDetails(ArrayList<Message> messages, boolean sameLocation) {
        locationFragment.showMessages(messages,sameLocation);
    }

    //----UTILS----//






    public int dpToPixels(int dips) {
        // The scale keeps its fraction. For example, densityDpi 240 gives 240/160 = 1.5, so 10 dips
        // become 15 pixels.
        return (int) (dips * (this.getApplicationContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }





    /**
     * Keeps the text before the first '~', so "Door~2" gives "Door". A string without a tilde
     * comes back unchanged.
     */
    public String stripTilde(String string) {
        int tilde=string.indexOf('~');
        return tilde!=-1?string.substring(0,tilde):string;
    }









    //---ACTIVITY LIFECYCLE---//

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The insets controller exists only on API 30 (R) and later; earlier versions rely on the
        // fullscreen flag set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && getWindow() != null) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
                controller.hide(WindowInsets.Type.navigationBars());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved instance state is restored; game state survives only through
        // the static presenter while the process lives.
        super.onCreate(null);
        logger=new AnalyticsLogger(this);
        fileStore=new AppFileStore(this);
        preferences = getPreferences(MODE_PRIVATE);
        musicPlayer=new MusicPlayer(this,R.raw.sadness_inside,logger);
        // Music defaults to on when no MUSIC1 preference is stored.
        if(preferences.getBoolean("MUSIC1",true))
            musicPlayer.play();
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        //make full screen
        setContentView(R.layout.activity_main);
        // The panels are built here but are only bound to the presenter later, in initMainMenu.
        loadingFragment =new LoadingScreen(this,R.layout.fragment_loading);
        mainMenuFragment=new MainMenuScreen(this,R.layout.fragment_main_menu);
        locationFragment=new LocationScreen(this,R.layout.fragment_location);
        choicesFragment=new ChoicesScreen(this,R.layout.fragment_choices);
        storyFragment=new StoryPanel(this,R.layout.fragment_story);
        mapFragment =new MapScreen(this,R.layout.fragment_map);
        hintsFragment=new HintsScreen(this,R.layout.fragment_hints);
        creditsFragment=new LinksScreen(this,R.layout.fragment_credits);
        upgradeFragment=new UpgradePanel(this,R.layout.fragment_upgrade);
        newGameFragment=new ModeSelectPanel(this,R.layout.fragment_new_game);
        contentsFragment=new ContentsScreen(this,R.layout.fragment_contents);
        //inflate every panel into the container up front
        ViewGroup fragmentContainer = findViewById(R.id.fragment_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingFragment.inflate(inflater,fragmentContainer);
        mainMenuFragment.inflate(inflater,fragmentContainer);
        locationFragment.inflate(inflater,fragmentContainer);
        choicesFragment.inflate(inflater,fragmentContainer);
        storyFragment.inflate(inflater,fragmentContainer);
        mapFragment.inflate(inflater,fragmentContainer);
        hintsFragment.inflate(inflater,fragmentContainer);
        creditsFragment.inflate(inflater,fragmentContainer);
        upgradeFragment.inflate(inflater,fragmentContainer);
        newGameFragment.inflate(inflater,fragmentContainer);
        contentsFragment.inflate(inflater,fragmentContainer);

        // Only the loading panel is visible until billing reports back.
        loadingFragment.showOnly();
        logger.logEvent("activity created");
        Log.d("MainActivity", "Created");
        billing=new BillingManager(logger);
        // Billing completion drives startup: its callback runs onLoadFinished, which leads to the
        // main menu.
        billing.initialize(this, success -> onLoadFinished(success));

    }

    @Override
    protected void onPause() {
        FirebaseCrashlytics.getInstance().log("onPause");
        // Suppresses redraws so that presenter calls made while hidden do not touch the panels.
        shutdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        FirebaseCrashlytics.getInstance().log("onResume");
        Log.d("MainActivity","onResume");
        super.onResume();
        // Lifting suppression on the presenter redraws at once, and only then is a deferred menu
        // setup replayed.
        if (presenter != null) {
            Log.d("MainActivity","desuppressing gui");
            presenter.setSuppressed(false);
        }
        guiSuppressed =false;
        if(initMenuPending) {
            Log.d("MainActivity","init main menu from onResume");
            initMainMenu();
        }
        // Billing reconnects on every resume.
        billing.connect();
        if(preferences.getBoolean("MUSIC1",true) && musicPlayer!=null) {
            musicPlayer.play();
            if(mainMenuFragment!=null)
                mainMenuFragment.updateMuteLabel();
        }
        FirebaseCrashlytics.getInstance().log("onResume done");
    }

    @Override
    protected void onStop() {
        FirebaseCrashlytics.getInstance().log("onStop");
        shutdown();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released only here; pause and stop merely stop it, so it can play again on
        // resume.
        if (musicPlayer != null) musicPlayer.release();
        super.onDestroy();
    }





    //PANEL TRANSITIONS//






    public BillingManager getBilling() {
        return billing;
    }

    public boolean isMusicPlaying() {
        return musicPlayer!=null && musicPlayer.isPlaying();
    }

    public boolean isSuppressed() {
        // Kept separately from the presenter's flag, since the presenter may not exist yet when
        // shutdown runs.
        return guiSuppressed;
    }

    public void showContents() {
        // These panel switches bypass the presenter, so its view mode stays the same and the next
        // refreshView may show a different panel.
        contentsFragment.showOnly();
    }

    public void showMainMenu() {
        mainMenuFragment.showOnly();
    }

    public void showNewGame() {
        newGameFragment.showOnly();
    }
}
