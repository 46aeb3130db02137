// Stand-in for the PlayerAnimator library mod (not served here): only the members the mod calls, plus what the host reads.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationRegistry {

    private static final Map<ResourceLocation, KeyframeAnimation> LOADED = new HashMap<>();

    /** Loads assets/namespace/player_animation/path.json from the mods' resources once; null when there is none. */
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        return LOADED.computeIfAbsent(id, PlayerAnimationRegistry::load);
    }

    private static KeyframeAnimation load(ResourceLocation id) {
        String file = "/assets/" + id.namespace + "/player_animation/" + id.path + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getResourceAsStream(file)) {
            if (in == null) {
                return null;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new KeyframeAnimation(json.get("name").getAsString(), json.getAsJsonObject("emote").get("endTick").getAsInt());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
