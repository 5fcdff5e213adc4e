/*
 * Returns one tip picked at random from a fixed list of ten messages, most of them promoting the
 * premium upgrade.
 */
package nz.co.drasadex.horror.View;

import java.util.Random;

public class TipProvider {
    public static String randomTip() {
        String[] tips = new String[] {
            "Fast travel is available from the map if you upgrade to premium",
            "Upgrading to premium supports the developer",
            "The extended version of the game is available when you upgrade to premium",
            "Upgrading to premium will make you cool",
            "Please upgrade to premium",
            "Did you notice there are no advertisements in this game?",
            "Upgrading to premium is appreciated",
            "It's nice to support the developer by upgrading to premium",
            "Please leave a rating if you enjoyed the game",
            "If you like the game, leaving a rating really helps a lot"
        };
        // A new Random is made on each call, and nextInt(tips.length) gives 0 to 9, so any entry
        // can be chosen and the index stays in range.
        Random rand = new Random();
        return tips[rand.nextInt(tips.length)];
    }
}
