package tk.selsalor.shield.utils;

import org.bukkit.entity.Player;

/**
 * A title and subtitle with their fade-in, stay and fade-out times in ticks, shown to one player
 * at a time.
 */
public class TitleUtil {

    private String title;
    private String subTitle;
    private int fadeIn;
    private int stay;
    private int fadeOut;

    public TitleUtil(String title, String subTitle, int fadeIn, int stay, int fadeOut) {
        this.title = title;
        this.subTitle = subTitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    /**
     * Sends the same stored values each time, so one instance serves any number of players.
     */
    public void send(Player player) {
        player.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
    }
}
