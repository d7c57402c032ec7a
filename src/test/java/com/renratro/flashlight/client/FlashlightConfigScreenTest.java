/*
 * Drives the flashlight settings screen through ExampleSession's draw, click and type helpers. It
 * covers the two pages of edit boxes, Apply and Done, refusal of bad input, clamping and number
 * formatting, and writing config/flashlight-client.toml and flashlight-common.toml in the
 * temporary game directory. Each test opens the screen anew. Afterwards every public config field
 * of both groups is set back to its default, so changes do not reach the next test.
 */
package com.renratro.flashlight.client;

import static com.renratro.flashlight.example.ExampleSession.click;
import static com.renratro.flashlight.example.ExampleSession.draw;
import static com.renratro.flashlight.example.ExampleSession.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.example.ExampleSession;
import com.renratro.flashlight.item.FlashlightItem;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlashlightConfigScreenTest {
	private static Path gameDir;
	/**
	 * The screen returned by openSettings, which Done and closing must lead back to. The settings
	 * screen itself is then the current screen.
	 */
	private Screen mods;

	@BeforeAll
	static void start() throws Exception {
		gameDir = ExampleSession.start(Files.createTempDirectory("game"));
	}

	@BeforeEach
	void open() {
		mods = ExampleSession.openSettings();
	}

	@AfterEach
	void restoreDefaults() throws IllegalAccessException {
		// Reflection over the public fields of both config groups. Each field must hold a
		// ConfigValue, or the cast throws.
		for (Object group : List.of(FlashlightConfig.CLIENT, FlashlightConfig.COMMON)) {
			for (Field field : group.getClass().getFields()) {
				resetToDefault((ModConfigSpec.ConfigValue<?>) field.get(group));
			}
		}
	}

	/**
	 * The type parameter captures the wildcard, so set accepts the value's own default.
	 */
	private static <T extends Comparable<T>> void resetToDefault(ModConfigSpec.ConfigValue<T> value) {
		value.set(value.getDefault());
	}

	/**
	 * Texts of the current screen's edit boxes in child order. type indexes this same order: box 5
	 * on the second page is the 3000 that the file shows as maxCharge.
	 */
	private static List<String> boxes() {
		return Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof EditBox).map(w -> ((EditBox) w).getValue()).toList();
	}

	/**
	 * Active flag of the first widget whose label matches exactly; throws when there is none.
	 */
	private static boolean active(String label) {
		return Minecraft.getInstance().screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().map(w -> w.active).orElseThrow();
	}

	private static String file(String type) throws Exception {
		return Files.readString(gameDir.resolve("config/flashlight-" + type + ".toml"));
	}

	@Test
	void fourteenEntriesOnTwoPagesWithApplyAndDone() throws Exception {
		List<String> drawn = draw();
		assertTrue(drawn.contains("\"Page 1 of 2\" at 180,27 #A0A0A0"));
		// The only fill drawn is the first line of the drawing.
		assertEquals(List.of(drawn.get(0)), drawn.stream().filter(line -> line.startsWith("fill")).toList());
		assertEquals(List.of("20", "20", "1", "2", "0.25", "2", "35"), boxes());
		assertTrue(!active("Previous") && active("Next"));
		click("Next");
		assertEquals(List.of("0.25", "0.3", "1.5", "0.1", "0.5", "3000", "4"), boxes());
		assertTrue(active("Previous") && !active("Next"));
		type(5, "1200");
		// Apply writes the common file and shows Saved while staying on the screen. Done later
		// returns to the mod list.
		click("Apply");
		assertTrue(draw().stream().anyMatch(line -> line.startsWith("\"Saved\"")));
		assertTrue(file("common").contains("maxCharge = 1200"));
		click("Previous");
		assertTrue(draw().contains("\"Page 1 of 2\" at 180,27 #A0A0A0"));
		click("Done");
		assertSame(mods, Minecraft.getInstance().screen);
	}

	@Test
	void settingsTakeEffectAtOnceAndAreReadBackAtTheNextStart() throws Exception {
		click("Next");
		type(5, "600");
		click("Done");
		// Done applies at once: maxCharge reads 600, and the untouched drain interval keeps its 4.
		assertEquals(600, FlashlightItem.maxCharge());
		assertEquals(4, FlashlightItem.drainIntervalTicks());
		assertTrue(file("common").contains("maxCharge = 600"));

		// The in-memory value is set back to MAX_CHARGE. Registering the spec again with a
		// container on the same config folder reads 600 back from the file.
		FlashlightConfig.COMMON.maxCharge.set(FlashlightConfig.MAX_CHARGE);
		ModContainer restarted = new ModContainer(FlashlightMod.MOD_ID, gameDir.resolve("config"));
		restarted.registerConfig(ModConfig.Type.COMMON, FlashlightConfig.COMMON_SPEC);
		assertEquals(600, FlashlightItem.maxCharge());
	}

	@Test
	void anInvalidBoxKeepsTheScreenNamesItsEntryAndSavesNothing() throws Exception {
		Screen settings = Minecraft.getInstance().screen;
		String saved = file("client");
		// Box 0 gets a valid 8, and box 3, Close spill radius, gets text that is not a number.
		type(0, "8");
		type(3, "far");
		// Done and Next are both refused while a box is invalid. The screen stays, the message
		// names the entry, and the client file is unchanged.
		click("Done");
		assertSame(settings, Minecraft.getInstance().screen);
		assertTrue(draw().stream().anyMatch(line -> line.startsWith("\"Invalid value: Close spill radius\"")));
		click("Next");
		assertSame(settings, Minecraft.getInstance().screen);
		assertEquals(saved, file("client"));

		// Closing directly goes to the mod list. The range of 8 is then in the config value, yet
		// the file still holds its earlier text.
		settings.onClose();
		assertSame(mods, Minecraft.getInstance().screen);
		assertEquals(8.0, FlashlightConfig.CLIENT.lightRange.get());
		assertEquals(saved, file("client"));
	}

	@Test
	void numbersAreClampedAndWrittenBackAsTheScreenFormatsThem() {
		// 1000 is clamped to 64 and 0.0123 to 0.05. Reopened, 0.33333 shows as 0.333, and whole
		// numbers show without decimals.
		type(0, "1000");
		type(2, "0.0123");
		type(4, "0.33333");
		click("Apply");
		assertEquals(64.0, FlashlightConfig.CLIENT.lightRange.get());
		assertEquals(0.05, FlashlightConfig.CLIENT.lightIntensity.get());
		ExampleSession.openSettings();
		assertEquals(List.of("64", "20", "0.05", "2", "0.333", "2", "35"), boxes());
	}
}
