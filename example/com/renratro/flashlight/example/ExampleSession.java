/*
 * Plays the host's side for the flashlight mod and runs a scripted session on it, printing what
 * happens. start reads the mod's metadata, registers its container, runs its entrypoints and posts
 * the client set-up events, filling the static RENDERERS map; the other helpers read what start
 * registered, so it must run first. renderFrame draws one client frame through the FOV and
 * level-stage events, the renderers in RENDERERS and the held item's extensions, and returns only
 * the draws it added. The other helpers use items, tick the server, list placed lights and drive
 * settings screens, and main chains them into scenes.
 */
package com.renratro.flashlight.example;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.client.FlashlightModel;
import com.renratro.flashlight.item.FlashlightItem;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_10712;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2477;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;

/**
 * The host's part, as Fabric Loader and the game do it, and a short session played on the mod.
 */
public final class ExampleSession {
	/**
	 * Null until a start call finishes; then holds that call's game folder. If start throws before
	 * its end, it stays null and the next call runs the whole start again.
	 */
	private static Path started;
	/** The host's entity renderers, one per type, as its render dispatcher holds them. */
	public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();

	/**
	 * No instances; every member is static.
	 */
	private ExampleSession() {
	}

	/**
	 * Reads fabric.mod.json, makes the mod's container (its config files under gameDir/config), loads
	 * its texts and runs its main and client entrypoints, once. Returns the game folder in use.
	 */
	public static synchronized Path start(Path gameDir) throws ReflectiveOperationException {
		// Together with synchronized, this check keeps two threads from both running the
		// entrypoints; a later call passing another folder still gets the first one back.
		if (started != null) {
			return started;
		}
		// The metadata is read from the classpath root; its "id" string keys the container, the
		// texts and the container lookup below, so all three use the same name.
		JsonObject mod = JsonParser.parseReader(new InputStreamReader(
			ExampleSession.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		// The container's config folder is gameDir/config, which is where the session later reads
		// the saved settings files.
		ModList.get().add(new ModContainer(mod.get("id").getAsString(), gameDir.resolve("config")));
		class_2477.method_10517().load(mod.get("id").getAsString());
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Every main entrypoint runs, in listed order, before any client one, each built through
		// its no-argument constructor and cast to ModInitializer; a missing "main" or "client"
		// array makes its loop throw.
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
		}
		// Client entrypoints follow the main ones, so they can use what those registered.
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
		}
		// The client's start-up events on the mod's bus, in the host's order.
		ModContainer container = ModList.get().getModContainerById(mod.get("id").getAsString()).orElseThrow();
		// The layer event gets the host's entity model roots, so a layer the mod adds there can be
		// baked later from minecraft.getEntityModels(), as main does for FlashlightModel.
		container.getEventBus().post(new EntityRenderersEvent.RegisterLayerDefinitions(Minecraft.getInstance().getEntityModels().roots()));
		// Item client extensions are registered here; renderFrame and renderInGui look them up per
		// item through IClientItemExtensions.of.
		container.getEventBus().post(new RegisterClientExtensionsEvent());
		// Both renderers must be in the map before AddLayers is posted, since that event receives
		// the map itself; zombie and player share BodyModel and differ only in texture. Every
		// living entity renderFrame meets must have one of these two types.
		RENDERERS.put(EntityType.ZOMBIE, new LivingEntityRenderer<LivingEntity, BodyModel<LivingEntity>>(new BodyModel<>(), ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/zombie/zombie.png")));
		RENDERERS.put(EntityType.PLAYER, new LivingEntityRenderer<LivingEntity, BodyModel<LivingEntity>>(new BodyModel<>(), ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png")));
		container.getEventBus().post(new EntityRenderersEvent.AddLayers(RENDERERS));
		// Set only after every step above succeeded.
		started = gameDir;
		return gameDir;
	}

	/** The host's plain model of a creature: one 8x24x4 body. */
	public static final class BodyModel<T extends LivingEntity> extends HierarchicalModel<T> {
		/**
		 * Baked once in the constructor and handed out unchanged by root.
		 */
		private final ModelPart root;

		BodyModel() {
			MeshDefinition mesh = new MeshDefinition();
			// One part named "body": a box from (-4, 0, -2) of 8 × 24 × 4 with no deformation and
			// a zero pose, on a 64 × 64 texture.
			mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-4.0F, 0.0F, -2.0F, 8.0F, 24.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
			root = LayerDefinition.create(mesh, 64, 64).bakeRoot();
		}

		@Override
		public ModelPart root() {
			return root;
		}

		/**
		 * Left empty, so the body is never posed and every frame draws it the same way.
		 */
		@Override
		public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		}
	}

	/** What one frame drew: the FOV modifier, the draw calls, the creatures and the held flashlight. */
	public record Frame(float fov, List<RenderSystem.Draw> draws, MultiBufferSource.BufferSource entities, MultiBufferSource.BufferSource hand, Matrix4f handPose) {
	}

	/**
	 * One client frame as the game draws it: the camera at the player's eyes (4 blocks behind in
	 * third person), the FOV event, a projection with the walk bob when that option is on, the two
	 * render stages, the living entities through their renderers, and the held flashlight in first
	 * person through its item extensions.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Frame renderFrame(float partialTick, float fovModifier) {
		Minecraft minecraft = Minecraft.getInstance();
		// Stored on the game instance so code reading the partial tick during this frame gets the
		// same value the camera and bob use.
		minecraft.partialTick = partialTick;
		// This one flag decides whether the camera is detached, whether the local player is drawn
		// as an entity and whether the hand item is drawn.
		boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
		Camera camera = minecraft.gameRenderer.getMainCamera();
		camera.setup(minecraft.player, !firstPerson, partialTick);
		// Listeners on the global bus may replace the modifier; the value after posting drives the
		// projection and is what Frame reports.
		float fov = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(minecraft.player, fovModifier)).getNewFovModifier();
		// Vertical FOV is 70 degrees times the modifier, so 1.15 gives 80.5 degrees; aspect 16:9,
		// near plane 0.05, far plane 256.
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0F * fov), 16.0F / 9.0F, 0.05F, 256.0F);
		if (minecraft.options.bobView().get()) {
			PoseStack bob = new PoseStack();
			// With main's values, walkDist 1.3, walkDistO 1.0 and partial tick 0.5, walk = -(1.3 +
			// 0.3 × 0.5) = -1.45; bob 0.1 on both ticks gives amount 0.1, so the shift is x =
			// sin(-1.45π) × 0.05 ≈ 0.049 and y = -|cos(-1.45π) × 0.1| ≈ -0.016, with a roll of
			// about 0.30 degrees and a pitch of about 0.02 degrees.
			float walk = -(minecraft.player.walkDist + (minecraft.player.walkDist - minecraft.player.walkDistO) * partialTick);
			float amount = Mth.lerp(partialTick, minecraft.player.oBob, minecraft.player.bob);
			bob.translate(Mth.sin(walk * (float) Math.PI) * amount * 0.5F, -Math.abs(Mth.cos(walk * (float) Math.PI) * amount), 0.0F);
			bob.mulPose(Axis.ZP.rotationDegrees(Mth.sin(walk * (float) Math.PI) * amount * 3.0F));
			bob.mulPose(Axis.XP.rotationDegrees(Math.abs(Mth.cos(walk * (float) Math.PI - 0.2F) * amount) * 5.0F));
			// Multiplied on the right, so the bob acts on view-space positions before the
			// perspective divide.
			projection.mul(bob.last().pose());
		}
		// Global state: draws recorded after this capture the matrix, which is how main tells
		// whether a draw saw the bob.
		RenderSystem.setProjectionMatrix(projection, VertexSorting.DISTANCE_TO_ORIGIN);
		// The view rotation is the conjugate, that is the inverse, of the camera's orientation;
		// the frustum uses the bobbed projection, so culling matches what is drawn.
		Frustum frustum = new Frustum(new Matrix4f().rotation(camera.rotation().conjugate(new org.joml.Quaternionf())), projection);
		frustum.prepare(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z);
		// RenderSystem.draws() keeps growing across frames; its size here marks where this frame's
		// draws begin.
		int drawsBefore = RenderSystem.draws().size();
		// Every stage is posted in enum order, each with a fresh PoseStack, so pose changes made
		// in one stage never reach the next.
		for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), projection, minecraft.getTimer(), camera, frustum));
		}
		MultiBufferSource.BufferSource entities = new MultiBufferSource.BufferSource();
		for (Entity entity : minecraft.level.entitiesForRendering()) {
			// Living entities only, and the local player only when the camera is detached.
			if (entity instanceof LivingEntity living && (entity != minecraft.player || !firstPerson)) {
				PoseStack poseStack = new PoseStack();
				// Positions are relative to the camera; in first person the creature at z 5.5 and
				// the player at z 0.5 give a z offset of 5.
				poseStack.translate(entity.getX() - camera.getPosition().x, entity.getY() - camera.getPosition().y, entity.getZ() - camera.getPosition().z);
				((EntityRenderer) RENDERERS.get(entity.getType())).render(living, 0.0F, partialTick, poseStack, entities, 0x00500050);
			}
		}
		MultiBufferSource.BufferSource hand = new MultiBufferSource.BufferSource();
		PoseStack handPose = new PoseStack();
		// Stays null unless the hand is drawn, so Frame.handPose is null in third person or for
		// items without a custom renderer.
		Matrix4f steadied = null;
		// Only the main-hand item is drawn, with the right-arm transform.
		ItemStack held = minecraft.player.getMainHandItem();
		IClientItemExtensions extensions = IClientItemExtensions.of(held.getItem());
		if (firstPerson && extensions.getCustomRenderer() != null) {
			// Where this returns false the host would move the arm its own way.
			extensions.applyForgeHandTransform(handPose, minecraft.player, HumanoidArm.RIGHT, held, partialTick, 0.0F, 0.0F);
			// Copied after the extensions' hand transform but before the item renderer adds its
			// own, so it records just where the hand sits.
			steadied = new Matrix4f(handPose.last().pose());
			extensions.getCustomRenderer().renderByItem(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, handPose, hand, 0x00500050, OverlayTexture.NO_OVERLAY);
		}
		// Copied so later frames appending to the global draw list leave this Frame unchanged.
		return new Frame(fov, List.copyOf(RenderSystem.draws().subList(drawsBefore, RenderSystem.draws().size())), entities, hand, steadied);
	}

	/** The flashlight as the inventory screen draws it. */
	public static BufferBuilder renderInGui(ItemStack stack) {
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		// The item must have a custom renderer; it draws with a fresh PoseStack in the GUI
		// context.
		IClientItemExtensions.of(stack.getItem()).getCustomRenderer().renderByItem(stack, ItemDisplayContext.GUI, new PoseStack(), buffers, 0x00F000F0, OverlayTexture.NO_OVERLAY);
		// Returns the first buffer the source holds, so a renderer that draws nothing makes next()
		// throw, and with several buffers the pick follows the map's iteration order.
		return buffers.buffers().values().iterator().next();
	}

	/** The stacks the tools tab shows, as the game builds it. */
	public static List<class_1799> toolsTab() {
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		// Fires the modify-entries event for class_7706.field_41060 on a fresh entries object;
		// each listener appends its stacks, and that list comes back in the order they were added.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
		return entries.stacks();
	}

	public static List<String> tooltip(class_1799 stack) {
		List<String> lines = new ArrayList<>();
		// Each text the item adds is turned into a string through method_10851 and kept in the
		// order it arrives.
		stack.method_7909().method_67187(stack, class_1792.class_9635.field_51353, class_10712.field_56318, text -> lines.add(text.method_10851()), class_1836.field_41070);
		return lines;
	}

	public static String use(class_1657 player, class_1937 world, class_1268 hand) {
		// Calls method_7836 on the item in the given hand and returns the result as text for
		// printing.
		return String.valueOf(player.method_5998(hand).method_7909().method_7836(world, player, hand));
	}

	public static List<class_2338> lights(class_3218 world) {
		// Scans every stored block, keeps positions whose state passes method_27852 against
		// TEMPORARY_LIGHT, and sorts them by x, then z; y takes no part in the order.
		return world.blocks().entrySet().stream().filter(e -> e.getValue().method_27852(FlashlightMod.TEMPORARY_LIGHT))
			.map(e -> e.getKey()).sorted(java.util.Comparator.comparingInt(class_2338::x).thenComparingInt(class_2338::z)).toList();
	}

	public static void tick(MinecraftServer server, int ticks) {
		// One method_3748 call per tick; zero or a negative count does nothing.
		for (int i = 0; i < ticks; i++) {
			server.method_3748();
		}
	}

	/** Clicks the middle of the current screen's widget whose message reads label, as a player does. */
	public static void click(String label) {
		Screen screen = Minecraft.getInstance().screen;
		// The first child whose message text equals label exactly; with none, orElseThrow throws
		// NoSuchElementException. The click lands one pixel inside the widget's top-left corner
		// with button 0, not at its centre.
		AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
		screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
	}

	/** Clicks the index-th box of the current screen, selects all it holds and types text over it. */
	public static void type(int index, String text) {
		Screen screen = Minecraft.getInstance().screen;
		// index counts only the EditBox children, in the screen's child order, so main's 5 and 6
		// are the sixth and seventh boxes.
		EditBox box = (EditBox) screen.children().stream().filter(w -> w instanceof EditBox).toList().get(index);
		// Clicking first focuses the box through the screen, so the characters typed below reach
		// it; setValue("") then empties it.
		screen.mouseClicked(box.getX() + 1, box.getY() + 1, 0);
		box.setValue("");
		// Each UTF-16 char is sent separately through the screen's charTyped, as single keystrokes
		// would be.
		text.chars().forEach(c -> screen.charTyped((char) c, 0));
	}

	/** What the current screen draws in one frame. */
	public static List<String> draw() {
		GuiGraphics graphics = new GuiGraphics();
		// Rendered with the mouse at (0, 0) and partial tick 0; the result is whatever GuiGraphics
		// recorded, in drawing order.
		Minecraft.getInstance().screen.render(graphics, 0, 0, 0.0F);
		return graphics.drawn();
	}

	/** Opens the mod list, then the mod's settings from it through the registered factory. */
	public static Screen openSettings() {
		// An empty screen titled Mods is shown first and passed as the settings screen's parent;
		// it is returned so callers can compare it with the current screen after closing.
		Screen mods = new Screen(Component.literal("Mods")) {
		};
		Minecraft.getInstance().setScreen(mods);
		ModContainer container = ModList.get().getModContainerById(FlashlightMod.MOD_ID).orElseThrow();
		// Throws if the container has no IConfigScreenFactory extension.
		Minecraft.getInstance().setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, mods));
		return mods;
	}

	public static void main(String[] args) throws Exception {
		// A new temporary folder each run, so no settings files from earlier runs exist.
		Path gameDir = Files.createTempDirectory("flashlight-game");
		start(gameDir);
		System.out.println("== start, game folder " + gameDir);
		// Identity checks: each registry lookup by id must return the very object the mod holds.
		System.out.println("item " + FlashlightMod.FLASHLIGHT_ID + " -> " + (class_7923.field_41178.method_10223(FlashlightMod.FLASHLIGHT_ID) == FlashlightMod.FLASHLIGHT) + ", stacks to " + FlashlightMod.FLASHLIGHT.method_7882());
		System.out.println("item " + FlashlightMod.BATTERY_ID + " -> " + (class_7923.field_41178.method_10223(FlashlightMod.BATTERY_ID) == FlashlightMod.BATTERY) + ", stacks to " + FlashlightMod.BATTERY.method_7882());
		System.out.println("block " + FlashlightMod.TEMPORARY_LIGHT_ID + " -> " + (class_7923.field_41175.method_10223(FlashlightMod.TEMPORARY_LIGHT_ID) == FlashlightMod.TEMPORARY_LIGHT));
		System.out.println("tools tab: " + toolsTab());
		var light = FlashlightMod.TEMPORARY_LIGHT.method_9564();
		System.out.println("temporary light default " + light + ": luminance " + light.method_26213() + ", render " + light.method_26217()
			+ ", collides " + FlashlightMod.TEMPORARY_LIGHT.field_23159 + ", replaceable " + light.method_45474() + ", drops " + FlashlightMod.TEMPORARY_LIGHT.method_26162());

		MinecraftServer server = new MinecraftServer();
		class_3218 world = server.method_30002();
		// Fills x from -4 to 4 and y from 60 to 70 at z = 8: a 9 × 11 wall of 99 blocks in
		// class_2246.field_10340's default state.
		for (int x = -4; x <= 4; x++) {
			for (int y = 60; y <= 70; y++) {
				world.method_8501(new class_2338(x, y, 8), class_2246.field_10340.method_9564());
			}
		}
		class_3222 player = new class_3222(server, world);
		player.method_5814(0.5, 64.0, 0.5);
		class_1799 flashlight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		// The flashlight goes in hand field_5808 and two batteries in inventory slot 5, which the
		// reload scenes draw on later.
		player.method_6122(class_1268.field_5808, flashlight);
		player.method_31548().method_5447(5, class_1799.of(FlashlightMod.BATTERY, 2));
		System.out.println("\n== a wall of stone at z=8; the player at (0.5, 64, 0.5) looking south with " + flashlight);

		System.out.println("\n== use");
		// The first two uses are on the server world and print its last sound; the third goes to a
		// second world built with a true flag and counts that world's sounds; the fourth,
		// unprinted, uses the flashlight once more before the server ticks.
		System.out.println("use -> " + use(player, world, class_1268.field_5808) + ", on " + FlashlightItem.isOn(flashlight) + ", toggle countdown " + FlashlightItem.getToggleAnimTicks(flashlight) + ", sound " + last(world.sounds()));
		System.out.println("use -> " + use(player, world, class_1268.field_5808) + ", on " + FlashlightItem.isOn(flashlight) + ", sound " + last(world.sounds()));
		class_1937 clientWorld = new class_1937(class_1937.field_25179, true);
		System.out.println("use on the client -> " + use(player, clientWorld, class_1268.field_5808) + ", on " + FlashlightItem.isOn(flashlight) + ", sounds " + clientWorld.sounds().size());
		use(player, world, class_1268.field_5808);

		System.out.println("\n== server lights");
		// Ticks go in steps of 4; each printout lists the light positions with
		// world.method_75260().
		tick(server, 4);
		System.out.println("t=" + world.method_75260() + " looking south: " + lights(world) + ", toggle countdown " + FlashlightItem.getToggleAnimTicks(flashlight));
		// Yaw 90 is what the printout calls west.
		player.method_36456(90.0F);
		tick(server, 4);
		System.out.println("t=" + world.method_75260() + " turned west: " + lights(world) + " (wall at z=8 no longer ahead)");
		class_3222 second = new class_3222(server, world);
		second.method_5814(0.5, 64.0, 0.5);
		second.method_36456(180.0F);
		class_1799 secondLight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		// The second flashlight is switched on directly, not through use.
		FlashlightItem.setOn(secondLight, true);
		second.method_6122(class_1268.field_5808, secondLight);
		tick(server, 4);
		System.out.println("t=" + world.method_75260() + " with a second player looking north: " + lights(world));
		// Both are switched off, one directly and one through use, before the lights are listed
		// again.
		FlashlightItem.setOn(secondLight, false);
		use(player, world, class_1268.field_5808);
		tick(server, 4);
		System.out.println("t=" + world.method_75260() + " both off: " + lights(world));

		System.out.println("\n== drain");
		// Two charge units, then three 4-tick rounds show the charge running out; the last message
		// and sound are printed, then a use with no charge left.
		FlashlightItem.setCharge(flashlight, 2);
		use(player, world, class_1268.field_5808);
		System.out.println("charge 2, on " + FlashlightItem.isOn(flashlight));
		for (int i = 0; i < 3; i++) {
			tick(server, 4);
			System.out.println("t=" + world.method_75260() + " charge " + FlashlightItem.getCharge(flashlight) + ", on " + FlashlightItem.isOn(flashlight));
		}
		System.out.println("message " + last(player.messages()) + ", sound " + last(world.sounds()));
		System.out.println("use when empty -> " + use(player, world, class_1268.field_5808) + ", message " + last(player.messages()) + ", sound " + last(world.sounds()));

		System.out.println("\n== tooltips and item bar");
		// Four charges, from empty to 3000, each printed with the tooltip, whether the bar shows,
		// its step and its colour as six hex digits.
		for (int charge : new int[] {0, 750, 1500, 3000}) {
			FlashlightItem.setCharge(flashlight, charge);
			System.out.println("charge " + charge + ": " + tooltip(flashlight) + ", bar shown " + flashlight.method_7909().method_31567(flashlight)
				+ ", step " + flashlight.method_7909().method_31569(flashlight) + ", colour " + String.format("#%06X", flashlight.method_7909().method_31571(flashlight)));
		}
		System.out.println("battery: " + tooltip(player.method_31548().method_5438(5)));

		System.out.println("\n== sneak-use reloads");
		// Sneaking stays on for all the reload uses below.
		player.method_5660(true);
		System.out.println("full -> " + use(player, world, class_1268.field_5808));
		// Each reload attempt first drops the charge to 100 so the flashlight is not full; the
		// first takes a battery from hand field_5810, the later ones only have slot 5.
		FlashlightItem.setCharge(flashlight, 100);
		player.method_6122(class_1268.field_5810, class_1799.of(FlashlightMod.BATTERY, 1));
		System.out.println("battery in the other hand -> " + use(player, world, class_1268.field_5808) + ", charge " + FlashlightItem.getCharge(flashlight)
			+ ", reload countdown " + FlashlightItem.getReloadAnimTicks(flashlight) + ", other hand " + player.method_5998(class_1268.field_5810) + ", slot 5 " + player.method_31548().method_5438(5) + ", sound " + last(world.sounds()));
		FlashlightItem.setCharge(flashlight, 100);
		System.out.println("battery in slot 5 only -> " + use(player, world, class_1268.field_5808) + ", charge " + FlashlightItem.getCharge(flashlight) + ", slot 5 " + player.method_31548().method_5438(5));
		FlashlightItem.setCharge(flashlight, 100);
		use(player, world, class_1268.field_5808);
		FlashlightItem.setCharge(flashlight, 100);
		System.out.println("no battery left -> " + use(player, world, class_1268.field_5808) + ", charge " + FlashlightItem.getCharge(flashlight) + ", message " + last(player.messages()));
		// With method_31549().field_7477 set, the printout labels the player creative.
		player.method_31549().field_7477 = true;
		System.out.println("creative -> " + use(player, world, class_1268.field_5808) + ", charge " + FlashlightItem.getCharge(flashlight));

		System.out.println("\n== settings, opened from the mod list");
		Screen mods = openSettings();
		draw().forEach(line -> System.out.println("  " + line));
		Path clientFile = gameDir.resolve("config/flashlight-client.toml");
		// Boxes 0, 1 and 2 get 32, 500 and abc before Apply; status picks the first drawn line
		// ending in #FFD966, and the client file's first three lines show what was saved.
		type(0, "32");
		type(1, "500");
		type(2, "abc");
		click("Apply");
		System.out.println("typed 32, 500, abc; Apply -> status " + status() + "; file " + Files.readAllLines(clientFile).subList(0, 3));
		// Only box 2 is retyped, to 1.5, and Apply pressed again.
		type(2, "1.5");
		click("Apply");
		System.out.println("typed 1.5; Apply -> status " + status() + "; file " + Files.readAllLines(clientFile).subList(0, 3));
		System.out.println("in use: range " + FlashlightConfig.CLIENT.lightRange.get() + ", half angle " + FlashlightConfig.CLIENT.lightHalfAngle.get() + " (500 clamped)");
		click("Next");
		// After Next, the first drawn line starting with a quote and "Page" is printed.
		System.out.println("Next -> " + draw().stream().filter(line -> line.startsWith("\"Page")).findFirst().orElseThrow());
		type(5, "600");
		type(6, "2");
		click("Done");
		// Done is expected to return to the mod list; the whole common file is printed.
		System.out.println("max charge 600, drain interval 2; Done -> back at the mod list " + (Minecraft.getInstance().screen == mods) + "; file " + Files.readAllLines(gameDir.resolve("config/flashlight-common.toml")));
		// Reopened; two boxes are typed but the screen is closed without Apply, then the range in
		// use and the client file's first line are printed.
		mods = openSettings();
		type(0, "10");
		type(1, "x");
		Minecraft.getInstance().screen.onClose();
		System.out.println("typed 10 and x, closed -> at the mod list " + (Minecraft.getInstance().screen == mods) + ", range in use " + FlashlightConfig.CLIENT.lightRange.get() + ", file " + Files.readAllLines(clientFile).get(0));

		System.out.println("\n== a fresh start reads the saved values");
		// A second container on the same config folder registers both specs again, so the printed
		// values come from the files saved above.
		ModContainer restarted = new ModContainer(FlashlightMod.MOD_ID, gameDir.resolve("config"));
		restarted.registerConfig(ModConfig.Type.COMMON, FlashlightConfig.COMMON_SPEC);
		restarted.registerConfig(ModConfig.Type.CLIENT, FlashlightConfig.CLIENT_SPEC);
		System.out.println("range " + FlashlightConfig.CLIENT.lightRange.get() + ", half angle " + FlashlightConfig.CLIENT.lightHalfAngle.get() + ", intensity " + FlashlightConfig.CLIENT.lightIntensity.get()
			+ ", max charge " + FlashlightItem.maxCharge() + ", drain interval " + FlashlightItem.drainIntervalTicks());
		class_1799 fresh = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		player.method_6122(class_1268.field_5808, fresh);
		player.method_5660(false);
		FlashlightItem.setCharge(fresh, 300);
		// Not sneaking and charge 300; the tooltip's second line is printed, then 4 lit ticks show
		// the drain with the saved interval.
		System.out.println("charge 300: " + tooltip(fresh).get(1));
		use(player, world, class_1268.field_5808);
		tick(server, 4);
		System.out.println("on for 4 ticks -> charge " + FlashlightItem.getCharge(fresh));

		System.out.println("\n== client: the player's view of the world, a creature 5 blocks ahead, the wall at z=8");
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.setScreen(null);
		// Client side: no screen, a ClientLevel over the server world, and a LocalPlayer built
		// from the server player's inventory.
		minecraft.level = new ClientLevel(world);
		minecraft.player = new LocalPlayer(minecraft.level, player.method_31548());
		minecraft.player.moveTo(0.5, 64.0, 0.5);
		minecraft.level.addEntity(minecraft.player);
		LivingEntity creature = new LivingEntity(EntityType.ZOMBIE, minecraft.level);
		// The creature stands at z 5.5, 5 blocks ahead of the player along z.
		creature.moveTo(0.5, 64.0, 5.5);
		minecraft.level.addEntity(creature);
		// These walk and bob values give the walk -1.45 and amount 0.1 traced in renderFrame.
		minecraft.player.walkDist = 1.3F;
		minecraft.player.walkDistO = 1.0F;
		minecraft.player.bob = 0.1F;
		minecraft.player.oBob = 0.1F;
		Frame frame = renderFrame(0.5F, 1.15F);
		// Read after the frame, this is the projection set last, compared with a plain 70-degree
		// one without bob or FOV change.
		Matrix4f bobbed = RenderSystem.getProjectionMatrix();
		Matrix4f plain = new Matrix4f().perspective((float) Math.toRadians(70.0F), 16.0F / 9.0F, 0.05F, 256.0F);
		System.out.println("sprinting (FOV modifier 1.15) -> " + frame.fov());
		for (RenderSystem.Draw draw : frame.draws()) {
			int vertices = draw.mesh().vertices().size();
			// Draws are labelled by shape: triangles are called aura ovals, exactly 384 vertices
			// the beam, and anything else lit block faces at 4 vertices each.
			String what = draw.mesh().mode() == VertexFormat.Mode.TRIANGLES ? "aura ovals" : vertices == 384 ? "beam, three cones" : "lit block faces: " + vertices / 4;
			System.out.println("draw " + draw.mesh().mode() + " " + vertices + " vertices (" + what + "), with the walk bob in the projection " + !draw.projection().equals(plain, 1.0E-5F));
		}
		System.out.println("projection put back after the beam, with the bob " + !bobbed.equals(plain, 1.0E-5F));
		// For each render type the entities used: its vertex count, the first vertex's light in
		// hex and its alpha.
		frame.entities().buffers().forEach((type, buffer) -> System.out.println("creature " + type.name() + ": " + buffer.vertices().size() + " vertices, light " + Integer.toHexString(buffer.vertices().get(0).light()) + ", alpha " + buffer.vertices().get(0).alpha()));
		// handPose is the copy taken before the item renderer ran, so this is where the hand sits
		// in first person.
		org.joml.Vector3f handAt = frame.handPose().getTranslation(new org.joml.Vector3f());
		System.out.println(String.format("hand held at (%.3f, %.3f, %.3f)", handAt.x, handAt.y, handAt.z) + "; flashlight " + frame.hand().buffers().keySet() + " " + frame.hand().buffers().values().iterator().next().vertices().size() + " vertices, light " + Integer.toHexString(frame.hand().buffers().values().iterator().next().vertices().get(0).light()));
		System.out.println("in the GUI: " + renderInGui((ItemStack) fresh).vertices().size() + " vertices");

		// Baked from the layer registered during start; the getChild names must match the parts
		// the model builds, or getChild throws.
		FlashlightModel model = new FlashlightModel(minecraft.getEntityModels().bakeLayer(FlashlightModel.LAYER_LOCATION));
		ModelPart lever = model.root().getChild("model").getChild("bone").getChild("Handel").getChild("Lever");
		ModelPart battery = model.root().getChild("model").getChild("battery");
		use(player, world, class_1268.field_5808);
		StringBuilder toggle = new StringBuilder("switching off, the lever's x rotation by tick:");
		// Six samples at ticks 0, 2 … 10 span the 10-tick switch that FLIP_OFF animates, each with
		// partial tick 0, printing the lever's x rotation in degrees.
		for (int i = 0; i <= 10; i += 2) {
			model.prepareForItem((ItemStack) fresh, 0.0F);
			toggle.append(String.format(" %d:%.1f", i, Math.toDegrees(lever.xRot)));
			tick(server, 2);
		}
		System.out.println(toggle);
		player.method_5660(true);
		use(player, world, class_1268.field_5808);
		StringBuilder reload = new StringBuilder("reloading, the battery (shown, z) by tick:");
		// Eight samples every 8 ticks from 0 to 56 span the 56-tick reload, printing whether the
		// battery part is visible and its z.
		for (int i = 0; i <= 56; i += 8) {
			model.prepareForItem((ItemStack) fresh, 0.0F);
			reload.append(String.format(" %d:%s,%.1f", i, battery.visible ? "shown" : "hidden", battery.z));
			tick(server, 8);
		}
		System.out.println(reload);
		player.method_5660(false);

		frame = renderFrame(0.5F, 1.15F);
		// The printout labels this frame off, listing the FOV, the draw count and each entity's
		// render type and texture.
		System.out.println("\n== off: FOV " + frame.fov() + ", draws " + frame.draws().size() + ", entities drawn " + frame.entities().buffers().keySet().stream().map(t -> t.name() + " " + t.texture().path()).toList());
		use(player, world, class_1268.field_5808);
		// In third person the local player is drawn as an entity and no hand pose is taken.
		minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		frame = renderFrame(0.5F, 1.15F);
		System.out.println("third person, on: FOV " + frame.fov() + ", draws " + frame.draws().stream().map(d -> d.mesh().mode() + " " + d.mesh().vertices().size()).toList() + ", entities drawn " + frame.entities().buffers().keySet().stream().map(t -> t.name() + " " + t.texture().path()).toList());
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		use(player, world, class_1268.field_5808);
		AbstractClientPlayer other = new AbstractClientPlayer(minecraft.level, second.method_31548());
		other.moveTo(2.5, 64.0, 0.5);
		minecraft.level.addEntity(other);
		FlashlightItem.setOn(secondLight, true);
		// Our flashlight is used once more, the other player 2 blocks along x holds a lit one, and
		// the FOV modifier is 1.0 this time.
		frame = renderFrame(0.5F, 1.0F);
		System.out.println("a second player 2 blocks away with a lit flashlight, ours off: draws " + frame.draws().stream().map(d -> d.mesh().mode() + " " + d.mesh().vertices().size()).toList());

		System.out.println("\n== the server stops while the second player's flashlight is on");
		tick(server, 4);
		System.out.print("lights " + lights(world));
		// The lights are listed after 4 ticks and again after method_3782, to show what the stop
		// leaves behind.
		server.method_3782();
		System.out.println(" -> after the stop " + lights(world));
	}

	private static String status() {
		List<String> drawn = draw();
		// The status line is found only by its #FFD966 ending; with none drawn the result is
		// "none".
		return drawn.stream().filter(line -> line.endsWith("#FFD966")).findFirst().orElse("none");
	}


	private static String last(List<String> list) {
		// Empty lists give "none", so printouts never fail on a missing message or sound.
		return list.isEmpty() ? "none" : list.get(list.size() - 1);
	}
}
