// Stand-in for the PlayerAnimator library mod (not served here): only the members the mod calls, plus what the host reads.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A player's animation layers by priority. */
public class AnimationStack {

    private final Map<Integer, List<KeyframeAnimationPlayer>> layers = new HashMap<>();

    public void addAnimLayer(int priority, KeyframeAnimationPlayer layer) {
        layers.computeIfAbsent(priority, p -> new ArrayList<>()).add(layer);
    }

    /** Removes every layer at that priority; true when there was one. */
    public boolean removeLayer(int priority) {
        return layers.remove(priority) != null;
    }

    /** The layers at a priority, in the order they were added. */
    public List<KeyframeAnimationPlayer> getLayers(int priority) {
        return layers.getOrDefault(priority, List.of());
    }
}
