/*
 * Drives the local player's jump, fall, dive and landing animations from per-tick state and
 * space-key presses. onPlayerTick compares this tick's ground, water, climbing and
 * vertical-velocity readings with the was* fields saved at the end of the previous tick to catch
 * edges such as takeoff, landing and water entry. onKeyInput sets isDiving or isCannonballing
 * mid-fall, which changes what water entry and landing play. Every start goes through
 * playAnimation and every stop through stopCurrentAnimation; both touch layer 0 of the player's
 * animation stack and send a matching packet to the server. Landings arm slowdown counters that
 * applyFallSlowdown counts down on later ticks.
 */
package com.obrito.jumpanimation;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side logic for triggering jump animations.
 * This class handles player ticks, key inputs, and animations.
 */
public class JumpAnimationClient {

    // Ресурсы для анимаций
    private static final ResourceLocation JUMP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "jump");
    /**
     * Each ID is looked up in PlayerAnimationRegistry when played and mapped to a config switch in
     * isAnimationEnabled, so the path must match a registered animation or playAnimation returns
     * without playing anything.
     */
    private static final ResourceLocation JUMPFLIP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "jumpflip");
    private static final ResourceLocation DIVING_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "diving");
    private static final ResourceLocation CANNONBALL_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "cannonball");
    private static final ResourceLocation ROLL_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "roll");
    private static final ResourceLocation SWIMUP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "swimup");
    private static final ResourceLocation DIVING_CANNONBALL_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "divingcannonball");
    private static final ResourceLocation HAYSTACK_LANDING_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "haysackland");
    private static final ResourceLocation STOPPED_JUMP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "stoppedjump");
    private static final ResourceLocation STOPPED_JUMPFLIP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "stoppedjumpflip");
    private static final ResourceLocation RUNNING_JUMP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "runningjump");
    private static final ResourceLocation RUNNING_JUMPFLIP_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "runningjumpflip");
    private static final ResourceLocation FALL_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "fall");
    private static final ResourceLocation HIGHFALL_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "highfall");
    private static final ResourceLocation FALLING_ANIMATION_ID = new ResourceLocation(Jumpanimation.MODID, "falling");

    // Переменные состояния
    private boolean playJumpNext = true;
    /**
     * The was* fields hold the previous tick's readings so a reaction fires only on a change, e.g.
     * takeoff is isJumping true while wasJumping is still false.
     */
    private boolean wasJumping = false;
    private boolean wasOnGround = true;
    private boolean wasClimbing = false;
    private boolean wasInWater = false;
    /**
     * Keeps the falling animation from being restarted every airborne tick; cleared on landing.
     */
    private boolean isFallingAnimationPlaying = false;
    /**
     * isDiving and isCannonballing are set only by onKeyInput during a fall and cleared on landing
     * or on leaving water.
     */
    private boolean isDiving = false;
    private boolean isCannonballing = false;
    /**
     * Starts at 2, so the first two processed ticks after registration are skipped just like the
     * ticks after climbing.
     */
    private int climbCooldownTicks = 2;
    /**
     * Largest fall value seen during the current airborne spell; reset on landing and on entering
     * water.
     */
    private float fallDistance = 0f;
    /**
     * Each slowdown counter is loaded with a configured tick count on landing and decremented by
     * applyFallSlowdown, at most one counter per tick.
     */
    private int fallSlowdownTicks = 0;
    private int highFallSlowdownTicks = 0;
    private int haystackSlowdownTicks = 0;

    public static void registerClient() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(JumpAnimationClient::onClientSetup);
        MinecraftForge.EVENT_BUS.register(new JumpAnimationClient());
    }

    private static void onClientSetup(FMLClientSetupEvent evt) {
    }

    /**
     * Обработка тиков игрока. Управляет анимациями прыжков, падений и других действий.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of the local player's tick is processed, so other players' ticks are
        // ignored and each tick is handled once.
        if (!(event.player instanceof LocalPlayer player) || event.phase != TickEvent.Phase.END) return;

        // Outside survival nothing runs, including the slowdown counters, so all state stays
        // frozen until survival resumes.
        if (!isPlayerInSurvival(player)) return;

        JumpAnimationConfig config = JumpAnimationConfig.getConfig();
        boolean isOnGround = player.m_20096_();
        boolean isInWater = player.m_20069_();
        // Vertical velocity exactly 0 while airborne counts as neither jumping nor falling.
        boolean isJumping = !isOnGround && player.m_20184_().f_82480_ > 0.0D;
        boolean isFalling = !isOnGround && player.m_20184_().f_82480_ < 0.0D;
        boolean isClimbing = player.m_6147_();

        // Если игрок вошел в воду
        if (isInWater && !wasInWater) {
            if (isDiving) {
                playAnimation(player, SWIMUP_ANIMATION_ID); // Играем анимацию "swimup"
            } else if (isCannonballing) {
                playAnimation(player, DIVING_CANNONBALL_ANIMATION_ID);
            } else {
                stopCurrentAnimation(player); // Останавливаем текущую анимацию при прыжке в воду
            }
            fallDistance = 0f;  // Сбрасываем дистанцию падения
        }

        // Если игрок в воде — просто продолжаем без падения анимации
        if (isInWater) {
            // This runs every tick spent in water, so without a dive or cannonball a stop packet
            // is sent each of those ticks.
            if (!isDiving && !isCannonballing) {
                stopCurrentAnimation(player);  // Останавливаем анимацию, если не в состоянии прыжка в воду
            }
            // The was* fields are still saved before the early return so leaving water is compared
            // against in-water readings; landing and jump checks are skipped meanwhile.
            wasJumping = isJumping;
            wasOnGround = isOnGround;
            wasInWater = true;
            return;  // Выходим, не проверяем другие состояния
        } else if (!isInWater && wasInWater) {
            // Если игрок выходит из воды, сбрасываем дайвы и кэнбол
            isDiving = false;
            isCannonballing = false;
        }

        // Проверка лестницы
        if (isClimbing) {
            // While climbing, the cooldown is reset to 2 and wasJumping forced false, so the first
            // upward tick after climbing can still count as a takeoff.
            wasClimbing = true;
            climbCooldownTicks = 2;
            wasJumping = false;
            return;
        }

        // After climbing ends, two more ticks are skipped: the first tick off drops the counter to
        // 1, the next to 0, and only the third is processed.
        if (climbCooldownTicks > 0) {
            climbCooldownTicks--;
            return;
        } else if (wasClimbing && !isClimbing) {
            wasClimbing = false;
        }

        // Applied before any animation logic on every tick that is neither in water nor climbing.
        applyFallSlowdown(player, config);

        // Обработка падения, если игрок падает высоко
        if (isFalling && fallDistance >= 6.0f && !isFallingAnimationPlaying && !isDiving && !isCannonballing) {
            playAnimation(player, FALLING_ANIMATION_ID);
            isFallingAnimationPlaying = true;
        }

        // Анимация прыжка
        if (isJumping && !wasJumping) {
            // A stopped takeoff alternates the stopped variants; any other takeoff alternates
            // running or plain variants depending on isRunning.
            boolean isRunning = isPlayerRunning(player);
            boolean isStopped = isPlayerStopped(player);
            if (isStopped) {
                playNextStoppedJumpAnimation(player);
            } else {
                playNextRunningJumpAnimation(player, isRunning);
            }
        }

        // Логика обработки падений и приземлений
        if (!isOnGround) {
            // While airborne, fallDistance only grows; e.g. readings of 2.0 then 1.0 leave 2.0.
            fallDistance = Math.max(fallDistance, player.f_19789_);
        } else if (!wasOnGround) {
            // Landing priority: the f_50335_ block with a fall of 3 or more, then a dive roll,
            // then cannonball heights, then plain heights. A plain 4.5 fall plays fall with
            // fallSlowdownTicks 10 by default; under 3 only the stop happens.
            stopCurrentAnimation(player); // Останавливаем анимацию при приземлении
            if (isOnHaystack(player) && fallDistance >= 3.0f) {
                // haystackSlowdownTicks is set after the animation starts, so playAnimation's
                // guard does not block this landing animation itself.
                playAnimation(player, HAYSTACK_LANDING_ANIMATION_ID);
                haystackSlowdownTicks = config.haystackSlowdownDurationTicks;
            } else if (isDiving) {
                playAnimation(player, ROLL_ANIMATION_ID); // Дайвы
            } else if (isCannonballing) {
                // A cannonball landing below 3 plays nothing and arms no slowdown.
                if (fallDistance >= 6.0f) {
                    playFallAnimation(player, HIGHFALL_ANIMATION_ID);
                    highFallSlowdownTicks = config.highFallSlowdownDurationTicks;
                } else if (fallDistance >= 3.0f) {
                    playFallAnimation(player, FALL_ANIMATION_ID);
                    fallSlowdownTicks = config.fallSlowdownDurationTicks;
                }
            } else if (fallDistance >= 6.0f) {
                playFallAnimation(player, HIGHFALL_ANIMATION_ID);
                highFallSlowdownTicks = config.highFallSlowdownDurationTicks;
            } else if (fallDistance >= 3.0f) {
                playFallAnimation(player, FALL_ANIMATION_ID);
                fallSlowdownTicks = config.fallSlowdownDurationTicks;
            }
            // These flags and fallDistance are reset on every landing, whichever branch ran.
            isFallingAnimationPlaying = false;
            isDiving = false;
            isCannonballing = false;
            fallDistance = 0f;
        }

        // Saved last so the next tick sees this tick's readings as the previous state.
        wasOnGround = isOnGround;
        wasJumping = isJumping;
        wasInWater = isInWater;
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // Each key event is checked against the current client player; with no player nothing
        // happens.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        if (!isPlayerInSurvival(player)) return;

        // Если на стоге сена, блокируем ввод
        if (haystackSlowdownTicks > 0) {
            // While the haystack counter runs, space presses are ignored entirely.
            return;
        }

        // Пробел для прыжка в прыжке (дайвы, кэнбол)
        if (event.getKey() == GLFW.GLFW_KEY_SPACE && event.getAction() == GLFW.GLFW_PRESS) {
            if (player.m_20069_()) {
                return; // Если в воде, не разрешаем дайвы
            }

            // Requires an airborne, downward-moving player with no dive already in progress, so
            // one fall gets at most one dive or cannonball.
            if (!player.m_20096_() && player.m_20184_().f_82480_ < 0.0D && !isDiving && !isCannonballing) {
                // Если игрок в падении
                if (fallDistance >= 6.0f) {
                    playAnimation(player, CANNONBALL_ANIMATION_ID); // Cannonball анимация
                    isCannonballing = true;
                } else if (fallDistance >= 0.3f) {
                    playAnimation(player, DIVING_ANIMATION_ID); // анимация дайвов
                    isDiving = true;
                }
            }
        }
    }

    /**
     * Only one counter is worked per tick, in order high fall, fall, haystack, so a haystack
     * counter waits until the others reach zero. Counters still decrement when their penalty
     * option is off.
     */
    private void applyFallSlowdown(LocalPlayer player, JumpAnimationConfig config) {
        if (highFallSlowdownTicks > 0) {
            highFallSlowdownTicks--;
            if (config.highfallSpeedPenalty) {
                modifyPlayerSpeed(player, config.highFallSpeedMultiplier);
            }
        } else if (fallSlowdownTicks > 0) {
            fallSlowdownTicks--;
            if (config.fallSpeedPenalty) {
                modifyPlayerSpeed(player, config.fallSpeedMultiplier);
            }
        } else if (haystackSlowdownTicks > 0) {
            haystackSlowdownTicks--;
            if (config.hayBlockSpeedPenalty) {
                // Each tick of the haystack counter calls m_20256_ with Vec3.f_82478_ and resets
                // the listed f_108618_ fields.
                player.m_20256_(Vec3.f_82478_);
                player.f_108618_.f_108567_ = 0.0F;
                player.f_108618_.f_108566_ = 0.0F;
                player.f_108618_.f_108572_ = false;
                player.f_108618_.f_108573_ = false;
                player.f_108618_.f_108568_ = false;
                player.f_108618_.f_108569_ = false;
                player.f_108618_.f_108570_ = false;
                player.f_108618_.f_108571_ = false;
            }
        }
    }

    /**
     * Scales only the x and z velocity components and keeps y; e.g. 0.6 turns (0.2, -0.1, 0.1)
     * into (0.12, -0.1, 0.06). It is applied again on every tick of the counter.
     */
    private void modifyPlayerSpeed(LocalPlayer player, double multiplier) {
        Vec3 movement = player.m_20184_();
        player.m_20334_(movement.f_82479_ * multiplier, movement.f_82480_, movement.f_82481_ * multiplier);
    }

    /**
     * Shares playJumpNext with the running selector, so variants alternate across stopped and
     * running jumps together.
     */
    private void playNextStoppedJumpAnimation(LocalPlayer player) {
        JumpAnimationConfig config = JumpAnimationConfig.getConfig();
        if (!config.enableStoppedJumpAnimations) {
            return;
        }

        ResourceLocation nextAnimationId = playJumpNext ? STOPPED_JUMP_ANIMATION_ID : STOPPED_JUMPFLIP_ANIMATION_ID;
        playAnimation(player, nextAnimationId);
        // Toggled even when playAnimation returned early, e.g. during the haystack counter, so the
        // next variant still switches.
        playJumpNext = !playJumpNext;
    }

    private void playNextRunningJumpAnimation(LocalPlayer player, boolean isRunning) {
        JumpAnimationConfig config = JumpAnimationConfig.getConfig();
        if (!config.enableRunningJumpAnimations) {
            return;
        }

        // With playJumpNext true, a running player gets runningjump and otherwise jump; the next
        // takeoff gets the matching flip.
        ResourceLocation nextAnimationId = playJumpNext
                ? (isRunning ? RUNNING_JUMP_ANIMATION_ID : JUMP_ANIMATION_ID)
                : (isRunning ? RUNNING_JUMPFLIP_ANIMATION_ID : JUMPFLIP_ANIMATION_ID);
        playAnimation(player, nextAnimationId);
        playJumpNext = !playJumpNext;
    }

    private void playFallAnimation(LocalPlayer player, ResourceLocation animationId) {
        playAnimation(player, animationId);
    }

    /**
     * Guards run in order: haystack counter, config switch, animation stack, registry lookup; any
     * failure returns before anything is stopped or sent.
     */
    private void playAnimation(LocalPlayer player, ResourceLocation animationId) {
        if (haystackSlowdownTicks > 0) {
            return;
        }

        JumpAnimationConfig config = JumpAnimationConfig.getConfig();
        if (!isAnimationEnabled(animationId, config)) {
            return;
        }

        AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        if (animationStack == null) return;

        KeyframeAnimation animationData = PlayerAnimationRegistry.getAnimation(animationId);
        if (animationData == null) return;

        // Stopping first removes any layer 0 animation and sends a stop packet, so every start
        // packet is preceded by a stop packet.
        stopCurrentAnimation(player);

        KeyframeAnimationPlayer animationPlayer = new KeyframeAnimationPlayer(animationData);
        // Layer 0 is the same layer stopCurrentAnimation removes.
        animationStack.addAnimLayer(0, animationPlayer);

        // Отправляем на сервер информацию о том, что анимация стартовала
        JumpAnimationNetworking.CHANNEL.sendToServer(new JumpAnimationNetworking.StartJumpPacket(player.m_20148_().toString(), animationId));
    }

    /**
     * Removes layer 0 when a stack exists; the stop packet is sent even when the stack is null.
     */
    private void stopCurrentAnimation(LocalPlayer player) {
        AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        if (animationStack != null) {
            animationStack.removeLayer(0);
        }

        // Отправляем сообщение на сервер, что анимация завершена
        JumpAnimationNetworking.CHANNEL.sendToServer(new JumpAnimationNetworking.StopJumpPacket(player.m_20148_().toString()));
    }

    /**
     * Maps each known ID to its config switch; any other ID is treated as enabled.
     */
    private boolean isAnimationEnabled(ResourceLocation animationId, JumpAnimationConfig config) {
        if (animationId.equals(STOPPED_JUMP_ANIMATION_ID) || animationId.equals(STOPPED_JUMPFLIP_ANIMATION_ID)) {
            return config.enableStoppedJumpAnimations;
        }
        // The plain jump and jumpflip IDs share the running-jump switch.
        if (animationId.equals(RUNNING_JUMP_ANIMATION_ID) || animationId.equals(RUNNING_JUMPFLIP_ANIMATION_ID)
                || animationId.equals(JUMP_ANIMATION_ID) || animationId.equals(JUMPFLIP_ANIMATION_ID)) {
            return config.enableRunningJumpAnimations;
        }
        if (animationId.equals(DIVING_ANIMATION_ID)) {
            return config.enableDivingAnimation;
        }
        if (animationId.equals(CANNONBALL_ANIMATION_ID)) {
            return config.enableCannonballAnimation;
        }
        if (animationId.equals(ROLL_ANIMATION_ID)) {
            return config.enableRollAnimation;
        }
        if (animationId.equals(SWIMUP_ANIMATION_ID)) {
            return config.enableSwimUpAnimation;
        }
        if (animationId.equals(DIVING_CANNONBALL_ANIMATION_ID)) {
            return config.enableDivingCannonballAnimation;
        }
        if (animationId.equals(HAYSTACK_LANDING_ANIMATION_ID)) {
            return config.enableHaystackLandingAnimation;
        }
        if (animationId.equals(FALL_ANIMATION_ID)) {
            return config.enableFallAnimation;
        }
        if (animationId.equals(HIGHFALL_ANIMATION_ID)) {
            return config.enableHighfallAnimation;
        }
        if (animationId.equals(FALLING_ANIMATION_ID)) {
            return config.enableFallingAnimation;
        }
        return true;
    }

    private boolean isPlayerRunning(LocalPlayer player) {
        return player.m_20142_();
    }

    private boolean isPlayerStopped(LocalPlayer player) {
        // Stopped means not running and m_165925_ of the velocity at or below 0.0025.
        boolean isMovingHorizontally = player.m_20184_().m_165925_() > 0.0025D;
        return !isPlayerRunning(player) && !isMovingHorizontally;
    }

    private boolean isOnHaystack(LocalPlayer player) {
        // Checks the block directly below the player's block position against Blocks.f_50335_.
        BlockPos posBelow = player.m_20183_().m_7495_();
        BlockState stateBelow = player.m_9236_().m_8055_(posBelow);
        return stateBelow.m_60734_() == Blocks.f_50335_;
    }

    private boolean isPlayerInSurvival(LocalPlayer player) {
        // Reads the game mode from the client's Minecraft instance rather than from the player
        // passed in.
        return Minecraft.m_91087_().f_91072_.m_105295_() == GameType.SURVIVAL;
    }
}
