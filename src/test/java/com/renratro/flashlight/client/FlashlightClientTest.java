/*
 * Checks the flashlight's client rendering end to end through ExampleSession: the first-person
 * beam cones and their projection, other players' beams, the block faces the beam lights, the FOV
 * override, the aura and glow passes over a lit creature, the item model with its lever and
 * battery animation, and the first-person hand pose. lookSouth rebuilds the server world, the
 * holder and the client level before every test, and blocks placed in world afterwards show up in
 * the rendered frames. Frames are inspected through their recorded draws, vertex lists and buffer
 * sources. The second renderFrame argument is the FOV modifier the frame starts from.
 */
package com.renratro.flashlight.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.example.ExampleSession;
import com.renratro.flashlight.example.ExampleSession.Frame;
import com.renratro.flashlight.item.FlashlightItem;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlashlightClientTest {
	/**
	 * A plain perspective with a 70 degree FOV, a 16:9 aspect and clip planes at 0.05 and 256. The
	 * first-person cone must be drawn with exactly this matrix, without the view bob that the
	 * frame's own projection carries.
	 */
	private static final Matrix4f PLAIN = new Matrix4f().perspective((float) Math.toRadians(70.0F), 16.0F / 9.0F, 0.05F, 256.0F);
	/**
	 * Shared client singleton. lookSouth replaces its level and player for every test.
	 */
	private final Minecraft minecraft = Minecraft.getInstance();
	private MinecraftServer server;
	private class_3218 world;
	private class_3222 holder;
	private class_1799 flashlight;
	private LivingEntity creature;

	@BeforeAll
	static void start() throws Exception {
		// Runs once for the class, against a fresh temporary game directory.
		ExampleSession.start(Files.createTempDirectory("game"));
	}

	/** A lit flashlight in the local player's main hand at (0.5, 64, 0.5) looking south, a creature 5 blocks ahead. */
	@BeforeEach
	void lookSouth() {
		server = new MinecraftServer();
		world = server.method_30002();
		// Server-side player; the LocalPlayer below is built from its method_31548 result.
		holder = new class_3222(server, world);
		flashlight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		FlashlightItem.setOn(flashlight, true);
		holder.method_6122(class_1268.field_5808, flashlight);
		// The client level is built on the same world, so wallAt and the other block edits on
		// world reach the rendered frames.
		minecraft.level = new ClientLevel(world);
		minecraft.player = new LocalPlayer(minecraft.level, holder.method_31548());
		minecraft.player.moveTo(0.5, 64.0, 0.5);
		minecraft.level.addEntity(minecraft.player);
		creature = new LivingEntity(EntityType.ZOMBIE, minecraft.level);
		creature.moveTo(0.5, 64.0, 5.5);
		minecraft.level.addEntity(creature);
		// Some tests switch to third person, and the options are shared, so this reset keeps that
		// from carrying into the next test.
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
	}

	/**
	 * Fills x -6 to 6 and y 58 to 72 at one z, 195 blocks, with the default state of
	 * class_2246.field_10340. The player stands at x 0.5, y 64, inside that span.
	 */
	private void wallAt(int z) {
		for (int x = -6; x <= 6; x++) {
			for (int y = 58; y <= 72; y++) {
				world.method_8501(new class_2338(x, y, z), class_2246.field_10340.method_9564());
			}
		}
	}

	/**
	 * A draw counts as a beam cone only if its mesh has exactly 384 vertices, so the counts in the
	 * tests leave every other draw out.
	 */
	private static List<RenderSystem.Draw> cones(Frame frame) {
		return frame.draws().stream().filter(draw -> draw.mesh().vertices().size() == 384).toList();
	}

	/**
	 * Looks only at the frame's first draw and reads its vertices four at a time as quads. Each
	 * quad is averaged to its centre and shifted by the camera position into world space. It
	 * matches when all three axes lie within 0.05 of the point. The vertex count must be a
	 * multiple of four, or the inner loop reads past the end. Example: the wall block at (-1, 65,
	 * 3) has its north face centred at (-0.5, 65.5, 3), and the tests expect the lit quad at z
	 * 2.982, just in front of that face.
	 */
	private static boolean litFaceAt(Frame frame, double x, double y, double z) {
		List<BufferBuilder.Vertex> vertices = frame.draws().get(0).mesh().vertices();
		for (int i = 0; i < vertices.size(); i += 4) {
			float cx = 0;
			float cy = 0;
			float cz = 0;
			for (int j = i; j < i + 4; j++) {
				cx += vertices.get(j).x() / 4;
				cy += vertices.get(j).y() / 4;
				cz += vertices.get(j).z() / 4;
			}
			Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
			if (Math.abs(cx + camera.x - x) < 0.05 && Math.abs(cy + camera.y - y) < 0.05 && Math.abs(cz + camera.z - z) < 0.05) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Largest z over the cone's vertices, which is how far the beam reaches while the view faces
	 * south. An empty mesh throws.
	 */
	private static float farthestZ(RenderSystem.Draw cone) {
		return (float) cone.mesh().vertices().stream().mapToDouble(BufferBuilder.Vertex::z).max().orElseThrow();
	}

	@Test
	void firstPersonBeamIsThreeConesDrawnWithoutTheViewBob() {
		// walkDist moving from 1.0 to 1.3 with a bob of 0.1 gives a non-zero view bob, so the
		// frame's global projection differs from PLAIN.
		minecraft.player.walkDist = 1.3F;
		minecraft.player.walkDistO = 1.0F;
		minecraft.player.bob = 0.1F;
		minecraft.player.oBob = 0.1F;
		Frame frame = ExampleSession.renderFrame(0.5F, 1.0F);
		List<RenderSystem.Draw> cones = cones(frame);
		assertEquals(1, cones.size());
		// The cone's recorded projection must match PLAIN within 1e-5 while the projection left in
		// RenderSystem does not, so the cone is drawn with the bob taken out.
		assertTrue(cones.get(0).projection().equals(PLAIN, 1.0E-5F));
		assertFalse(RenderSystem.getProjectionMatrix().equals(PLAIN, 1.0E-5F));
		assertTrue(farthestZ(cones.get(0)) > 19.0F);

		wallAt(8);
		// A wall at z 8 with the player at z 0.5 leaves 7.5 blocks, so a reach under 7.6 means the
		// cone is cut at the wall.
		assertTrue(farthestZ(cones(ExampleSession.renderFrame(0.5F, 1.0F)).get(0)) < 7.6F);
	}

	@Test
	void othersBeamsAreDrawnWithin96BlocksAndAtMost12() {
		// The holder's own light is switched off, so every cone counted belongs to another player.
		FlashlightItem.setOn(flashlight, false);
		addLitPlayer(0.5, 120.0);
		addLitPlayer(3.5, 0.5);
		// The player at z 120 is 119.5 blocks away, beyond 96, so only the one at x 3.5 draws a
		// cone.
		assertEquals(1, cones(ExampleSession.renderFrame(0.0F, 1.0F)).size());
		for (int i = 0; i < 12; i++) {
			addLitPlayer(-3.5 - i, 0.5);
		}
		// Twelve more nearby players make thirteen lit flashlights in range, yet only twelve cones
		// are drawn.
		assertEquals(12, cones(ExampleSession.renderFrame(0.0F, 1.0F)).size());
	}

	/**
	 * Adds another player with a lit flashlight in class_1268.field_5810, the other hand from the
	 * holder's. The client sees this player as an AbstractClientPlayer, not as the LocalPlayer.
	 */
	private void addLitPlayer(double x, double z) {
		class_3222 other = new class_3222(server, world);
		class_1799 light = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		FlashlightItem.setOn(light, true);
		other.method_6122(class_1268.field_5810, light);
		AbstractClientPlayer client = new AbstractClientPlayer(minecraft.level, other.method_31548());
		client.moveTo(x, 64.0, z);
		minecraft.level.addEntity(client);
	}

	@Test
	void projectedFacesAreCachedTwoFramesRebuiltOnMovesAndOccluded() {
		// The wall at z 3 gives faces to light. The block at (1, 65, 1) stands between the eye and
		// the wall face at x 1.5, so that face must stay unlit while the face at x -0.5 is lit.
		wallAt(3);
		world.method_8501(new class_2338(1, 65, 1), class_2246.field_10340.method_9564());
		Frame first = ExampleSession.renderFrame(0.0F, 1.0F);
		assertTrue(litFaceAt(first, -0.5, 65.5, 2.982));
		assertFalse(litFaceAt(first, 1.5, 65.5, 2.982));

		// A block at (-1, 65, 2) adds a nearer face at z 2. The first two frames after it still
		// lack that face and only the third shows it, so the projected faces are reused across
		// frames.
		world.method_8501(new class_2338(-1, 65, 2), class_2246.field_10340.method_9564());
		assertFalse(litFaceAt(ExampleSession.renderFrame(0.0F, 1.0F), -0.5, 65.5, 1.982));
		assertFalse(litFaceAt(ExampleSession.renderFrame(0.0F, 1.0F), -0.5, 65.5, 1.982));
		assertTrue(litFaceAt(ExampleSession.renderFrame(0.0F, 1.0F), -0.5, 65.5, 1.982));

		// Moving the player, even by a quarter block, makes the next frame rebuild at once, so the
		// face of the block at (0, 66, 2) is lit without waiting.
		world.method_8501(new class_2338(0, 66, 2), class_2246.field_10340.method_9564());
		minecraft.player.moveTo(0.5, 64.0, 0.75);
		assertTrue(litFaceAt(ExampleSession.renderFrame(0.0F, 1.0F), 0.5, 66.5, 1.982));
	}

	@Test
	void fovStaysAtOneOnlyForTheLocalFirstPersonHolderOfALitFlashlight() {
		// With the lit flashlight in first person, the frame's FOV comes out as 1.0 though 1.15 is
		// passed in.
		assertEquals(1.0F, ExampleSession.renderFrame(0.0F, 1.15F).fov());
		// Posting the event for a second LocalPlayer built from the same inventory leaves 1.15
		// untouched. A LocalPlayer that is not Minecraft's own player keeps its modifier.
		assertEquals(1.15F, NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(new LocalPlayer(minecraft.level, holder.method_31548()), 1.15F)).getNewFovModifier());
		minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		assertEquals(1.15F, ExampleSession.renderFrame(0.0F, 1.15F).fov());
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		FlashlightItem.setOn(flashlight, false);
		assertEquals(1.15F, ExampleSession.renderFrame(0.0F, 1.15F).fov());
	}

	/**
	 * Sums the vertex counts of every TRIANGLES draw in the frame.
	 */
	private static int auraVertices(Frame frame) {
		return frame.draws().stream().filter(draw -> draw.mesh().mode() == VertexFormat.Mode.TRIANGLES).mapToInt(draw -> draw.mesh().vertices().size()).sum();
	}

	@Test
	void auraOvalsOverLitVisibleCreaturesInFirstPerson() {
		// The visible creature 5 blocks ahead gives 168 aura vertices. Each of these cases drops
		// the count to zero: turning it invisible, moving it behind the player to z -5.5, or a
		// third-person camera.
		assertEquals(168, auraVertices(ExampleSession.renderFrame(0.0F, 1.0F)));
		creature.setInvisible(true);
		assertEquals(0, auraVertices(ExampleSession.renderFrame(0.0F, 1.0F)));
		creature.setInvisible(false);
		creature.moveTo(0.5, 64.0, -5.5);
		assertEquals(0, auraVertices(ExampleSession.renderFrame(0.0F, 1.0F)));
		creature.moveTo(0.5, 64.0, 5.5);
		minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		assertEquals(0, auraVertices(ExampleSession.renderFrame(0.0F, 1.0F)));
	}

	@Test
	void glowLayerDrawsTheLitCreatureTwiceTintedAndFullBright() {
		// The key order is compared as a list, so the assertion needs buffers() to iterate in a
		// fixed order.
		MultiBufferSource.BufferSource buffers = ExampleSession.renderFrame(0.0F, 1.0F).entities();
		List<String> types = buffers.buffers().keySet().stream().map(RenderType::name).toList();
		assertEquals(List.of("entity_cutout_no_cull", "entity_translucent_emissive", "eyes"), types);
		// Skips the entity_cutout_no_cull buffer and checks the two extra passes. Each must have
		// 24 vertices, light 0x00F000F0 and, with the alpha byte masked off, colour 0xFFE293.
		for (BufferBuilder buffer : buffers.buffers().values().stream().skip(1).toList()) {
			assertEquals(24, buffer.vertices().size());
			assertEquals(0x00F000F0, buffer.vertices().get(0).light());
			assertEquals(0xFFE293, buffer.vertices().get(0).color() & 0xFFFFFF);
		}
		FlashlightItem.setOn(flashlight, false);
		// With the flashlight off, only the first buffer remains.
		assertEquals(1, ExampleSession.renderFrame(0.0F, 1.0F).entities().buffers().size());
	}

	@Test
	void flashlightModelIsDrawnInEachContextFullBrightWhileOn() {
		Frame frame = ExampleSession.renderFrame(0.0F, 1.0F);
		// The first buffer of the hand's buffer source holds the model, 984 vertices. The GUI
		// render must give the same count.
		BufferBuilder held = frame.hand().buffers().values().iterator().next();
		assertEquals(984, held.vertices().size());
		assertEquals(0x00F000F0, held.vertices().get(0).light());
		assertEquals(984, ExampleSession.renderInGui((ItemStack) flashlight).vertices().size());
		FlashlightItem.setOn(flashlight, false);
		// Switched off, the hand model gets light 0x00500050 instead.
		assertEquals(0x00500050, ExampleSession.renderFrame(0.0F, 1.0F).hand().buffers().values().iterator().next().vertices().get(0).light());

		MultiBufferSource.BufferSource right = new MultiBufferSource.BufferSource();
		MultiBufferSource.BufferSource left = new MultiBufferSource.BufferSource();
		// Calls the item renderer directly with packed light 0 for each first-person hand. The
		// right-hand model's mean x must lie above 0.5 and the left's below it.
		FlashlightItemRenderer.getInstance().renderByItem((ItemStack) flashlight, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), right, 0, OverlayTexture.NO_OVERLAY);
		FlashlightItemRenderer.getInstance().renderByItem((ItemStack) flashlight, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, new PoseStack(), left, 0, OverlayTexture.NO_OVERLAY);
		assertTrue(meanX(right) > 0.5F && meanX(left) < 0.5F);
	}

	/**
	 * Mean x of the first buffer's vertices; throws if that buffer has none.
	 */
	private static double meanX(MultiBufferSource.BufferSource buffers) {
		return buffers.buffers().values().iterator().next().vertices().stream().mapToDouble(BufferBuilder.Vertex::x).average().orElseThrow();
	}

	@Test
	void toggleTurnsTheLeverAndTheBatteryShowsFrom875To2650Ms() {
		FlashlightModel model = new FlashlightModel(minecraft.getEntityModels().bakeLayer(FlashlightModel.LAYER_LOCATION));
		ModelPart lever = model.root().getChild("model").getChild("bone").getChild("Handel").getChild("Lever");
		ModelPart battery = model.root().getChild("model").getChild("battery");
		// The second argument is a fraction of a tick added to the item's animation state.
		model.prepareForItem((ItemStack) flashlight, 0.0F);
		assertEquals(-35.0, Math.toDegrees(lever.xRot), 1.0E-3);
		ExampleSession.use(holder, world, class_1268.field_5808);
		// Toggling starts the 10-tick animation that the item tests check. After 5 ticks the lever
		// sits halfway, at -17.5 degrees, from its -35 degree rest.
		ExampleSession.tick(server, 5);
		model.prepareForItem((ItemStack) flashlight, 0.0F);
		assertEquals(-17.5, Math.toDegrees(lever.xRot), 1.0E-3);

		// field_7477 and method_5660(true) are set as the item tests set them for a creative
		// sneak-use reload. A charge of 10 lets the reload happen.
		holder.method_31549().field_7477 = true;
		holder.method_5660(true);
		FlashlightItem.setCharge(flashlight, 10);
		ExampleSession.use(holder, world, class_1268.field_5808);
		// At 50 ms per tick, 17 ticks plus 0.4 is 870 ms, before 875, so the battery is hidden.
		// Plus 0.5 is 875 ms, and it shows.
		ExampleSession.tick(server, 17);
		model.prepareForItem((ItemStack) flashlight, 0.4F);
		assertFalse(battery.visible);
		model.prepareForItem((ItemStack) flashlight, 0.5F);
		assertTrue(battery.visible);
		// Thirty-six more ticks make 53. At 0.0 that is exactly 2650 ms and the battery still
		// shows. At 0.9 it is 2695 ms and the battery is gone.
		ExampleSession.tick(server, 36);
		model.prepareForItem((ItemStack) flashlight, 0.0F);
		assertTrue(battery.visible);
		model.prepareForItem((ItemStack) flashlight, 0.9F);
		assertFalse(battery.visible);
	}

	@Test
	void handIsHeldAtAFixedOffsetMirroredForTheLeftArm() {
		PoseStack right = new PoseStack();
		PoseStack left = new PoseStack();
		// Both poses start from an empty stack, and the expected translations differ only in the
		// sign of x.
		FlashlightHandTransform.applyStableFirstPerson(right, minecraft.player, HumanoidArm.RIGHT, (ItemStack) flashlight, 0.0F);
		FlashlightHandTransform.applyStableFirstPerson(left, minecraft.player, HumanoidArm.LEFT, (ItemStack) flashlight, 0.0F);
		assertEquals(new Vector3f(0.56F, -0.52F, -0.72F), right.last().pose().getTranslation(new Vector3f()));
		assertEquals(new Vector3f(-0.56F, -0.52F, -0.72F), left.last().pose().getTranslation(new Vector3f()));
	}
}
