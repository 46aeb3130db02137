/*
 * Holds the mod's settings as a lazily created singleton backed by a pretty-printed JSON file in
 * the Forge config directory. The first getConfig call builds the instance and loads it: an
 * existing file is parsed by Gson and its values copied in, while a missing file is written out
 * with the defaults. The client tick logic and the server-side fall handler both read this one
 * instance.
 */
package com.obrito.jumpanimation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraftforge.fml.loading.FMLPaths;

public class JumpAnimationConfig {

    /**
     * Pretty printing keeps the written file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class load, so the config directory must be known by then.
     */
    private static final String CONFIG_FILE_PATH = FMLPaths.CONFIGDIR.get().resolve("JumpAnimationConfig.json").toString();

    // Configuration options
    // Public fields allow Gson to serialize this class directly.
    public boolean fallSpeedPenalty = true;
    /**
     * Field names are the JSON keys, so renaming a field makes existing files lose that value; a
     * key missing from the file keeps the default from the field initializer.
     */
    public boolean highfallSpeedPenalty = true;
    public boolean hayBlockSpeedPenalty = true;
    /**
     * Read by Jumpanimation.onLivingFall, not by the client animation code.
     */
    public boolean noFallDamageOnHay = true;

    public boolean enableStoppedJumpAnimations = true;
    public boolean enableRunningJumpAnimations = true;
    public boolean enableDivingAnimation = true;
    public boolean enableCannonballAnimation = true;
    public boolean enableRollAnimation = true;
    public boolean enableSwimUpAnimation = true;
    public boolean enableDivingCannonballAnimation = true;
    public boolean enableHaystackLandingAnimation = true;
    public boolean enableFallAnimation = true;
    public boolean enableHighfallAnimation = true;
    public boolean enableFallingAnimation = true;

    /**
     * Durations are in ticks and counted down once per processed client tick.
     */
    public int fallSlowdownDurationTicks = 10; // 0.5 seconds
    public int highFallSlowdownDurationTicks = 20; // 1 second (for high falls)
    public int haystackSlowdownDurationTicks = 60; // 3 seconds for haystack landing

    /**
     * Multiplies horizontal velocity on every tick the matching slowdown counter runs, e.g. 0.8
     * keeps 80% each tick.
     */
    public double fallSpeedMultiplier = 0.8D; // 80% speed
    public double highFallSpeedMultiplier = 0.6D; // 60% speed (for high falls)
    /**
     * Static, so Gson neither writes nor reads it.
     */
    private static JumpAnimationConfig instance;

    // Get instance of the config
    public static JumpAnimationConfig getConfig() {
        // The file is read only on the first call; later edits to it are not picked up while this
        // instance exists.
        if (instance == null) {
            instance = new JumpAnimationConfig();
            instance.loadConfig();
        }
        return instance;
    }

    // Load config from file, creating it with defaults if necessary
    private void loadConfig() {
        File configFile = new File(CONFIG_FILE_PATH);

        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds a separate object, so each field is copied onto this instance; a
                // field added here must also be added to this list or its file value is ignored.
                JumpAnimationConfig loadedConfig = GSON.fromJson(reader, JumpAnimationConfig.class);
                // Directly assign fields from the deserialized object
                if (loadedConfig != null) {
                    this.fallSpeedPenalty = loadedConfig.fallSpeedPenalty;
                    this.highfallSpeedPenalty = loadedConfig.highfallSpeedPenalty;
                    this.hayBlockSpeedPenalty = loadedConfig.hayBlockSpeedPenalty;
                    this.noFallDamageOnHay = loadedConfig.noFallDamageOnHay;
                    this.enableStoppedJumpAnimations = loadedConfig.enableStoppedJumpAnimations;
                    this.enableRunningJumpAnimations = loadedConfig.enableRunningJumpAnimations;
                    this.enableDivingAnimation = loadedConfig.enableDivingAnimation;
                    this.enableCannonballAnimation = loadedConfig.enableCannonballAnimation;
                    this.enableRollAnimation = loadedConfig.enableRollAnimation;
                    this.enableSwimUpAnimation = loadedConfig.enableSwimUpAnimation;
                    this.enableDivingCannonballAnimation = loadedConfig.enableDivingCannonballAnimation;
                    this.enableHaystackLandingAnimation = loadedConfig.enableHaystackLandingAnimation;
                    this.enableFallAnimation = loadedConfig.enableFallAnimation;
                    this.enableHighfallAnimation = loadedConfig.enableHighfallAnimation;
                    this.enableFallingAnimation = loadedConfig.enableFallingAnimation;
                    this.fallSlowdownDurationTicks = loadedConfig.fallSlowdownDurationTicks;
                    this.highFallSlowdownDurationTicks = loadedConfig.highFallSlowdownDurationTicks;
                    this.haystackSlowdownDurationTicks = loadedConfig.haystackSlowdownDurationTicks;
                    this.fallSpeedMultiplier = loadedConfig.fallSpeedMultiplier;
                    this.highFallSpeedMultiplier = loadedConfig.highFallSpeedMultiplier;
                }
            } catch (IOException | JsonParseException e) {
                // On a read error or malformed JSON the defaults stay in place and the file is not
                // rewritten.
                e.printStackTrace();
            }
        } else {
            // Create a new config file with default values if it doesn't exist
            saveConfig();
        }
    }

    // Save the current config to the JSON file
    public void saveConfig() {
        // Overwrites the whole file with every non-static field of this instance; an IOException
        // is only printed.
        File configFile = new File(CONFIG_FILE_PATH);
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
