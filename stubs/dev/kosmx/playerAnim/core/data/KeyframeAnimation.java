// Stand-in for the PlayerAnimator library mod (not served here): only the members the mod calls, plus what the host reads.
package dev.kosmx.playerAnim.core.data;

/** A loaded animation: its name and length; the moves are not played here. */
public class KeyframeAnimation {

    public final String name;
    public final int endTick;

    public KeyframeAnimation(String name, int endTick) {
        this.name = name;
        this.endTick = endTick;
    }
}
