// Example host: loads the mod as Forge would and plays a few seconds of the game through the stand-ins in stubs/.

import com.obrito.jumpanimation.Jumpanimation;
import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;

import org.lwjgl.glfw.GLFW;

/**
 * Runs a scripted run of player states through the mod's handlers and prints, after each step, the
 * layer 0 animation names of both players plus the step's speed or result.
 */
public class JumpAnimationExample {

    private static LocalPlayer me;
    private static AbstractClientPlayer other;

    public static void main(String[] args) {
        // Set first, before the mod is built, in the same order Game uses.
        FMLEnvironment.dist = Dist.CLIENT;
        // The constructor stores this instance as the one Minecraft.m_91087_() returns.
        Minecraft minecraft = new Minecraft();
        ClientLevel level = new ClientLevel();
        // The same block Game places relative to ABOVE_HAY, so standing at (10, 64, 0) later
        // counts as above it for the hay steps.
        level.setBlock(new BlockPos(10, 63, 0), Blocks.f_50335_);
        me = new LocalPlayer(level, UUID.randomUUID());
        other = new AbstractClientPlayer(level, UUID.randomUUID());
        level.m_6907_().add(me);
        level.m_6907_().add(other);
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = me;
        minecraft.f_91072_ = new MultiPlayerGameMode();
        // With a server player present, relayed start packets add each animation a second time, so
        // layer 0 can show a name twice; RulesTest gets one entry once this is null.
        minecraft.serverPlayer = new ServerPlayer(level, me.m_20148_());

        // Constructing alone leaves the channel unusable until the setup events below are posted,
        // as ModStartTest checks.
        new Jumpanimation();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());

        // Two standing ticks pass the mod's two-tick start-up ladder cooldown; a jump inside it
        // plays nothing.
        tick("standing", true, 0, 0, 0);
        tick("standing", true, 0, 0, 0);
        tick("standing jump", false, 0, 0.42, 0);
        // A fall distance of 0.5 is under the 3 a landing needs to play anything.
        tick("coming down", false, 0, -0.1, 0.5f);
        tick("landed", true, 0, 0, 0);
        me.sprinting = true;
        tick("running jump", false, 0.28, 0.42, 0);
        tick("coming down", false, 0.28, -0.1, 0.5f);
        tick("landed", true, 0.28, 0, 0);
        me.sprinting = false;
        // Distances 2, 5, 7, 9: the tests show nothing on the tick at 7 after 5, but falling on
        // the tick at 9 after 7.
        tick("off a cliff", false, 0, -0.5, 2);
        tick("falling", false, 0, -0.8, 5);
        tick("falling", false, 0, -1.0, 7);
        tick("falling", false, 0, -1.2, 9);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_SPACE, GLFW.GLFW_PRESS));
        print("Space pressed", "");
        // Water entry after the Space press plays by the mid-air move; resetting inWater on the
        // next step clears that move.
        me.inWater = true;
        tick("into the water", false, 0, -1.2, 10);
        me.inWater = false;
        tick("out on the shore", true, 0, 0, 0);
        me.blockPosition = new BlockPos(10, 64, 0);
        tick("off a ledge above hay", false, 0.2, -0.5, 2);
        tick("falling", false, 0.2, -0.7, 4);
        tick("landed on hay", true, 0.2, 0, 0);
        // The hay rule cancels this for a fall of 3 or more above that block, so this prints true.
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new LivingFallEvent(me, 4));
        print("fall damage event", "cancelled: " + cancelled);
        // Still inside the haystack window, so the printed speed is expected to stay zero despite
        // the 0.2 input.
        tick("trying to walk on", true, 0.2, 0, 0);

        // The sender's UUID is other's own, so roll is played on other.
        JumpAnimationNetworking.CHANNEL.receive(new JumpAnimationNetworking.StartJumpPacket(other.m_20148_().toString(),
                new ResourceLocation("jumpanimation:roll")), NetworkDirection.PLAY_TO_SERVER, new ServerPlayer(level, other.m_20148_()));
        print("other player's start", "");
    }

    /** One game tick of the local player, as the host posts it. */
    private static void tick(String step, boolean onGround, double speedX, double speedY, float fallDistance) {
        // State is set before the END-phase tick is posted, because the mod's handler reads it
        // during that post.
        me.onGround = onGround;
        me.f_19789_ = fallDistance;
        me.m_20334_(speedX, speedY, 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, me));
        // Read after the post, so it reflects any slowdown the mod applied on this tick.
        print(step, String.format("speed %.2f", Math.sqrt(me.m_20184_().m_165925_())));
    }

    private static void print(String step, String note) {
        System.out.printf("%-22s me %-38s other %-8s %s%n", step, layer0(me), layer0(other), note);
    }

    /**
     * Names on priority 0 in the order added, such as [stoppedjump, stoppedjump] with the relay,
     * or [] when none.
     */
    private static String layer0(AbstractClientPlayer player) {
        return PlayerAnimationAccess.getPlayerAnimLayer(player).getLayers(0).stream()
                .map(KeyframeAnimationPlayer::getData).map(data -> data.name).toList().toString();
    }
}
