package com.obrito.jumpanimation.client;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_742;

/**
 * All state here is static and shared. Each play replaces whatever sits in animation layer 0, so
 * only one of these animations runs at a time.
 */
public class JumpAnimationClient implements ClientModInitializer {
    // Flip alternation state
    private static boolean lastJumpWasFlip = false;

    // Animation IDs
    private static final class_2960 JUMP_ANIMATION = new class_2960("jumpanimation", "jump");
    /**
     * Each movement state has a plain and a flip variant, and lastJumpWasFlip alternates between
     * them.
     */
    private static final class_2960 JUMP_FLIP_ANIMATION = new class_2960("jumpanimation", "jumpflip");
    private static final class_2960 STOPPED_JUMP_ANIMATION = new class_2960("jumpanimation", "stoppedjump");
    private static final class_2960 STOPPED_JUMP_FLIP_ANIMATION = new class_2960("jumpanimation", "stoppedjumpflip");
    private static final class_2960 RUNNING_JUMP_ANIMATION = new class_2960("jumpanimation", "runningjump");
    private static final class_2960 RUNNING_JUMP_FLIP_ANIMATION = new class_2960("jumpanimation", "runningjumpflip");
    private static final class_2960 FALL_ANIMATION = new class_2960("jumpanimation", "fall");
    private static final class_2960 FALLING_ANIMATION = new class_2960("jumpanimation", "falling");
    private static final class_2960 HIGHFALL_ANIMATION = new class_2960("jumpanimation", "highfall");
    private static final class_2960 CANNONBALL_ANIMATION = new class_2960("jumpanimation", "cannonball");
    private static final class_2960 DIVING_CANNONBALL_ANIMATION = new class_2960("jumpanimation", "divingcannonball");
    private static final class_2960 DIVING_ANIMATION = new class_2960("jumpanimation", "diving");
    private static final class_2960 ROLL_ANIMATION = new class_2960("jumpanimation", "roll");
    private static final class_2960 SWIMUP_ANIMATION = new class_2960("jumpanimation", "swimup");

    // Fall slow tracking
    public static int fallSlowTicks = 0;

    // Track falling animation state
    public static boolean isFallingAnimationActive = false;
    /**
     * While any of these three flags is set, playFallingAnimation does nothing. Cannonball is
     * cleared only by playDivingCannonballAnimation or stopAnimation.
     */
    public static boolean isCannonballAnimationActive = false;
    public static boolean isLandingAnimationActive = false;
    public static boolean isDivingAnimationActive = false;

    // Track animation players for checking completion
    public static KeyframeAnimationPlayer landingAnimationPlayer = null;
    /**
     * These are null when playAnimation found no animation. The tick check then never clears the
     * matching flag, so a stale landing flag is cleared by the mixin during the next fall.
     */
    public static KeyframeAnimationPlayer divingAnimationPlayer = null;

    @Override
    public void onInitializeClient() {
        // Register client packet receiver
        JumpAnimationNetworking.registerClientReceiver();

        // Register tick event to handle fall slow-down and check animation completion
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            // The countdown only runs while client.field_1724 is non-null. Otherwise it keeps its
            // value until then.
            if (fallSlowTicks > 0 && client.field_1724 != null) {
                applyFallSpeedReduction(client.field_1724);
                fallSlowTicks--;
            }

            // Check if landing animation has finished
            if (isLandingAnimationActive && landingAnimationPlayer != null) {
                // Dropping the flag and the reference once playback ends lets the falling
                // animation play again.
                if (!landingAnimationPlayer.isActive()) {
                    isLandingAnimationActive = false;
                    landingAnimationPlayer = null;
                }
            }

            // Check if diving animation has finished
            if (isDivingAnimationActive && divingAnimationPlayer != null) {
                if (!divingAnimationPlayer.isActive()) {
                    isDivingAnimationActive = false;
                    divingAnimationPlayer = null;
                }
            }
        });
    }

    /**
     * Play jump animation based on player state (stopped/walking/running)
     */
    public static void playJumpAnimation(class_742 player) {
        class_2960 animationId;

        // Only exactly zero on both inputs counts as stopped. Any nonzero value goes on to the
        // sprint check.
        if (player.field_6250 == 0f && player.field_6212 == 0f) {
            // Player is stopped
            animationId = lastJumpWasFlip ? STOPPED_JUMP_FLIP_ANIMATION : STOPPED_JUMP_ANIMATION;
        } else if (player.method_5624()) {
            // Player is sprinting
            animationId = lastJumpWasFlip ? RUNNING_JUMP_FLIP_ANIMATION : RUNNING_JUMP_ANIMATION;
        } else {
            // Player is walking
            animationId = lastJumpWasFlip ? JUMP_FLIP_ANIMATION : JUMP_ANIMATION;
        }

        // This toggles after the choice is made, so the first jump uses the plain variant. It also
        // toggles when the animation is missing.
        lastJumpWasFlip = !lastJumpWasFlip; // Alternate
        playAnimation(player, animationId);
    }

    /**
     * Play fall/landing animation and apply fall slow-down
     */
    public static void playFallAnimation(class_742 player, boolean isHighFall) {
        class_2960 animationId = isHighFall ? HIGHFALL_ANIMATION : FALL_ANIMATION;
        // The flag is set even if playAnimation returns null. The mixin clears that stale state on
        // the next fall.
        isLandingAnimationActive = true;
        landingAnimationPlayer = playAnimation(player, animationId);

        // Apply fall slow-down for 10 ticks, or 30 for high fall
        fallSlowTicks = isHighFall ? 30 : 10;
    }

    /**
     * Play falling animation - called when player is falling after walking off ledge
     * Only triggers if player is NOT currently in another specific animation
     */
    public static void playFallingAnimation(class_742 player) {
        // Don't play falling if we're in cannonball, landing, or diving animation
        if (isCannonballAnimationActive || isLandingAnimationActive || isDivingAnimationActive) {
            // An early return sets no flag and sends no packet.
            return;
        }

        isFallingAnimationActive = true;
        playAnimation(player, FALLING_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(FALLING_ANIMATION.method_12832());
    }

    /**
     * Stop the falling animation if it is active
     */
    public static void stopFallingAnimation(class_742 player) {
        if (isFallingAnimationActive) {
            AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
            // removeLayer(0) removes whatever occupies layer 0, not only the falling animation.
            animationStack.removeLayer(0);

            isFallingAnimationActive = false;
            JumpAnimationNetworking.sendAnimationPacket("stop_animation");
        }
    }

    /**
     * Play cannonball animation when falling 6+ blocks with jump held
     */
    public static void playCannonballAnimation(class_742 player) {
        isCannonballAnimationActive = true;
        // Clearing this makes the stopFallingAnimation call that the mixin makes next a no-op, so
        // it cannot remove the cannonball layer just added.
        isFallingAnimationActive = false; // Stop falling animation check
        playAnimation(player, CANNONBALL_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(CANNONBALL_ANIMATION.method_12832());
    }

    /**
     * Play diving cannonball animation when landing in water from a cannonball
     */
    public static void playDivingCannonballAnimation(class_742 player) {
        // The diving cannonball is not tracked by any flag, so the falling animation may start
        // again after it.
        isCannonballAnimationActive = false;

        playAnimation(player, DIVING_CANNONBALL_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(DIVING_CANNONBALL_ANIMATION.method_12832());
    }

    /**
     * Play diving animation when falling less than 6 blocks with jump held
     */
    public static void playDivingAnimation(class_742 player) {
        isDivingAnimationActive = true;
        // As with the cannonball, this keeps the following stopFallingAnimation from removing the
        // diving layer.
        isFallingAnimationActive = false; // Stop falling animation check
        divingAnimationPlayer = playAnimation(player, DIVING_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(DIVING_ANIMATION.method_12832());
    }

    /**
     * Play roll animation when landing from diving, using landing animation system
     */
    public static void playRollAnimation(class_742 player) {
        // Transition from diving to landing
        isDivingAnimationActive = false;
        // The roll reuses the landing flag. The tick check clears it when the roll finishes, and
        // it blocks the falling animation meanwhile.
        isLandingAnimationActive = true;
        landingAnimationPlayer = playAnimation(player, ROLL_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(ROLL_ANIMATION.method_12832());
    }

    /**
     * Play swim up animation when landing in water from a dive
     */
    public static void playSwimUpAnimation(class_742 player) {
        // Swim up is not tracked, so stopAnimation will not remove it.
        isDivingAnimationActive = false;
        playAnimation(player, SWIMUP_ANIMATION);
        JumpAnimationNetworking.sendAnimationPacket(SWIMUP_ANIMATION.method_12832());
    }

    /**
     * Stop any active falling, landing, or diving animation
     */
    public static void stopAnimation(class_742 player) {
        // Layer 0 is removed only if a tracked flag is set. Jump, swim-up and diving-cannonball
        // animations are left running.
        if (isFallingAnimationActive || isCannonballAnimationActive || isLandingAnimationActive || isDivingAnimationActive) {
            AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
            animationStack.removeLayer(0);

            isFallingAnimationActive = false;
            isCannonballAnimationActive = false;
            isLandingAnimationActive = false;
            isDivingAnimationActive = false;
            landingAnimationPlayer = null;
            divingAnimationPlayer = null;

            JumpAnimationNetworking.sendAnimationPacket("stop_animation");
        }
    }

    /**
     * Reduce movement speed each tick during landing
     * vX and vZ = 50% (0.5), vY = 100% (1.0)
     */
    private static void applyFallSpeedReduction(class_742 player) {
        // Called once per tick while fallSlowTicks > 0, so the effect compounds. For example,
        // horizontal speed 0.4 becomes 0.2, then 0.1. After 10 ticks it is about 0.1% of the
        // start, while vertical speed is untouched.
        player.method_18799(player.method_18798().method_18805(0.5, 1.0, 0.5));
        player.field_6037 = true;
    }

    /**
     * Helper method to play an animation and sync it to server
     */
    private static KeyframeAnimationPlayer playAnimation(class_742 player, class_2960 animationId) {
        AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // The layer is cleared before the lookup, so a missing ID still stops the current
        // animation and returns null.
        animationStack.removeLayer(0);

        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationId);
        if (animation != null) {
            KeyframeAnimationPlayer animationPlayer = new KeyframeAnimationPlayer(animation);
            animationStack.addAnimLayer(0, animationPlayer);
            // A packet is sent only when the animation was found and started.
            JumpAnimationNetworking.sendAnimationPacket(animationId.method_12832());
            return animationPlayer;
        }

        return null;
    }
}
