/*
 * Sets up the flashlight's client side when the client initialises. It looks up the mod's
 * container, registers the client config spec and a config screen factory, and subscribes two
 * renderer classes to the game event bus. On the mod's own event bus it adds listeners that give
 * the flashlight item a custom renderer and first-person hand transform. Those listeners also
 * register the flashlight model layer and add a glow layer to every living-entity renderer. The
 * listeners run later, when NeoForge fires each event.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class FlashlightClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // orElseThrow makes startup fail if no container exists for the mod id, instead of
        // carrying on without one.
        ModContainer container = ModList.get().getModContainerById(FlashlightMod.MOD_ID).orElseThrow();
        container.registerConfig(ModConfig.Type.CLIENT, FlashlightConfig.CLIENT_SPEC);
        // The factory receives the parent screen so the config screen can go back to it.
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new FlashlightConfigScreen(parent));

        // Registering a class rather than an instance subscribes its static handler methods.
        NeoForge.EVENT_BUS.register(FlashlightVisualRenderer.class);
        NeoForge.EVENT_BUS.register(FlashlightEntityAuraRenderer.class);

        IEventBus modBus = container.getEventBus();
        // The last argument limits these extensions to the FLASHLIGHT item.
        modBus.addListener(RegisterClientExtensionsEvent.class, event -> event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return FlashlightItemRenderer.getInstance();
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
                // Equip and swing progress are not passed on, so the first-person pose depends
                // only on the player, arm, stack and partial tick.
                return FlashlightHandTransform.applyStableFirstPerson(poseStack, player, arm, itemInHand, partialTick);
            }
        }, FlashlightMod.FLASHLIGHT));
        modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class,
                event -> event.registerLayerDefinition(FlashlightModel.LAYER_LOCATION, FlashlightModel::createBodyLayer));
        modBus.addListener(EntityRenderersEvent.AddLayers.class, event -> {
            // Renderers that are not LivingEntityRenderer instances are skipped.
            for (EntityType<?> type : event.getEntityTypes()) {
                if (event.getRenderer(type) instanceof LivingEntityRenderer<?, ?> renderer) {
                    addGlowLayer(renderer);
                }
            }
        });
    }

    /**
     * This generic helper binds the wildcard types from the loop, so the glow layer's type
     * parameters match the renderer it is added to.
     */
    private static <T extends LivingEntity, M extends EntityModel<T>> void addGlowLayer(LivingEntityRenderer<T, M> renderer) {
        renderer.addLayer(new FlashlightEntityGlowLayer<>(renderer));
    }
}
