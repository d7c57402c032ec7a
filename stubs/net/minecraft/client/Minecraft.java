// Stand-in for Minecraft's net.minecraft.client.Minecraft, with the members of both its Mojang-named and its 1.12 form.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.GameSettings;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font font = new Font();
	public final Options options = new Options();
	public final GameRenderer gameRenderer = new GameRenderer();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	public Screen screen;
	public LocalPlayer player;
	public ClientLevel level;
	public float partialTick;
	public EntityPlayerSP field_71439_g;
	public WorldClient field_71441_e;
	public final GameSettings field_71474_y = new GameSettings();
	private final RenderManager renderManager = new RenderManager();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public static Minecraft func_71410_x() {
		return INSTANCE;
	}

	public RenderManager func_175598_ae() {
		return renderManager;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			// Fixed 427 by 240 size; Minecraft uses the window's scaled width and height.
			screen.init(this, 427, 240);
		}
	}

	public DeltaTracker getTimer() {
		// Ignores its argument and gives the stored partialTick; Minecraft's tracker can give a
		// frozen value while the game is paused.
		return runsNormally -> partialTick;
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
		return blockEntityRenderDispatcher;
	}
}
