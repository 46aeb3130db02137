package com.obrito.jumpanimation.mixin;

import com.obrito.jumpanimation.client.JumpAnimationClient;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class JumpAnimationMixin {

    /**
     * peakY is the reference height for every fall distance. It is reset on jump, on ground, in
     * water, and whenever vertical velocity is not below -0.1.
     */
    @Unique
    private double peakY = 0;    // Y height where the current fall started

    @Unique
    private boolean fallingAnimationTriggered = false;     // Track if falling animation has been set

    @Unique
    private boolean cannonballTriggered = false;     // Track if cannonball animation has been set

    @Unique
    private boolean divingAnimationTriggered = false;     // Track if diving animation has been set

    /**
     * This ensures peakY is captured only on the first tick of a descent.
     */
    @Unique
    private boolean hasStartedFalling = false;     // Track if we've started falling since last grounded

    /**
     * Hook into jump to play animation
     */
    @Inject(method = "jump", at = @At("HEAD"))
    private void onJump(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;

        if (entity.method_37908().method_8608()) {
            if (entity instanceof class_742 player) {
                JumpAnimationClient.playJumpAnimation(player);

                // Reset fall tracking for the new jump
                peakY = player.method_23318();
                // These resets let each new jump trigger a fresh dive, cannonball or falling
                // animation.
                fallingAnimationTriggered = false;
                cannonballTriggered = false;
                divingAnimationTriggered = false;
                hasStartedFalling = false;
            }
        }
    }

    /**
     * Hook into baseTick to check for falling state and play falling animation
     */
    @Inject(method = "baseTick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;

        // Only run on client
        if (entity.method_37908().method_8608()) {
            if (entity instanceof class_742 player) {
                // Check if player is now in water - stop the falling animation
                if (player.method_5799()) {
                    // The cannonball and dive flags are kept here so onFall can still pick the
                    // matching water-entry animation.
                    JumpAnimationClient.stopFallingAnimation(player);
                    fallingAnimationTriggered = false;
                    hasStartedFalling = false;
                    peakY = player.method_23318(); // Reset peak Y while in water
                }
                // Check if player is on ground
                else if (player.method_24828()) {
                    // Reset peak Y and all flags when grounded
                    peakY = player.method_23318();
                    // Landing on ground clears every trigger, so the next fall starts clean.
                    fallingAnimationTriggered = false;
                    cannonballTriggered = false;
                    divingAnimationTriggered = false;
                    hasStartedFalling = false;
                }
                // Player is not on ground - check if falling
                else {
                    double velocityY = player.method_18798().field_1351;

                    // Player is falling (velocity.y < -0.1)
                    if (velocityY < -0.1) {
                        // If we haven't started falling yet since last grounded, track this as the peak
                        if (!hasStartedFalling) {
                            // The peak is taken at the first tick below -0.1, not at the true
                            // apex. For example, an apex of 65.0 with the first fast tick at 64.8
                            // measures from 64.8.
                            peakY = player.method_23318();
                            hasStartedFalling = true;
                        }

                        // Clear a stale landing state that has no animation player
                        if (JumpAnimationClient.isLandingAnimationActive && JumpAnimationClient.landingAnimationPlayer == null) {
                            // This flag is left set when playFallAnimation found no animation.
                            // Without clearing it, the falling animation could never start.
                            JumpAnimationClient.isLandingAnimationActive = false;
                        }

                        double currentY = player.method_23318();
                        // Example: peakY 80.0 and currentY 73.5 give 6.5, which means a cannonball
                        // if jump is held.
                        double fallDistance = peakY - currentY;

                        // Only trigger during descent (after falling at least 1.5 blocks)
                        if (fallDistance >= 1.5) {
                            // Check if the local player is holding jump
                            if (!cannonballTriggered && !divingAnimationTriggered && player instanceof class_746 clientPlayer && clientPlayer.field_3913.field_3904) {
                                // Player is holding down jump
                                if (fallDistance >= 6.0) {
                                    // Cannonball dive from high fall (6+ blocks)
                                    JumpAnimationClient.playCannonballAnimation(player);
                                    cannonballTriggered = true;
                                    fallingAnimationTriggered = false;

                                    // Stop the falling animation
                                    JumpAnimationClient.stopFallingAnimation(player);

                                } else {
                                    // Regular dive (under 6 blocks)
                                    JumpAnimationClient.playDivingAnimation(player);
                                    divingAnimationTriggered = true;
                                    fallingAnimationTriggered = false;

                                    // Stop the falling animation
                                    JumpAnimationClient.stopFallingAnimation(player);

                                }
                            }
                            // Play falling animation after falling 6 blocks without spacebar
                            // Don't play if we're in cannonball/diving animation
                            else if (!fallingAnimationTriggered && !cannonballTriggered && !divingAnimationTriggered && fallDistance >= 6.0) {
                                // The trigger is set even if playFallingAnimation returned early,
                                // so there is no retry during this fall.
                                JumpAnimationClient.playFallingAnimation(player);
                                fallingAnimationTriggered = true;

                            }
                        }
                    } else {
                        // Player is not falling, reset peak for next jump/fall
                        peakY = player.method_23318();
                    }
                }
            }
        }
    }

    /**
     * Hook into fall to play landing animation or water-entry animation
     */
    @Inject(method = "fall", at = @At("HEAD"))
    private void onFall(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition, CallbackInfo ci) {
        // The parameters are not read; heights come from peakY and the current position.
        class_1309 entity = (class_1309) (Object) this;

        // Only run on client
        if (entity.method_37908().method_8608()) {
            if (entity instanceof class_742 player) {
                // Check if player is in water
                if (player.method_5799()) {
                    // Check if we have a cannonball in progress - transition to sinking animation
                    if (cannonballTriggered) {
                        // In water with neither flag set, nothing plays.
                        JumpAnimationClient.playDivingCannonballAnimation(player);
                        cannonballTriggered = false;
                        fallingAnimationTriggered = false;
                        hasStartedFalling = false;
                    }
                    // Check if we have a diving mode - play swim up animation
                    else if (divingAnimationTriggered) {
                        JumpAnimationClient.playSwimUpAnimation(player);
                        divingAnimationTriggered = false;
                        fallingAnimationTriggered = false;
                        hasStartedFalling = false;
                    }
                }
                // Player has hit ground - play landing animation and reset peak Y
                else if (player.method_24828()) {
                    // Check if we're coming from diving mode - play roll animation
                    if (divingAnimationTriggered) {
                        // The roll also zeroes fallSlowTicks, so it runs without the landing
                        // slow-down.
                        JumpAnimationClient.playRollAnimation(player);
                        divingAnimationTriggered = false;
                        fallingAnimationTriggered = false;
                        hasStartedFalling = false;
                        // Disable the slow fall for roll animation
                        JumpAnimationClient.fallSlowTicks = 0;
                    } else {
                        // A distance of 6 or more gives a high fall with 30 slow ticks, and 3.5 up
                        // to 6 gives 10 ticks. Below 3.5 nothing plays. For example, peak 70
                        // landing at 64 gives 6, a high fall.
                        double distance = peakY - player.method_23318();

                        if (distance >= 6) {
                            JumpAnimationClient.playFallAnimation(player, true); // High fall
                        } else if (distance >= 3.5) {
                            JumpAnimationClient.playFallAnimation(player, false); // Regular fall
                        }
                    }

                    // Reset peak Y to current height for next jump/fall
                    peakY = player.method_23318();
                    // divingAnimationTriggered is already false at this point, either cleared
                    // above or never set.
                    fallingAnimationTriggered = false;
                    cannonballTriggered = false;
                    hasStartedFalling = false;
                }
            }
        }
    }
}
