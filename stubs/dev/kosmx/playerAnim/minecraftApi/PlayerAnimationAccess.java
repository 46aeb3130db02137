// Stand-in for the PlayerAnimator library mod (not served here): only the members the mod calls, plus what the host reads.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public class PlayerAnimationAccess {

    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();

    /** The player's one animation stack. */
    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        return STACKS.computeIfAbsent(player, p -> new AnimationStack());
    }
}
